/*
 * Binds the view_menu_booking layout: a ConstraintLayout root with a booking_content LinearLayout,
 * a booking_description TextView and a car_image ImageView. Callers reach the tree through inflate
 * or bind, and inflate always hands the views it creates to bind. bind checks the three ids in the
 * order content, description, image before building the binding. If the layout lacks any of them,
 * bind throws a NullPointerException naming the first one missing instead of returning a partial
 * binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ViewMenuBookingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so children can be added or removed through it; the binding does not
   * track such changes.
   */
  @NonNull
  public final LinearLayout bookingContent;

  @NonNull
  public final TextView bookingDescription;

  @NonNull
  public final ImageView carImage;

  private ViewMenuBookingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bookingContent, @NonNull TextView bookingDescription,
      @NonNull ImageView carImage) {
    this.rootView = rootView;
    this.bookingContent = bookingContent;
    this.bookingDescription = bookingDescription;
    this.carImage = carImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate; the caller is responsible for attaching getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_menu_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuBookingBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.booking_content;
      LinearLayout bookingContent = ViewBindings.findChildViewById(rootView, id);
      if (bookingContent == null) {
        break missingId;
      }

      id = R.id.booking_description;
      TextView bookingDescription = ViewBindings.findChildViewById(rootView, id);
      if (bookingDescription == null) {
        break missingId;
      }

      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      // The binding is built only after all three lookups succeed, so every field is non-null.
      return new ViewMenuBookingBinding((ConstraintLayout) rootView, bookingContent,
          bookingDescription, carImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
