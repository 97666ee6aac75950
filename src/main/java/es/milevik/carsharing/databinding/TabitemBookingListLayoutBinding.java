/*
 * Binds the tabitem_booking_list_layout layout, whose FrameLayout root also fills the
 * tabitemBookingListLayout field, plus one descendant text view. Inflation feeds bind, which
 * performs a single lookup. The only failure it reports by name is a missing
 * tabitem_booking_list_text; a root of another class fails the cast instead.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class TabitemBookingListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout object as rootView.
   */
  @NonNull
  public final FrameLayout tabitemBookingListLayout;

  @NonNull
  public final TextView tabitemBookingListText;

  private TabitemBookingListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tabitemBookingListLayout, @NonNull TextView tabitemBookingListText) {
    this.rootView = rootView;
    this.tabitemBookingListLayout = tabitemBookingListLayout;
    this.tabitemBookingListText = tabitemBookingListText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabitemBookingListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabitemBookingListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; when attachToParent is true, parent must be non-null for the
    // manual addView.
    View root = inflater.inflate(R.layout.tabitem_booking_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabitemBookingListLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The root is itself this view, so it is taken by cast rather than searched for. No id check
      // applies, and a non-FrameLayout root throws ClassCastException here, before the lookup
      // runs.
      FrameLayout tabitemBookingListLayout = (FrameLayout) rootView;

      // This is the only lookup, so a missing-view error from this method always names this id.
      id = R.id.tabitem_booking_list_text;
      TextView tabitemBookingListText = ViewBindings.findChildViewById(rootView, id);
      if (tabitemBookingListText == null) {
        break missingId;
      }

      return new TabitemBookingListLayoutBinding((FrameLayout) rootView,
          tabitemBookingListLayout, tabitemBookingListText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
