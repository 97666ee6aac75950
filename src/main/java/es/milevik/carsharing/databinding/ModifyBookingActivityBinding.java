/*
 * Gives typed access to the views of the modify_booking_activity layout. inflate builds the view
 * tree from that layout and passes its root to bind, which looks up each required child by
 * resource ID and hands them all to the private constructor. The object then holds final
 * references, so callers read views through its public fields instead of searching the tree again.
 * The toolbar child is not exposed as a raw view; it is wrapped by ToolbarBinding.bind, so its own
 * children are bound at the same moment. Any missing child stops binding with an exception that
 * names the absent ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.booking.views.ViewModifyBookingItem;

/**
 * Instances come only from bind, because the constructor is private. Every field is set once and
 * never reassigned, so a binding stays tied to the one view tree it was built from.
 */
public final class ModifyBookingActivityBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, which ViewBinding requires. bind casts
   * it to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView arrivalDatetime;

  @NonNull
  public final TextView arrivalTitle;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView availableVehicles;

  @NonNull
  public final TextView departureDatetime;

  @NonNull
  public final TextView departureTitle;

  @NonNull
  public final RecyclerView modifyBookingVehicles;

  @NonNull
  public final TextView newArrivalDatetime;

  @NonNull
  public final TextView newArrivalTitle;

  @NonNull
  public final ImageView newArrowImage;

  @NonNull
  public final ConstraintLayout newDates;

  @NonNull
  public final TextView newDepartureDatetime;

  @NonNull
  public final TextView newDepartureTitle;

  @NonNull
  public final ViewModifyBookingItem originalBookingCard;

  @NonNull
  public final ConstraintLayout originalDates;

  @NonNull
  public final TextView reservationTitle;

  /**
   * Holds a nested binding rather than a View, so the toolbar's own children are reached through
   * that object's fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ModifyBookingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView arrivalDatetime, @NonNull TextView arrivalTitle,
      @NonNull ImageView arrowImage, @NonNull TextView availableVehicles,
      @NonNull TextView departureDatetime, @NonNull TextView departureTitle,
      @NonNull RecyclerView modifyBookingVehicles, @NonNull TextView newArrivalDatetime,
      @NonNull TextView newArrivalTitle, @NonNull ImageView newArrowImage,
      @NonNull ConstraintLayout newDates, @NonNull TextView newDepartureDatetime,
      @NonNull TextView newDepartureTitle, @NonNull ViewModifyBookingItem originalBookingCard,
      @NonNull ConstraintLayout originalDates, @NonNull TextView reservationTitle,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.arrivalDatetime = arrivalDatetime;
    this.arrivalTitle = arrivalTitle;
    this.arrowImage = arrowImage;
    this.availableVehicles = availableVehicles;
    this.departureDatetime = departureDatetime;
    this.departureTitle = departureTitle;
    this.modifyBookingVehicles = modifyBookingVehicles;
    this.newArrivalDatetime = newArrivalDatetime;
    this.newArrivalTitle = newArrivalTitle;
    this.newArrowImage = newArrowImage;
    this.newDates = newDates;
    this.newDepartureDatetime = newDepartureDatetime;
    this.newDepartureTitle = newDepartureTitle;
    this.originalBookingCard = originalBookingCard;
    this.originalDates = originalDates;
    this.reservationTitle = reservationTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters are not resolved against any container. Use the
   * three-argument form when the eventual parent is known.
   */
  @NonNull
  public static ModifyBookingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyBookingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and uses parent only to build layout params.
    // Attaching is a separate step below, so root is the inflated view itself and not the parent
    // that an attaching inflate would return.
    View root = inflater.inflate(R.layout.modify_booking_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null here even though it is marked
      // nullable, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyBookingActivityBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. When a lookup fails, control breaks out of the
    // labeled block with id still set to the failing ID, which the code after the block turns into
    // a readable name.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view, so only that one ID is
      // reported even if several are absent.
      id = R.id.arrivalDatetime;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no descendant carries the ID.
      TextView arrivalDatetime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalDatetime == null) {
        break missingId;
      }

      id = R.id.arrivalTitle;
      TextView arrivalTitle = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTitle == null) {
        break missingId;
      }

      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.available_vehicles;
      TextView availableVehicles = ViewBindings.findChildViewById(rootView, id);
      if (availableVehicles == null) {
        break missingId;
      }

      id = R.id.departureDatetime;
      TextView departureDatetime = ViewBindings.findChildViewById(rootView, id);
      if (departureDatetime == null) {
        break missingId;
      }

      id = R.id.departureTitle;
      TextView departureTitle = ViewBindings.findChildViewById(rootView, id);
      if (departureTitle == null) {
        break missingId;
      }

      id = R.id.modify_booking_vehicles;
      RecyclerView modifyBookingVehicles = ViewBindings.findChildViewById(rootView, id);
      if (modifyBookingVehicles == null) {
        break missingId;
      }

      id = R.id.newArrivalDatetime;
      TextView newArrivalDatetime = ViewBindings.findChildViewById(rootView, id);
      if (newArrivalDatetime == null) {
        break missingId;
      }

      id = R.id.newArrivalTitle;
      TextView newArrivalTitle = ViewBindings.findChildViewById(rootView, id);
      if (newArrivalTitle == null) {
        break missingId;
      }

      id = R.id.newArrowImage;
      ImageView newArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (newArrowImage == null) {
        break missingId;
      }

      id = R.id.new_dates;
      ConstraintLayout newDates = ViewBindings.findChildViewById(rootView, id);
      if (newDates == null) {
        break missingId;
      }

      id = R.id.newDepartureDatetime;
      TextView newDepartureDatetime = ViewBindings.findChildViewById(rootView, id);
      if (newDepartureDatetime == null) {
        break missingId;
      }

      id = R.id.newDepartureTitle;
      TextView newDepartureTitle = ViewBindings.findChildViewById(rootView, id);
      if (newDepartureTitle == null) {
        break missingId;
      }

      id = R.id.original_booking_card;
      // ViewModifyBookingItem is a custom view type. If a view of another class has this ID, the
      // assignment fails with ClassCastException rather than the missing-ID exception.
      ViewModifyBookingItem originalBookingCard = ViewBindings.findChildViewById(rootView, id);
      if (originalBookingCard == null) {
        break missingId;
      }

      id = R.id.original_dates;
      ConstraintLayout originalDates = ViewBindings.findChildViewById(rootView, id);
      if (originalDates == null) {
        break missingId;
      }

      id = R.id.reservation_title;
      TextView reservationTitle = ViewBindings.findChildViewById(rootView, id);
      if (reservationTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is handed straight to ToolbarBinding.bind, which binds
      // the toolbar's children into the nested binding kept in the field.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the layout root to be a ConstraintLayout. Any other root type fails
      // here, and only after all children were found.
      return new ModifyBookingActivityBinding((ConstraintLayout) rootView, arrivalDatetime,
          arrivalTitle, arrowImage, availableVehicles, departureDatetime, departureTitle,
          modifyBookingVehicles, newArrivalDatetime, newArrivalTitle, newArrowImage, newDates,
          newDepartureDatetime, newDepartureTitle, originalBookingCard, originalDates,
          reservationTitle, binding_toolbar);
    }
    // Reached only when a break left the block. getResourceName turns the numeric id into its full
    // resource name for the message, and it throws on its own if the ID is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, bind never returns a binding with a null field, which matches the
    // NonNull annotation on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
