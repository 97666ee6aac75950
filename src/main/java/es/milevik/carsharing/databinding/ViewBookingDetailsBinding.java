/*
 * Wraps the view_booking_details layout, a ConstraintLayout holding five TextViews: a title plus
 * label and value pairs for booking number and price. inflate creates the tree and defers to bind,
 * which resolves every child by ID and fails fast on the first one absent. The binding is built
 * once and only read afterwards through its final fields.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ViewBookingDetailsBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookingNumberTitle;

  @NonNull
  public final TextView bookingNumberValue;

  @NonNull
  public final TextView priceTitle;

  @NonNull
  public final TextView priceValue;

  @NonNull
  public final TextView title;

  /**
   * Private so that a binding only exists once bind has checked every child.
   */
  private ViewBookingDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookingNumberTitle, @NonNull TextView bookingNumberValue,
      @NonNull TextView priceTitle, @NonNull TextView priceValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.bookingNumberTitle = bookingNumberTitle;
    this.bookingNumberValue = bookingNumberValue;
    this.priceTitle = priceTitle;
    this.priceValue = priceValue;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching; the caller places the returned root itself.
   */
  @NonNull
  public static ViewBookingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches here; the optional addView afterwards keeps the inflated root as what
   * bind sees. A null parent with attachToParent true cannot be added to.
   */
  @NonNull
  public static ViewBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_booking_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookingDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the failure path can name it after leaving the
    // labelled block.
    int id;
    missingId: {
      id = R.id.bookingNumberTitle;
      TextView bookingNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingNumberTitle == null) {
        break missingId;
      }

      id = R.id.bookingNumberValue;
      TextView bookingNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (bookingNumberValue == null) {
        break missingId;
      }

      id = R.id.priceTitle;
      TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.priceValue;
      TextView priceValue = ViewBindings.findChildViewById(rootView, id);
      if (priceValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new ViewBookingDetailsBinding((ConstraintLayout) rootView, bookingNumberTitle,
          bookingNumberValue, priceTitle, priceValue, title);
    }
    // Example: with title absent but the four TextViews before it present, id is R.id.title, and
    // the exception message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
