/*
 * Wraps one booking-list item layout in typed references to its vehicle image, battery readout,
 * price, plate, model, options text and book button. Callers can inflate the layout with either
 * inflate overload, or pass a root that is already inflated to bind. Both inflate overloads end in
 * bind, which looks up each child by ID and only then builds the immutable holder. The root must
 * be a ConstraintLayout, and all eleven children must be present; otherwise bind throws and
 * returns no partial holder.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ViewModifyBookingItemBinding implements ViewBinding {
  /**
   * Root handed back by getRoot; it is private, so callers reach it only through the ViewBinding
   * interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryLevelIcon;

  @NonNull
  public final TextView batteryLevelPercent;

  @NonNull
  public final AppCompatButton bookButton;

  @NonNull
  public final ImageView connectedVehicleImage;

  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView vehicleImage;

  @NonNull
  public final ConstraintLayout vehicleImageContainer;

  @NonNull
  public final TextView vehicleLicensePlate;

  @NonNull
  public final TextView vehicleModel;

  @NonNull
  public final TextView vehicleOptions;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no final field is
   * ever null.
   */
  private ViewModifyBookingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryLevelIcon, @NonNull TextView batteryLevelPercent,
      @NonNull AppCompatButton bookButton, @NonNull ImageView connectedVehicleImage,
      @NonNull ConstraintLayout infoContainer, @NonNull TextView price,
      @NonNull ImageView vehicleImage, @NonNull ConstraintLayout vehicleImageContainer,
      @NonNull TextView vehicleLicensePlate, @NonNull TextView vehicleModel,
      @NonNull TextView vehicleOptions) {
    this.rootView = rootView;
    this.batteryLevelIcon = batteryLevelIcon;
    this.batteryLevelPercent = batteryLevelPercent;
    this.bookButton = bookButton;
    this.connectedVehicleImage = connectedVehicleImage;
    this.infoContainer = infoContainer;
    this.price = price;
    this.vehicleImage = vehicleImage;
    this.vehicleImageContainer = vehicleImageContainer;
    this.vehicleLicensePlate = vehicleLicensePlate;
    this.vehicleModel = vehicleModel;
    this.vehicleOptions = vehicleOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a parent and stays detached; the
   * caller must add it to a hierarchy.
   */
  @NonNull
  public static ViewModifyBookingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because the root is added to it
   * directly.
   */
  @NonNull
  public static ViewModifyBookingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for the
    // parent while still returning the layout root, which bind needs; the optional addView
    // afterwards has the same effect as attaching during inflation.
    View root = inflater.inflate(R.layout.view_modify_booking_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in field order and the search stops at the first one missing: if
   * battery_level_icon and battery_level_percent are found but book_button is not, the exception
   * names book_button and the eight later IDs are never looked up.
   */
  @NonNull
  public static ViewModifyBookingItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so that its ID can be reported.
    int id;
    // id always holds the ID of the lookup in progress, so after a break it names the view that
    // failed.
    missingId: {
      id = R.id.battery_level_icon;
      ImageView batteryLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelIcon == null) {
        break missingId;
      }

      id = R.id.battery_level_percent;
      TextView batteryLevelPercent = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelPercent == null) {
        break missingId;
      }

      id = R.id.book_button;
      AppCompatButton bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      id = R.id.connected_vehicle_image;
      ImageView connectedVehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (connectedVehicleImage == null) {
        break missingId;
      }

      id = R.id.info_container;
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.vehicle_image;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      id = R.id.vehicle_image_container;
      ConstraintLayout vehicleImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImageContainer == null) {
        break missingId;
      }

      id = R.id.vehicle_license_plate;
      TextView vehicleLicensePlate = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLicensePlate == null) {
        break missingId;
      }

      id = R.id.vehicle_model;
      TextView vehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModel == null) {
        break missingId;
      }

      id = R.id.vehicle_options;
      TextView vehicleOptions = ViewBindings.findChildViewById(rootView, id);
      if (vehicleOptions == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ViewModifyBookingItemBinding((ConstraintLayout) rootView, batteryLevelIcon,
          batteryLevelPercent, bookButton, connectedVehicleImage, infoContainer, price,
          vehicleImage, vehicleImageContainer, vehicleLicensePlate, vehicleModel, vehicleOptions);
    }
    // Resolves the numeric ID to its full resource name (package:type/entry) so that the message
    // can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
