/*
 * Holds typed references to the views of the driving_license_experience_dialog layout: a
 * ConstraintLayout root, two image views, three text views and an AppCompatButton. The inflate
 * overloads create the view tree and pass it to bind. bind resolves each child id, and only when
 * all six are present does it call the private constructor. Callers therefore get either a fully
 * populated object or an exception.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class DrivingLicenseExperienceDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView dlInsufficientExperienceImg;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final TextView title;

  private DrivingLicenseExperienceDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull TextView date, @NonNull TextView description,
      @NonNull ImageView dlInsufficientExperienceImg, @NonNull AppCompatButton okButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.date = date;
    this.description = description;
    this.dlInsufficientExperienceImg = dlInsufficientExperienceImg;
    this.okButton = okButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivingLicenseExperienceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingLicenseExperienceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent is only used to create matching layout params, and the
    // returned view is the layout root that bind needs; attaching happens below, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.driving_license_experience_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivingLicenseExperienceDialogBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // The six lookups run in field order and the first null wins: with both ok_button and title
    // missing, the break fires at ok_button and that name is reported.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dl_insufficient_experience_img;
      ImageView dlInsufficientExperienceImg = ViewBindings.findChildViewById(rootView, id);
      if (dlInsufficientExperienceImg == null) {
        break missingId;
      }

      id = R.id.ok_button;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting rootView means bind accepts only a ConstraintLayout root; any other root type
      // throws ClassCastException.
      return new DrivingLicenseExperienceDialogBinding((ConstraintLayout) rootView, closeIcon, date,
          description, dlInsufficientExperienceImg, okButton, title);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
