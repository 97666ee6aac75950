/*
 * Binds the splash_activity layout, whose ConstraintLayout root holds one required ImageView.
 * inflate inflates the layout detached, optionally adds it to a parent, and then calls bind, which
 * finds the image or throws naming its id.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class SplashActivityBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout here, and getRoot returns that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSplashBackground;

  private SplashActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSplashBackground) {
    this.rootView = rootView;
    this.ivSplashBackground = ivSplashBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. When attachToParent is true
    // the caller must pass a parent.
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With only one required view, a missing iv_splash_background is the only way to reach the
      // throw below.
      id = R.id.iv_splash_background;
      ImageView ivSplashBackground = rootView.findViewById(id);
      if (ivSplashBackground == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new SplashActivityBinding((ConstraintLayout) rootView, ivSplashBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
