/*
 * Gives typed access to the three views of one tutorial step layout: a title, an image and a
 * description inside a NestedScrollView root. The inflate overloads inflate that layout and call
 * bind, which throws a NullPointerException naming the first of the three ids it cannot find.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class VehicleTutorialStepFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView stepDescription;

  @NonNull
  public final ImageView stepImage;

  @NonNull
  public final TextView stepTitle;

  private VehicleTutorialStepFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView stepDescription, @NonNull ImageView stepImage, @NonNull TextView stepTitle) {
    this.rootView = rootView;
    this.stepDescription = stepDescription;
    this.stepImage = stepImage;
    this.stepTitle = stepTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleTutorialStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no layout params for the root; the caller that adds it
    // must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleTutorialStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here, so the returned view is the layout root bind needs; attaching, which
    // needs a non-null parent, happens next.
    View root = inflater.inflate(R.layout.vehicle_tutorial_step_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleTutorialStepFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Lookups go description, image, title, so a layout missing both image and title reports
    // step_image.
    missingId: {
      id = R.id.step_description;
      TextView stepDescription = ViewBindings.findChildViewById(rootView, id);
      if (stepDescription == null) {
        break missingId;
      }

      id = R.id.step_image;
      ImageView stepImage = ViewBindings.findChildViewById(rootView, id);
      if (stepImage == null) {
        break missingId;
      }

      id = R.id.step_title;
      TextView stepTitle = ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, otherwise this cast throws ClassCastException.
      return new VehicleTutorialStepFragmentBinding((NestedScrollView) rootView, stepDescription,
          stepImage, stepTitle);
    }
    // Reached only by a break, with id set to the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
