/*
 * Binds the toogle_button layout, whose root is itself a ToggleButton with no child views to look
 * up. bind therefore only rejects a null view and casts, and getRoot hands back that same
 * ToggleButton.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class ToogleButtonBinding implements ViewBinding {
  @NonNull
  private final ToggleButton rootView;

  private ToogleButtonBinding(@NonNull ToggleButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ToggleButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ToogleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToogleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the ToggleButton itself rather than the parent, so the cast in
    // bind succeeds.
    View root = inflater.inflate(R.layout.toogle_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToogleButtonBinding bind(@NonNull View rootView) {
    // With no children to find, a null argument is the only case that fails early, and it is
    // reported as an exception whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a ToggleButton.
    return new ToogleButtonBinding((ToggleButton) rootView);
  }
}
