/*
 * A hand-written ViewBinding for activity_test. inflate inflates the layout with no parent, and
 * the constructor looks up the title bar and the input by id once. Either field is null if the
 * layout lacks its id, and the cast fails if the root is not a LinearLayout.
 */
package com.jallavio.framework;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.jallavio.framework.titlebar.TitleBar;

/** Binding for the test layout activity_test.xml, in the generator's form. */
public final class ActivityTestBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TitleBar titleBar;
  public final EditText etInput;

  private ActivityTestBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.titleBar = rootView.findViewById(R.id.titleBar);
    this.etInput = rootView.findViewById(R.id.etInput);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityTestBinding inflate(LayoutInflater inflater) {
    return new ActivityTestBinding((LinearLayout) inflater.inflate(R.layout.activity_test, null, false));
  }
}
