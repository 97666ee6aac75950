/*
 * Binds the views of the map_fragment layout to typed fields. The inflate overloads build the view
 * tree and pass its root to bind, which looks up each required child by id and then either builds
 * one holder or throws. Every field is public, final and set once by the private constructor, so
 * callers read views straight from the binding instead of searching the tree again. bind stops at
 * the first absent view and names it in the exception, so a layout lacking any listed id never
 * yields a partly filled binding.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.CarouselView;
import es.milevik.carsharing.common.ui.widget.LoginBottomNavigationView;
import es.milevik.carsharing.common.ui.widget.RentalOptionsView;
import es.milevik.carsharing.common.ui.widget.RentalView;
import es.milevik.carsharing.common.ui.widget.SwitchServiceBottomView;

public final class MapFragmentBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. It is the same object that is exposed publicly
   * as mapRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoginBottomNavigationView bottomNavigationWarning;

  @NonNull
  public final AppCompatButton btnCallSupport;

  @NonNull
  public final ConstraintLayout containerFragment;

  @NonNull
  public final ConstraintLayout containerWhereWhen;

  @NonNull
  public final ImageView debtAlert;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatButton filterButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatButton locationButton;

  @NonNull
  public final CarouselView mapCarousel;

  @NonNull
  public final ConstraintLayout mapElementsContainer;

  @NonNull
  public final FragmentContainerView mapFragment;

  @NonNull
  public final RentalView mapRental;

  @NonNull
  public final RentalOptionsView mapRentalOptions;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is always the same
   * instance that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mapRoot;

  @NonNull
  public final AppCompatButton navDrawerButton;

  @NonNull
  public final ImageView profileSelectIcon;

  @NonNull
  public final TextView profileSelectText;

  @NonNull
  public final TextView profileText;

  @NonNull
  public final AppCompatButton searchInArea;

  @NonNull
  public final AppCompatButton searchPlateIcon;

  @NonNull
  public final AppCompatButton switchButton;

  @NonNull
  public final SwitchServiceBottomView switchServiceBottomView;

  @NonNull
  public final ImageView triangle;

  @NonNull
  public final TextView whenTextView;

  @NonNull
  public final TextView whereTextView;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so each argument is
   * present. Many arguments share a type, so a swapped pair would still compile; the argument
   * order must match the call in bind one for one.
   */
  private MapFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoginBottomNavigationView bottomNavigationWarning,
      @NonNull AppCompatButton btnCallSupport, @NonNull ConstraintLayout containerFragment,
      @NonNull ConstraintLayout containerWhereWhen, @NonNull ImageView debtAlert,
      @NonNull View divider, @NonNull AppCompatButton filterButton, @NonNull ImageView icon,
      @NonNull AppCompatButton locationButton, @NonNull CarouselView mapCarousel,
      @NonNull ConstraintLayout mapElementsContainer, @NonNull FragmentContainerView mapFragment,
      @NonNull RentalView mapRental, @NonNull RentalOptionsView mapRentalOptions,
      @NonNull ConstraintLayout mapRoot, @NonNull AppCompatButton navDrawerButton,
      @NonNull ImageView profileSelectIcon, @NonNull TextView profileSelectText,
      @NonNull TextView profileText, @NonNull AppCompatButton searchInArea,
      @NonNull AppCompatButton searchPlateIcon, @NonNull AppCompatButton switchButton,
      @NonNull SwitchServiceBottomView switchServiceBottomView, @NonNull ImageView triangle,
      @NonNull TextView whenTextView, @NonNull TextView whereTextView) {
    this.rootView = rootView;
    this.bottomNavigationWarning = bottomNavigationWarning;
    this.btnCallSupport = btnCallSupport;
    this.containerFragment = containerFragment;
    this.containerWhereWhen = containerWhereWhen;
    this.debtAlert = debtAlert;
    this.divider = divider;
    this.filterButton = filterButton;
    this.icon = icon;
    this.locationButton = locationButton;
    this.mapCarousel = mapCarousel;
    this.mapElementsContainer = mapElementsContainer;
    this.mapFragment = mapFragment;
    this.mapRental = mapRental;
    this.mapRentalOptions = mapRentalOptions;
    this.mapRoot = mapRoot;
    this.navDrawerButton = navDrawerButton;
    this.profileSelectIcon = profileSelectIcon;
    this.profileSelectText = profileSelectText;
    this.profileText = profileText;
    this.searchInArea = searchInArea;
    this.searchPlateIcon = searchPlateIcon;
    this.switchButton = switchButton;
    this.switchServiceBottomView = switchServiceBottomView;
    this.triangle = triangle;
    this.whenTextView = whenTextView;
    this.whereTextView = whereTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Needs no cast, because the constructor already stored the root typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from any container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true. With true, LayoutInflater
    // would return parent rather than the layout's own root, and bind needs that root. Passing
    // parent still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.map_fragment, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView is called on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported below.
    int id;
    // Each failed lookup breaks out to the throw after this block, and success returns from inside
    // it, so the code after the block runs only when a view is missing. Lookups run in the listed
    // order. For example, if divider is absent, the five earlier lookups pass, id holds
    // R.id.divider, and the later views are never searched.
    missingId: {
      id = R.id.bottomNavigationWarning;
      LoginBottomNavigationView bottomNavigationWarning = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationWarning == null) {
        break missingId;
      }

      id = R.id.btn_call_support;
      AppCompatButton btnCallSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnCallSupport == null) {
        break missingId;
      }

      id = R.id.container_fragment;
      ConstraintLayout containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.container_where_when;
      ConstraintLayout containerWhereWhen = ViewBindings.findChildViewById(rootView, id);
      if (containerWhereWhen == null) {
        break missingId;
      }

      id = R.id.debt_alert;
      ImageView debtAlert = ViewBindings.findChildViewById(rootView, id);
      if (debtAlert == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.filter_button;
      AppCompatButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.location_button;
      AppCompatButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.map_carousel;
      CarouselView mapCarousel = ViewBindings.findChildViewById(rootView, id);
      if (mapCarousel == null) {
        break missingId;
      }

      id = R.id.map_elements_container;
      ConstraintLayout mapElementsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapElementsContainer == null) {
        break missingId;
      }

      id = R.id.map_fragment;
      FragmentContainerView mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.map_rental;
      RentalView mapRental = ViewBindings.findChildViewById(rootView, id);
      if (mapRental == null) {
        break missingId;
      }

      id = R.id.map_rental_options;
      RentalOptionsView mapRentalOptions = ViewBindings.findChildViewById(rootView, id);
      if (mapRentalOptions == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is cast here rather than
      // looked up, and id is not updated. A root that is not a ConstraintLayout throws
      // ClassCastException at this point, not the missing-view exception, but only if the fourteen
      // earlier lookups succeeded.
      ConstraintLayout mapRoot = (ConstraintLayout) rootView;

      id = R.id.nav_drawer_button;
      AppCompatButton navDrawerButton = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerButton == null) {
        break missingId;
      }

      id = R.id.profile_select_icon;
      ImageView profileSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileSelectIcon == null) {
        break missingId;
      }

      id = R.id.profile_select_text;
      TextView profileSelectText = ViewBindings.findChildViewById(rootView, id);
      if (profileSelectText == null) {
        break missingId;
      }

      id = R.id.profile_text;
      TextView profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      id = R.id.search_in_area;
      AppCompatButton searchInArea = ViewBindings.findChildViewById(rootView, id);
      if (searchInArea == null) {
        break missingId;
      }

      id = R.id.search_plate_icon;
      AppCompatButton searchPlateIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchPlateIcon == null) {
        break missingId;
      }

      id = R.id.switch_button;
      AppCompatButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.switchServiceBottomView;
      SwitchServiceBottomView switchServiceBottomView = ViewBindings.findChildViewById(rootView, id);
      if (switchServiceBottomView == null) {
        break missingId;
      }

      id = R.id.triangle;
      ImageView triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      id = R.id.when_text_view;
      TextView whenTextView = ViewBindings.findChildViewById(rootView, id);
      if (whenTextView == null) {
        break missingId;
      }

      id = R.id.where_text_view;
      TextView whereTextView = ViewBindings.findChildViewById(rootView, id);
      if (whereTextView == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded. This second cast of rootView matches the one
      // already made for mapRoot.
      return new MapFragmentBinding((ConstraintLayout) rootView, bottomNavigationWarning,
          btnCallSupport, containerFragment, containerWhereWhen, debtAlert, divider, filterButton,
          icon, locationButton, mapCarousel, mapElementsContainer, mapFragment, mapRental,
          mapRentalOptions, mapRoot, navDrawerButton, profileSelectIcon, profileSelectText,
          profileText, searchInArea, searchPlateIcon, switchButton, switchServiceBottomView,
          triangle, whenTextView, whereTextView);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so the message names
    // the view rather than a number. It throws Resources.NotFoundException if these resources do
    // not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
