/*
 * Binds the view_fuel_mileage layout: a LinearLayout holding two FuelMileageItemView children and
 * a title TextView. bind looks the three up in a fixed order (fuel_item, mileage_item, tv_title),
 * so when several are absent the exception names the earliest in that order. Both item fields have
 * the same type and only their ids tell them apart, so swapping the ids in the layout would swap
 * the fields without any error.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.booking.views.FuelMileageItemView;

public final class ViewFuelMileageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FuelMileageItemView fuelItem;

  @NonNull
  public final FuelMileageItemView mileageItem;

  @NonNull
  public final TextView tvTitle;

  private ViewFuelMileageBinding(@NonNull LinearLayout rootView,
      @NonNull FuelMileageItemView fuelItem, @NonNull FuelMileageItemView mileageItem,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fuelItem = fuelItem;
    this.mileageItem = mileageItem;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFuelMileageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFuelMileageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A new root is created on every call, so two calls give two independent bindings over
    // separate view trees.
    View root = inflater.inflate(R.layout.view_fuel_mileage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFuelMileageBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fuel_item;
      FuelMileageItemView fuelItem = ViewBindings.findChildViewById(rootView, id);
      if (fuelItem == null) {
        break missingId;
      }

      id = R.id.mileage_item;
      FuelMileageItemView mileageItem = ViewBindings.findChildViewById(rootView, id);
      if (mileageItem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // For example, if mileage_item is present but tv_title is missing, id is R.id.tv_title when
      // the break happens, and that name goes into the message.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewFuelMileageBinding((LinearLayout) rootView, fuelItem, mileageItem, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
