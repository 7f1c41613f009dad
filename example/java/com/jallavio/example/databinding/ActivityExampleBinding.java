// Written in the form the view-binding generator gives for activity_example.xml.
package com.jallavio.example.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jallavio.example.R;
import com.jallavio.framework.titlebar.TitleBar;

/**
 * Holds the example layout's root LinearLayout and the title bar and two buttons inside it, each
 * looked up once by ID.
 */
public final class ActivityExampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final Button btnDialog;

  @NonNull
  public final Button btnLoading;

  private ActivityExampleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.titleBar = rootView.findViewById(R.id.titleBar);
    this.btnDialog = rootView.findViewById(R.id.btnDialog);
    this.btnLoading = rootView.findViewById(R.id.btnLoading);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExampleBinding inflate(@NonNull LayoutInflater inflater) {
    // BaseViewBindingActivity finds this one-argument overload by reflection; it inflates with no
    // parent, and setContentView then attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, and a
    // non-null parent still supplies its layout params; the cast needs a LinearLayout root.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityExampleBinding(root);
  }
}
