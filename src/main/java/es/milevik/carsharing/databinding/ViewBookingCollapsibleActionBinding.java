/*
 * Wraps the view_booking_collapsible_action layout in a holder of typed widget references. The
 * inflate overloads build the view tree and hand its root to bind. bind looks up each required
 * child by ID and either returns a holder whose fields are all set or throws naming the first
 * absent view. Instances share no state, and the private constructor means every binding comes
 * from bind.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ViewBookingCollapsibleActionBinding implements ViewBinding {
  /**
   * Root handed to bind and cast to ConstraintLayout there, so a root of any other class fails
   * with ClassCastException before any field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnDhAction1;

  @NonNull
  public final AppCompatButton btnDhAction2;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layoutDhActionDetails;

  @NonNull
  public final TextView tvDhActionSubtitle;

  @NonNull
  public final TextView tvDhActionTitle;

  /**
   * Reached only from bind after all six lookups returned non-null, so no public field of a built
   * binding is null.
   */
  private ViewBookingCollapsibleActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnDhAction1, @NonNull AppCompatButton btnDhAction2,
      @NonNull ImageView icon, @NonNull LinearLayout layoutDhActionDetails,
      @NonNull TextView tvDhActionSubtitle, @NonNull TextView tvDhActionTitle) {
    this.rootView = rootView;
    this.btnDhAction1 = btnDhAction1;
    this.btnDhAction2 = btnDhAction2;
    this.icon = icon;
    this.layoutDhActionDetails = layoutDhActionDetails;
    this.tvDhActionSubtitle = tvDhActionSubtitle;
    this.tvDhActionTitle = tvDhActionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root's layout_ attributes have nothing to resolve against and the
   * view stays detached until the caller adds it.
   */
  @NonNull
  public static ViewBookingCollapsibleActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only supplies layout parameters while inflating. Attaching is done as a
   * separate addView, so bind always receives the inflated root rather than the parent. Passing
   * true for attachToParent requires a non-null parent.
   */
  @NonNull
  public static ViewBookingCollapsibleActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_booking_collapsible_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookingCollapsibleActionBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so when a break leaves the labelled block it still
    // holds the ID that was not found.
    int id;
    // Lookups run in a fixed order, and the first null one stops the rest, so only one missing
    // view is ever reported.
    missingId: {
      id = R.id.btn_dh_action_1;
      AppCompatButton btnDhAction1 = ViewBindings.findChildViewById(rootView, id);
      if (btnDhAction1 == null) {
        break missingId;
      }

      id = R.id.btn_dh_action_2;
      AppCompatButton btnDhAction2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDhAction2 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_dh_action_details;
      LinearLayout layoutDhActionDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutDhActionDetails == null) {
        break missingId;
      }

      id = R.id.tv_dh_action_subtitle;
      TextView tvDhActionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDhActionSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_dh_action_title;
      TextView tvDhActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDhActionTitle == null) {
        break missingId;
      }

      return new ViewBookingCollapsibleActionBinding((ConstraintLayout) rootView, btnDhAction1,
          btnDhAction2, icon, layoutDhActionDetails, tvDhActionSubtitle, tvDhActionTitle);
    }
    // Example: if btn_dh_action_1 is found but btn_dh_action_2 is not, id still holds
    // R.id.btn_dh_action_2, and getResourceName yields a name of the form
    // package:id/btn_dh_action_2 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
