/*
 * Gives typed access to the views of the vehicle tutorial dialog layout: close and navigation
 * controls, a duration row, a title and a ViewPager2 for the steps. Both inflate overloads inflate
 * the layout and call bind. bind checks each child id in a fixed order and constructs the binding
 * only when all eight exist; otherwise it throws a NullPointerException naming the first missing
 * id.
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

import es.milevik.carsharing.R;

public final class VehicleTutorialDialogBinding implements ViewBinding {
  /**
   * Top-level view exposed through getRoot; bind casts the given view to ConstraintLayout to fill
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final LinearLayout durationView;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatButton previousButton;

  /**
   * Only the pager view is held; its pages and adapter are not set here.
   */
  @NonNull
  public final ViewPager2 stepsPager;

  @NonNull
  public final TextView title;

  /**
   * Private, reached only from bind after all null checks.
   */
  private VehicleTutorialDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull ImageView durationIcon,
      @NonNull TextView durationLabel, @NonNull LinearLayout durationView,
      @NonNull AppCompatButton nextButton, @NonNull AppCompatButton previousButton,
      @NonNull ViewPager2 stepsPager, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.durationIcon = durationIcon;
    this.durationLabel = durationLabel;
    this.durationView = durationView;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.stepsPager = stepsPager;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleTutorialDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the inflater builds no layout params for the root and whoever
    // adds it later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleTutorialDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so the inflater returns the layout root, not the parent; a given
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.vehicle_tutorial_dialog, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleTutorialDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Order matters only for the error: if both next_button and title are absent, the message
    // names next_button because it is checked first.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.duration_icon;
      ImageView durationIcon = ViewBindings.findChildViewById(rootView, id);
      if (durationIcon == null) {
        break missingId;
      }

      id = R.id.duration_label;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.duration_view;
      LinearLayout durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      AppCompatButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.steps_pager;
      ViewPager2 stepsPager = ViewBindings.findChildViewById(rootView, id);
      if (stepsPager == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout, even after every
      // child was found.
      return new VehicleTutorialDialogBinding((ConstraintLayout) rootView, closeIcon, durationIcon,
          durationLabel, durationView, nextButton, previousButton, stepsPager, title);
    }
    // id here always holds the id whose lookup returned null, converted to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
