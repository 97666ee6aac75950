/*
 * Turns the rental view layout into typed references to its views. inflate builds the tree and
 * bind looks up a VehicleInfoView and a header text in that order, then passes them with the cast
 * root to the private constructor. If either lookup finds nothing, bind ends with a
 * NullPointerException naming the missing resource.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.RoundedConstraintLayout;
import es.milevik.carsharing.common.ui.widget.VehicleInfoView;

public final class RentalViewBinding implements ViewBinding {
  /**
   * bind casts the view it gets to RoundedConstraintLayout, so a root of any other type fails with
   * ClassCastException.
   */
  @NonNull
  private final RoundedConstraintLayout rootView;

  @NonNull
  public final VehicleInfoView rentalVehicleInfoView;

  @NonNull
  public final TextView rentalViewHeader;

  private RentalViewBinding(@NonNull RoundedConstraintLayout rootView,
      @NonNull VehicleInfoView rentalVehicleInfoView, @NonNull TextView rentalViewHeader) {
    this.rootView = rootView;
    this.rentalVehicleInfoView = rentalVehicleInfoView;
    this.rentalViewHeader = rentalViewHeader;
  }

  @Override
  @NonNull
  public RoundedConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RentalViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: without a parent, the root's layout_* attributes are not applied until
    // the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RentalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's root rather than parent; the view is
    // added by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rental_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentalViewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // If both views are missing, only rental_vehicle_info_view is reported, because it is looked
    // up first.
    missingId: {
      id = R.id.rental_vehicle_info_view;
      VehicleInfoView rentalVehicleInfoView = ViewBindings.findChildViewById(rootView, id);
      if (rentalVehicleInfoView == null) {
        break missingId;
      }

      id = R.id.rental_view_header;
      TextView rentalViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (rentalViewHeader == null) {
        break missingId;
      }

      return new RentalViewBinding((RoundedConstraintLayout) rootView, rentalVehicleInfoView,
          rentalViewHeader);
    }
    // id still holds the ID that failed, which getResourceName turns into package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
