/*
 * Binds the glide_damage_view_photo_preview layout: a description text and two AppCompatImageViews
 * under the retake_photo and vehicle_side_photo ids, beneath a ConstraintLayout root. inflate
 * builds the tree and passes it to bind, which finds the three children in order. If any child is
 * absent, bind throws with the name of the first missing id; otherwise it returns a holder whose
 * fields all reference views that were found.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class GlideDamageViewPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView photoDescription;

  @NonNull
  public final AppCompatImageView retakePhoto;

  @NonNull
  public final AppCompatImageView vehicleSidePhoto;

  private GlideDamageViewPhotoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView photoDescription, @NonNull AppCompatImageView retakePhoto,
      @NonNull AppCompatImageView vehicleSidePhoto) {
    this.rootView = rootView;
    this.photoDescription = photoDescription;
    this.retakePhoto = retakePhoto;
    this.vehicleSidePhoto = vehicleSidePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideDamageViewPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideDamageViewPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; addView attaches afterwards, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.glide_damage_view_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideDamageViewPhotoPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The order of these three lookups decides which id is reported when more than one is
      // missing: photo_description is checked first.
      id = R.id.photo_description;
      TextView photoDescription = ViewBindings.findChildViewById(rootView, id);
      if (photoDescription == null) {
        break missingId;
      }

      id = R.id.retake_photo;
      AppCompatImageView retakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (retakePhoto == null) {
        break missingId;
      }

      id = R.id.vehicle_side_photo;
      AppCompatImageView vehicleSidePhoto = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSidePhoto == null) {
        break missingId;
      }

      // Needs the tree's root to be a ConstraintLayout; otherwise the cast throws
      // ClassCastException after all three views were found.
      return new GlideDamageViewPhotoPreviewBinding((ConstraintLayout) rootView, photoDescription,
          retakePhoto, vehicleSidePhoto);
    }
    // With photo_description and retake_photo found but vehicle_side_photo absent, id is
    // R.id.vehicle_side_photo here, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
