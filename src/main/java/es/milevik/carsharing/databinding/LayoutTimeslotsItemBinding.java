/*
 * Binds the layout_timeslots_item layout: a ConstraintLayout root holding a divider view and a
 * text view for the hour. inflate creates the views and calls bind. bind finds divider, then
 * tv_hour, by id and returns the holder, or throws a NullPointerException naming the first missing
 * one.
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

public final class LayoutTimeslotsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with the divider id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvHour;

  private LayoutTimeslotsItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView tvHour) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvHour = tvHour;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeslotsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeslotsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; parent here only shapes the root's layout params, and
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.layout_timeslots_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeslotsItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      return new LayoutTimeslotsItemBinding((ConstraintLayout) rootView, divider, tvHour);
    }
    // Only reached by a break; for example, a layout lacking tv_hour leaves id at R.id.tv_hour, so
    // the message ends with id/tv_hour.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
