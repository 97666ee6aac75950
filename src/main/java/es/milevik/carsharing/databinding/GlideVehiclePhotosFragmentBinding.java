/*
 * Binds the six child views of the glide_vehicle_photos_fragment layout, rooted at a
 * ConstraintLayout, to final typed fields. inflate builds the tree and forwards its root to bind,
 * which looks up each id in field-name order. bind either throws a NullPointerException naming the
 * first absent id or calls the private constructor with all six views. The resulting object holds
 * only non-null views and never changes them.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class GlideVehiclePhotosFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * In this layout additional_photo and trunk_photo are plain TextViews, even though the preview
   * binding in this package binds the same ids as nested photo-preview bindings.
   */
  @NonNull
  public final TextView additionalPhoto;

  @NonNull
  public final LinearLayout buttonsLayout;

  /**
   * Unlike the continue buttons of the other layouts here, this one is an AppCompatImageButton, so
   * it is an image view with no text setters.
   */
  @NonNull
  public final AppCompatImageButton continueButton;

  @NonNull
  public final TextView explanationTextView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView trunkPhoto;

  private GlideVehiclePhotosFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalPhoto, @NonNull LinearLayout buttonsLayout,
      @NonNull AppCompatImageButton continueButton, @NonNull TextView explanationTextView,
      @NonNull ScrollView scrollView, @NonNull TextView trunkPhoto) {
    this.rootView = rootView;
    this.additionalPhoto = additionalPhoto;
    this.buttonsLayout = buttonsLayout;
    this.continueButton = continueButton;
    this.explanationTextView = explanationTextView;
    this.scrollView = scrollView;
    this.trunkPhoto = trunkPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideVehiclePhotosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideVehiclePhotosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. When
    // attachToParent is true, the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.glide_vehicle_photos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideVehiclePhotosFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so the break leaves it on the failing id. With trunk_photo as
    // the only absent view, all five earlier lookups pass and the message names trunk_photo.
    missingId: {
      id = R.id.additional_photo;
      TextView additionalPhoto = ViewBindings.findChildViewById(rootView, id);
      if (additionalPhoto == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AppCompatImageButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.explanation_text_view;
      TextView explanationTextView = ViewBindings.findChildViewById(rootView, id);
      if (explanationTextView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.trunk_photo;
      TextView trunkPhoto = ViewBindings.findChildViewById(rootView, id);
      if (trunkPhoto == null) {
        break missingId;
      }

      return new GlideVehiclePhotosFragmentBinding((ConstraintLayout) rootView, additionalPhoto,
          buttonsLayout, continueButton, explanationTextView, scrollView, trunkPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
