/*
 * Wraps an already inflated filter dialog layout so callers reach each of its views through typed
 * fields instead of repeated id lookups. Both inflate overloads end in bind. Bind looks up every
 * required view under the root in a fixed order, stops at the first one that is absent and throws
 * an exception naming its id, and otherwise passes them all to the private constructor. Because an
 * instance is only built after every lookup succeeds, each public field is non-null and has the
 * view class its lookup assigned it to. The object holds no other state, and its fields never
 * change once set.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import es.milevik.carsharing.R;

public final class GlideMapFilterDialogBinding implements ViewBinding {
  /**
   * The root that bind received, kept private and exposed only through getRoot so callers can add
   * it to a window or container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every field below, this is assigned once in the constructor and is never null, since bind
   * refuses to build an instance if any lookup fails.
   */
  @NonNull
  public final AppCompatButton btnFilterApply;

  @NonNull
  public final AppCompatButton btnFilterCancel;

  @NonNull
  public final ConstraintLayout clFilterContainer;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final AppCompatButton filterAutomatic;

  @NonNull
  public final AppCompatButton filterCommercial;

  @NonNull
  public final AppCompatButton filterConnected;

  @NonNull
  public final AppCompatButton filterDiesel;

  @NonNull
  public final AppCompatButton filterElectric;

  @NonNull
  public final FlexboxLayout filterFuelTypeButtons;

  @NonNull
  public final TextView filterFuelTypeTitle;

  @NonNull
  public final AppCompatButton filterGas;

  @NonNull
  public final AppCompatButton filterHybrid;

  @NonNull
  public final AppCompatButton filterLpg;

  @NonNull
  public final AppCompatButton filterManual;

  @NonNull
  public final AppCompatButton filterNonConnected;

  @NonNull
  public final AppCompatButton filterPassenger;

  @NonNull
  public final AppCompatButton filterScooter;

  @NonNull
  public final AppCompatButton filterSeat2;

  @NonNull
  public final AppCompatButton filterSeat3;

  @NonNull
  public final AppCompatButton filterSeat4;

  @NonNull
  public final AppCompatButton filterSeat5;

  @NonNull
  public final AppCompatButton filterSeat6;

  @NonNull
  public final FlexboxLayout filterSeatsButtons;

  @NonNull
  public final TextView filterSeatsTitle;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final FlexboxLayout filterTransmissionButtons;

  @NonNull
  public final TextView filterTransmissionTitle;

  @NonNull
  public final TextView filterTypeOfRent;

  @NonNull
  public final FlexboxLayout filterTypeOfRentButtons;

  @NonNull
  public final FlexboxLayout filterVehicleTypeButtons;

  @NonNull
  public final TextView filterVehicleTypeTitle;

  @NonNull
  public final ScrollView scrollview;

  /**
   * Private so that bind is the only way to get an instance; it stores its arguments unchanged and
   * does no checks of its own, relying on bind to have rejected any missing view.
   */
  private GlideMapFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnFilterApply, @NonNull AppCompatButton btnFilterCancel,
      @NonNull ConstraintLayout clFilterContainer, @NonNull ImageView closeIcon,
      @NonNull AppCompatButton filterAutomatic, @NonNull AppCompatButton filterCommercial,
      @NonNull AppCompatButton filterConnected, @NonNull AppCompatButton filterDiesel,
      @NonNull AppCompatButton filterElectric, @NonNull FlexboxLayout filterFuelTypeButtons,
      @NonNull TextView filterFuelTypeTitle, @NonNull AppCompatButton filterGas,
      @NonNull AppCompatButton filterHybrid, @NonNull AppCompatButton filterLpg,
      @NonNull AppCompatButton filterManual, @NonNull AppCompatButton filterNonConnected,
      @NonNull AppCompatButton filterPassenger, @NonNull AppCompatButton filterScooter,
      @NonNull AppCompatButton filterSeat2, @NonNull AppCompatButton filterSeat3,
      @NonNull AppCompatButton filterSeat4, @NonNull AppCompatButton filterSeat5,
      @NonNull AppCompatButton filterSeat6, @NonNull FlexboxLayout filterSeatsButtons,
      @NonNull TextView filterSeatsTitle, @NonNull TextView filterTitle,
      @NonNull FlexboxLayout filterTransmissionButtons, @NonNull TextView filterTransmissionTitle,
      @NonNull TextView filterTypeOfRent, @NonNull FlexboxLayout filterTypeOfRentButtons,
      @NonNull FlexboxLayout filterVehicleTypeButtons, @NonNull TextView filterVehicleTypeTitle,
      @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.btnFilterApply = btnFilterApply;
    this.btnFilterCancel = btnFilterCancel;
    this.clFilterContainer = clFilterContainer;
    this.closeIcon = closeIcon;
    this.filterAutomatic = filterAutomatic;
    this.filterCommercial = filterCommercial;
    this.filterConnected = filterConnected;
    this.filterDiesel = filterDiesel;
    this.filterElectric = filterElectric;
    this.filterFuelTypeButtons = filterFuelTypeButtons;
    this.filterFuelTypeTitle = filterFuelTypeTitle;
    this.filterGas = filterGas;
    this.filterHybrid = filterHybrid;
    this.filterLpg = filterLpg;
    this.filterManual = filterManual;
    this.filterNonConnected = filterNonConnected;
    this.filterPassenger = filterPassenger;
    this.filterScooter = filterScooter;
    this.filterSeat2 = filterSeat2;
    this.filterSeat3 = filterSeat3;
    this.filterSeat4 = filterSeat4;
    this.filterSeat5 = filterSeat5;
    this.filterSeat6 = filterSeat6;
    this.filterSeatsButtons = filterSeatsButtons;
    this.filterSeatsTitle = filterSeatsTitle;
    this.filterTitle = filterTitle;
    this.filterTransmissionButtons = filterTransmissionButtons;
    this.filterTransmissionTitle = filterTransmissionTitle;
    this.filterTypeOfRent = filterTypeOfRent;
    this.filterTypeOfRentButtons = filterTypeOfRentButtons;
    this.filterVehicleTypeButtons = filterVehicleTypeButtons;
    this.filterVehicleTypeTitle = filterVehicleTypeTitle;
    this.scrollview = scrollview;
  }

  /**
   * Returns the same object that was passed to bind, typed as ConstraintLayout; callers use it to
   * put the dialog content on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent, so the root gets no layout params from a container
   * and is not attached anywhere.
   */
  @NonNull
  public static GlideMapFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it
   * directly.
   */
  @NonNull
  public static GlideMapFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build the root's layout
    // params from the parent type without adding it. The returned view is therefore always the
    // layout root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.glide_map_filter_dialog, parent, false);
    // Attaching by hand after inflation reaches the same end state as letting the inflater attach,
    // but keeps the root in hand for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be used on a view inflated elsewhere. rootView must be a ConstraintLayout that
   * contains every id below; otherwise the cast at the end throws ClassCastException, or a missing
   * id throws NullPointerException.
   */
  @NonNull
  public static GlideMapFilterDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes the id it is about to look up into id before searching, so when a null
    // result breaks out of this block, id still holds exactly the id that was not found. For
    // example, if btn_filter_apply is present but btn_filter_cancel is not, the block exits with
    // id equal to R.id.btn_filter_cancel, and nothing after it is searched.
    missingId: {
      id = R.id.btn_filter_apply;
      // findChildViewById searches the views below rootView and returns null if none has this id.
      // The typed local receives the result through a generic cast, so a view of another class
      // carrying the same id fails with ClassCastException at this assignment.
      AppCompatButton btnFilterApply = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterApply == null) {
        break missingId;
      }

      id = R.id.btn_filter_cancel;
      AppCompatButton btnFilterCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterCancel == null) {
        break missingId;
      }

      id = R.id.cl_filter_container;
      ConstraintLayout clFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFilterContainer == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.filter_automatic;
      AppCompatButton filterAutomatic = ViewBindings.findChildViewById(rootView, id);
      if (filterAutomatic == null) {
        break missingId;
      }

      id = R.id.filter_commercial;
      AppCompatButton filterCommercial = ViewBindings.findChildViewById(rootView, id);
      if (filterCommercial == null) {
        break missingId;
      }

      id = R.id.filter_connected;
      AppCompatButton filterConnected = ViewBindings.findChildViewById(rootView, id);
      if (filterConnected == null) {
        break missingId;
      }

      id = R.id.filter_diesel;
      AppCompatButton filterDiesel = ViewBindings.findChildViewById(rootView, id);
      if (filterDiesel == null) {
        break missingId;
      }

      id = R.id.filter_electric;
      AppCompatButton filterElectric = ViewBindings.findChildViewById(rootView, id);
      if (filterElectric == null) {
        break missingId;
      }

      id = R.id.filter_fuel_type_buttons;
      FlexboxLayout filterFuelTypeButtons = ViewBindings.findChildViewById(rootView, id);
      if (filterFuelTypeButtons == null) {
        break missingId;
      }

      id = R.id.filter_fuel_type_title;
      TextView filterFuelTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterFuelTypeTitle == null) {
        break missingId;
      }

      id = R.id.filter_gas;
      AppCompatButton filterGas = ViewBindings.findChildViewById(rootView, id);
      if (filterGas == null) {
        break missingId;
      }

      id = R.id.filter_hybrid;
      AppCompatButton filterHybrid = ViewBindings.findChildViewById(rootView, id);
      if (filterHybrid == null) {
        break missingId;
      }

      id = R.id.filter_lpg;
      AppCompatButton filterLpg = ViewBindings.findChildViewById(rootView, id);
      if (filterLpg == null) {
        break missingId;
      }

      id = R.id.filter_manual;
      AppCompatButton filterManual = ViewBindings.findChildViewById(rootView, id);
      if (filterManual == null) {
        break missingId;
      }

      id = R.id.filter_non_connected;
      AppCompatButton filterNonConnected = ViewBindings.findChildViewById(rootView, id);
      if (filterNonConnected == null) {
        break missingId;
      }

      id = R.id.filter_passenger;
      AppCompatButton filterPassenger = ViewBindings.findChildViewById(rootView, id);
      if (filterPassenger == null) {
        break missingId;
      }

      id = R.id.filter_scooter;
      AppCompatButton filterScooter = ViewBindings.findChildViewById(rootView, id);
      if (filterScooter == null) {
        break missingId;
      }

      // The seat buttons are looked up one by one in this sequence, so if several are missing,
      // only the first absent one in the sequence is reported.
      id = R.id.filter_seat_2;
      AppCompatButton filterSeat2 = ViewBindings.findChildViewById(rootView, id);
      if (filterSeat2 == null) {
        break missingId;
      }

      id = R.id.filter_seat_3;
      AppCompatButton filterSeat3 = ViewBindings.findChildViewById(rootView, id);
      if (filterSeat3 == null) {
        break missingId;
      }

      id = R.id.filter_seat_4;
      AppCompatButton filterSeat4 = ViewBindings.findChildViewById(rootView, id);
      if (filterSeat4 == null) {
        break missingId;
      }

      id = R.id.filter_seat_5;
      AppCompatButton filterSeat5 = ViewBindings.findChildViewById(rootView, id);
      if (filterSeat5 == null) {
        break missingId;
      }

      id = R.id.filter_seat_6;
      AppCompatButton filterSeat6 = ViewBindings.findChildViewById(rootView, id);
      if (filterSeat6 == null) {
        break missingId;
      }

      id = R.id.filter_seats_buttons;
      FlexboxLayout filterSeatsButtons = ViewBindings.findChildViewById(rootView, id);
      if (filterSeatsButtons == null) {
        break missingId;
      }

      id = R.id.filter_seats_title;
      TextView filterSeatsTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterSeatsTitle == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.filter_transmission_buttons;
      FlexboxLayout filterTransmissionButtons = ViewBindings.findChildViewById(rootView, id);
      if (filterTransmissionButtons == null) {
        break missingId;
      }

      id = R.id.filter_transmission_title;
      TextView filterTransmissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTransmissionTitle == null) {
        break missingId;
      }

      id = R.id.filter_type_of_rent;
      TextView filterTypeOfRent = ViewBindings.findChildViewById(rootView, id);
      if (filterTypeOfRent == null) {
        break missingId;
      }

      id = R.id.filter_type_of_rent_buttons;
      FlexboxLayout filterTypeOfRentButtons = ViewBindings.findChildViewById(rootView, id);
      if (filterTypeOfRentButtons == null) {
        break missingId;
      }

      id = R.id.filter_vehicle_type_buttons;
      FlexboxLayout filterVehicleTypeButtons = ViewBindings.findChildViewById(rootView, id);
      if (filterVehicleTypeButtons == null) {
        break missingId;
      }

      id = R.id.filter_vehicle_type_title;
      TextView filterVehicleTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterVehicleTypeTitle == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The argument order must match the
      // constructor's parameter order exactly, because many neighbouring parameters share the type
      // AppCompatButton and a swap would still compile.
      return new GlideMapFilterDialogBinding((ConstraintLayout) rootView, btnFilterApply,
          btnFilterCancel, clFilterContainer, closeIcon, filterAutomatic, filterCommercial,
          filterConnected, filterDiesel, filterElectric, filterFuelTypeButtons, filterFuelTypeTitle,
          filterGas, filterHybrid, filterLpg, filterManual, filterNonConnected, filterPassenger,
          filterScooter, filterSeat2, filterSeat3, filterSeat4, filterSeat5, filterSeat6,
          filterSeatsButtons, filterSeatsTitle, filterTitle, filterTransmissionButtons,
          filterTransmissionTitle, filterTypeOfRent, filterTypeOfRentButtons,
          filterVehicleTypeButtons, filterVehicleTypeTitle, scrollview);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // so the message names the layout id instead of a number. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with the view's name, rather than later through a null field, makes a layout
    // that lacks one of these views fail as soon as it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
