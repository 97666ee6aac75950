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
import com.google.android.material.progressindicator.LinearProgressIndicator;

import es.milevik.carsharing.R;

/**
 * Binding for R.layout.sign_up_activity, whose root must be a ConstraintLayout.
 */
public final class SignUpActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablSignUpAppBar;

  @NonNull
  public final ImageView btnSignUpPrevious;

  @NonNull
  public final LinearProgressIndicator pbSignUpProgress;

  @NonNull
  public final ViewPager2 vpSignUpSteps;

  private SignUpActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablSignUpAppBar, @NonNull ImageView btnSignUpPrevious,
      @NonNull LinearProgressIndicator pbSignUpProgress, @NonNull ViewPager2 vpSignUpSteps) {
    this.rootView = rootView;
    this.ablSignUpAppBar = ablSignUpAppBar;
    this.btnSignUpPrevious = btnSignUpPrevious;
    this.pbSignUpProgress = pbSignUpProgress;
    this.vpSignUpSteps = vpSignUpSteps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached hierarchy. A caller uses getRoot to set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false in every case. Adding to parent happens only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.sign_up_activity, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Four views are checked in order. The first null exits the block, with id naming it.
    missingId: {
      id = R.id.abl_sign_up_app_bar;
      AppBarLayout ablSignUpAppBar = rootView.findViewById(id);
      if (ablSignUpAppBar == null) {
        break missingId;
      }

      id = R.id.btn_sign_up_previous;
      ImageView btnSignUpPrevious = rootView.findViewById(id);
      if (btnSignUpPrevious == null) {
        break missingId;
      }

      id = R.id.pb_sign_up_progress;
      LinearProgressIndicator pbSignUpProgress = rootView.findViewById(id);
      if (pbSignUpProgress == null) {
        break missingId;
      }

      id = R.id.vp_sign_up_steps;
      ViewPager2 vpSignUpSteps = rootView.findViewById(id);
      if (vpSignUpSteps == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new SignUpActivityBinding((ConstraintLayout) rootView, ablSignUpAppBar,
          btnSignUpPrevious, pbSignUpProgress, vpSignUpSteps);
    }
    // Only reached by a break. The resource name of id gives a readable message for the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
