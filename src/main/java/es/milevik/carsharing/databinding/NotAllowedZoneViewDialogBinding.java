/*
 * Gives typed access to the not_allowed_zone_view_dialog layout, whose root doubles as the
 * containerNotAllowedZone field and must be a ConstraintLayout. The inflate overloads inflate the
 * layout, optionally attach it, and delegate to bind. bind casts the root first and then finds
 * five children by id in a fixed order. A complete set yields the binding through the private
 * constructor; the first missing child ends bind with a NullPointerException naming its resource.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class NotAllowedZoneViewDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout containerNotAllowedZone;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final TextView descriptionNotAllowedArea;

  @NonNull
  public final ImageView mapImage;

  /**
   * Typed as a plain Button, unlike continueButton, so only Button members are available without a
   * cast.
   */
  @NonNull
  public final Button standbyButton;

  @NonNull
  public final TextView titleNotAllowed;

  private NotAllowedZoneViewDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerNotAllowedZone,
      @NonNull AppCompatButton continueButton, @NonNull TextView descriptionNotAllowedArea,
      @NonNull ImageView mapImage, @NonNull Button standbyButton,
      @NonNull TextView titleNotAllowed) {
    this.rootView = rootView;
    this.containerNotAllowedZone = containerNotAllowedZone;
    this.continueButton = continueButton;
    this.descriptionNotAllowedArea = descriptionNotAllowedArea;
    this.mapImage = mapImage;
    this.standbyButton = standbyButton;
    this.titleNotAllowed = titleNotAllowed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotAllowedZoneViewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotAllowedZoneViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; a true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.not_allowed_zone_view_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotAllowedZoneViewDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails here with
      // ClassCastException rather than with a missing-view error.
      ConstraintLayout containerNotAllowedZone = (ConstraintLayout) rootView;

      // For example, if continue_button is absent, id is R.id.continue_button at the break, and
      // the message names it.
      id = R.id.continue_button;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.descriptionNotAllowedArea;
      TextView descriptionNotAllowedArea = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNotAllowedArea == null) {
        break missingId;
      }

      id = R.id.mapImage;
      ImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.standby_button;
      Button standbyButton = ViewBindings.findChildViewById(rootView, id);
      if (standbyButton == null) {
        break missingId;
      }

      id = R.id.titleNotAllowed;
      TextView titleNotAllowed = ViewBindings.findChildViewById(rootView, id);
      if (titleNotAllowed == null) {
        break missingId;
      }

      // The root is cast again here; the cast at the start of the block has already checked its
      // type.
      return new NotAllowedZoneViewDialogBinding((ConstraintLayout) rootView,
          containerNotAllowedZone, continueButton, descriptionNotAllowedArea, mapImage,
          standbyButton, titleNotAllowed);
    }
    // The failing id becomes its full package:type/entry resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
