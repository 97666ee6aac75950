/*
 * Wraps the cancellation_reason_viewholder layout, whose root is itself the only view of interest,
 * a single AppCompatCheckBox. bind does no child lookup: it casts the given root to that type and
 * stores the same object as both rootView and cbCheckbox.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class CancellationReasonViewholderBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  /**
   * This is the same object as rootView, so getRoot() and cbCheckbox refer to one checkbox.
   */
  @NonNull
  public final AppCompatCheckBox cbCheckbox;

  private CancellationReasonViewholderBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox cbCheckbox) {
    this.rootView = rootView;
    this.cbCheckbox = cbCheckbox;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CancellationReasonViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancellationReasonViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cancellation_reason_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancellationReasonViewholderBinding bind(@NonNull View rootView) {
    // The explicit check reports a null root by name, since no id lookup runs here that could fail
    // first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Requires the inflated root to be an AppCompatCheckBox; any other view type throws
    // ClassCastException.
    AppCompatCheckBox cbCheckbox = (AppCompatCheckBox) rootView;

    return new CancellationReasonViewholderBinding((AppCompatCheckBox) rootView, cbCheckbox);
  }
}
