/*
 * Gives typed access to the parking_view layout. Either inflate overload creates the tree and
 * forwards its root to bind. bind resolves twelve children by id, one after another, and the
 * private constructor stores them next to the root. The sequence is strictly inflate, then bind,
 * then construct. A lookup that returns null ends the sequence with an exception that names the
 * id, and no object is built.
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

import com.google.android.flexbox.FlexboxLayout;

import es.milevik.carsharing.R;

/**
 * Holds the root plus twelve child references. The four parkLocItem fields are separate TextViews
 * bound to the ids park_loc_item_1 through park_loc_item_4, not a list.
 */
public final class ParkingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressDistance;

  @NonNull
  public final TextView locationAddress;

  @NonNull
  public final TextView parkLocItem1;

  @NonNull
  public final TextView parkLocItem2;

  @NonNull
  public final TextView parkLocItem3;

  @NonNull
  public final TextView parkLocItem4;

  @NonNull
  public final TextView parkingDistance;

  @NonNull
  public final ImageView parkingIcon;

  @NonNull
  public final ImageView parkingImageView;

  @NonNull
  public final LinearLayout parkingLayout;

  @NonNull
  public final TextView parkingName;

  /**
   * FlexboxLayout comes from the flexbox library imported above, so that library must be on the
   * classpath for this class to compile and load.
   */
  @NonNull
  public final FlexboxLayout parkingPlaceLayout;

  /**
   * Takes the references in the same order as the fields are declared. Only bind can reach it.
   */
  private ParkingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressDistance, @NonNull TextView locationAddress,
      @NonNull TextView parkLocItem1, @NonNull TextView parkLocItem2,
      @NonNull TextView parkLocItem3, @NonNull TextView parkLocItem4,
      @NonNull TextView parkingDistance, @NonNull ImageView parkingIcon,
      @NonNull ImageView parkingImageView, @NonNull LinearLayout parkingLayout,
      @NonNull TextView parkingName, @NonNull FlexboxLayout parkingPlaceLayout) {
    this.rootView = rootView;
    this.addressDistance = addressDistance;
    this.locationAddress = locationAddress;
    this.parkLocItem1 = parkLocItem1;
    this.parkLocItem2 = parkLocItem2;
    this.parkLocItem3 = parkLocItem3;
    this.parkLocItem4 = parkLocItem4;
    this.parkingDistance = parkingDistance;
    this.parkingIcon = parkingIcon;
    this.parkingImageView = parkingImageView;
    this.parkingLayout = parkingLayout;
    this.parkingName = parkingName;
    this.parkingPlaceLayout = parkingPlaceLayout;
  }

  /**
   * Hands back the stored root unchanged, already typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling the three-argument overload with a null parent and attachToParent false.
   */
  @NonNull
  public static ParkingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent reaches parent.addView on null, so callers who attach
   * must pass a container.
   */
  @NonNull
  public static ParkingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false, so attaching happens only through the explicit addView
    // below and never inside the inflater.
    View root = inflater.inflate(R.layout.parking_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the twelve ids in the order written, and the first absence decides which id is
   * reported.
   */
  @NonNull
  public static ParkingViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is overwritten with the current resource, so after a break it names
    // exactly the view that was not found.
    missingId: {
      id = R.id.address_distance;
      TextView addressDistance = ViewBindings.findChildViewById(rootView, id);
      if (addressDistance == null) {
        break missingId;
      }

      id = R.id.location_address;
      TextView locationAddress = ViewBindings.findChildViewById(rootView, id);
      if (locationAddress == null) {
        break missingId;
      }

      // Each of the four items has its own lookup and null check. For example, if park_loc_item_1
      // and park_loc_item_2 resolve but park_loc_item_3 does not, binding stops there and the
      // message names park_loc_item_3.
      id = R.id.park_loc_item_1;
      TextView parkLocItem1 = ViewBindings.findChildViewById(rootView, id);
      if (parkLocItem1 == null) {
        break missingId;
      }

      id = R.id.park_loc_item_2;
      TextView parkLocItem2 = ViewBindings.findChildViewById(rootView, id);
      if (parkLocItem2 == null) {
        break missingId;
      }

      id = R.id.park_loc_item_3;
      TextView parkLocItem3 = ViewBindings.findChildViewById(rootView, id);
      if (parkLocItem3 == null) {
        break missingId;
      }

      id = R.id.park_loc_item_4;
      TextView parkLocItem4 = ViewBindings.findChildViewById(rootView, id);
      if (parkLocItem4 == null) {
        break missingId;
      }

      id = R.id.parking_distance;
      TextView parkingDistance = ViewBindings.findChildViewById(rootView, id);
      if (parkingDistance == null) {
        break missingId;
      }

      id = R.id.parking_icon;
      ImageView parkingIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkingIcon == null) {
        break missingId;
      }

      id = R.id.parking_image_view;
      ImageView parkingImageView = ViewBindings.findChildViewById(rootView, id);
      if (parkingImageView == null) {
        break missingId;
      }

      id = R.id.parking_layout;
      LinearLayout parkingLayout = ViewBindings.findChildViewById(rootView, id);
      if (parkingLayout == null) {
        break missingId;
      }

      id = R.id.parking_name;
      TextView parkingName = ViewBindings.findChildViewById(rootView, id);
      if (parkingName == null) {
        break missingId;
      }

      id = R.id.parking_place_layout;
      FlexboxLayout parkingPlaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (parkingPlaceLayout == null) {
        break missingId;
      }

      // Every local is known to be non-null at this point. Casting the root to ConstraintLayout
      // throws ClassCastException if bind was handed a different root type.
      return new ParkingViewBinding((ConstraintLayout) rootView, addressDistance, locationAddress,
          parkLocItem1, parkLocItem2, parkLocItem3, parkLocItem4, parkingDistance, parkingIcon,
          parkingImageView, parkingLayout, parkingName, parkingPlaceLayout);
    }
    // Looks up the human-readable resource name for id, which is the last id tried before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
