/*
 * Wraps the view_booking_dynamic_help layout, whose LinearLayout root holds a content container, a
 * divider and a subtitle. inflate builds the tree and passes the root to bind. bind checks the
 * three children in order and throws on the first one missing.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ViewBookingDynamicHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as a LinearLayout so callers can add or remove child views in it.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed as plain View, so whatever widget class the layout uses under the divider ID is accepted
   * without a cast failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitle;

  private ViewBookingDynamicHelpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull View divider, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBookingDynamicHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout parameters during inflation; a separate addView attaches the
   * root when asked, and needs a non-null parent.
   */
  @NonNull
  public static ViewBookingDynamicHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_booking_dynamic_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookingDynamicHelpBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the failure message can name the first view not found.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ViewBookingDynamicHelpBinding((LinearLayout) rootView, contentLayout, divider,
          subtitle);
    }
    // Example: if divider is missing, content_layout was already found, id is R.id.divider, and
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
