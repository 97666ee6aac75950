/*
 * Binds vehicle_flat_rate_view, a LinearLayout root holding one required TextView. inflate creates
 * the layout and passes its root to bind, which looks up the TextView by id and wraps both.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class VehicleFlatRateViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView flatRatesView;

  private VehicleFlatRateViewBinding(LinearLayout rootView,
      TextView flatRatesView) {
    this.rootView = rootView;
    this.flatRatesView = flatRatesView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VehicleFlatRateViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VehicleFlatRateViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the layout root. Attachment then
    // happens here only when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.vehicle_flat_rate_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VehicleFlatRateViewBinding bind(View rootView) {
    int id = R.id.flat_rates_view;
    TextView flatRatesView = ViewBindings.findChildViewById(rootView, id);
    // With a single lookup no labelled block is needed; the missing id is reported directly
    // through its resource name.
    if (flatRatesView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new VehicleFlatRateViewBinding((LinearLayout) rootView, flatRatesView);
  }
}
