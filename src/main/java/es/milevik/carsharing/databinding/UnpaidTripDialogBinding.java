/*
 * Holds typed references to the unpaid_trip_dialog layout's details and title text, its icon and
 * two buttons. inflate creates the hierarchy and hands its root to bind, which looks up each
 * required child by id and returns the binding, or throws if any is absent.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class UnpaidTripDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView details;

  public final AppCompatButton goToTrips;

  public final AppCompatButton goToWallet;

  public final ImageView icon;

  public final TextView title;

  private UnpaidTripDialogBinding(ConstraintLayout rootView, TextView details,
      AppCompatButton goToTrips, AppCompatButton goToWallet,
      ImageView icon, TextView title) {
    this.rootView = rootView;
    this.details = details;
    this.goToTrips = goToTrips;
    this.goToWallet = goToWallet;
    this.icon = icon;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UnpaidTripDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UnpaidTripDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout root that bind expects. The
    // addView below attaches it only on request and fails with a null parent.
    View root = inflater.inflate(R.layout.unpaid_trip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UnpaidTripDialogBinding bind(View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null; id then holds that view's id.
    missingId: {
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.go_to_trips;
      AppCompatButton goToTrips = ViewBindings.findChildViewById(rootView, id);
      if (goToTrips == null) {
        break missingId;
      }

      id = R.id.go_to_wallet;
      AppCompatButton goToWallet = ViewBindings.findChildViewById(rootView, id);
      if (goToWallet == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new UnpaidTripDialogBinding((ConstraintLayout) rootView, details, goToTrips,
          goToWallet, icon, title);
    }
    // getResourceName yields the package:type/entry form, so a missing go_to_wallet is reported as
    // es.milevik.carsharing:id/go_to_wallet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
