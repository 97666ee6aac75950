/*
 * Binds vehicle_in_park_info_view, a ConstraintLayout root containing one VehicleInfoView. inflate
 * builds the layout and hands its root to bind, which finds that view by id or throws with the
 * id's resource name.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.VehicleInfoView;

public final class VehicleInParkInfoViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final VehicleInfoView vehicleInfoView;

  private VehicleInParkInfoViewBinding(ConstraintLayout rootView,
      VehicleInfoView vehicleInfoView) {
    this.rootView = rootView;
    this.vehicleInfoView = vehicleInfoView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VehicleInParkInfoViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VehicleInParkInfoViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after a non-attaching inflate keeps root as the layout root for bind. A
    // true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.vehicle_in_park_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VehicleInParkInfoViewBinding bind(View rootView) {
    int id = R.id.vehicle_info_view;
    // The generic lookup is cast to VehicleInfoView here, so a view of another type under this id
    // throws ClassCastException instead of the missing-view error.
    VehicleInfoView vehicleInfoView = ViewBindings.findChildViewById(rootView, id);
    if (vehicleInfoView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new VehicleInParkInfoViewBinding((ConstraintLayout) rootView, vehicleInfoView);
  }
}
