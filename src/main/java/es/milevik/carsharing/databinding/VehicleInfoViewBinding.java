/*
 * Binds the views of the vehicle_info_view layout, whose children are inflated straight into a
 * parent the caller supplies rather than under a root of their own. inflate therefore always
 * attaches to that parent and then runs bind on the parent itself, so getRoot returns the
 * container that was passed in, typed only as View. bind looks up 22 required children in a fixed
 * order, including the app's own ParkingView, VehicleFareView and VehicleFlatRateView widgets. It
 * throws a NullPointerException naming the first id it cannot find. Two fields, drivingFare and
 * standbyFare, share the VehicleFareView type and are told apart only by their ids.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ParkingView;
import es.milevik.carsharing.common.ui.widget.VehicleFareView;
import es.milevik.carsharing.common.ui.widget.VehicleFlatRateView;

public final class VehicleInfoViewBinding implements ViewBinding {
  /**
   * Typed as View with no cast, because it is whatever container reached bind; after inflate it is
   * the caller's parent, not a view from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView batteryLevelAutonomy;

  @NonNull
  public final ImageView batteryLevelIcon;

  @NonNull
  public final TextView batteryLevelPercent;

  @NonNull
  public final TextView bonusCarText;

  @NonNull
  public final AppCompatButton bookButton;

  /**
   * A LinearLayoutCompat in this layout, so code written against a ConstraintLayout buttons
   * container cannot take this field as is.
   */
  @NonNull
  public final LinearLayoutCompat buttonsContainer;

  @NonNull
  public final ImageView connectedVehicleImage;

  @NonNull
  public final AppCompatButton damageNotifyButton;

  /**
   * Shares its widget type with standbyFare; only the id chosen in bind decides which fare view
   * fills which field.
   */
  @NonNull
  public final VehicleFareView drivingFare;

  @NonNull
  public final AppCompatButton finishButton;

  @NonNull
  public final VehicleFlatRateView flatRatesView;

  @NonNull
  public final LinearLayout incentiveCarBonus;

  /**
   * The app's own widget type; its lookup fails if a view with the parking_view id exists but is
   * not a ParkingView.
   */
  @NonNull
  public final ParkingView parkingView;

  @NonNull
  public final ConstraintLayout pricesView;

  @NonNull
  public final AppCompatButton standbyButton;

  @NonNull
  public final VehicleFareView standbyFare;

  @NonNull
  public final AppCompatButton unlockButton;

  @NonNull
  public final ImageView vehicleImage;

  @NonNull
  public final ConstraintLayout vehicleInformation;

  @NonNull
  public final TextView vehicleLicensePlate;

  @NonNull
  public final TextView vehicleModel;

  @NonNull
  public final TextView vehicleOptions;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after all 22
   * children have been found.
   */
  private VehicleInfoViewBinding(@NonNull View rootView, @NonNull TextView batteryLevelAutonomy,
      @NonNull ImageView batteryLevelIcon, @NonNull TextView batteryLevelPercent,
      @NonNull TextView bonusCarText, @NonNull AppCompatButton bookButton,
      @NonNull LinearLayoutCompat buttonsContainer, @NonNull ImageView connectedVehicleImage,
      @NonNull AppCompatButton damageNotifyButton, @NonNull VehicleFareView drivingFare,
      @NonNull AppCompatButton finishButton, @NonNull VehicleFlatRateView flatRatesView,
      @NonNull LinearLayout incentiveCarBonus, @NonNull ParkingView parkingView,
      @NonNull ConstraintLayout pricesView, @NonNull AppCompatButton standbyButton,
      @NonNull VehicleFareView standbyFare, @NonNull AppCompatButton unlockButton,
      @NonNull ImageView vehicleImage, @NonNull ConstraintLayout vehicleInformation,
      @NonNull TextView vehicleLicensePlate, @NonNull TextView vehicleModel,
      @NonNull TextView vehicleOptions) {
    this.rootView = rootView;
    this.batteryLevelAutonomy = batteryLevelAutonomy;
    this.batteryLevelIcon = batteryLevelIcon;
    this.batteryLevelPercent = batteryLevelPercent;
    this.bonusCarText = bonusCarText;
    this.bookButton = bookButton;
    this.buttonsContainer = buttonsContainer;
    this.connectedVehicleImage = connectedVehicleImage;
    this.damageNotifyButton = damageNotifyButton;
    this.drivingFare = drivingFare;
    this.finishButton = finishButton;
    this.flatRatesView = flatRatesView;
    this.incentiveCarBonus = incentiveCarBonus;
    this.parkingView = parkingView;
    this.pricesView = pricesView;
    this.standbyButton = standbyButton;
    this.standbyFare = standbyFare;
    this.unlockButton = unlockButton;
    this.vehicleImage = vehicleImage;
    this.vehicleInformation = vehicleInformation;
    this.vehicleLicensePlate = vehicleLicensePlate;
    this.vehicleModel = vehicleModel;
    this.vehicleOptions = vehicleOptions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here: a parent is mandatory and there is no choice about attaching,
   * because the views always go into parent.
   */
  @NonNull
  public static VehicleInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check is explicit because @NonNull is only an annotation; a null parent fails here with
    // the message parent, before any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent because parent is non-null. Its
    // return value is ignored because bind works on parent directly.
    inflater.inflate(R.layout.vehicle_info_view, parent);
    // Binding the parent means each lookup searches all of parent's children, including any it
    // already held before this call.
    return bind(parent);
  }

  @NonNull
  public static VehicleInfoViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup sets id before it searches, so after a break, id still holds the missing view's
    // id for the message built below the block.
    missingId: {
      id = R.id.battery_level_autonomy;
      TextView batteryLevelAutonomy = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelAutonomy == null) {
        break missingId;
      }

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

      id = R.id.bonus_car_text;
      TextView bonusCarText = ViewBindings.findChildViewById(rootView, id);
      if (bonusCarText == null) {
        break missingId;
      }

      id = R.id.book_button;
      AppCompatButton bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayoutCompat buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.connected_vehicle_image;
      ImageView connectedVehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (connectedVehicleImage == null) {
        break missingId;
      }

      id = R.id.damage_notify_button;
      AppCompatButton damageNotifyButton = ViewBindings.findChildViewById(rootView, id);
      if (damageNotifyButton == null) {
        break missingId;
      }

      id = R.id.driving_fare;
      VehicleFareView drivingFare = ViewBindings.findChildViewById(rootView, id);
      if (drivingFare == null) {
        break missingId;
      }

      id = R.id.finish_button;
      AppCompatButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.flat_rates_view;
      VehicleFlatRateView flatRatesView = ViewBindings.findChildViewById(rootView, id);
      if (flatRatesView == null) {
        break missingId;
      }

      id = R.id.incentive_car_bonus;
      LinearLayout incentiveCarBonus = ViewBindings.findChildViewById(rootView, id);
      if (incentiveCarBonus == null) {
        break missingId;
      }

      id = R.id.parking_view;
      ParkingView parkingView = ViewBindings.findChildViewById(rootView, id);
      if (parkingView == null) {
        break missingId;
      }

      id = R.id.pricesView;
      ConstraintLayout pricesView = ViewBindings.findChildViewById(rootView, id);
      if (pricesView == null) {
        break missingId;
      }

      id = R.id.standby_button;
      AppCompatButton standbyButton = ViewBindings.findChildViewById(rootView, id);
      if (standbyButton == null) {
        break missingId;
      }

      id = R.id.standby_fare;
      VehicleFareView standbyFare = ViewBindings.findChildViewById(rootView, id);
      if (standbyFare == null) {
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

      id = R.id.vehicle_information;
      ConstraintLayout vehicleInformation = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInformation == null) {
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

      // Reached only after all 22 lookups succeed; rootView is stored as given, with no cast.
      return new VehicleInfoViewBinding(rootView, batteryLevelAutonomy, batteryLevelIcon,
          batteryLevelPercent, bonusCarText, bookButton, buttonsContainer, connectedVehicleImage,
          damageNotifyButton, drivingFare, finishButton, flatRatesView, incentiveCarBonus,
          parkingView, pricesView, standbyButton, standbyFare, unlockButton, vehicleImage,
          vehicleInformation, vehicleLicensePlate, vehicleModel, vehicleOptions);
    }
    // getResourceName turns the numeric id into a name of the form package:id/vehicle_options, so
    // the message names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing stops the binding from being built with a missing child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
