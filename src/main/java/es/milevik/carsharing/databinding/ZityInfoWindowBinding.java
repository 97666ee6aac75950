/*
 * Binds the zity_info_window layout, whose root, unlike the other bindings here, is a FrameLayout.
 * The ConstraintLayout infoWindowContainer is one of its required children, next to an image and
 * address, distance, parking and time texts. inflate builds the layout, and bind resolves the six
 * views in order and throws naming the first absent one. getRoot returns the FrameLayout, so a
 * caller can take the whole window as a single view.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

/**
 * View binding for the zity_info_window layout. infoWindowContainer sits directly in the
 * FrameLayout root, and the other views inside it.
 */
public final class ZityInfoWindowBinding implements ViewBinding {
  /**
   * Typed FrameLayout, so getRoot returns that type and bind casts the given view to it. The
   * ConstraintLayout is a child, not the root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout infoWindowContainer;

  @NonNull
  public final ImageView ivInfoWindowImage;

  @NonNull
  public final TextView tvInfoWindowAddress;

  @NonNull
  public final TextView tvInfoWindowDistance;

  @NonNull
  public final TextView tvInfoWindowParking;

  @NonNull
  public final TextView tvInfoWindowTime;

  private ZityInfoWindowBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout infoWindowContainer, @NonNull ImageView ivInfoWindowImage,
      @NonNull TextView tvInfoWindowAddress, @NonNull TextView tvInfoWindowDistance,
      @NonNull TextView tvInfoWindowParking, @NonNull TextView tvInfoWindowTime) {
    this.rootView = rootView;
    this.infoWindowContainer = infoWindowContainer;
    this.ivInfoWindowImage = ivInfoWindowImage;
    this.tvInfoWindowAddress = tvInfoWindowAddress;
    this.tvInfoWindowDistance = tvInfoWindowDistance;
    this.tvInfoWindowParking = tvInfoWindowParking;
    this.tvInfoWindowTime = tvInfoWindowTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZityInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZityInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. Attaching is separate, so bind
    // receives the FrameLayout root itself.
    View root = inflater.inflate(R.layout.zity_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZityInfoWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Found first. The image and text views are then searched from the root as well, since
      // findChildViewById looks through every descendant rather than only direct children.
      id = R.id.info_window_container;
      ConstraintLayout infoWindowContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContainer == null) {
        break missingId;
      }

      id = R.id.iv_info_window_image;
      ImageView ivInfoWindowImage = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoWindowImage == null) {
        break missingId;
      }

      id = R.id.tv_info_window_address;
      TextView tvInfoWindowAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoWindowAddress == null) {
        break missingId;
      }

      id = R.id.tv_info_window_distance;
      TextView tvInfoWindowDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoWindowDistance == null) {
        break missingId;
      }

      id = R.id.tv_info_window_parking;
      TextView tvInfoWindowParking = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoWindowParking == null) {
        break missingId;
      }

      id = R.id.tv_info_window_time;
      TextView tvInfoWindowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoWindowTime == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new ZityInfoWindowBinding((FrameLayout) rootView, infoWindowContainer,
          ivInfoWindowImage, tvInfoWindowAddress, tvInfoWindowDistance, tvInfoWindowParking,
          tvInfoWindowTime);
    }
    // For example, a window without tv_info_window_parking stops with id at that resource, after
    // the container, image, address and distance were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
