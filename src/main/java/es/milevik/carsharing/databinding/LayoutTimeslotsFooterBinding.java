/*
 * Wraps the layout_timeslots_footer layout, whose root is itself a TextView, so the binding holds
 * that root and nothing else.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class LayoutTimeslotsFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutTimeslotsFooterBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeslotsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeslotsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_timeslots_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeslotsFooterBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at run time; this check turns it into a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root view that is not a TextView throws ClassCastException.
    return new LayoutTimeslotsFooterBinding((TextView) rootView);
  }
}
