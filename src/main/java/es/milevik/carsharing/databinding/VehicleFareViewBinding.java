/*
 * Holds typed references to the three text views of vehicle_fare_view: currency, fare name and
 * value. inflate builds the layout and passes its root to bind, which finds each view by id and
 * fails fast with the name of the first one missing.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class VehicleFareViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView currencyField;

  public final TextView fareNameField;

  public final TextView valueField;

  private VehicleFareViewBinding(ConstraintLayout rootView,
      TextView currencyField, TextView fareNameField,
      TextView valueField) {
    this.rootView = rootView;
    this.currencyField = currencyField;
    this.fareNameField = fareNameField;
    this.valueField = valueField;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VehicleFareViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VehicleFareViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than the inflater, so the returned root
    // stays the layout root. A true flag with a null parent throws.
    View root = inflater.inflate(R.layout.vehicle_fare_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VehicleFareViewBinding bind(View rootView) {
    int id;
    // If currency_field is found but fare_name_field is not, the block breaks with id set to
    // fare_name_field, and value_field is never looked up.
    missingId: {
      id = R.id.currency_field;
      TextView currencyField = ViewBindings.findChildViewById(rootView, id);
      if (currencyField == null) {
        break missingId;
      }

      id = R.id.fare_name_field;
      TextView fareNameField = ViewBindings.findChildViewById(rootView, id);
      if (fareNameField == null) {
        break missingId;
      }

      id = R.id.value_field;
      TextView valueField = ViewBindings.findChildViewById(rootView, id);
      if (valueField == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new VehicleFareViewBinding((ConstraintLayout) rootView, currencyField, fareNameField,
          valueField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
