/*
 * Binds the zone bonus dialog layout: a title, bonus and footer texts, a car image, a close image
 * and an OK button under a ConstraintLayout root. The inflate overloads load the layout and
 * delegate to bind. bind resolves the six children in order and stops at the first absent one,
 * throwing NullPointerException with its resource name. A returned instance therefore always holds
 * six non-null child views.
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

public final class ZoneBonusDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bonusText;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView footer;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final TextView title;

  private ZoneBonusDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bonusText, @NonNull ImageView carImage,
      @NonNull ImageView closeButton, @NonNull TextView footer,
      @NonNull AppCompatButton okButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.bonusText = bonusText;
    this.carImage = carImage;
    this.closeButton = closeButton;
    this.footer = footer;
    this.okButton = okButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneBonusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneBonusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so bind receives the dialog root rather than the parent.
    // When attachToParent is true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.zone_bonus_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneBonusDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each search, so a failed search leaves the matching id behind. For
      // example, if bonus_text and car_image exist but close_button does not, id is
      // R.id.close_button at the break and footer, ok_button and title are not searched.
      id = R.id.bonus_text;
      TextView bonusText = ViewBindings.findChildViewById(rootView, id);
      if (bonusText == null) {
        break missingId;
      }

      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.ok_button;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The title is checked last, so a layout missing only its title still runs all five earlier
      // lookups before failing.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast can still throw ClassCastException if the layout root is not a
      // ConstraintLayout, even after every child was found.
      return new ZoneBonusDialogBinding((ConstraintLayout) rootView, bonusText, carImage, closeButton,
          footer, okButton, title);
    }
    // Builds the message from the name of the one id that failed, not a list of all missing views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
