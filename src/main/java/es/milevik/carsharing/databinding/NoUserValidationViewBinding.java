/*
 * Gives typed access to the no_user_validation_view layout: five child views found by id, plus
 * popupGreen, which is the layout root itself rather than a looked-up child. Both inflate
 * overloads inflate that layout and hand the root to bind. bind checks the children in a fixed
 * order, constructs the binding when all exist, and otherwise throws a NullPointerException naming
 * the first missing id. The root must be a ConstraintLayout, since it is cast to that type for
 * both rootView and popupGreen.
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

public final class NoUserValidationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout noValidationContainer;

  @NonNull
  public final ImageView noValidationImage;

  @NonNull
  public final TextView noValidationText;

  @NonNull
  public final TextView noValidationTitle;

  /**
   * Refers to the same object as rootView and getRoot, so changes made through either are seen by
   * both.
   */
  @NonNull
  public final ConstraintLayout popupGreen;

  private NoUserValidationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull ConstraintLayout noValidationContainer,
      @NonNull ImageView noValidationImage, @NonNull TextView noValidationText,
      @NonNull TextView noValidationTitle, @NonNull ConstraintLayout popupGreen) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.noValidationContainer = noValidationContainer;
    this.noValidationImage = noValidationImage;
    this.noValidationText = noValidationText;
    this.noValidationTitle = noValidationTitle;
    this.popupGreen = popupGreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoUserValidationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoUserValidationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.no_user_validation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoUserValidationViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    // A break here leaves id at the failed lookup's id, which the throw below reports.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.no_validation_container;
      ConstraintLayout noValidationContainer = ViewBindings.findChildViewById(rootView, id);
      if (noValidationContainer == null) {
        break missingId;
      }

      id = R.id.no_validation_image;
      ImageView noValidationImage = ViewBindings.findChildViewById(rootView, id);
      if (noValidationImage == null) {
        break missingId;
      }

      id = R.id.no_validation_text;
      TextView noValidationText = ViewBindings.findChildViewById(rootView, id);
      if (noValidationText == null) {
        break missingId;
      }

      id = R.id.no_validation_title;
      TextView noValidationTitle = ViewBindings.findChildViewById(rootView, id);
      if (noValidationTitle == null) {
        break missingId;
      }

      // No lookup is made for popupGreen: the root is cast and reused, since findChildViewById
      // searches only below the root and could not return the root itself.
      ConstraintLayout popupGreen = (ConstraintLayout) rootView;

      return new NoUserValidationViewBinding((ConstraintLayout) rootView, closeIcon,
          noValidationContainer, noValidationImage, noValidationText, noValidationTitle, popupGreen);
    }
    // The message holds the full package:type/entry name of the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
