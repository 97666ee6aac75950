/*
 * Binds the booking_error layout, a LinearLayout root with two buttons and a text view, to typed
 * fields. inflate builds the tree and passes it to bind, which finds each child by ID and throws
 * if one is missing, so every field of a returned binding is non-null.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class BookingErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnBackToBooking;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final TextView errorDescription;

  /**
   * Private so that only bind, after its null checks, can create instances.
   */
  private BookingErrorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnBackToBooking, @NonNull AppCompatButton btnRetry,
      @NonNull TextView errorDescription) {
    this.rootView = rootView;
    this.btnBackToBooking = btnBackToBooking;
    this.btnRetry = btnRetry;
    this.errorDescription = errorDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters; attaching happens through addView, so root
    // stays the layout's own root. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.booking_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // A break leaves id at the first missing child in the order btn_back_to_booking, btn_retry,
    // errorDescription; if both buttons are absent, only btn_back_to_booking is reported.
    missingId: {
      id = R.id.btn_back_to_booking;
      AppCompatButton btnBackToBooking = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToBooking == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      AppCompatButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.errorDescription;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      // rootView is cast without a prior check, so a root that is not a LinearLayout throws
      // ClassCastException even when all three children exist.
      return new BookingErrorBinding((LinearLayout) rootView, btnBackToBooking, btnRetry,
          errorDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
