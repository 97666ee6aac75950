/*
 * Wraps a view built from the my_trip_item layout in an object that holds direct references to
 * seventeen child views plus the ConstraintLayout root. Both inflate overloads funnel into bind,
 * which resolves each child by id once, in a fixed order, and throws a NullPointerException naming
 * the first id it cannot find. After construction every field is final and non-null, so callers
 * can set text or images on the views without repeated lookups. The binding keeps no state beyond
 * these references.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ParkingView;

/**
 * Instances come only from bind, because the constructor is private, so a holder can rely on every
 * child reference having been found under the same root.
 */
public final class MyTripItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as ConstraintLayout because bind casts the given root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bonusCarText;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final TextView carLicensePlateText;

  @NonNull
  public final TextView carModelText;

  @NonNull
  public final ImageView dateIcon;

  @NonNull
  public final ConstraintLayout dateLocationContainer;

  /**
   * Held like any other child, though a Barrier only positions the views it references and draws
   * nothing itself.
   */
  @NonNull
  public final Barrier horizontalBarrier;

  @NonNull
  public final LinearLayout incentiveCarBonus;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final ParkingView parkingView;

  @NonNull
  public final TextView startDateText;

  @NonNull
  public final TextView startLocationText;

  @NonNull
  public final TextView tripDistanceText;

  @NonNull
  public final TextView tripPriceText;

  @NonNull
  public final TextView tripUseTime;

  @NonNull
  public final TextView unpaidHeader;

  @NonNull
  public final Barrier verticalBarrier;

  /**
   * Only stores the references; every lookup and null check has already happened in bind before
   * this runs.
   */
  private MyTripItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bonusCarText,
      @NonNull ImageView carImage, @NonNull TextView carLicensePlateText,
      @NonNull TextView carModelText, @NonNull ImageView dateIcon,
      @NonNull ConstraintLayout dateLocationContainer, @NonNull Barrier horizontalBarrier,
      @NonNull LinearLayout incentiveCarBonus, @NonNull ImageView locationIcon,
      @NonNull ParkingView parkingView, @NonNull TextView startDateText,
      @NonNull TextView startLocationText, @NonNull TextView tripDistanceText,
      @NonNull TextView tripPriceText, @NonNull TextView tripUseTime,
      @NonNull TextView unpaidHeader, @NonNull Barrier verticalBarrier) {
    this.rootView = rootView;
    this.bonusCarText = bonusCarText;
    this.carImage = carImage;
    this.carLicensePlateText = carLicensePlateText;
    this.carModelText = carModelText;
    this.dateIcon = dateIcon;
    this.dateLocationContainer = dateLocationContainer;
    this.horizontalBarrier = horizontalBarrier;
    this.incentiveCarBonus = incentiveCarBonus;
    this.locationIcon = locationIcon;
    this.parkingView = parkingView;
    this.startDateText = startDateText;
    this.startLocationText = startLocationText;
    this.tripDistanceText = tripDistanceText;
    this.tripPriceText = tripPriceText;
    this.tripUseTime = tripUseTime;
    this.unpaidHeader = unpaidHeader;
    this.verticalBarrier = verticalBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build layout params for the root, so its layout_*
   * attributes are not applied until a container assigns params when the view is added.
   */
  @NonNull
  public static MyTripItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTripItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // left to the addView below, so bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.my_trip_item, parent, false);
    // When this is true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does not inflate anything; it needs a tree whose root is a ConstraintLayout and whose subtree
   * holds all seventeen ids, otherwise it throws.
   */
  @NonNull
  public static MyTripItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in `id`.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if car_image and unpaid_header are both absent,
      // the exception names car_image, because it is checked first and the block exits there.
      id = R.id.bonus_car_text;
      TextView bonusCarText = ViewBindings.findChildViewById(rootView, id);
      if (bonusCarText == null) {
        break missingId;
      }

      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.car_license_plate_text;
      TextView carLicensePlateText = ViewBindings.findChildViewById(rootView, id);
      if (carLicensePlateText == null) {
        break missingId;
      }

      id = R.id.car_model_text;
      TextView carModelText = ViewBindings.findChildViewById(rootView, id);
      if (carModelText == null) {
        break missingId;
      }

      id = R.id.date_icon;
      ImageView dateIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateIcon == null) {
        break missingId;
      }

      id = R.id.date_location_container;
      ConstraintLayout dateLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateLocationContainer == null) {
        break missingId;
      }

      id = R.id.horizontal_barrier;
      // A Barrier is looked up and checked like a visible view, so removing it from the layout
      // makes bind throw.
      Barrier horizontalBarrier = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBarrier == null) {
        break missingId;
      }

      id = R.id.incentive_car_bonus;
      LinearLayout incentiveCarBonus = ViewBindings.findChildViewById(rootView, id);
      if (incentiveCarBonus == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.parking_view;
      ParkingView parkingView = ViewBindings.findChildViewById(rootView, id);
      if (parkingView == null) {
        break missingId;
      }

      id = R.id.start_date_text;
      TextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      id = R.id.start_location_text;
      TextView startLocationText = ViewBindings.findChildViewById(rootView, id);
      if (startLocationText == null) {
        break missingId;
      }

      id = R.id.trip_distance_text;
      TextView tripDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (tripDistanceText == null) {
        break missingId;
      }

      id = R.id.trip_price_text;
      TextView tripPriceText = ViewBindings.findChildViewById(rootView, id);
      if (tripPriceText == null) {
        break missingId;
      }

      id = R.id.trip_use_time;
      TextView tripUseTime = ViewBindings.findChildViewById(rootView, id);
      if (tripUseTime == null) {
        break missingId;
      }

      id = R.id.unpaid_header;
      TextView unpaidHeader = ViewBindings.findChildViewById(rootView, id);
      if (unpaidHeader == null) {
        break missingId;
      }

      id = R.id.vertical_barrier;
      Barrier verticalBarrier = ViewBindings.findChildViewById(rootView, id);
      if (verticalBarrier == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; a root of another class would still
      // throw ClassCastException at this cast.
      return new MyTripItemBinding((ConstraintLayout) rootView, bonusCarText, carImage,
          carLicensePlateText, carModelText, dateIcon, dateLocationContainer, horizontalBarrier,
          incentiveCarBonus, locationIcon, parkingView, startDateText, startLocationText,
          tripDistanceText, tripPriceText, tripUseTime, unpaidHeader, verticalBarrier);
    }
    // getResourceName gives the package:type/entry form, so a missing car_image produces a message
    // ending in :id/car_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
