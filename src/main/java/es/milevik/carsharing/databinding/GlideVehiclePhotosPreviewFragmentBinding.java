/*
 * Binds the glide_vehicle_photos_preview_fragment layout, rooted at a ConstraintLayout, to final
 * fields. Six of its nine children are included photo-preview layouts, each wrapped in a
 * GlideDamageViewPhotoPreviewBinding as soon as it is found. The other three are a button row, a
 * continue button and a TableLayout. inflate builds the tree and hands its root to bind, which
 * checks ids in field-name order and throws a NullPointerException naming the first absent one. As
 * a result, the private constructor only ever receives complete, non-null arguments.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class GlideVehiclePhotosPreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Callers reach the views inside this included preview through this nested binding, not through
   * lookups on this root.
   */
  @NonNull
  public final GlideDamageViewPhotoPreviewBinding additionalPhoto;

  @NonNull
  public final GlideDamageViewPhotoPreviewBinding backLeftPhoto;

  @NonNull
  public final GlideDamageViewPhotoPreviewBinding backRightPhoto;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final GlideDamageViewPhotoPreviewBinding frontLeftPhoto;

  @NonNull
  public final GlideDamageViewPhotoPreviewBinding frontRightPhoto;

  @NonNull
  public final TableLayout tableView;

  @NonNull
  public final GlideDamageViewPhotoPreviewBinding trunkPhoto;

  /**
   * Private: the only caller is bind, which passes arguments it has already checked to be
   * non-null.
   */
  private GlideVehiclePhotosPreviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull GlideDamageViewPhotoPreviewBinding additionalPhoto,
      @NonNull GlideDamageViewPhotoPreviewBinding backLeftPhoto,
      @NonNull GlideDamageViewPhotoPreviewBinding backRightPhoto,
      @NonNull LinearLayout buttonsLayout, @NonNull AppCompatButton continueButton,
      @NonNull GlideDamageViewPhotoPreviewBinding frontLeftPhoto,
      @NonNull GlideDamageViewPhotoPreviewBinding frontRightPhoto, @NonNull TableLayout tableView,
      @NonNull GlideDamageViewPhotoPreviewBinding trunkPhoto) {
    this.rootView = rootView;
    this.additionalPhoto = additionalPhoto;
    this.backLeftPhoto = backLeftPhoto;
    this.backRightPhoto = backRightPhoto;
    this.buttonsLayout = buttonsLayout;
    this.continueButton = continueButton;
    this.frontLeftPhoto = frontLeftPhoto;
    this.frontRightPhoto = frontRightPhoto;
    this.tableView = tableView;
    this.trunkPhoto = trunkPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideVehiclePhotosPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the tree stays detached and its root gets no parent-derived
    // LayoutParams until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideVehiclePhotosPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind. When attachToParent is
    // true the root is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.glide_vehicle_photos_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideVehiclePhotosPreviewFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every lookup so a break leaves it on the failing id. For example, if
    // back_right_photo and trunk_photo are both absent, additional_photo and back_left_photo are
    // found and wrapped, then the break at back_right_photo names that id.
    missingId: {
      id = R.id.additional_photo;
      View additionalPhoto = ViewBindings.findChildViewById(rootView, id);
      if (additionalPhoto == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found and before later ids are checked. Any
      // failure it raises therefore surfaces ahead of later missing top-level ids.
      GlideDamageViewPhotoPreviewBinding binding_additionalPhoto = GlideDamageViewPhotoPreviewBinding.bind(additionalPhoto);

      id = R.id.back_left_photo;
      View backLeftPhoto = ViewBindings.findChildViewById(rootView, id);
      if (backLeftPhoto == null) {
        break missingId;
      }
      GlideDamageViewPhotoPreviewBinding binding_backLeftPhoto = GlideDamageViewPhotoPreviewBinding.bind(backLeftPhoto);

      id = R.id.back_right_photo;
      View backRightPhoto = ViewBindings.findChildViewById(rootView, id);
      if (backRightPhoto == null) {
        break missingId;
      }
      GlideDamageViewPhotoPreviewBinding binding_backRightPhoto = GlideDamageViewPhotoPreviewBinding.bind(backRightPhoto);

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.front_left_photo;
      View frontLeftPhoto = ViewBindings.findChildViewById(rootView, id);
      if (frontLeftPhoto == null) {
        break missingId;
      }
      GlideDamageViewPhotoPreviewBinding binding_frontLeftPhoto = GlideDamageViewPhotoPreviewBinding.bind(frontLeftPhoto);

      id = R.id.front_right_photo;
      View frontRightPhoto = ViewBindings.findChildViewById(rootView, id);
      if (frontRightPhoto == null) {
        break missingId;
      }
      GlideDamageViewPhotoPreviewBinding binding_frontRightPhoto = GlideDamageViewPhotoPreviewBinding.bind(frontRightPhoto);

      id = R.id.tableView;
      TableLayout tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      id = R.id.trunk_photo;
      View trunkPhoto = ViewBindings.findChildViewById(rootView, id);
      if (trunkPhoto == null) {
        break missingId;
      }
      GlideDamageViewPhotoPreviewBinding binding_trunkPhoto = GlideDamageViewPhotoPreviewBinding.bind(trunkPhoto);

      // Reached only after all nine lookups and six nested binds. The cast requires the layout
      // root to be a ConstraintLayout.
      return new GlideVehiclePhotosPreviewFragmentBinding((ConstraintLayout) rootView,
          binding_additionalPhoto, binding_backLeftPhoto, binding_backRightPhoto, buttonsLayout,
          continueButton, binding_frontLeftPhoto, binding_frontRightPhoto, tableView,
          binding_trunkPhoto);
    }
    // Maps the int id back to its resource name, of the form package:id/name, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
