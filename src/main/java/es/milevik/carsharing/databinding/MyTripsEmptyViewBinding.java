/*
 * Binds the my_trips_empty_view layout into a caller-supplied container and exposes its icon and
 * text views. The inflated views are attached straight into the parent, and that parent becomes
 * the binding's root, so getRoot returns the caller's ViewGroup rather than a newly created view.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class MyTripsEmptyViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final TextView text;

  private MyTripsEmptyViewBinding(@NonNull View rootView, @NonNull ImageView locationIcon,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.locationIcon = locationIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTripsEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails before any inflation, with the message parent, since the parent is needed both as the
    // attach target and as the root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so no
    // addView follows.
    inflater.inflate(R.layout.my_trips_empty_view, parent);
    // bind receives parent, so the icon and text are searched among all of parent's descendants,
    // not only the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static MyTripsEmptyViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new MyTripsEmptyViewBinding(rootView, locationIcon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
