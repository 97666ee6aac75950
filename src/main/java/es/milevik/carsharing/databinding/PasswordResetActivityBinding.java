/*
 * Gives typed access to three views of the password_reset_activity layout, which has a
 * ConstraintLayout root. The inflate overloads create the layout and hand its root to bind. bind
 * resolves the AppBarLayout, the ImageView and the ViewPager2 by id, in that order. The first
 * missing view aborts with a NullPointerException naming its resource, so a constructed instance
 * always holds all three.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import es.milevik.carsharing.R;

public final class PasswordResetActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablPasswordResetAppBar;

  @NonNull
  public final ImageView btnPasswordResetPrevious;

  @NonNull
  public final ViewPager2 vpPasswordResetSteps;

  private PasswordResetActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablPasswordResetAppBar,
      @NonNull ImageView btnPasswordResetPrevious, @NonNull ViewPager2 vpPasswordResetSteps) {
    this.rootView = rootView;
    this.ablPasswordResetAppBar = ablPasswordResetAppBar;
    this.btnPasswordResetPrevious = btnPasswordResetPrevious;
    this.vpPasswordResetSteps = vpPasswordResetSteps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordResetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordResetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters taken from
    // parent. parent must be non-null when attachToParent is true, since addView is then called on
    // it.
    View root = inflater.inflate(R.layout.password_reset_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordResetActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out here and leaves id at the absent view's id, so the message below
    // names exactly that view.
    missingId: {
      id = R.id.abl_password_reset_app_bar;
      AppBarLayout ablPasswordResetAppBar = rootView.findViewById(id);
      if (ablPasswordResetAppBar == null) {
        break missingId;
      }

      id = R.id.btn_password_reset_previous;
      ImageView btnPasswordResetPrevious = rootView.findViewById(id);
      if (btnPasswordResetPrevious == null) {
        break missingId;
      }

      id = R.id.vp_password_reset_steps;
      ViewPager2 vpPasswordResetSteps = rootView.findViewById(id);
      if (vpPasswordResetSteps == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. If the root is not a ConstraintLayout, the
      // cast throws ClassCastException.
      return new PasswordResetActivityBinding((ConstraintLayout) rootView, ablPasswordResetAppBar,
          btnPasswordResetPrevious, vpPasswordResetSteps);
    }
    // Resolves the int id to its resource name for the error text, for example the name of
    // vp_password_reset_steps when only the pager is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
