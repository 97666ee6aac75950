/*
 * Binds vehicle_flat_rate_list_view, whose root is itself a RecyclerView, so getRoot and
 * faresRecyclerview return the same object.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class VehicleFlatRateListViewBinding implements ViewBinding {
  private final RecyclerView rootView;

  public final RecyclerView faresRecyclerview;

  private VehicleFlatRateListViewBinding(RecyclerView rootView,
      RecyclerView faresRecyclerview) {
    this.rootView = rootView;
    this.faresRecyclerview = faresRecyclerview;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  public static VehicleFlatRateListViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VehicleFlatRateListViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_flat_rate_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VehicleFlatRateListViewBinding bind(View rootView) {
    // Casting null succeeds without error, so without this check a binding holding null references
    // would be built; no id lookup happens to catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the list is the root view. A root of another type throws
    // ClassCastException here.
    RecyclerView faresRecyclerview = (RecyclerView) rootView;

    return new VehicleFlatRateListViewBinding((RecyclerView) rootView, faresRecyclerview);
  }
}
