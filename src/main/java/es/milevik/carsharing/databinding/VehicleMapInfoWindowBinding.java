/*
 * Gives typed access to the views of the vehicle map info window layout. Both inflate overloads
 * inflate that layout and pass the new view to bind. bind resolves each child id in a fixed order
 * and only then calls the private constructor. If any id is absent, bind throws a
 * NullPointerException naming it, so every binding it returns holds non-null references for all
 * eight child views and the root.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class VehicleMapInfoWindowBinding implements ViewBinding {
  /**
   * Top-level view of the layout, reachable only through getRoot; bind gets it by casting the view
   * it receives.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A barrier only positions other views, yet bind still requires it, so dropping it from the
   * layout makes every bind call throw.
   */
  @NonNull
  public final Barrier horizontalBarrier;

  @NonNull
  public final ConstraintLayout infoWindowContainer;

  @NonNull
  public final ImageView ivInfoWindowArrowImage;

  @NonNull
  public final ImageView ivInfoWindowImage;

  @NonNull
  public final TextView tvInfoWindowAddress;

  @NonNull
  public final TextView tvInfoWindowDistance;

  @NonNull
  public final TextView tvInfoWindowParking;

  @NonNull
  public final TextView tvInfoWindowTime;

  /**
   * Private, so instances come only from bind after all null checks pass.
   */
  private VehicleMapInfoWindowBinding(@NonNull FrameLayout rootView,
      @NonNull Barrier horizontalBarrier, @NonNull ConstraintLayout infoWindowContainer,
      @NonNull ImageView ivInfoWindowArrowImage, @NonNull ImageView ivInfoWindowImage,
      @NonNull TextView tvInfoWindowAddress, @NonNull TextView tvInfoWindowDistance,
      @NonNull TextView tvInfoWindowParking, @NonNull TextView tvInfoWindowTime) {
    this.rootView = rootView;
    this.horizontalBarrier = horizontalBarrier;
    this.infoWindowContainer = infoWindowContainer;
    this.ivInfoWindowArrowImage = ivInfoWindowArrowImage;
    this.ivInfoWindowImage = ivInfoWindowImage;
    this.tvInfoWindowAddress = tvInfoWindowAddress;
    this.tvInfoWindowDistance = tvInfoWindowDistance;
    this.tvInfoWindowParking = tvInfoWindowParking;
    this.tvInfoWindowTime = tvInfoWindowTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleMapInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so whoever adds the
    // view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleMapInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, so the inflater returns the layout's own root instead of the
    // parent, and bind needs that root. A given parent only supplies layout params.
    View root = inflater.inflate(R.layout.vehicle_map_info_window, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleMapInfoWindowBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Checks run top to bottom, so a layout lacking both the address and time views reports the
    // address id.
    missingId: {
      id = R.id.horizontal_barrier;
      Barrier horizontalBarrier = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBarrier == null) {
        break missingId;
      }

      id = R.id.info_window_container;
      ConstraintLayout infoWindowContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContainer == null) {
        break missingId;
      }

      id = R.id.iv_info_window_arrow_image;
      ImageView ivInfoWindowArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoWindowArrowImage == null) {
        break missingId;
      }

      id = R.id.iv_info_window_image;
      ImageView ivInfoWindowImage = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoWindowImage == null) {
        break missingId;
      }

      id = R.id.tv_info_window_address;
      TextView tvInfoWindowAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoWindowAddress == null) {
        break missingId;
      }

      id = R.id.tv_info_window_distance;
      TextView tvInfoWindowDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoWindowDistance == null) {
        break missingId;
      }

      id = R.id.tv_info_window_parking;
      TextView tvInfoWindowParking = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoWindowParking == null) {
        break missingId;
      }

      id = R.id.tv_info_window_time;
      TextView tvInfoWindowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoWindowTime == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here, after every
      // child lookup has succeeded.
      return new VehicleMapInfoWindowBinding((FrameLayout) rootView, horizontalBarrier,
          infoWindowContainer, ivInfoWindowArrowImage, ivInfoWindowImage, tvInfoWindowAddress,
          tvInfoWindowDistance, tvInfoWindowParking, tvInfoWindowTime);
    }
    // Reached only by a break, so id is the first missing view; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
