/*
 * Holds typed references to the many views of booking_activity. These include app-specific booking
 * views for trip details, mileage, parking times, custom fields and vehicle data, the
 * connected-vehicle widgets, a booking button and a nested toolbar binding. Both inflate overloads
 * inflate the layout and finish in bind, and bind resolves each field in declaration order before
 * it calls the private constructor. One field, containerActivity, is not looked up at all: it is
 * the root view itself, so it and rootView are the same object. The first missing ID stops binding
 * with a NullPointerException that names it. A view of the wrong class under an expected ID fails
 * with ClassCastException instead.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import es.milevik.carsharing.booking.views.MileagePackageView;
import es.milevik.carsharing.booking.views.ParkingTimeView;
import es.milevik.carsharing.booking.views.TripDetailsView;
import es.milevik.carsharing.booking.views.VehicleDescriptionView;
import es.milevik.carsharing.booking.views.VehicleOptionsView;
import es.milevik.carsharing.booking.views.VehicleSpecsView;
import es.milevik.carsharing.booking.views.customfields.CustomFieldsFormView;
import es.milevik.carsharing.common.ui.widget.LoginBottomNavigationView;

/**
 * {@link ViewBinding} for {@code booking_activity.xml}.
 */
public final class BookingActivityBinding implements ViewBinding {
  /**
   * Same object as containerActivity; both come from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BookingAndCarInformationView bookingAndCarInfo;

  @NonNull
  public final AppCompatButton bookingButton;

  @NonNull
  public final FrameLayout bookingLayout;

  @NonNull
  public final LoginBottomNavigationView bottomNavigationWarning;

  @NonNull
  public final TextView connectedVehicleButton;

  @NonNull
  public final ImageView connectedVehicleIcon;

  @NonNull
  public final ConstraintLayout connectedVehicleLayout;

  @NonNull
  public final TextView connectedVehicleText;

  @NonNull
  public final TextView connectedVehicleTitle;

  /**
   * Not found by ID: bind sets it to the root view, so it aliases rootView rather than being a
   * descendant.
   */
  @NonNull
  public final ConstraintLayout containerActivity;

  /**
   * Resolved from R.id.container_fragment, whereas most fields here use an ID spelled exactly like
   * the field, so the layout must keep that snake_case ID.
   */
  @NonNull
  public final ConstraintLayout containerFragment;

  @NonNull
  public final CustomFieldsFormView customFieldsView;

  @NonNull
  public final MileagePackageView mileageView;

  @NonNull
  public final ParkingTimeView parkingTimesView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Nested binding for the included toolbar layout; its root is the view found under R.id.toolbar,
   * and its children are bound by ToolbarBinding.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TripDetailsView tripDetailsView;

  @NonNull
  public final VehicleDescriptionView vehicleDescriptionView;

  @NonNull
  public final VehicleOptionsView vehicleOptionsView;

  @NonNull
  public final VehicleSpecsView vehicleSpecsView;

