/*
 * Binds the zity_map_filter_dialog layout, a ConstraintLayout that holds three MapFilterItemView
 * items, apply and cancel buttons, a close icon, six text views, a RecyclerView, a ScrollView and
 * a seek bar. inflate builds the tree and passes it to bind, which looks up all sixteen child
 * views by id. The constructor runs only when every lookup succeeds, so each public field refers
 * to a view inside the root.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.map.MapFilterItemView;

public final class ZityMapFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapFilterItemView babySeatFilter;

  @NonNull
  public final MapFilterItemView bonusFilter;

  @NonNull
  public final AppCompatButton btnFilterApply;

  @NonNull
  public final AppCompatButton btnFilterCancel;

  @NonNull
  public final ConstraintLayout clFilterContainer;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView filterHeaderText;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final MapFilterItemView parkingFilter;

  @NonNull
  public final RecyclerView rvFilterVehicleTypes;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final AppCompatSeekBar sliderFilterAutonomy;

  @NonNull
  public final TextView tvFilterAccessories;

  @NonNull
  public final TextView tvFilterSelectedAutonomy;

  @NonNull
  public final TextView tvFilterVehicles;

  @NonNull
  public final TextView tvFilterZones;

  /**
   * Takes the root plus sixteen children in the same order bind finds them. Adding a view to the
   * binding means adding a field above, a parameter here, a lookup in bind and the matching
   * position in the constructor call.
   */
  private ZityMapFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapFilterItemView babySeatFilter, @NonNull MapFilterItemView bonusFilter,
      @NonNull AppCompatButton btnFilterApply, @NonNull AppCompatButton btnFilterCancel,
      @NonNull ConstraintLayout clFilterContainer, @NonNull ImageView closeButton,
      @NonNull TextView filterHeaderText, @NonNull TextView filterTitle,
      @NonNull MapFilterItemView parkingFilter, @NonNull RecyclerView rvFilterVehicleTypes,
      @NonNull ScrollView scrollview, @NonNull AppCompatSeekBar sliderFilterAutonomy,
      @NonNull TextView tvFilterAccessories, @NonNull TextView tvFilterSelectedAutonomy,
      @NonNull TextView tvFilterVehicles, @NonNull TextView tvFilterZones) {
    this.rootView = rootView;
    this.babySeatFilter = babySeatFilter;
    this.bonusFilter = bonusFilter;
    this.btnFilterApply = btnFilterApply;
    this.btnFilterCancel = btnFilterCancel;
    this.clFilterContainer = clFilterContainer;
    this.closeButton = closeButton;
    this.filterHeaderText = filterHeaderText;
    this.filterTitle = filterTitle;
    this.parkingFilter = parkingFilter;
    this.rvFilterVehicleTypes = rvFilterVehicleTypes;
    this.scrollview = scrollview;
    this.sliderFilterAutonomy = sliderFilterAutonomy;
    this.tvFilterAccessories = tvFilterAccessories;
    this.tvFilterSelectedAutonomy = tvFilterSelectedAutonomy;
    this.tvFilterVehicles = tvFilterVehicles;
    this.tvFilterZones = tvFilterZones;
  }

  /**
   * Returns the ConstraintLayout that bind received, typed so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZityMapFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZityMapFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that parent, while false
    // keeps the inflater from attaching it. The attach happens on the next lines and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.zity_map_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZityMapFilterDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup and left unchanged on a break, so the throw after the block
    // names the view that failed. The lookups run in alphabetical order of their ids, so when
    // several are missing only the first in that order is reported.
    int id;
    missingId: {
      id = R.id.baby_seat_filter;
      // findChildViewById searches the views below rootView and the result is cast to the declared
      // type. A view with this id but a different class therefore throws ClassCastException
      // instead of returning null.
      MapFilterItemView babySeatFilter = ViewBindings.findChildViewById(rootView, id);
      if (babySeatFilter == null) {
        break missingId;
      }

      id = R.id.bonus_filter;
      MapFilterItemView bonusFilter = ViewBindings.findChildViewById(rootView, id);
      if (bonusFilter == null) {
        break missingId;
      }

      id = R.id.btn_filter_apply;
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

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.filter_header_text;
      TextView filterHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (filterHeaderText == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      // Example: if the layout lacked parking_filter, the eight views found above are dropped and
      // id is left as R.id.parking_filter. The exception message then reads "Missing required view
      // with ID: " followed by its full resource name.
      id = R.id.parking_filter;
      MapFilterItemView parkingFilter = ViewBindings.findChildViewById(rootView, id);
      if (parkingFilter == null) {
        break missingId;
      }

      id = R.id.rv_filter_vehicle_types;
      RecyclerView rvFilterVehicleTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvFilterVehicleTypes == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.slider_filter_autonomy;
      AppCompatSeekBar sliderFilterAutonomy = ViewBindings.findChildViewById(rootView, id);
      if (sliderFilterAutonomy == null) {
        break missingId;
      }

      id = R.id.tv_filter_accessories;
      TextView tvFilterAccessories = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterAccessories == null) {
        break missingId;
      }

      id = R.id.tv_filter_selected_autonomy;
      TextView tvFilterSelectedAutonomy = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterSelectedAutonomy == null) {
        break missingId;
      }

      id = R.id.tv_filter_vehicles;
      TextView tvFilterVehicles = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterVehicles == null) {
        break missingId;
      }

      id = R.id.tv_filter_zones;
      TextView tvFilterZones = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterZones == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all lookups pass, so a wrong root type is
      // reported as ClassCastException, not as a missing id.
      return new ZityMapFilterDialogBinding((ConstraintLayout) rootView, babySeatFilter,
          bonusFilter, btnFilterApply, btnFilterCancel, clFilterContainer, closeButton,
          filterHeaderText, filterTitle, parkingFilter, rvFilterVehicleTypes, scrollview,
          sliderFilterAutonomy, tvFilterAccessories, tvFilterSelectedAutonomy, tvFilterVehicles,
          tvFilterZones);
    }
    // getResourceName resolves the int id to its package:type/name form, and this lookup runs only
    // on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
