/*
 * Holds typed references to the views of the main_activity layout, whose root is a DrawerLayout.
 * Both inflate overloads inflate the layout detached, optionally add it to the given parent, then
 * hand the root to bind. bind looks up each required child by id in a fixed order and stops at the
 * first one not found, throwing a NullPointerException that names that id's resource. A returned
 * binding therefore has every field non-null, and its fields are final, so they never change after
 * construction.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MainMenuBookingView;
import es.milevik.carsharing.common.ui.widget.MainMenuHeaderView;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MainMenuBookingView bookingView;

  @NonNull
  public final AppCompatButton customerServiceButton;

  @NonNull
  public final FragmentContainerView mainContainer;

  /**
   * Not a looked-up child: bind casts the root itself into this field, so mainDrawer and getRoot()
   * return the same object.
   */
  @NonNull
  public final DrawerLayout mainDrawer;

  @NonNull
  public final NavigationView mainMenu;

  @NonNull
  public final ConstraintLayout mainMenuContainer;

  @NonNull
  public final MainMenuHeaderView mainMenuHeaderView;

  @NonNull
  public final LinearLayout mainMenuItemsContainer;

  @NonNull
  public final ScrollView scrollview;

  private MainActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull MainMenuBookingView bookingView, @NonNull AppCompatButton customerServiceButton,
      @NonNull FragmentContainerView mainContainer, @NonNull DrawerLayout mainDrawer,
      @NonNull NavigationView mainMenu, @NonNull ConstraintLayout mainMenuContainer,
      @NonNull MainMenuHeaderView mainMenuHeaderView,
      @NonNull LinearLayout mainMenuItemsContainer, @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.bookingView = bookingView;
    this.customerServiceButton = customerServiceButton;
    this.mainContainer = mainContainer;
    this.mainDrawer = mainDrawer;
    this.mainMenu = mainMenu;
    this.mainMenuContainer = mainMenuContainer;
    this.mainMenuHeaderView = mainMenuHeaderView;
    this.mainMenuItemsContainer = mainMenuItemsContainer;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so that inflate returns the layout's own root rather than
    // the parent; attaching is done by addView next. Passing attachToParent true with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the error.
    int id;
    // Any break leaves this block with id still holding the last id assigned, skipping the return
    // and reaching the throw below; falling through to the return means every lookup succeeded.
    missingId: {
      id = R.id.booking_view;
      MainMenuBookingView bookingView = ViewBindings.findChildViewById(rootView, id);
      if (bookingView == null) {
        break missingId;
      }

      id = R.id.customer_service_button;
      AppCompatButton customerServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceButton == null) {
        break missingId;
      }

      id = R.id.main_container;
      FragmentContainerView mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // The cast needs no lookup and sets no id; a root that is not a DrawerLayout fails here with
      // ClassCastException instead of the missing-view message.
      DrawerLayout mainDrawer = (DrawerLayout) rootView;

      id = R.id.main_menu;
      NavigationView mainMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainMenu == null) {
        break missingId;
      }

      id = R.id.main_menu_container;
      ConstraintLayout mainMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuContainer == null) {
        break missingId;
      }

      id = R.id.main_menu_header_view;
      MainMenuHeaderView mainMenuHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuHeaderView == null) {
        break missingId;
      }

      id = R.id.main_menu_items_container;
      LinearLayout mainMenuItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuItemsContainer == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      return new MainActivityBinding((DrawerLayout) rootView, bookingView, customerServiceButton,
          mainContainer, mainDrawer, mainMenu, mainMenuContainer, mainMenuHeaderView,
          mainMenuItemsContainer, scrollview);
    }
    // For example, if the scrollview lookup returns null, id is R.id.scrollview and
    // getResourceName turns it into the package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
