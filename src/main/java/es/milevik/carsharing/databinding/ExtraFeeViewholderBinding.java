/*
 * Holds the two text views of the extra_fee_viewholder layout, one called nameField and one called
 * valueField, beneath a ConstraintLayout root. The inflate overloads build the tree and defer to
 * bind, which finds both children by id and returns an object only when both exist.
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

public final class ExtraFeeViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameField;

  @NonNull
  public final TextView valueField;

  private ExtraFeeViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nameField, @NonNull TextView valueField) {
    this.rootView = rootView;
    this.nameField = nameField;
    this.valueField = valueField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraFeeViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtraFeeViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attachToParent false, as in the one-argument
    // overload, the root stays detached for the caller to add. With true and a null parent, the
    // call fails at addView.
    View root = inflater.inflate(R.layout.extra_fee_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtraFeeViewholderBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // name_field is checked before value_field, so when both are absent the exception names
    // name_field.
    missingId: {
      id = R.id.name_field;
      TextView nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.value_field;
      TextView valueField = ViewBindings.findChildViewById(rootView, id);
      if (valueField == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new ExtraFeeViewholderBinding((ConstraintLayout) rootView, nameField, valueField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
