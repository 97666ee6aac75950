/*
 * Gives typed access to the seventeen views of the parking_dialog_info_view layout. These are a
 * name, address, image and icon for the parking; three access sections (vehicle, walking and
 * restrictions), each with a ConstraintLayout container, an icon, a title and a description; and
 * an additional-info title. Both inflate overloads create the tree and pass its root to bind. bind
 * checks every ID in the alphabetical order of the IDs and builds the holder only if none is
 * missing.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ParkingDialogInfoViewBinding implements ViewBinding {
  /**
   * Held apart from the three ConstraintLayout access containers, which are looked up by ID, while
   * this root comes from the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessVehicleDesc;

  @NonNull
  public final TextView accessVehicleTitle;

  @NonNull
  public final TextView accessWalkingDesc;

  @NonNull
  public final TextView accessWalkingTitle;

  @NonNull
  public final TextView additionalInfoTitle;

  /**
   * parkImage and parkingIcon are two distinct ImageViews with distinct IDs, and both are
   * required.
   */
  @NonNull
  public final ImageView parkImage;

  @NonNull
  public final TextView parkingAddress;

  @NonNull
  public final ImageView parkingIcon;

  @NonNull
  public final TextView parkingName;

  /**
   * The walking section's container and icon use pedestrian names, while its title and description
   * use access_walking names. A search for one prefix therefore finds only half of the section.
   */
  @NonNull
  public final ConstraintLayout pedestrianAccessContainer;

  @NonNull
  public final ImageView pedestrianIcon;

  @NonNull
  public final ConstraintLayout restrictionsAccessContainer;

  /**
   * restrictionsDesc and restrictionsTitle belong to the restrictions section with
   * restrictionsIcon, but each is checked separately, so any one of them missing aborts binding.
   */
  @NonNull
  public final TextView restrictionsDesc;

  @NonNull
  public final ImageView restrictionsIcon;

  @NonNull
  public final TextView restrictionsTitle;

  @NonNull
  public final ConstraintLayout vehicleAccessContainer;

  @NonNull
  public final ImageView vehicleIcon;

  /**
   * Private: only bind calls it, and only with seventeen non-null views plus the cast root.
   */
  private ParkingDialogInfoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessVehicleDesc, @NonNull TextView accessVehicleTitle,
      @NonNull TextView accessWalkingDesc, @NonNull TextView accessWalkingTitle,
      @NonNull TextView additionalInfoTitle, @NonNull ImageView parkImage,
      @NonNull TextView parkingAddress, @NonNull ImageView parkingIcon,
      @NonNull TextView parkingName, @NonNull ConstraintLayout pedestrianAccessContainer,
      @NonNull ImageView pedestrianIcon, @NonNull ConstraintLayout restrictionsAccessContainer,
      @NonNull TextView restrictionsDesc, @NonNull ImageView restrictionsIcon,
      @NonNull TextView restrictionsTitle, @NonNull ConstraintLayout vehicleAccessContainer,
      @NonNull ImageView vehicleIcon) {
    this.rootView = rootView;
    this.accessVehicleDesc = accessVehicleDesc;
    this.accessVehicleTitle = accessVehicleTitle;
    this.accessWalkingDesc = accessWalkingDesc;
    this.accessWalkingTitle = accessWalkingTitle;
    this.additionalInfoTitle = additionalInfoTitle;
    this.parkImage = parkImage;
    this.parkingAddress = parkingAddress;
    this.parkingIcon = parkingIcon;
    this.parkingName = parkingName;
    this.pedestrianAccessContainer = pedestrianAccessContainer;
    this.pedestrianIcon = pedestrianIcon;
    this.restrictionsAccessContainer = restrictionsAccessContainer;
    this.restrictionsDesc = restrictionsDesc;
    this.restrictionsIcon = restrictionsIcon;
    this.restrictionsTitle = restrictionsTitle;
    this.vehicleAccessContainer = vehicleAccessContainer;
    this.vehicleIcon = vehicleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingDialogInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root has no layout params supplied by
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingDialogInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so it returns this layout's root, which bind needs.
    // Attaching, if requested, is done by addView and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.parking_dialog_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingDialogInfoViewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID into id before searching, so on a break the variable still
    // identifies the failed lookup. The labeled block avoids a nested check for each of the
    // seventeen views.
    missingId: {
      id = R.id.access_vehicle_desc;
      TextView accessVehicleDesc = ViewBindings.findChildViewById(rootView, id);
      if (accessVehicleDesc == null) {
        break missingId;
      }

      id = R.id.access_vehicle_title;
      TextView accessVehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessVehicleTitle == null) {
        break missingId;
      }

      id = R.id.access_walking_desc;
      TextView accessWalkingDesc = ViewBindings.findChildViewById(rootView, id);
      if (accessWalkingDesc == null) {
        break missingId;
      }

      id = R.id.access_walking_title;
      TextView accessWalkingTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessWalkingTitle == null) {
        break missingId;
      }

      id = R.id.additional_info_title;
      TextView additionalInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoTitle == null) {
        break missingId;
      }

      id = R.id.park_image;
      ImageView parkImage = ViewBindings.findChildViewById(rootView, id);
      if (parkImage == null) {
        break missingId;
      }

      id = R.id.parking_address;
      TextView parkingAddress = ViewBindings.findChildViewById(rootView, id);
      if (parkingAddress == null) {
        break missingId;
      }

      id = R.id.parking_icon;
      ImageView parkingIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkingIcon == null) {
        break missingId;
      }

      id = R.id.parking_name;
      TextView parkingName = ViewBindings.findChildViewById(rootView, id);
      if (parkingName == null) {
        break missingId;
      }

      // The expected type here is ConstraintLayout. A different view type under this ID makes the
      // generic assignment throw a ClassCastException instead of taking the error path below.
      id = R.id.pedestrian_access_container;
      ConstraintLayout pedestrianAccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (pedestrianAccessContainer == null) {
        break missingId;
      }

      id = R.id.pedestrian_icon;
      ImageView pedestrianIcon = ViewBindings.findChildViewById(rootView, id);
      if (pedestrianIcon == null) {
        break missingId;
      }

      id = R.id.restrictions_access_container;
      ConstraintLayout restrictionsAccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (restrictionsAccessContainer == null) {
        break missingId;
      }

      id = R.id.restrictions_desc;
      TextView restrictionsDesc = ViewBindings.findChildViewById(rootView, id);
      if (restrictionsDesc == null) {
        break missingId;
      }

      id = R.id.restrictions_icon;
      ImageView restrictionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (restrictionsIcon == null) {
        break missingId;
      }

      id = R.id.restrictions_title;
      TextView restrictionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (restrictionsTitle == null) {
        break missingId;
      }

      id = R.id.vehicle_access_container;
      ConstraintLayout vehicleAccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleAccessContainer == null) {
        break missingId;
      }

      id = R.id.vehicle_icon;
      ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      // Only reached when no lookup broke out. The cast of rootView requires the inflated root
      // itself to be a ConstraintLayout.
      return new ParkingDialogInfoViewBinding((ConstraintLayout) rootView, accessVehicleDesc,
          accessVehicleTitle, accessWalkingDesc, accessWalkingTitle, additionalInfoTitle, parkImage,
          parkingAddress, parkingIcon, parkingName, pedestrianAccessContainer, pedestrianIcon,
          restrictionsAccessContainer, restrictionsDesc, restrictionsIcon, restrictionsTitle,
          vehicleAccessContainer, vehicleIcon);
    }
    // If park_image and vehicle_icon were both missing, the break happens at park_image because it
    // is looked up earlier. Only that name, as returned by getResourceName, appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
