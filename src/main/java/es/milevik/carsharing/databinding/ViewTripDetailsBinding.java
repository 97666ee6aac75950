/*
 * Binds the trip details layout: a ConstraintLayout root holding a parking image, an address
 * heading, the parking address, the parking name and a title. Both inflate overloads end in bind,
 * which resolves the five children in a fixed order. A holder is built only if all of them are
 * found; otherwise bind throws and names the first missing ID.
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

public final class ViewTripDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView parkingImage;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final TextView tvParkingAddress;

  @NonNull
  public final TextView tvParkingName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only through bind after every lookup has returned a view.
   */
  private ViewTripDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView parkingImage, @NonNull TextView tvAddressTitle,
      @NonNull TextView tvParkingAddress, @NonNull TextView tvParkingName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.parkingImage = parkingImage;
    this.tvAddressTitle = tvAddressTitle;
    this.tvParkingAddress = tvParkingAddress;
    this.tvParkingName = tvParkingName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_trip_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up as parking_image, tv_address_title, tv_parking_address,
   * tv_parking_name, tv_title; a layout missing only tv_parking_name throws with that name and
   * never reaches tv_title.
   */
  @NonNull
  public static ViewTripDetailsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.parking_image;
      ImageView parkingImage = ViewBindings.findChildViewById(rootView, id);
      if (parkingImage == null) {
        break missingId;
      }

      id = R.id.tv_address_title;
      TextView tvAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_parking_address;
      TextView tvParkingAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingAddress == null) {
        break missingId;
      }

      id = R.id.tv_parking_name;
      TextView tvParkingName = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout makes this cast throw ClassCastException.
      return new ViewTripDetailsBinding((ConstraintLayout) rootView, parkingImage, tvAddressTitle,
          tvParkingAddress, tvParkingName, tvTitle);
    }
    // The thrown message holds the full resource name of the ID, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
