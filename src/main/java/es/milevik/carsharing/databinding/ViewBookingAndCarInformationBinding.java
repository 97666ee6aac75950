/*
 * Gives typed access to the views of the booking and car information layout. These are the car
 * picture, model and plate, the departure and arrival times, a second effective set of those times
 * with their own arrow and divider, the booking period and the price. Both inflate overloads
 * inflate the layout and pass it to bind, which looks up all eighteen child ids in a fixed order.
 * It builds the binding only when each one is present; a missing id ends bind with a
 * NullPointerException carrying that id's resource name, so a returned binding never holds a null
 * view.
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

public final class ViewBookingAndCarInformationBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind fills it by casting its argument to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView arrivalDatetime;

  @NonNull
  public final TextView arrivalTitle;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView bookingPeriod;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final TextView carModel;

  @NonNull
  public final ImageView connectedVehicleImage;

  @NonNull
  public final TextView departureDatetime;

  @NonNull
  public final TextView departureTitle;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dividerDetails;

  @NonNull
  public final TextView effectiveArrivalDatetime;

  @NonNull
  public final TextView effectiveArrivalTitle;

  @NonNull
  public final ImageView effectiveArrowImage;

  /**
   * Also a plain View, found by bind under the id effectiveDateDivider.
   */
  @NonNull
  public final View effectiveDateDivider;

  @NonNull
  public final TextView effectiveDepartureDatetime;

  @NonNull
  public final TextView effectiveDepartureTitle;

  @NonNull
  public final TextView licensePlate;

  @NonNull
  public final TextView price;

  /**
   * Private, with parameters in alphabetical field order matching bind's lookup order. Swapping
   * two same-typed arguments here would still compile but wire the wrong view into a field.
   */
  private ViewBookingAndCarInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView arrivalDatetime, @NonNull TextView arrivalTitle,
      @NonNull ImageView arrowImage, @NonNull TextView bookingPeriod, @NonNull ImageView carImage,
      @NonNull TextView carModel, @NonNull ImageView connectedVehicleImage,
      @NonNull TextView departureDatetime, @NonNull TextView departureTitle,
      @NonNull View dividerDetails, @NonNull TextView effectiveArrivalDatetime,
      @NonNull TextView effectiveArrivalTitle, @NonNull ImageView effectiveArrowImage,
      @NonNull View effectiveDateDivider, @NonNull TextView effectiveDepartureDatetime,
      @NonNull TextView effectiveDepartureTitle, @NonNull TextView licensePlate,
      @NonNull TextView price) {
    // Assignments only; every argument was checked for null by bind before reaching here.
    this.rootView = rootView;
    this.arrivalDatetime = arrivalDatetime;
    this.arrivalTitle = arrivalTitle;
    this.arrowImage = arrowImage;
    this.bookingPeriod = bookingPeriod;
    this.carImage = carImage;
    this.carModel = carModel;
    this.connectedVehicleImage = connectedVehicleImage;
    this.departureDatetime = departureDatetime;
    this.departureTitle = departureTitle;
    this.dividerDetails = dividerDetails;
    this.effectiveArrivalDatetime = effectiveArrivalDatetime;
    this.effectiveArrivalTitle = effectiveArrivalTitle;
    this.effectiveArrowImage = effectiveArrowImage;
    this.effectiveDateDivider = effectiveDateDivider;
    this.effectiveDepartureDatetime = effectiveDepartureDatetime;
    this.effectiveDepartureTitle = effectiveDepartureTitle;
    this.licensePlate = licensePlate;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBookingAndCarInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the inflater builds no layout params for the root and a later
    // addView must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBookingAndCarInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false so the inflater returns the layout root rather than the parent; a
    // given parent is used only for layout params.
    View root = inflater.inflate(R.layout.view_booking_and_car_information, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookingAndCarInformationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error below.
    int id;
    // The reported id is whichever absent view is checked first: if licensePlate and price are
    // both missing, the message names licensePlate.
    missingId: {
      id = R.id.arrivalDatetime;
      TextView arrivalDatetime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalDatetime == null) {
        break missingId;
      }

      id = R.id.arrivalTitle;
      TextView arrivalTitle = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTitle == null) {
        break missingId;
      }

      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.bookingPeriod;
      TextView bookingPeriod = ViewBindings.findChildViewById(rootView, id);
      if (bookingPeriod == null) {
        break missingId;
      }

      id = R.id.carImage;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.carModel;
      TextView carModel = ViewBindings.findChildViewById(rootView, id);
      if (carModel == null) {
        break missingId;
      }

      id = R.id.connectedVehicleImage;
      ImageView connectedVehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (connectedVehicleImage == null) {
        break missingId;
      }

      id = R.id.departureDatetime;
      TextView departureDatetime = ViewBindings.findChildViewById(rootView, id);
      if (departureDatetime == null) {
        break missingId;
      }

      id = R.id.departureTitle;
      TextView departureTitle = ViewBindings.findChildViewById(rootView, id);
      if (departureTitle == null) {
        break missingId;
      }

      // This id is snake_case while the others here are camelCase, so it differs in form from its
      // field name dividerDetails; renaming either side means changing this reference too.
      id = R.id.divider_details;
      // Any view type satisfies this lookup, since only presence is checked.
      View dividerDetails = ViewBindings.findChildViewById(rootView, id);
      if (dividerDetails == null) {
        break missingId;
      }

      id = R.id.effectiveArrivalDatetime;
      TextView effectiveArrivalDatetime = ViewBindings.findChildViewById(rootView, id);
      if (effectiveArrivalDatetime == null) {
        break missingId;
      }

      id = R.id.effectiveArrivalTitle;
      TextView effectiveArrivalTitle = ViewBindings.findChildViewById(rootView, id);
      if (effectiveArrivalTitle == null) {
        break missingId;
      }

      id = R.id.effectiveArrowImage;
      ImageView effectiveArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (effectiveArrowImage == null) {
        break missingId;
      }

      id = R.id.effectiveDateDivider;
      View effectiveDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (effectiveDateDivider == null) {
        break missingId;
      }

      id = R.id.effectiveDepartureDatetime;
      TextView effectiveDepartureDatetime = ViewBindings.findChildViewById(rootView, id);
      if (effectiveDepartureDatetime == null) {
        break missingId;
      }

      id = R.id.effectiveDepartureTitle;
      TextView effectiveDepartureTitle = ViewBindings.findChildViewById(rootView, id);
      if (effectiveDepartureTitle == null) {
        break missingId;
      }

      id = R.id.licensePlate;
      TextView licensePlate = ViewBindings.findChildViewById(rootView, id);
      if (licensePlate == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even though all eighteen
      // children were found.
      return new ViewBookingAndCarInformationBinding((ConstraintLayout) rootView, arrivalDatetime,
          arrivalTitle, arrowImage, bookingPeriod, carImage, carModel, connectedVehicleImage,
          departureDatetime, departureTitle, dividerDetails, effectiveArrivalDatetime,
          effectiveArrivalTitle, effectiveArrowImage, effectiveDateDivider,
          effectiveDepartureDatetime, effectiveDepartureTitle, licensePlate, price);
    }
    // Only a break reaches here, leaving id on the first missing view; getResourceName gives it in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
