/*
 * Binds the booking_success layout, a LinearLayout with three buttons, to typed fields. inflate
 * creates the tree, and bind looks up each button by ID, returning a binding only when all three
 * exist and otherwise throwing with the missing ID's name.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class BookingSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAddToCalendar;

  @NonNull
  public final AppCompatButton btnMyBookings;

  @NonNull
  public final AppCompatButton btnOk;

  /**
   * Private; only bind creates instances, after its null checks.
   */
  private BookingSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAddToCalendar, @NonNull AppCompatButton btnMyBookings,
      @NonNull AppCompatButton btnOk) {
    this.rootView = rootView;
    this.btnAddToCalendar = btnAddToCalendar;
    this.btnMyBookings = btnMyBookings;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned root is the layout's LinearLayout, not the
    // parent. An explicit addView does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.booking_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingSuccessBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // A break leaves id at the first missing button in the order btn_add_to_calendar,
    // btn_my_bookings, btn_ok. If only btn_ok is missing, the first two lookups succeed and its
    // name appears in the exception.
    missingId: {
      id = R.id.btn_add_to_calendar;
      AppCompatButton btnAddToCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCalendar == null) {
        break missingId;
      }

      id = R.id.btn_my_bookings;
      AppCompatButton btnMyBookings = ViewBindings.findChildViewById(rootView, id);
      if (btnMyBookings == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new BookingSuccessBinding((LinearLayout) rootView, btnAddToCalendar, btnMyBookings,
          btnOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
