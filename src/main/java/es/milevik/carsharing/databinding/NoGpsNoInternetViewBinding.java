/*
 * Wraps the no_gps_no_internet_view layout, whose root is itself a TextView, so the binding has no
 * child fields and getRoot returns that same TextView.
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

public final class NoGpsNoInternetViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private NoGpsNoInternetViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoGpsNoInternetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoGpsNoInternetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_gps_no_internet_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoGpsNoInternetViewBinding bind(@NonNull View rootView) {
    // Fails with a NullPointerException naming the parameter before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are needed. A root that is not a TextView throws ClassCastException here.
    return new NoGpsNoInternetViewBinding((TextView) rootView);
  }
}
