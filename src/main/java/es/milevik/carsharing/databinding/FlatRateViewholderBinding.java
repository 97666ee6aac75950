/*
 * Binds the flat_rate_viewholder layout: a ConstraintLayout root with a plain View named
 * endDivider and two text views, timeField and valueField. The inflate overloads create the tree
 * and call bind. bind resolves the three ids in order before the private constructor stores them.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class FlatRateViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view class under the end_divider id satisfies the lookup.
   */
  @NonNull
  public final View endDivider;

  @NonNull
  public final TextView timeField;

  @NonNull
  public final TextView valueField;

  private FlatRateViewholderBinding(@NonNull ConstraintLayout rootView, @NonNull View endDivider,
      @NonNull TextView timeField, @NonNull TextView valueField) {
    this.rootView = rootView;
    this.endDivider = endDivider;
    this.timeField = timeField;
    this.valueField = valueField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlatRateViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlatRateViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params and the layout root is
    // returned for bind; attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.flat_rate_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlatRateViewholderBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // The order is end_divider, time_field, value_field, and the first one absent is the id
    // reported. For example, a layout lacking time_field fails with that name even if value_field
    // is also missing.
    missingId: {
      id = R.id.end_divider;
      View endDivider = ViewBindings.findChildViewById(rootView, id);
      if (endDivider == null) {
        break missingId;
      }

      id = R.id.time_field;
      TextView timeField = ViewBindings.findChildViewById(rootView, id);
      if (timeField == null) {
        break missingId;
      }

      id = R.id.value_field;
      TextView valueField = ViewBindings.findChildViewById(rootView, id);
      if (valueField == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new FlatRateViewholderBinding((ConstraintLayout) rootView, endDivider, timeField,
          valueField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
