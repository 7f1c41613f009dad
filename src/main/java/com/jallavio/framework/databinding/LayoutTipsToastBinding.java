// Written in the form the view-binding generator gives for layout_tips_toast.xml; no generator runs here.
package com.jallavio.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jallavio.framework.R;

/**
 * Binding for the tips toast layout: an image and a message text under a root LinearLayout.
 */
public final class LayoutTipsToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvMsg;

  private LayoutTipsToastBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipsToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipsToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to the check below; with attachToParent true, a null parent throws a
    // NullPointerException at addView.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.layout_tips_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // RunExample finds the toast's text through the tvMsg ID on the latest toast's view.
    return new LayoutTipsToastBinding(root, root.findViewById(R.id.ivImage), root.findViewById(R.id.tvMsg));
  }
}
