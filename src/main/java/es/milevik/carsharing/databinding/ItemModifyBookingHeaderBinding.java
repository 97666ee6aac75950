/*
 * Wraps the item_modify_booking_header layout, a FrameLayout root holding one ParkingView found by
 * id. inflate turns the layout into views and passes the root to bind. bind returns the holder, or
 * throws if the ParkingView is absent.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ParkingView;

public final class ItemModifyBookingHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ParkingView parkingView;

  private ItemModifyBookingHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ParkingView parkingView) {
    this.rootView = rootView;
    this.parkingView = parkingView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModifyBookingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModifyBookingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_modify_booking_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModifyBookingHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.parking_view;
      // findChildViewById returns the view typed as ParkingView; a view with this id of another
      // type would fail with ClassCastException at this assignment.
      ParkingView parkingView = ViewBindings.findChildViewById(rootView, id);
      if (parkingView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws.
      return new ItemModifyBookingHeaderBinding((FrameLayout) rootView, parkingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
