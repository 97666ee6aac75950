/*
 * Holds typed references to the seventeen required views of the damages_activity layout: a send
 * button, close and info icons, a PopupView, a title, a ScrollView, an info text, and a button and
 * image for each of five vehicle sides. Either inflate overload builds the tree and hands its root
 * to bind, which resolves the views one at a time and constructs the binding only when every
 * lookup succeeds. Otherwise it throws NullPointerException naming the first id it failed to find,
 * so a caller never receives a partly filled binding.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.PopupView;

public final class DamagesActivityBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; it is the same object bind received, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDamagesSend;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView ivDamagesInfoIcon;

  @NonNull
  public final PopupView pvDamagesPopupInfo;

  @NonNull
  public final TextView reportDamageTitle;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final TextView tvDamagesInfoText;

  /**
   * The ten vehicle fields form five button and image pairs, one per side; each view is looked up
   * on its own, so a layout missing only one side's image still fails bind.
   */
  @NonNull
  public final ImageView vehicleBackButton;

  @NonNull
  public final ImageView vehicleBackImage;

  @NonNull
  public final ImageView vehicleFrontButton;

  @NonNull
  public final ImageView vehicleFrontImage;

  @NonNull
  public final ImageView vehicleLeftButton;

  @NonNull
  public final ImageView vehicleLeftImage;

  @NonNull
  public final ImageView vehicleRightButton;

  @NonNull
  public final ImageView vehicleRightImage;

  @NonNull
  public final ImageView vehicleTopButton;

  @NonNull
  public final ImageView vehicleTopImage;

  /**
   * Private so instances come only from bind, where every argument has already been checked for
   * null. Twelve of the seventeen views share the type ImageView, so the argument order in bind
   * must match this parameter list exactly; a swap would still compile but wire the wrong view to
   * a field.
   */
  private DamagesActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDamagesSend,
      @NonNull ImageView closeIcon, @NonNull ImageView ivDamagesInfoIcon,
      @NonNull PopupView pvDamagesPopupInfo, @NonNull TextView reportDamageTitle,
      @NonNull ScrollView scrollView3, @NonNull TextView tvDamagesInfoText,
      @NonNull ImageView vehicleBackButton, @NonNull ImageView vehicleBackImage,
      @NonNull ImageView vehicleFrontButton, @NonNull ImageView vehicleFrontImage,
      @NonNull ImageView vehicleLeftButton, @NonNull ImageView vehicleLeftImage,
      @NonNull ImageView vehicleRightButton, @NonNull ImageView vehicleRightImage,
      @NonNull ImageView vehicleTopButton, @NonNull ImageView vehicleTopImage) {
    this.rootView = rootView;
    this.btnDamagesSend = btnDamagesSend;
    this.closeIcon = closeIcon;
    this.ivDamagesInfoIcon = ivDamagesInfoIcon;
    this.pvDamagesPopupInfo = pvDamagesPopupInfo;
    this.reportDamageTitle = reportDamageTitle;
    this.scrollView3 = scrollView3;
    this.tvDamagesInfoText = tvDamagesInfoText;
    this.vehicleBackButton = vehicleBackButton;
    this.vehicleBackImage = vehicleBackImage;
    this.vehicleFrontButton = vehicleFrontButton;
    this.vehicleFrontImage = vehicleFrontImage;
    this.vehicleLeftButton = vehicleLeftButton;
    this.vehicleLeftImage = vehicleLeftImage;
    this.vehicleRightButton = vehicleRightButton;
    this.vehicleRightImage = vehicleRightImage;
    this.vehicleTopButton = vehicleTopButton;
    this.vehicleTopImage = vehicleTopImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so layout_ attributes on the root element are not turned into layout params,
   * and the root is not attached.
   */
  @NonNull
  public static DamagesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DamagesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the branch below, so bind runs
    // on the same root either way. With attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.damages_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all seventeen ids, but rootView itself must be a
   * ConstraintLayout or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static DamagesActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, used in the error message below.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the field names, which decides which id is
      // reported when several views are missing.
      id = R.id.btn_damages_send;
      Button btnDamagesSend = ViewBindings.findChildViewById(rootView, id);
      if (btnDamagesSend == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_damages_info_icon;
      ImageView ivDamagesInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDamagesInfoIcon == null) {
        break missingId;
      }

      id = R.id.pv_damages_popup_info;
      PopupView pvDamagesPopupInfo = ViewBindings.findChildViewById(rootView, id);
      if (pvDamagesPopupInfo == null) {
        break missingId;
      }

      id = R.id.report_damage_title;
      TextView reportDamageTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportDamageTitle == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.tv_damages_info_text;
      TextView tvDamagesInfoText = ViewBindings.findChildViewById(rootView, id);
      if (tvDamagesInfoText == null) {
        break missingId;
      }

      id = R.id.vehicle_back_button;
      ImageView vehicleBackButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleBackButton == null) {
        break missingId;
      }

      id = R.id.vehicle_back_image;
      ImageView vehicleBackImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleBackImage == null) {
        break missingId;
      }

      id = R.id.vehicle_front_button;
      ImageView vehicleFrontButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFrontButton == null) {
        break missingId;
      }

      id = R.id.vehicle_front_image;
      ImageView vehicleFrontImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleFrontImage == null) {
        break missingId;
      }

      id = R.id.vehicle_left_button;
      ImageView vehicleLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLeftButton == null) {
        break missingId;
      }

      id = R.id.vehicle_left_image;
      ImageView vehicleLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLeftImage == null) {
        break missingId;
      }

      id = R.id.vehicle_right_button;
      ImageView vehicleRightButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleRightButton == null) {
        break missingId;
      }

      id = R.id.vehicle_right_image;
      ImageView vehicleRightImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleRightImage == null) {
        break missingId;
      }

      id = R.id.vehicle_top_button;
      ImageView vehicleTopButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTopButton == null) {
        break missingId;
      }

      id = R.id.vehicle_top_image;
      ImageView vehicleTopImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTopImage == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups found a view; the root cast is the final check,
      // so a missing child is reported before a wrong root type.
      return new DamagesActivityBinding((ConstraintLayout) rootView, btnDamagesSend, closeIcon,
          ivDamagesInfoIcon, pvDamagesPopupInfo, reportDamageTitle, scrollView3, tvDamagesInfoText,
          vehicleBackButton, vehicleBackImage, vehicleFrontButton, vehicleFrontImage,
          vehicleLeftButton, vehicleLeftImage, vehicleRightButton, vehicleRightImage,
          vehicleTopButton, vehicleTopImage);
    }
    // For example, if only vehicle_top_image is absent, the sixteen earlier lookups succeed, id
    // holds R.id.vehicle_top_image at the break, and the message ends with that resource's name in
    // package:id/vehicle_top_image form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
