/*
 * Binds the booking details screen layout to typed references. inflate builds the view tree from
 * the booking_details_activity layout and hands its root to bind. bind looks up every required
 * child by ID and passes them all to the private constructor. The result exposes the children as
 * public final fields and the root through getRoot, so callers need no findViewById calls of their
 * own. Three children are included layouts and are held as their own binding objects rather than
 * plain views. If the layout lacks any required child, bind throws instead of returning a partial
 * object.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.booking.views.BookingAndCarInformationView;
import es.milevik.carsharing.booking.views.BookingDynamicHelpView;
import es.milevik.carsharing.booking.views.BookingPricingView;
import es.milevik.carsharing.booking.views.FuelMileageView;
import es.milevik.carsharing.booking.views.MileagePackageView;
import es.milevik.carsharing.booking.views.ParkingTimeView;
import es.milevik.carsharing.booking.views.TripDetailsView;

public final class BookingDetailsActivityBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout. bind casts the given root to this type, so a root of any other class fails
   * there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addPaymentMethod;

  @NonNull
  public final BookingAndCarInformationView bookingAndCarInfo;

  /**
   * Holds a nested binding, not a view. bind finds the child with ID booking_details_layout and
   * wraps it with ViewBookingDetailsBinding.bind, so its inner views are reached through this
   * object's fields.
   */
  @NonNull
  public final ViewBookingDetailsBinding bookingDetailsLayout;

  @NonNull
  public final BookingDynamicHelpView bookingDynamicHelpView;

  @NonNull
  public final BookingPricingView bookingPricingView;

  /**
   * Nested binding for the child with ID booking_rules_layout, built the same way as
   * bookingDetailsLayout.
   */
  @NonNull
  public final ViewBookingRulesBinding bookingRulesLayout;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton completeProfile;

  @NonNull
  public final AppCompatButton completeReportButton;

  @NonNull
  public final AppCompatButton extendReservationButton;

  @NonNull
  public final AppCompatButton finishReservationButton;

  @NonNull
  public final FuelMileageView fuelAndMileageView;

  @NonNull
  public final AppCompatButton goToMapButton;

  @NonNull
  public final AppCompatButton makeNewBookingButton;

  @NonNull
  public final MileagePackageView mileageView;

  @NonNull
  public final AppCompatButton modifyButton;

  @NonNull
  public final ParkingTimeView parkingTimesView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatButton startButton;

  /**
   * Nested binding for the child with ID toolbar, created with ToolbarBinding.bind after the null
   * check in bind.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TripDetailsView tripDetailsView;

  @NonNull
  public final AppCompatButton unlockVehicleButton;

  @NonNull
  public final LinearLayout warningLayout;

  @NonNull
  public final TextView warningMessage;

  @NonNull
  public final TextView warningTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor only stores the references it is given.
   */
  private BookingDetailsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addPaymentMethod,
      @NonNull BookingAndCarInformationView bookingAndCarInfo,
      @NonNull ViewBookingDetailsBinding bookingDetailsLayout,
      @NonNull BookingDynamicHelpView bookingDynamicHelpView,
      @NonNull BookingPricingView bookingPricingView,
      @NonNull ViewBookingRulesBinding bookingRulesLayout, @NonNull LinearLayout buttonsLayout,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton completeProfile,
      @NonNull AppCompatButton completeReportButton,
      @NonNull AppCompatButton extendReservationButton,
      @NonNull AppCompatButton finishReservationButton,
      @NonNull FuelMileageView fuelAndMileageView, @NonNull AppCompatButton goToMapButton,
      @NonNull AppCompatButton makeNewBookingButton, @NonNull MileagePackageView mileageView,
      @NonNull AppCompatButton modifyButton, @NonNull ParkingTimeView parkingTimesView,
      @NonNull ScrollView scrollView, @NonNull AppCompatButton startButton,
      @NonNull ToolbarBinding toolbar, @NonNull TripDetailsView tripDetailsView,
      @NonNull AppCompatButton unlockVehicleButton, @NonNull LinearLayout warningLayout,
      @NonNull TextView warningMessage, @NonNull TextView warningTitle) {
    this.rootView = rootView;
    this.addPaymentMethod = addPaymentMethod;
    this.bookingAndCarInfo = bookingAndCarInfo;
    this.bookingDetailsLayout = bookingDetailsLayout;
    this.bookingDynamicHelpView = bookingDynamicHelpView;
    this.bookingPricingView = bookingPricingView;
    this.bookingRulesLayout = bookingRulesLayout;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.completeProfile = completeProfile;
    this.completeReportButton = completeReportButton;
    this.extendReservationButton = extendReservationButton;
    this.finishReservationButton = finishReservationButton;
    this.fuelAndMileageView = fuelAndMileageView;
    this.goToMapButton = goToMapButton;
    this.makeNewBookingButton = makeNewBookingButton;
    this.mileageView = mileageView;
    this.modifyButton = modifyButton;
    this.parkingTimesView = parkingTimesView;
    this.scrollView = scrollView;
    this.startButton = startButton;
    this.toolbar = toolbar;
    this.tripDetailsView = tripDetailsView;
    this.unlockVehicleButton = unlockVehicleButton;
    this.warningLayout = warningLayout;
    this.warningMessage = warningMessage;
    this.warningTitle = warningTitle;
  }

  /**
   * Returns the root handed to bind, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout parameters are not generated
   * from any parent and the caller must add the root to a container itself.
   */
  @NonNull
  public static BookingDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it.
   */
  @NonNull
  public static BookingDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout parameters that match it, but always with
    // attach set to false. Attaching is done by the explicit addView below, so root stays the
    // inflated layout's own root, which bind expects, rather than the parent that inflate returns
    // when it attaches itself.
    View root = inflater.inflate(R.layout.booking_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so an inflated layout that lacks a required child throws
    // the same NullPointerException as a direct bind call.
    return bind(root);
  }

  /**
   * Binds an already inflated view tree; rootView must be a ConstraintLayout that holds every ID
   * looked up below.
   */
  @NonNull
  public static BookingDetailsActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // id is set before each lookup, so after a break it still names the child that was not found.
    // The lookups run in field-name order, so when several children are missing only the first in
    // that order is reported. For example, if cancelButton and startButton are both absent, the
    // break happens with id equal to R.id.cancelButton, and startButton is never looked up.
    missingId: {
      id = R.id.addPaymentMethod;
      // findChildViewById returns null when no view has this ID. If a view with that ID exists but
      // has a different class, the implicit cast at this assignment throws ClassCastException
      // instead of breaking out.
      AppCompatButton addPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMethod == null) {
        break missingId;
      }

      id = R.id.bookingAndCarInfo;
      BookingAndCarInformationView bookingAndCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (bookingAndCarInfo == null) {
        break missingId;
      }

      id = R.id.booking_details_layout;
      // Looked up as a plain View because only its own binding class knows its inner structure. It
      // is bound right after the null check, so ViewBookingDetailsBinding.bind never receives
      // null.
      View bookingDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsLayout == null) {
        break missingId;
      }
      ViewBookingDetailsBinding bookingDetailsLayoutBinding = ViewBookingDetailsBinding.bind(bookingDetailsLayout);

      id = R.id.bookingDynamicHelpView;
      BookingDynamicHelpView bookingDynamicHelpView = ViewBindings.findChildViewById(rootView, id);
      if (bookingDynamicHelpView == null) {
        break missingId;
      }

      id = R.id.bookingPricingView;
      BookingPricingView bookingPricingView = ViewBindings.findChildViewById(rootView, id);
      if (bookingPricingView == null) {
        break missingId;
      }

      id = R.id.booking_rules_layout;
      // Same pattern as booking_details_layout: find the child as a View, check it for null, then
      // wrap it in ViewBookingRulesBinding.
      View bookingRulesLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingRulesLayout == null) {
        break missingId;
      }
      ViewBookingRulesBinding bookingRulesLayoutBinding = ViewBookingRulesBinding.bind(bookingRulesLayout);

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.completeProfile;
      AppCompatButton completeProfile = ViewBindings.findChildViewById(rootView, id);
      if (completeProfile == null) {
        break missingId;
      }

      id = R.id.completeReportButton;
      AppCompatButton completeReportButton = ViewBindings.findChildViewById(rootView, id);
      if (completeReportButton == null) {
        break missingId;
      }

      id = R.id.extendReservationButton;
      AppCompatButton extendReservationButton = ViewBindings.findChildViewById(rootView, id);
      if (extendReservationButton == null) {
        break missingId;
      }

      id = R.id.finishReservationButton;
      AppCompatButton finishReservationButton = ViewBindings.findChildViewById(rootView, id);
      if (finishReservationButton == null) {
        break missingId;
      }

      id = R.id.fuelAndMileageView;
      FuelMileageView fuelAndMileageView = ViewBindings.findChildViewById(rootView, id);
      if (fuelAndMileageView == null) {
        break missingId;
      }

      id = R.id.goToMapButton;
      AppCompatButton goToMapButton = ViewBindings.findChildViewById(rootView, id);
      if (goToMapButton == null) {
        break missingId;
      }

      id = R.id.makeNewBookingButton;
      AppCompatButton makeNewBookingButton = ViewBindings.findChildViewById(rootView, id);
      if (makeNewBookingButton == null) {
        break missingId;
      }

      id = R.id.mileageView;
      MileagePackageView mileageView = ViewBindings.findChildViewById(rootView, id);
      if (mileageView == null) {
        break missingId;
      }

      id = R.id.modifyButton;
      AppCompatButton modifyButton = ViewBindings.findChildViewById(rootView, id);
      if (modifyButton == null) {
        break missingId;
      }

      id = R.id.parkingTimesView;
      ParkingTimeView parkingTimesView = ViewBindings.findChildViewById(rootView, id);
      if (parkingTimesView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.startButton;
      AppCompatButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Same pattern again; the ToolbarBinding wrapper, not this View, is what gets stored in the
      // toolbar field.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      id = R.id.tripDetailsView;
      TripDetailsView tripDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailsView == null) {
        break missingId;
      }

      id = R.id.unlockVehicleButton;
      AppCompatButton unlockVehicleButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockVehicleButton == null) {
        break missingId;
      }

      id = R.id.warningLayout;
      LinearLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      id = R.id.warningMessage;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      id = R.id.warningTitle;
      TextView warningTitle = ViewBindings.findChildViewById(rootView, id);
      if (warningTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView has not been type-checked before this
      // point, so a root that is not a ConstraintLayout fails here with ClassCastException even
      // when all children are present.
      return new BookingDetailsActivityBinding((ConstraintLayout) rootView, addPaymentMethod,
          bookingAndCarInfo, bookingDetailsLayoutBinding, bookingDynamicHelpView,
          bookingPricingView, bookingRulesLayoutBinding, buttonsLayout, cancelButton,
          completeProfile, completeReportButton, extendReservationButton, finishReservationButton,
          fuelAndMileageView, goToMapButton, makeNewBookingButton, mileageView, modifyButton,
          parkingTimesView, scrollView, startButton, toolbarBinding, tripDetailsView,
          unlockVehicleButton, warningLayout, warningMessage, warningTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a name of the form
    // package:id/entry, such as es.milevik.carsharing:id/cancelButton, which ends up in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so bind never yields a binding with absent children.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
