/*
 * Binds the parking_info_dialog layout to typed fields. The inflate overloads build that layout
 * and hand its root to bind. bind looks up eight child views by id and passes them, with the root,
 * to the private constructor. A caller can also call bind directly on a root it already holds.
 * Every field is set once at construction and never reassigned, and the first view that cannot be
 * found ends binding with an exception, so a partly filled instance is never returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ParkingDialogInfoView;

/**
 * Instances come only from bind, because the constructor is private. Each public field is a direct
 * reference into the view tree under the root, so changes made through a field show on screen.
 */
public final class ParkingInfoDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView iconNoVehicles;

  @NonNull
  public final ParkingDialogInfoView parkingDialogInfoView;

  @NonNull
  public final ScrollView parkingDialogVehicleListScroll;

  @NonNull
  public final RecyclerView parkingDialogVehicleListView;

  @NonNull
  public final TextView parkingDialogVehicleViewTitle;

  @NonNull
  public final ImageView switchViewButton;

  @NonNull
  public final TextView title;

  /**
   * Stores the references exactly as given and checks none of them. The non-null guarantee rests
   * entirely on the checks in bind.
   */
  private ParkingInfoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull ImageView iconNoVehicles,
      @NonNull ParkingDialogInfoView parkingDialogInfoView,
      @NonNull ScrollView parkingDialogVehicleListScroll,
      @NonNull RecyclerView parkingDialogVehicleListView,
      @NonNull TextView parkingDialogVehicleViewTitle, @NonNull ImageView switchViewButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.iconNoVehicles = iconNoVehicles;
    this.parkingDialogInfoView = parkingDialogInfoView;
    this.parkingDialogVehicleListScroll = parkingDialogVehicleListScroll;
    this.parkingDialogVehicleListView = parkingDialogVehicleListView;
    this.parkingDialogVehicleViewTitle = parkingDialogVehicleViewTitle;
    this.switchViewButton = switchViewButton;
    this.title = title;
  }

  /**
   * The return type is narrowed to ConstraintLayout, which matches the cast bind applies to the
   * root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the root gets no layout parameters from any
   * container.
   */
  @NonNull
  public static ParkingInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When attachToParent is true,
   * parent.addView is called on it.
   */
  @NonNull
  public static ParkingInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still lets it build layout
    // parameters for the root, and the attachment, if requested, is done by addView below.
    View root = inflater.inflate(R.layout.parking_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for the children in a fixed order and stops at the first one not found.
   * findChildViewById is generic, so a view whose id matches but whose class does not fit the
   * declared local type fails with ClassCastException at the assignment.
   */
  @NonNull
  public static ParkingInfoDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step sets id before its lookup, so a break leaves id holding the resource that failed.
    // For example, if close_icon is found but icon_no_vehicles is not, the loop breaks at the
    // second step and the message names icon_no_vehicles.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.icon_no_vehicles;
      ImageView iconNoVehicles = ViewBindings.findChildViewById(rootView, id);
      if (iconNoVehicles == null) {
        break missingId;
      }

      id = R.id.parking_dialog_info_view;
      ParkingDialogInfoView parkingDialogInfoView = ViewBindings.findChildViewById(rootView, id);
      if (parkingDialogInfoView == null) {
        break missingId;
      }

      id = R.id.parking_dialog_vehicle_list_scroll;
      ScrollView parkingDialogVehicleListScroll = ViewBindings.findChildViewById(rootView, id);
      if (parkingDialogVehicleListScroll == null) {
        break missingId;
      }

      id = R.id.parking_dialog_vehicle_list_view;
      RecyclerView parkingDialogVehicleListView = ViewBindings.findChildViewById(rootView, id);
      if (parkingDialogVehicleListView == null) {
        break missingId;
      }

      id = R.id.parking_dialog_vehicle_view_title;
      TextView parkingDialogVehicleViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (parkingDialogVehicleViewTitle == null) {
        break missingId;
      }

      id = R.id.switch_view_button;
      ImageView switchViewButton = ViewBindings.findChildViewById(rootView, id);
      if (switchViewButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The cast throws ClassCastException
      // if the root passed to bind is not a ConstraintLayout.
      return new ParkingInfoDialogBinding((ConstraintLayout) rootView, closeIcon, iconNoVehicles,
          parkingDialogInfoView, parkingDialogVehicleListScroll, parkingDialogVehicleListView,
          parkingDialogVehicleViewTitle, switchViewButton, title);
    }
    // Converts the integer id into its resource name, in package:type/entry form, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
