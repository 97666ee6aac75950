/*
 * Binds the tabitem_departure layout, a LinearLayout root holding the text views departure and
 * departureTime. The inflate overloads create the tree and delegate to bind. bind resolves both
 * ids before constructing, so the binding exists only when both views are present, and the root
 * cast fixes its class as LinearLayout.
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

public final class TabitemDepartureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView departure;

  @NonNull
  public final TextView departureTime;

  private TabitemDepartureBinding(@NonNull LinearLayout rootView, @NonNull TextView departure,
      @NonNull TextView departureTime) {
    this.rootView = rootView;
    this.departure = departure;
    this.departureTime = departureTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabitemDepartureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabitemDepartureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; the addView below does it, so a null
    // parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.tabitem_departure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabitemDepartureBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // departure is checked before departure_time; with both absent, the reported name is
      // departure.
      id = R.id.departure;
      TextView departure = ViewBindings.findChildViewById(rootView, id);
      if (departure == null) {
        break missingId;
      }

      id = R.id.departure_time;
      TextView departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new TabitemDepartureBinding((LinearLayout) rootView, departure, departureTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
