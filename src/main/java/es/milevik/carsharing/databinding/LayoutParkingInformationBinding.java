/*
 * Holds typed references to the views of the layout_parking_information layout: an address text,
 * four location item texts and a start icon under a ConstraintLayout root. inflate builds the tree
 * and hands its root to bind. bind resolves the six children one by one by id and constructs the
 * holder only when every one is found.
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

public final class LayoutParkingInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView parkAddress;

  @NonNull
  public final TextView parkLocItem1;

  @NonNull
  public final TextView parkLocItem2;

  @NonNull
  public final TextView parkLocItem3;

  @NonNull
  public final TextView parkLocItem4;

  @NonNull
  public final ImageView parkStartIcon;

  private LayoutParkingInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView parkAddress, @NonNull TextView parkLocItem1,
      @NonNull TextView parkLocItem2, @NonNull TextView parkLocItem3,
      @NonNull TextView parkLocItem4, @NonNull ImageView parkStartIcon) {
    this.rootView = rootView;
    this.parkAddress = parkAddress;
    this.parkLocItem1 = parkLocItem1;
    this.parkLocItem2 = parkLocItem2;
    this.parkLocItem3 = parkLocItem3;
    this.parkLocItem4 = parkLocItem4;
    this.parkStartIcon = parkStartIcon;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParkingInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutParkingInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, since the inflater never attaches; a true attachToParent
    // leads to addView, which fails with a NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.layout_parking_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutParkingInformationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one.
    int id;
    // Six lookups run in field order, and each failed one leaves id at its own resource. If
    // park_loc_item_3 is missing, the first two lookups succeed, the third breaks out, and the
    // message names park_loc_item_3 even when later ids are missing too.
    missingId: {
      id = R.id.park_address;
      TextView parkAddress = ViewBindings.findChildViewById(rootView, id);
      if (parkAddress == null) {
        break missingId;
      }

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

      id = R.id.park_start_icon;
      // park_start_icon is the only ImageView lookup; a view with this id of another type would
      // fail the cast at this assignment.
      ImageView parkStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkStartIcon == null) {
        break missingId;
      }

      // Every child is non-null here, matching the @NonNull fields; the root cast throws if the
      // layout's root is not a ConstraintLayout.
      return new LayoutParkingInformationBinding((ConstraintLayout) rootView, parkAddress,
          parkLocItem1, parkLocItem2, parkLocItem3, parkLocItem4, parkStartIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
