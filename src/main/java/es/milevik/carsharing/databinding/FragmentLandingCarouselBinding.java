/*
 * Inflates one fragment_landing_carousel slide and holds its description text and its image beside
 * the root. bind finds both by id, description first, and throws naming the first one that is
 * absent.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

/**
 * View binding for one fragment_landing_carousel slide: its image and its text.
 */
public final class FragmentLandingCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageView;

  private FragmentLandingCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.description = description;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLandingCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLandingCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaves attachToRoot false so the root takes the parent's layout parameters and is added at
    // most once, by addView. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_landing_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLandingCarouselBinding bind(@NonNull View rootView) {
    int id;
    // If the image is absent, description has already been found but is dropped, and id holds
    // R.id.image_view when the block is left, so the exception names that view.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout means this binding fits only a layout whose root is
      // that class.
      return new FragmentLandingCarouselBinding((ConstraintLayout) rootView, description,
          imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
