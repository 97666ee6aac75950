/*
 * Wraps the root of the switch_service_confirm_dialog layout and seven of its descendant views, so
 * callers reach them as typed final fields instead of repeated lookups. Either inflate overload
 * builds the view tree and hands it to bind. You can also pass an existing tree straight to bind.
 * bind resolves each view by id in a fixed order and only then calls the private constructor, so
 * every returned instance has all fields set. A missing view ends construction with a
 * NullPointerException naming that id.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class SwitchServiceConfirmDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final LinearLayout clDialogContainer;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView smallTitle;

  @NonNull
  public final SwitchCompat sw;

  /**
   * Private, so bind is the only way to build an instance, and each argument has already passed
   * its null check there.
   */
  private SwitchServiceConfirmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull AppCompatButton btnConfirm,
      @NonNull LinearLayout clDialogContainer, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle, @NonNull TextView smallTitle, @NonNull SwitchCompat sw) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.clDialogContainer = clDialogContainer;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.smallTitle = smallTitle;
    this.sw = sw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchServiceConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root's layout attributes are not resolved against any
    // container; use the three-argument form when the root will sit in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchServiceConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout attributes can be resolved against it. Attachment is
    // always false here and done by hand below, so root is the layout's own root, never the
    // parent.
    View root = inflater.inflate(R.layout.switch_service_confirm_dialog, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchServiceConfirmDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that was not
      // found. The first missing view in this order is the one reported, even if later ones are
      // missing too.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cl_dialog_container;
      LinearLayout clDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDialogContainer == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.small_title;
      TextView smallTitle = ViewBindings.findChildViewById(rootView, id);
      if (smallTitle == null) {
        break missingId;
      }

      id = R.id.sw;
      SwitchCompat sw = ViewBindings.findChildViewById(rootView, id);
      if (sw == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; any other root class fails here with
      // a ClassCastException rather than the missing-view error.
      return new SwitchServiceConfirmDialogBinding((ConstraintLayout) rootView, btnClose,
          btnConfirm, clDialogContainer, dialogMessage, dialogTitle, smallTitle, sw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
