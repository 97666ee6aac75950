/*
 * Wraps the add_document_business_profile_activity layout in an object with one public final field
 * per required view. A static inflate or bind call finds eleven views under a ConstraintLayout
 * root and hands them, with the root, to a private constructor. Both inflate overloads end in
 * bind, so every instance has passed the same lookups. The views include a camera PreviewView, an
 * app bar, image buttons and images, two AppCompatButtons and two text views. If any required ID
 * is absent under the root, bind throws rather than returning a partial object.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import es.milevik.carsharing.R;

public final class AddDocumentBusinessProfileActivityBinding implements ViewBinding {
  /**
   * The view bind was given, returned unchanged by getRoot; bind casts it to ConstraintLayout only
   * after all lookups succeed, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablSignUpValidationAppBar;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final ImageButton fabSignUpValidationNext;

  @NonNull
  public final ImageView flash;

  @NonNull
  public final PreviewView pictureImagePreview;

  @NonNull
  public final ConstraintLayout pictureImagePreviewContainer;

  @NonNull
  public final ImageView pictureImagePreviewImage;

  @NonNull
  public final AppCompatButton repeatPhotoBtn;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only caller, and bind calls it only after all eleven lookups found a
   * view, which keeps every public field non-null.
   */
  private AddDocumentBusinessProfileActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablSignUpValidationAppBar, @NonNull ImageView backBtn,
      @NonNull AppCompatButton continueButton, @NonNull ImageButton fabSignUpValidationNext,
      @NonNull ImageView flash, @NonNull PreviewView pictureImagePreview,
      @NonNull ConstraintLayout pictureImagePreviewContainer,
      @NonNull ImageView pictureImagePreviewImage, @NonNull AppCompatButton repeatPhotoBtn,
      @NonNull TextView subtitleText, @NonNull TextView title) {
    this.rootView = rootView;
    this.ablSignUpValidationAppBar = ablSignUpValidationAppBar;
    this.backBtn = backBtn;
    this.continueButton = continueButton;
    this.fabSignUpValidationNext = fabSignUpValidationNext;
    this.flash = flash;
    this.pictureImagePreview = pictureImagePreview;
    this.pictureImagePreviewContainer = pictureImagePreviewContainer;
    this.pictureImagePreviewImage = pictureImagePreviewImage;
    this.repeatPhotoBtn = repeatPhotoBtn;
    this.subtitleText = subtitleText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDocumentBusinessProfileActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so layout params can be built for it, with attach always
   * false; attaching is done by addView below. When attachToParent is true, parent must be
   * non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static AddDocumentBusinessProfileActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_document_business_profile_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the children of rootView and their subtrees, not
   * rootView itself, and returns null when rootView is not a ViewGroup. In that case the first
   * lookup already fails and the app bar ID is reported.
   */
  @NonNull
  public static AddDocumentBusinessProfileActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so the first missing view can be reported by name.
    int id;
    // Every failed check breaks out of this labeled block past the return, so code after the block
    // runs only when a view was not found and id still holds its ID.
    missingId: {
      id = R.id.abl_sign_up_validation_app_bar;
      AppBarLayout ablSignUpValidationAppBar = ViewBindings.findChildViewById(rootView, id);
      if (ablSignUpValidationAppBar == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.continue_button;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.fab_sign_up_validation_next;
      ImageButton fabSignUpValidationNext = ViewBindings.findChildViewById(rootView, id);
      if (fabSignUpValidationNext == null) {
        break missingId;
      }

      id = R.id.flash;
      ImageView flash = ViewBindings.findChildViewById(rootView, id);
      if (flash == null) {
        break missingId;
      }

      id = R.id.picture_image_preview;
      PreviewView pictureImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (pictureImagePreview == null) {
        break missingId;
      }

      id = R.id.picture_image_preview_container;
      ConstraintLayout pictureImagePreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (pictureImagePreviewContainer == null) {
        break missingId;
      }

      id = R.id.picture_image_preview_image;
      ImageView pictureImagePreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (pictureImagePreviewImage == null) {
        break missingId;
      }

      id = R.id.repeat_photo_btn;
      AppCompatButton repeatPhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (repeatPhotoBtn == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AddDocumentBusinessProfileActivityBinding((ConstraintLayout) rootView,
          ablSignUpValidationAppBar, backBtn, continueButton, fabSignUpValidationNext, flash,
          pictureImagePreview, pictureImagePreviewContainer, pictureImagePreviewImage, repeatPhotoBtn,
          subtitleText, title);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name. For example, if
    // only back_btn is missing, the app bar lookup succeeds, id stays at R.id.back_btn, and the
    // message ends in id/back_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
