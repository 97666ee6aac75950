/*
 * Inflates activity_ncv_end_reservation_checklist and holds its confirm button and toolbar. Unlike
 * the booking list's included toolbar, this toolbar is a widget, so it is found and kept as a view
 * without a nested binding. Every instance comes from bind, which finds both children or throws.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

/**
 * View binding for the activity_ncv_end_reservation_checklist layout.
 */
public final class ActivityNcvEndReservationChecklistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonConfirm;

  @NonNull
  public final ZityToolbar toolbar;

  private ActivityNcvEndReservationChecklistBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonConfirm, @NonNull ZityToolbar toolbar) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNcvEndReservationChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNcvEndReservationChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaves attachToRoot false so the root takes the parent's layout parameters and is added at
    // most once, by addView. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ncv_end_reservation_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNcvEndReservationChecklistBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break at the first missing child. Because id was set just
    // before that lookup, a missing button makes the error name button_confirm, and the toolbar
    // lookup is skipped.
    missingId: {
      id = R.id.button_confirm;
      AppCompatButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The ZityToolbar type comes from the variable's declared type through findChildViewById's
      // generic return. A view with this id but another class fails with ClassCastException.
      ZityToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityNcvEndReservationChecklistBinding((ConstraintLayout) rootView,
          buttonConfirm, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
