// Written in the form the view-binding generator gives for layout_toast_dialog.xml; no generator runs here.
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
 * Binding for the toast dialog layout: a loading image, a message text and an operation text under
 * a root LinearLayout, each held as a final field.
 */
public final class LayoutToastDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvOperation;

  /**
   * Takes views already found by ID; being private, it is reached only through the static inflate
   * methods.
   */
  private LayoutToastDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLoading, @NonNull TextView tvMessage, @NonNull TextView tvOperation) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.tvMessage = tvMessage;
    this.tvOperation = tvOperation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation does not attach here, which keeps the returned view the layout root so the
    // LinearLayout cast holds; attaching happens below.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.layout_toast_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LayoutToastDialogBinding(root, root.findViewById(R.id.ivLoading), root.findViewById(R.id.tvMessage), root.findViewById(R.id.tvOperation));
  }
}