  /**
   * Private; the argument order must match the call in bind, because neighbouring parameters such
   * as the TextViews and ConstraintLayouts share types and a swap would still compile.
   */
  private BookingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull BookingAndCarInformationView bookingAndCarInfo,
      @NonNull AppCompatButton bookingButton, @NonNull FrameLayout bookingLayout,
      @NonNull LoginBottomNavigationView bottomNavigationWarning,
      @NonNull TextView connectedVehicleButton, @NonNull ImageView connectedVehicleIcon,
      @NonNull ConstraintLayout connectedVehicleLayout, @NonNull TextView connectedVehicleText,
      @NonNull TextView connectedVehicleTitle, @NonNull ConstraintLayout containerActivity,
      @NonNull ConstraintLayout containerFragment,
      @NonNull CustomFieldsFormView customFieldsView,
      @NonNull MileagePackageView mileageView,
      @NonNull ParkingTimeView parkingTimesView, @NonNull ScrollView scrollView,
      @NonNull ToolbarBinding toolbar, @NonNull TripDetailsView tripDetailsView,
      @NonNull VehicleDescriptionView vehicleDescriptionView,
      @NonNull VehicleOptionsView vehicleOptionsView,
      @NonNull VehicleSpecsView vehicleSpecsView) {
    this.rootView = rootView;
    this.bookingAndCarInfo = bookingAndCarInfo;
    this.bookingButton = bookingButton;
    this.bookingLayout = bookingLayout;
    this.bottomNavigationWarning = bottomNavigationWarning;
    this.connectedVehicleButton = connectedVehicleButton;
    this.connectedVehicleIcon = connectedVehicleIcon;
    this.connectedVehicleLayout = connectedVehicleLayout;
    this.connectedVehicleText = connectedVehicleText;
    this.connectedVehicleTitle = connectedVehicleTitle;
    this.containerActivity = containerActivity;
    this.containerFragment = containerFragment;
    this.customFieldsView = customFieldsView;
    this.mileageView = mileageView;
    this.parkingTimesView = parkingTimesView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tripDetailsView = tripDetailsView;
    this.vehicleDescriptionView = vehicleDescriptionView;
    this.vehicleOptionsView = vehicleOptionsView;
    this.vehicleSpecsView = vehicleSpecsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and its root layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so root is the inflated layout itself; parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.booking_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, despite the Nullable
      // annotation on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bookingAndCarInfo;
      // The lookups below run in this fixed order; the first null breaks out with id set to that
      // view's ID, so no later view is searched.
      BookingAndCarInformationView bookingAndCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (bookingAndCarInfo == null) {
        break missingId;
      }

      id = R.id.bookingButton;
      AppCompatButton bookingButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingButton == null) {
        break missingId;
      }

      id = R.id.bookingLayout;
      FrameLayout bookingLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingLayout == null) {
        break missingId;
      }

      id = R.id.bottomNavigationWarning;
      LoginBottomNavigationView bottomNavigationWarning = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationWarning == null) {
        break missingId;
      }

      id = R.id.connectedVehicleButton;
      TextView connectedVehicleButton = ViewBindings.findChildViewById(rootView, id);
      if (connectedVehicleButton == null) {
        break missingId;
      }

      id = R.id.connectedVehicleIcon;
      ImageView connectedVehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectedVehicleIcon == null) {
        break missingId;
      }

      id = R.id.connectedVehicleLayout;
      ConstraintLayout connectedVehicleLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectedVehicleLayout == null) {
        break missingId;
      }

      id = R.id.connectedVehicleText;
      TextView connectedVehicleText = ViewBindings.findChildViewById(rootView, id);
      if (connectedVehicleText == null) {
        break missingId;
      }

      id = R.id.connectedVehicleTitle;
      TextView connectedVehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectedVehicleTitle == null) {
        break missingId;
      }

      // The root stands in for containerActivity, so this step assigns no id and cannot break; the
      // cast fails with ClassCastException if the layout's top element is not a ConstraintLayout.
      ConstraintLayout containerActivity = (ConstraintLayout) rootView;

      id = R.id.container_fragment;
      ConstraintLayout containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.customFieldsView;
      CustomFieldsFormView customFieldsView = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsView == null) {
        break missingId;
      }

      id = R.id.mileageView;
      MileagePackageView mileageView = ViewBindings.findChildViewById(rootView, id);
      if (mileageView == null) {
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar here, before the remaining lookups, means a view missing inside the
      // toolbar layout raises ToolbarBinding's exception even when tripDetailsView or later views
      // are also absent.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tripDetailsView;
      TripDetailsView tripDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailsView == null) {
        break missingId;
      }

      id = R.id.vehicleDescriptionView;
      VehicleDescriptionView vehicleDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDescriptionView == null) {
        break missingId;
      }

      id = R.id.vehicleOptionsView;
      VehicleOptionsView vehicleOptionsView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleOptionsView == null) {
        break missingId;
      }

      id = R.id.vehicleSpecsView;
      VehicleSpecsView vehicleSpecsView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSpecsView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; the first argument and
      // containerActivity are the same ConstraintLayout.
      return new BookingActivityBinding((ConstraintLayout) rootView, bookingAndCarInfo,
          bookingButton, bookingLayout, bottomNavigationWarning, connectedVehicleButton,
          connectedVehicleIcon, connectedVehicleLayout, connectedVehicleText, connectedVehicleTitle,
          containerActivity, containerFragment, customFieldsView, mileageView, parkingTimesView,
          scrollView, binding_toolbar, tripDetailsView, vehicleDescriptionView, vehicleOptionsView,
          vehicleSpecsView);
    }
    // id holds the ID of the failed lookup; for instance, a layout lacking mileageView reports
    // that ID after every view before it in the order above was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
