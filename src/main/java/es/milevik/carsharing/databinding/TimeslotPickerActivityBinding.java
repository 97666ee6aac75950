/*
 * Collects the views of the timeslot_picker_activity screen: a confirm button, start and end date
 * texts, a selectedDates layout, a RecyclerView and the included toolbar. inflate builds the
 * layout and passes its root to bind. bind checks each required view in order and throws naming
 * the first absent one. For the toolbar, it wraps the found include root in a nested
 * ToolbarBinding before the constructor stores everything.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

/**
 * View binding for the timeslot_picker_activity layout.
 */
public final class TimeslotPickerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout selectedDates;

  @NonNull
  public final TextView startDate;

  /**
   * Nested binding over the included toolbar layout, so its back button and title are reached as
   * toolbar.backButton and toolbar.title.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private TimeslotPickerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull TextView endDate,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout selectedDates,
      @NonNull TextView startDate, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.endDate = endDate;
    this.recyclerView = recyclerView;
    this.selectedDates = selectedDates;
    this.startDate = startDate;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeslotPickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeslotPickerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root that parent's layout params without attaching it.
    // The explicit add below keeps bind working on this root, not on the parent.
    View root = inflater.inflate(R.layout.timeslot_picker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeslotPickerActivityBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block. Only a complete set reaches the return, so
    // every stored field is non-null.
    missingId: {
      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selected_dates;
      LinearLayout selectedDates = ViewBindings.findChildViewById(rootView, id);
      if (selectedDates == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include's root is only checked to exist here. Its contents are checked by
      // ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // May throw its own NullPointerException naming back_button or title when the included
      // layout lacks one of them.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new TimeslotPickerActivityBinding((ConstraintLayout) rootView, btnConfirm, endDate,
          recyclerView, selectedDates, startDate, binding_toolbar);
    }
    // id still holds the failed lookup. For example, a missing recycler_view stops here with the
    // earlier btn_confirm and end_date already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
