/*
 * Gives typed access to the views of the vehicle status screen layout, including a nested binding
 * for its toolbar. Both inflate overloads inflate the layout and pass the result to bind. bind
 * looks up each child id in a fixed order and builds the binding only when all of them exist. The
 * toolbar is found as a plain View and wrapped by ToolbarBinding.bind before the remaining lookups
 * continue, and a missing id ends bind with a NullPointerException naming it.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class VehicleStatusActivityBinding implements ViewBinding {
  /**
   * Top-level view, returned by getRoot; bind obtains it by casting the view it is given to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnLockAndFinish;

  @NonNull
  public final LinearLayout checksLayout;

  /**
   * Holds a nested binding rather than a view, built from the toolbar view by ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvBleChecksTitle;

  @NonNull
  public final TextView tvCards;

  @NonNull
  public final TextView tvCharger;

  @NonNull
  public final TextView tvDoors;

  @NonNull
  public final TextView tvEngine;

  @NonNull
  public final TextView tvHandlebar;

  @NonNull
  public final TextView tvHelmet;

  @NonNull
  public final TextView tvKey;

  /**
   * Private, so instances come only from bind once every lookup has succeeded.
   */
  private VehicleStatusActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnLockAndFinish, @NonNull LinearLayout checksLayout,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvBleChecksTitle,
      @NonNull TextView tvCards, @NonNull TextView tvCharger, @NonNull TextView tvDoors,
      @NonNull TextView tvEngine, @NonNull TextView tvHandlebar, @NonNull TextView tvHelmet,
      @NonNull TextView tvKey) {
    this.rootView = rootView;
    this.btnLockAndFinish = btnLockAndFinish;
    this.checksLayout = checksLayout;
    this.toolbar = toolbar;
    this.tvBleChecksTitle = tvBleChecksTitle;
    this.tvCards = tvCards;
    this.tvCharger = tvCharger;
    this.tvDoors = tvDoors;
    this.tvEngine = tvEngine;
    this.tvHandlebar = tvHandlebar;
    this.tvHelmet = tvHelmet;
    this.tvKey = tvKey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleStatusActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the inflater builds no layout params for the root;
    // whoever adds the view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleStatusActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout's own root rather than the
    // parent, which bind requires. It still uses a given parent for layout params.
    View root = inflater.inflate(R.layout.vehicle_status_activity, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleStatusActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_lock_and_finish;
      AppCompatButton btnLockAndFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnLockAndFinish == null) {
        break missingId;
      }

      id = R.id.checks_layout;
      LinearLayout checksLayout = ViewBindings.findChildViewById(rootView, id);
      if (checksLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its presence is checked here; its typed access
      // comes from the nested binding built next.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind runs before the text lookups below, so any failure it raises surfaces
      // ahead of a missing text view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_ble_checks_title;
      TextView tvBleChecksTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBleChecksTitle == null) {
        break missingId;
      }

      id = R.id.tv_cards;
      TextView tvCards = ViewBindings.findChildViewById(rootView, id);
      if (tvCards == null) {
        break missingId;
      }

      id = R.id.tv_charger;
      TextView tvCharger = ViewBindings.findChildViewById(rootView, id);
      if (tvCharger == null) {
        break missingId;
      }

      id = R.id.tv_doors;
      TextView tvDoors = ViewBindings.findChildViewById(rootView, id);
      if (tvDoors == null) {
        break missingId;
      }

      id = R.id.tv_engine;
      TextView tvEngine = ViewBindings.findChildViewById(rootView, id);
      if (tvEngine == null) {
        break missingId;
      }

      id = R.id.tv_handlebar;
      TextView tvHandlebar = ViewBindings.findChildViewById(rootView, id);
      if (tvHandlebar == null) {
        break missingId;
      }

      id = R.id.tv_helmet;
      TextView tvHelmet = ViewBindings.findChildViewById(rootView, id);
      if (tvHelmet == null) {
        break missingId;
      }

      id = R.id.tv_key;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another type throws ClassCastException here after all
      // lookups succeed.
      return new VehicleStatusActivityBinding((ConstraintLayout) rootView, btnLockAndFinish,
          checksLayout, binding_toolbar, tvBleChecksTitle, tvCards, tvCharger, tvDoors, tvEngine,
          tvHandlebar, tvHelmet, tvKey);
    }
    // Only a break reaches this line, so id names the first missing view, for example tv_doors
    // when the doors view is the earliest one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
