/*
 * Inflates activity_intro and collects the guest and login buttons, the stepper and the pager into
 * final fields, so the screen reads them without further lookups. Every instance passes through
 * bind, which checks the four ids in turn and builds the object only when all of them are found.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.StepperView;

/**
 * View binding for the activity_intro layout: the intro pager, its stepper and the two entry buttons.
 */
public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton guestBtn;

  @NonNull
  public final StepperView introStepper;

  @NonNull
  public final ViewPager2 introViewPager;

  @NonNull
  public final AppCompatButton loginBtn;

  private ActivityIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton guestBtn, @NonNull StepperView introStepper,
      @NonNull ViewPager2 introViewPager, @NonNull AppCompatButton loginBtn) {
    this.rootView = rootView;
    this.guestBtn = guestBtn;
    this.introStepper = introStepper;
    this.introViewPager = introViewPager;
    this.loginBtn = loginBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaves attachToRoot false so the root takes the parent's layout parameters and is added at
    // most once, by addView. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. If loginBtn is absent, the first
    // three views are found and then discarded, and id still holds R.id.loginBtn when the block is
    // left.
    missingId: {
      id = R.id.guestBtn;
      AppCompatButton guestBtn = ViewBindings.findChildViewById(rootView, id);
      if (guestBtn == null) {
        break missingId;
      }

      id = R.id.introStepper;
      StepperView introStepper = ViewBindings.findChildViewById(rootView, id);
      if (introStepper == null) {
        break missingId;
      }

      id = R.id.introViewPager;
      ViewPager2 introViewPager = ViewBindings.findChildViewById(rootView, id);
      if (introViewPager == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      AppCompatButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; another root type throws
      // ClassCastException here instead of a missing-id error.
      return new ActivityIntroBinding((ConstraintLayout) rootView, guestBtn, introStepper,
          introViewPager, loginBtn);
    }
    // getResourceName gives the full package:type/name form, so the message points to the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
