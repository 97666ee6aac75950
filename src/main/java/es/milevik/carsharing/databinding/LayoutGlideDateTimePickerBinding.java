/*
 * Binds the layout_glide_date_time_picker layout, a LinearLayout holding a NumberPicker for the
 * date and a GlideTimePicker for the time. inflate produces the view tree and passes its root to
 * bind. bind looks up both pickers by id in order and returns a holder exposing them along with
 * the root.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.map.whenwhere.views.GlideTimePicker;

public final class LayoutGlideDateTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker datePicker;

  @NonNull
  public final GlideTimePicker timePicker;

  private LayoutGlideDateTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker datePicker, @NonNull GlideTimePicker timePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.timePicker = timePicker;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGlideDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGlideDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflater attachment is hard-coded off; an attachToParent of true adds the root through
    // addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_glide_date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGlideDateTimePickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one.
    int id;
    // date_picker is checked before time_picker, so when both are missing the message names
    // date_picker.
    missingId: {
      id = R.id.date_picker;
      NumberPicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.time_picker;
      // The result is cast to GlideTimePicker on assignment, so a different view class under
      // time_picker throws ClassCastException instead of returning null.
      GlideTimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutGlideDateTimePickerBinding((LinearLayout) rootView, datePicker, timePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
