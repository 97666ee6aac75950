/*
 * Inflates glide_custom_dialog and holds nine child views: the close, negative and positive
 * buttons, the title and body text, an image, and a toggle switch with its container and its
 * label. Every instance is made by bind, which checks the ids one by one in field order and throws
 * at the first one missing, so all fields are non-null once the constructor runs. getRoot returns
 * the ConstraintLayout root unchanged.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ToggleSwitch;

/**
 * View binding for the glide_custom_dialog layout.
 */
public final class GlideCustomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final TextView dialogBody;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final ToggleSwitch dialogSwitch;

  @NonNull
  public final LinearLayout dialogSwitchContainer;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView switchText;

  private GlideCustomDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull AppCompatButton btnNegative, @NonNull AppCompatButton btnPositive,
      @NonNull TextView dialogBody, @NonNull ImageView dialogImage,
      @NonNull ToggleSwitch dialogSwitch, @NonNull LinearLayout dialogSwitchContainer,
      @NonNull TextView dialogTitle, @NonNull TextView switchText) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.dialogBody = dialogBody;
    this.dialogImage = dialogImage;
    this.dialogSwitch = dialogSwitch;
    this.dialogSwitchContainer = dialogSwitchContainer;
    this.dialogTitle = dialogTitle;
    this.switchText = switchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaves attachToRoot false so the root takes the parent's layout parameters and is added at
    // most once, by addView. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.glide_custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideCustomDialogBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: with dialog_switch_container absent, the six lookups before it succeed and id
    // becomes R.id.dialog_switch_container. The null result breaks out, and dialog_title and
    // switch_text are never searched for.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.dialog_body;
      TextView dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialog_switch;
      // The ToggleSwitch type is taken from the variable. A view with this id but another class
      // makes the assignment throw ClassCastException instead of the missing-id error.
      ToggleSwitch dialogSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dialogSwitch == null) {
        break missingId;
      }

      id = R.id.dialog_switch_container;
      LinearLayout dialogSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogSwitchContainer == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.switch_text;
      TextView switchText = ViewBindings.findChildViewById(rootView, id);
      if (switchText == null) {
        break missingId;
      }

      // All nine views are passed, in declaration order, to the only constructor, which is
      // private, so no binding exists with a field left unset.
      return new GlideCustomDialogBinding((ConstraintLayout) rootView, btnClose, btnNegative,
          btnPositive, dialogBody, dialogImage, dialogSwitch, dialogSwitchContainer, dialogTitle,
          switchText);
    }
    // getResourceName turns the int id into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
