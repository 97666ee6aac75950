/*
 * Binds a map_carousel_item, whose root is a RoundedConstraintLayout holding a single
 * VehicleInfoView. inflate creates it detached, optionally appends it to a parent, and passes it
 * to bind, which throws a NullPointerException naming carousel_vehicle_info_view if that child is
 * missing.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.RoundedConstraintLayout;
import es.milevik.carsharing.common.ui.widget.VehicleInfoView;

public final class MapCarouselItemBinding implements ViewBinding {
  @NonNull
  private final RoundedConstraintLayout rootView;

  @NonNull
  public final VehicleInfoView carouselVehicleInfoView;

  private MapCarouselItemBinding(@NonNull RoundedConstraintLayout rootView,
      @NonNull VehicleInfoView carouselVehicleInfoView) {
    this.rootView = rootView;
    this.carouselVehicleInfoView = carouselVehicleInfoView;
  }

  @Override
  @NonNull
  public RoundedConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent supply layout params for the root
    // while returning the item itself; addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.map_carousel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapCarouselItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.carousel_vehicle_info_view;
      VehicleInfoView carouselVehicleInfoView = ViewBindings.findChildViewById(rootView, id);
      if (carouselVehicleInfoView == null) {
        break missingId;
      }

      // Only one lookup guards this return, so any break reaches the throw with id equal to
      // R.id.carousel_vehicle_info_view; a root of another type fails in the cast instead.
      return new MapCarouselItemBinding((RoundedConstraintLayout) rootView,
          carouselVehicleInfoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
