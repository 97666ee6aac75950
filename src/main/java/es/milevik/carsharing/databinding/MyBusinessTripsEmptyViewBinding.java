/*
 * Binds the my_business_trips_empty_view layout into an existing container. inflate adds the
 * layout into the required parent and then runs bind on that parent, so the binding's root is the
 * parent rather than a view of its own. bind finds the icon and the title by ID and throws, naming
 * the first one absent.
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

public final class MyBusinessTripsEmptyViewBinding implements ViewBinding {
  /**
   * Typed as plain View, since the root is whatever container was bound.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final TextView noTripsTitle;

  private MyBusinessTripsEmptyViewBinding(@NonNull View rootView,
      @NonNull ImageView locationIcon, @NonNull TextView noTripsTitle) {
    this.rootView = rootView;
    this.locationIcon = locationIcon;
    this.noTripsTitle = noTripsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyBusinessTripsEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at runtime because the NonNull annotation alone does not stop a null from arriving.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so its views become descendants of
    // parent and the return value is not needed.
    inflater.inflate(R.layout.my_business_trips_empty_view, parent);
    // Binding parent means the lookups run over every descendant of parent, including views that
    // were there before this inflate.
    return bind(parent);
  }

  @NonNull
  public static MyBusinessTripsEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.noTripsTitle;
      TextView noTripsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noTripsTitle == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new MyBusinessTripsEmptyViewBinding(rootView, locationIcon, noTripsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
