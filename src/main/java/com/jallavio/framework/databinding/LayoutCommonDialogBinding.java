// Written in the form the view-binding generator gives for layout_common_dialog.xml; no generator runs here.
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
 * Binding for the common dialog layout: a close icon, a title, a message, negative and positive
 * buttons, and a vertical line that CommonDialog.Builder hides together with the negative button.
 */
public final class LayoutCommonDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseDialog;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNegativeButton;

  @NonNull
  public final View verticalLine;

  @NonNull
  public final TextView tvPositiveButton;

  private LayoutCommonDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCloseDialog, @NonNull TextView tvTitle, @NonNull TextView tvMessage, @NonNull TextView tvNegativeButton, @NonNull View verticalLine, @NonNull TextView tvPositiveButton) {
    this.rootView = rootView;
    this.ivCloseDialog = ivCloseDialog;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.tvNegativeButton = tvNegativeButton;
    this.verticalLine = verticalLine;
    this.tvPositiveButton = tvPositiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // CommonDialog.Builder calls this form once per builder, so the layout has no parent layout
    // params until it is set as the dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached and attachToParent is handled below, where a true value
    // requires a non-null parent.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.layout_common_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each child is found by ID under the root and passed in the constructor's parameter order, so
    // reordering one side must be matched on the other.
    return new LayoutCommonDialogBinding(root, root.findViewById(R.id.ivCloseDialog), root.findViewById(R.id.tvTitle), root.findViewById(R.id.tvMessage), root.findViewById(R.id.tvNegativeButton), root.findViewById(R.id.verticalLine), root.findViewById(R.id.tvPositiveButton));
  }
}
