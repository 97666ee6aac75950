/*
 * Binds a map_filter_vehicle_item whose root view is itself the AppCompatCheckBox, so no child
 * lookup is made and nothing can be reported missing. inflate follows the same
 * detached-then-optional-addView path as the other bindings.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class MapFilterVehicleItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  @NonNull
  public final AppCompatCheckBox filterCheckbox;

  private MapFilterVehicleItemBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox filterCheckbox) {
    this.rootView = rootView;
    this.filterCheckbox = filterCheckbox;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFilterVehicleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFilterVehicleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_filter_vehicle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFilterVehicleItemBinding bind(@NonNull View rootView) {
    // Checked by hand because no findChildViewById call runs here that would fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // filterCheckbox and the root are the same object; a root of another type fails this cast with
    // ClassCastException.
    AppCompatCheckBox filterCheckbox = (AppCompatCheckBox) rootView;

    return new MapFilterVehicleItemBinding((AppCompatCheckBox) rootView, filterCheckbox);
  }
}
