/*
 * Inflates flat_rates_dialog and holds five views: the two list widgets, the pricing link and the
 * two buttons. bind resolves them in the order btn_close, flat_rates_view, ok_button,
 * pricing_info_link, static_extra_fees_view. It builds the object only when all five are found, so
 * the dialog code can use every field without null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.StaticExtraFeesListView;
import es.milevik.carsharing.common.ui.widget.VehicleFlatRateListView;

/**
 * View binding for the flat_rates_dialog layout: the two fare lists, the pricing link and the close buttons.
 */
public final class FlatRatesDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final VehicleFlatRateListView flatRatesView;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final TextView pricingInfoLink;

  @NonNull
  public final StaticExtraFeesListView staticExtraFeesView;

  private FlatRatesDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull VehicleFlatRateListView flatRatesView, @NonNull AppCompatButton okButton,
      @NonNull TextView pricingInfoLink, @NonNull StaticExtraFeesListView staticExtraFeesView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.flatRatesView = flatRatesView;
    this.okButton = okButton;
    this.pricingInfoLink = pricingInfoLink;
    this.staticExtraFeesView = staticExtraFeesView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlatRatesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlatRatesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaves attachToRoot false so the root takes the parent's layout parameters and is added at
    // most once, by addView. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.flat_rates_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlatRatesDialogBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if only pricing_info_link is missing, the first three lookups succeed and id is
    // set to R.id.pricing_info_link. That lookup returns null, and the break jumps past the
    // constructor, so the message names pricing_info_link and static_extra_fees_view is never
    // searched for.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.flat_rates_view;
      // The widget types come from the declared variable types. A view with this id but another
      // class fails with ClassCastException, not the missing-id error.
      VehicleFlatRateListView flatRatesView = ViewBindings.findChildViewById(rootView, id);
      if (flatRatesView == null) {
        break missingId;
      }

      id = R.id.ok_button;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.pricing_info_link;
      TextView pricingInfoLink = ViewBindings.findChildViewById(rootView, id);
      if (pricingInfoLink == null) {
        break missingId;
      }

      id = R.id.static_extra_fees_view;
      StaticExtraFeesListView staticExtraFeesView = ViewBindings.findChildViewById(rootView, id);
      if (staticExtraFeesView == null) {
        break missingId;
      }

      return new FlatRatesDialogBinding((ConstraintLayout) rootView, btnClose, flatRatesView,
          okButton, pricingInfoLink, staticExtraFeesView);
    }
    // getResourceName returns the package-qualified form, so the message shows exactly which id
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
