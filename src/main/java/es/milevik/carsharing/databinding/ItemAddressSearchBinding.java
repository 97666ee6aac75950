/*
 * Binds the three required children of the item_address_search layout to final fields. inflate
 * builds the view tree and calls bind. bind finds each child by id, address_details first, and
 * either builds the instance or throws naming the first id that is absent.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ItemAddressSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressDetails;

  @NonNull
  public final ImageView addressIcon;

  @NonNull
  public final TextView addressName;

  private ItemAddressSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressDetails, @NonNull ImageView addressIcon,
      @NonNull TextView addressName) {
    this.rootView = rootView;
    this.addressDetails = addressDetails;
    this.addressIcon = addressIcon;
    this.addressName = addressName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddressSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so the method gets the item's own root back. A non-null parent
    // only provides its layout params.
    View root = inflater.inflate(R.layout.item_address_search, parent, false);
    if (attachToParent) {
      // Attaching is a separate step; calling with attachToParent true and a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressSearchBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Checked first. With address_details and address_name both missing, the break fires here
      // and only address_details appears in the error.
      id = R.id.address_details;
      TextView addressDetails = ViewBindings.findChildViewById(rootView, id);
      if (addressDetails == null) {
        break missingId;
      }

      id = R.id.address_icon;
      ImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.address_name;
      TextView addressName = ViewBindings.findChildViewById(rootView, id);
      if (addressName == null) {
        break missingId;
      }

      // All three lookups have succeeded at this point. A root that is not a ConstraintLayout
      // throws ClassCastException on the cast.
      return new ItemAddressSearchBinding((ConstraintLayout) rootView, addressDetails, addressIcon,
          addressName);
    }
    // Maps the id at which the search stopped to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
