/*
 * Binds the item_modify_booking_vehicle layout, whose FrameLayout root contains one
 * ViewModifyBookingItem. inflate builds the views and calls bind. bind finds that child by id and
 * throws a NullPointerException with its resource name if it is absent; otherwise it wraps the
 * root and the child.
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
import es.milevik.carsharing.booking.views.ViewModifyBookingItem;

public final class ItemModifyBookingVehicleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewModifyBookingItem viewModifyBooking;

  private ItemModifyBookingVehicleBinding(@NonNull FrameLayout rootView,
      @NonNull ViewModifyBookingItem viewModifyBooking) {
    this.rootView = rootView;
    this.viewModifyBooking = viewModifyBooking;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModifyBookingVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModifyBookingVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below by addView, so parent is given here only to supply the root's layout
    // params; attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.item_modify_booking_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModifyBookingVehicleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.view_modify_booking;
      ViewModifyBookingItem viewModifyBooking = ViewBindings.findChildViewById(rootView, id);
      if (viewModifyBooking == null) {
        break missingId;
      }

      // Both casts are checked only at run time: the root must be a FrameLayout, just as the child
      // must be a ViewModifyBookingItem.
      return new ItemModifyBookingVehicleBinding((FrameLayout) rootView, viewModifyBooking);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
