// Written in the form the view-binding generator gives for layout_loading_dialog.xml; no generator runs here.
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
 * Binding for the loading dialog layout: a loading image and a message text inside a root
 * LinearLayout.
 */
public final class LayoutLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvLoadingMessage;

  private LayoutLoadingDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLoading, @NonNull TextView tvLoadingMessage) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.tvLoadingMessage = tvLoadingMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form, inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root, which the cast requires
    // to be a LinearLayout; a true attachToParent then needs a non-null parent.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.layout_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // RunExample reads the shown loading message through the same tvLoadingMessage ID on the
    // latest dialog.
    return new LayoutLoadingDialogBinding(root, root.findViewById(R.id.ivLoading), root.findViewById(R.id.tvLoadingMessage));
  }
}
