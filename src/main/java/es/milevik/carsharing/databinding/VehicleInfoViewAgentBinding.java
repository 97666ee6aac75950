/*
 * Binds the views of the vehicle_info_view_agent layout to typed final fields, so callers reach
 * each child without doing their own lookups. Both inflate overloads end in bind. bind looks up
 * every required child by resource id in a fixed order and builds the binding only once all of
 * them are found. The first missing child aborts with a NullPointerException that names its id.
 * The root must be a ConstraintLayout because bind casts it, and getRoot returns that same object.
 * The parking section is wrapped in a LayoutParkingInformationBinding rather than kept as a plain
 * view, so its inner children are reached through that nested binding.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class VehicleInfoViewAgentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the view given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView batteryLevelAutonomy;

  @NonNull
  public final TextView batteryLevelPercent;

  @NonNull
  public final AppCompatButton bookButton;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView locationAddress;

  @NonNull
  public final Barrier locationBarrier;

  @NonNull
  public final TextView locationDistance;

  @NonNull
  public final TextView locationDistanceTime;

  @NonNull
  public final TextView locationDivider;

  /**
   * A nested binding rather than a view: bind wraps the child found under park_info_container, and
   * its own children are reached through this object.
   */
  @NonNull
  public final LayoutParkingInformationBinding parkInfoContainer;

  @NonNull
  public final TextView seatsField;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final AppCompatButton unlockButton;

  @NonNull
  public final ImageView vehicleImage;

  @NonNull
  public final TextView vehicleLicensePlate;

  @NonNull
  public final ConstraintLayout vehicleLocationView;

  @NonNull
  public final TextView vehicleModel;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * argument has been found and checked for null.
   */
  private VehicleInfoViewAgentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView batteryLevelAutonomy, @NonNull TextView batteryLevelPercent,
      @NonNull AppCompatButton bookButton, @NonNull ConstraintLayout buttonsContainer,
      @NonNull Guideline endGuideline, @NonNull TextView locationAddress,
      @NonNull Barrier locationBarrier, @NonNull TextView locationDistance,
      @NonNull TextView locationDistanceTime, @NonNull TextView locationDivider,
      @NonNull LayoutParkingInformationBinding parkInfoContainer, @NonNull TextView seatsField,
      @NonNull Guideline startGuideline, @NonNull AppCompatButton unlockButton,
      @NonNull ImageView vehicleImage, @NonNull TextView vehicleLicensePlate,
      @NonNull ConstraintLayout vehicleLocationView, @NonNull TextView vehicleModel) {
    this.rootView = rootView;
    this.batteryLevelAutonomy = batteryLevelAutonomy;
    this.batteryLevelPercent = batteryLevelPercent;
    this.bookButton = bookButton;
    this.buttonsContainer = buttonsContainer;
    this.endGuideline = endGuideline;
    this.locationAddress = locationAddress;
    this.locationBarrier = locationBarrier;
    this.locationDistance = locationDistance;
    this.locationDistanceTime = locationDistanceTime;
    this.locationDivider = locationDivider;
    this.parkInfoContainer = parkInfoContainer;
    this.seatsField = seatsField;
    this.startGuideline = startGuideline;
    this.unlockButton = unlockButton;
    this.vehicleImage = vehicleImage;
    this.vehicleLicensePlate = vehicleLicensePlate;
    this.vehicleLocationView = vehicleLocationView;
    this.vehicleModel = vehicleModel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleInfoViewAgentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleInfoViewAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is fixed at false lets the inflater build layout params for the
    // root from that parent without adding it. Attaching happens only in the next step, so the
    // view is added once at most.
    View root = inflater.inflate(R.layout.vehicle_info_view_agent, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleInfoViewAgentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup sets id before it searches, so when a break leaves this block, id still holds
    // the id that failed and the code after the block can name it.
    missingId: {
      id = R.id.battery_level_autonomy;
      TextView batteryLevelAutonomy = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelAutonomy == null) {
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

      id = R.id.buttons_container;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.location_address;
      TextView locationAddress = ViewBindings.findChildViewById(rootView, id);
      if (locationAddress == null) {
        break missingId;
      }

      id = R.id.location_barrier;
      Barrier locationBarrier = ViewBindings.findChildViewById(rootView, id);
      if (locationBarrier == null) {
        break missingId;
      }

      id = R.id.location_distance;
      TextView locationDistance = ViewBindings.findChildViewById(rootView, id);
      if (locationDistance == null) {
        break missingId;
      }

      id = R.id.location_distance_time;
      TextView locationDistanceTime = ViewBindings.findChildViewById(rootView, id);
      if (locationDistanceTime == null) {
        break missingId;
      }

      id = R.id.location_divider;
      TextView locationDivider = ViewBindings.findChildViewById(rootView, id);
      if (locationDivider == null) {
        break missingId;
      }

      id = R.id.park_info_container;
      // Found as a plain View, because it only serves as the anchor for the nested binding built
      // just below.
      View parkInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkInfoContainer == null) {
        break missingId;
      }
      // The nested bind runs only after the null check passes, so a missing container is reported
      // here under its own id.
      LayoutParkingInformationBinding binding_parkInfoContainer = LayoutParkingInformationBinding.bind(parkInfoContainer);

      id = R.id.seats_field;
      TextView seatsField = ViewBindings.findChildViewById(rootView, id);
      if (seatsField == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.unlock_button;
      AppCompatButton unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      id = R.id.vehicle_image;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      id = R.id.vehicle_license_plate;
      TextView vehicleLicensePlate = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLicensePlate == null) {
        break missingId;
      }

      id = R.id.vehicle_location_view;
      ConstraintLayout vehicleLocationView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLocationView == null) {
        break missingId;
      }

      id = R.id.vehicle_model;
      TextView vehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModel == null) {
        break missingId;
      }

      // Reached only when all 18 lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new VehicleInfoViewAgentBinding((ConstraintLayout) rootView, batteryLevelAutonomy,
          batteryLevelPercent, bookButton, buttonsContainer, endGuideline, locationAddress,
          locationBarrier, locationDistance, locationDistanceTime, locationDivider,
          binding_parkInfoContainer, seatsField, startGuideline, unlockButton, vehicleImage,
          vehicleLicensePlate, vehicleLocationView, vehicleModel);
    }
    // getResourceName turns the numeric id into its full name; for example, a missing book_button
    // gives a message ending in a name of the form package:id/book_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a mismatch between layout and binding show up at bind time, before any
    // field can be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
