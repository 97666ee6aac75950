/*
 * Holds typed references to the views of the booking_tutorial_dialog layout, so callers can reach
 * its pager, stepper, buttons and blur containers without repeated id lookups. An instance comes
 * from either inflate overload, which inflates the layout and hands the root to bind, or from bind
 * called directly on a view that already holds this layout. bind looks up every required child by
 * id in a fixed order and calls the private constructor only after all nine are found. A layout
 * missing any of those ids, or whose root is not a ConstraintLayout, fails inside bind and never
 * yields a partial binding.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import eightbitlab.com.blurview.BlurView;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.StepperView;

public final class BookingTutorialDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout because
   * bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so callers get no widget-specific methods on it, yet bind still
   * requires it to exist.
   */
  @NonNull
  public final View blurOverlay;

  @NonNull
  public final StepperView bookStepper;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final BlurView containerLoggedWarning;

  @NonNull
  public final LinearLayout containerStepper;

  @NonNull
  public final LinearLayout containerTitle;

  @NonNull
  public final AppCompatButton nextBtn;

  @NonNull
  public final TextView titleDialog;

  @NonNull
  public final ViewPager2 tutorialPager;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * argument has been found non-null.
   */
  private BookingTutorialDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blurOverlay, @NonNull StepperView bookStepper, @NonNull ImageView closeButton,
      @NonNull BlurView containerLoggedWarning, @NonNull LinearLayout containerStepper,
      @NonNull LinearLayout containerTitle, @NonNull AppCompatButton nextBtn,
      @NonNull TextView titleDialog, @NonNull ViewPager2 tutorialPager) {
    this.rootView = rootView;
    this.blurOverlay = blurOverlay;
    this.bookStepper = bookStepper;
    this.closeButton = closeButton;
    this.containerLoggedWarning = containerLoggedWarning;
    this.containerStepper = containerStepper;
    this.containerTitle = containerTitle;
    this.nextBtn = nextBtn;
    this.titleDialog = titleDialog;
    this.tutorialPager = tutorialPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static BookingTutorialDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingTutorialDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, and it
    // makes inflate return the layout root rather than the parent. Attaching is done separately
    // below. When attachToParent is true the parent must be non-null, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.booking_tutorial_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingTutorialDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its id.
    int id;
    // Any failed lookup leaves this labeled block. id always holds the id of the most recent
    // lookup, so after a break it names the first missing view in the order below.
    missingId: {
      id = R.id.blurOverlay;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself.
      View blurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blurOverlay == null) {
        break missingId;
      }

      id = R.id.bookStepper;
      StepperView bookStepper = ViewBindings.findChildViewById(rootView, id);
      if (bookStepper == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.container_logged_warning;
      BlurView containerLoggedWarning = ViewBindings.findChildViewById(rootView, id);
      if (containerLoggedWarning == null) {
        break missingId;
      }

      id = R.id.container_stepper;
      LinearLayout containerStepper = ViewBindings.findChildViewById(rootView, id);
      if (containerStepper == null) {
        break missingId;
      }

      id = R.id.container_title;
      LinearLayout containerTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.titleDialog;
      TextView titleDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleDialog == null) {
        break missingId;
      }

      id = R.id.tutorialPager;
      ViewPager2 tutorialPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new BookingTutorialDialogBinding((ConstraintLayout) rootView, blurOverlay, bookStepper,
          closeButton, containerLoggedWarning, containerStepper, containerTitle, nextBtn,
          titleDialog, tutorialPager);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so the message names the view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
