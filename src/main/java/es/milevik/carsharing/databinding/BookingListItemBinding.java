/*
 * Binds the booking_list_item layout, a ConstraintLayout holding text views, two LinearLayouts and
 * an image, to public fields. inflate creates the view and calls bind, which resolves each child
 * by ID in field-name order. bind either returns a binding whose fields are all non-null or
 * throws, naming the first ID it could not find. When a parent is given, the item is inflated
 * against it so it gets matching layout parameters, but it is added only if attachToParent is
 * true.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class BookingListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView arrivalInfo;

  @NonNull
  public final TextView arrivalLabel;

  @NonNull
  public final LinearLayout arrivalLayout;

  @NonNull
  public final TextView bookingStatus;

  /**
   * Typed as TextView, not as a button. bind assigns the view found under btn_details to this
   * type, so replacing it in the layout with a class that is not a TextView makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final TextView btnDetails;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final TextView departureInfo;

  @NonNull
  public final TextView departureLabel;

  @NonNull
  public final LinearLayout departureLayout;

  @NonNull
  public final TextView plateNumber;

  @NonNull
  public final TextView vehicleModel;

  /**
   * Private; bind is the only creator and supplies views it has already checked for null.
   */
  private BookingListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView arrivalInfo, @NonNull TextView arrivalLabel,
      @NonNull LinearLayout arrivalLayout, @NonNull TextView bookingStatus,
      @NonNull TextView btnDetails, @NonNull ImageView carImage, @NonNull TextView departureInfo,
      @NonNull TextView departureLabel, @NonNull LinearLayout departureLayout,
      @NonNull TextView plateNumber, @NonNull TextView vehicleModel) {
    this.rootView = rootView;
    this.arrivalInfo = arrivalInfo;
    this.arrivalLabel = arrivalLabel;
    this.arrivalLayout = arrivalLayout;
    this.bookingStatus = bookingStatus;
    this.btnDetails = btnDetails;
    this.carImage = carImage;
    this.departureInfo = departureInfo;
    this.departureLabel = departureLabel;
    this.departureLayout = departureLayout;
    this.plateNumber = plateNumber;
    this.vehicleModel = vehicleModel;
  }

  /**
   * Returns the root given to bind, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null. If it is false, parent may be null, but a
   * non-null parent still supplies layout parameters for the item root.
   */
  @NonNull
  public static BookingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return parent; root must be the
    // item's own ConstraintLayout for bind's cast to succeed.
    View root = inflater.inflate(R.layout.booking_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // After a break, id names the first child not found, in the order arrival_info through
    // vehicle_model. For example, if departure_info is missing, the six lookups before it succeed,
    // id is R.id.departure_info, and the four after it are skipped.
    missingId: {
      id = R.id.arrival_info;
      TextView arrivalInfo = ViewBindings.findChildViewById(rootView, id);
      if (arrivalInfo == null) {
        break missingId;
      }

      id = R.id.arrival_label;
      TextView arrivalLabel = ViewBindings.findChildViewById(rootView, id);
      if (arrivalLabel == null) {
        break missingId;
      }

      id = R.id.arrival_layout;
      LinearLayout arrivalLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrivalLayout == null) {
        break missingId;
      }

      id = R.id.booking_status;
      TextView bookingStatus = ViewBindings.findChildViewById(rootView, id);
      if (bookingStatus == null) {
        break missingId;
      }

      id = R.id.btn_details;
      TextView btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.departure_info;
      TextView departureInfo = ViewBindings.findChildViewById(rootView, id);
      if (departureInfo == null) {
        break missingId;
      }

      id = R.id.departure_label;
      TextView departureLabel = ViewBindings.findChildViewById(rootView, id);
      if (departureLabel == null) {
        break missingId;
      }

      id = R.id.departure_layout;
      LinearLayout departureLayout = ViewBindings.findChildViewById(rootView, id);
      if (departureLayout == null) {
        break missingId;
      }

      id = R.id.plate_number;
      TextView plateNumber = ViewBindings.findChildViewById(rootView, id);
      if (plateNumber == null) {
        break missingId;
      }

      id = R.id.vehicle_model;
      TextView vehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModel == null) {
        break missingId;
      }

      // Reached only when all eleven children are found. The rootView cast is the last check and
      // throws ClassCastException for a root that is not a ConstraintLayout.
      return new BookingListItemBinding((ConstraintLayout) rootView, arrivalInfo, arrivalLabel,
          arrivalLayout, bookingStatus, btnDetails, carImage, departureInfo, departureLabel,
          departureLayout, plateNumber, vehicleModel);
    }
    // getResourceName converts the stored ID to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
