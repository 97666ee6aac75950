/*
 * Holds typed references to the views of the glide_damages_list_fragment layout so callers avoid
 * repeated lookups by ID. Either inflate overload builds the view tree and hands it to bind, which
 * resolves six children beneath a ConstraintLayout root and passes them to the private
 * constructor. bind can also be called directly on a view inflated elsewhere. All fields are final
 * and set once, so an instance describes one inflated tree and must be rebuilt if that tree is
 * replaced.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class GlideDamagesListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final LinearLayout damageView;

  @NonNull
  public final RecyclerView damagesRecyclerView;

  @NonNull
  public final AppCompatButton declareDamageButton;

  @NonNull
  public final AppCompatButton nothingToDeclareButton;

  @NonNull
  public final LinearLayout vehicleStatusDescription;

  private GlideDamagesListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull LinearLayout damageView,
      @NonNull RecyclerView damagesRecyclerView, @NonNull AppCompatButton declareDamageButton,
      @NonNull AppCompatButton nothingToDeclareButton,
      @NonNull LinearLayout vehicleStatusDescription) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.damageView = damageView;
    this.damagesRecyclerView = damagesRecyclerView;
    this.declareDamageButton = declareDamageButton;
    this.nothingToDeclareButton = nothingToDeclareButton;
    this.vehicleStatusDescription = vehicleStatusDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideDamagesListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideDamagesListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while still
    // returning the inflated root rather than parent. Attaching is then done by hand, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.glide_damages_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideDamagesListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so a break out of this block leaves id naming
    // the first view not found. The checks run in the order buttonsLayout through
    // vehicle_status_description, and later IDs are not checked.
    missingId: {
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.damageView;
      LinearLayout damageView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (damageView == null) {
        break missingId;
      }

      id = R.id.damages_recycler_view;
      RecyclerView damagesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (damagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.declareDamageButton;
      AppCompatButton declareDamageButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (declareDamageButton == null) {
        break missingId;
      }

      id = R.id.nothingToDeclareButton;
      AppCompatButton nothingToDeclareButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (nothingToDeclareButton == null) {
        break missingId;
      }

      id = R.id.vehicle_status_description;
      LinearLayout vehicleStatusDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusDescription == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // six children are present.
      return new GlideDamagesListFragmentBinding((ConstraintLayout) rootView, buttonsLayout,
          damageView, damagesRecyclerView, declareDamageButton, nothingToDeclareButton,
          vehicleStatusDescription);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
