/*
 * Holds the views of the landing_activity layout: three buttons and a background image under a
 * ConstraintLayout root. inflate builds the tree and forwards the root to bind, which resolves
 * continue, sign-in, sign-up and background in that order. The first id not found stops binding
 * and is reported by name in a NullPointerException, so a returned binding always has all four
 * fields set.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class LandingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLandingContinue;

  @NonNull
  public final Button btnLandingSignIn;

  @NonNull
  public final Button btnLandingSignUp;

  @NonNull
  public final ImageView ivLandingBackground;

  private LandingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLandingContinue, @NonNull Button btnLandingSignIn,
      @NonNull Button btnLandingSignUp, @NonNull ImageView ivLandingBackground) {
    this.rootView = rootView;
    this.btnLandingContinue = btnLandingContinue;
    this.btnLandingSignIn = btnLandingSignIn;
    this.btnLandingSignUp = btnLandingSignUp;
    this.ivLandingBackground = ivLandingBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the choice to attach in this method; with
    // attachToParent true and a null parent, addView fails.
    View root = inflater.inflate(R.layout.landing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id ahead of each lookup records which view is being sought, so the error path
      // below can name it; for example, it reports R.id.iv_landing_background when only the
      // background image is absent.
      id = R.id.btn_landing_continue;
      Button btnLandingContinue = rootView.findViewById(id);
      if (btnLandingContinue == null) {
        break missingId;
      }

      id = R.id.btn_landing_sign_in;
      Button btnLandingSignIn = rootView.findViewById(id);
      if (btnLandingSignIn == null) {
        break missingId;
      }

      id = R.id.btn_landing_sign_up;
      Button btnLandingSignUp = rootView.findViewById(id);
      if (btnLandingSignUp == null) {
        break missingId;
      }

      id = R.id.iv_landing_background;
      ImageView ivLandingBackground = rootView.findViewById(id);
      if (ivLandingBackground == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a ConstraintLayout.
      return new LandingActivityBinding((ConstraintLayout) rootView, btnLandingContinue,
          btnLandingSignIn, btnLandingSignUp, ivLandingBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
