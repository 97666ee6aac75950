/*
 * Inflates the activity_besty_notifications layout and wraps its root. Both inflate overloads end
 * in bind. Because no child views need looking up, bind only checks the view for null and casts
 * it.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

/**
 * View binding for the activity_besty_notifications layout; the screen has no views of its own.
 */
public final class ActivityBestyNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityBestyNotificationsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBestyNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBestyNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds
    // the view itself when asked. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_besty_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBestyNotificationsBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null view is rejected here by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast assumes the layout's root is a ConstraintLayout; any other root class throws
    // ClassCastException.
    return new ActivityBestyNotificationsBinding((ConstraintLayout) rootView);
  }
}
