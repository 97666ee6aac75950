/*
 * Holds typed references to the vehicle_bonus_dialog layout's close image, positive button, a
 * LinearLayout container, body, footer and title text, and image. The inflate methods build the
 * hierarchy and give its root to bind. bind resolves all seven children by id before constructing
 * the binding and throws on the first one that is absent.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class VehicleBonusDialogBinding implements ViewBinding {
  /**
   * The root is typed ConstraintLayout while clDialogContainer is a LinearLayout; bind casts each
   * to its declared type.
   */
  private final ConstraintLayout rootView;

  public final ImageView btnClose;

  public final AppCompatButton btnPositive;

  public final LinearLayout clDialogContainer;

  public final TextView dialogBody;

  public final TextView dialogFooter;

  public final ImageView dialogImage;

  public final TextView dialogTitle;

  private VehicleBonusDialogBinding(ConstraintLayout rootView, ImageView btnClose,
      AppCompatButton btnPositive, LinearLayout clDialogContainer,
      TextView dialogBody, TextView dialogFooter,
      ImageView dialogImage, TextView dialogTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPositive = btnPositive;
    this.clDialogContainer = clDialogContainer;
    this.dialogBody = dialogBody;
    this.dialogFooter = dialogFooter;
    this.dialogImage = dialogImage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VehicleBonusDialogBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  public static VehicleBonusDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater, so bind always receives the
    // inflated root and not parent.
    View root = inflater.inflate(R.layout.vehicle_bonus_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VehicleBonusDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.cl_dialog_container;
      // findChildViewById is generic, so the result is cast to LinearLayout at this assignment. A
      // view of another type under this id throws ClassCastException here rather than giving null.
      LinearLayout clDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDialogContainer == null) {
        break missingId;
      }

      id = R.id.dialog_body;
      TextView dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.dialog_footer;
      TextView dialogFooter = ViewBindings.findChildViewById(rootView, id);
      if (dialogFooter == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded, so every field of the new binding is
      // non-null.
      return new VehicleBonusDialogBinding((ConstraintLayout) rootView, btnClose, btnPositive,
          clDialogContainer, dialogBody, dialogFooter, dialogImage, dialogTitle);
    }
    // Reached only through break, with id set to the first missing child. For example, if only
    // dialog_footer is absent, the earlier checks passed and the message names dialog_footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
