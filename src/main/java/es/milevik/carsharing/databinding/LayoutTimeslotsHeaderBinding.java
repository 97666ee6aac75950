/*
 * Wraps the layout_timeslots_header layout, a lone TextView root with no children to look up;
 * inflate builds it and bind wraps it.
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

public final class LayoutTimeslotsHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutTimeslotsHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeslotsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeslotsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below via addView, so a true value with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.layout_timeslots_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeslotsHeaderBinding bind(@NonNull View rootView) {
    // Rejects a null root up front instead of storing it behind the @NonNull getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a TextView.
    return new LayoutTimeslotsHeaderBinding((TextView) rootView);
  }
}
