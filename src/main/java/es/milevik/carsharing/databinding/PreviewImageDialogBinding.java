/*
 * Binds the preview_image_dialog layout and exposes a close ImageView, a title LinearLayout
 * container, continue and repeat AppCompatButtons, an ImageView named image, and a title TextView.
 * Both inflate overloads lead to bind, which finds all six children under the root in a fixed
 * order; the root itself is reachable only through getRoot.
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

public final class PreviewImageDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout containerTitle;

  @NonNull
  public final AppCompatButton continueBtn;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatButton repeatBtn;

  @NonNull
  public final TextView titleDialog;

  /**
   * Two AppCompatButtons and two ImageViews sit among these arguments, so swapping continueBtn
   * with repeatBtn, or closeButton with image, would compile without error; bind's call must keep
   * this order.
   */
  private PreviewImageDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull LinearLayout containerTitle,
      @NonNull AppCompatButton continueBtn, @NonNull ImageView image,
      @NonNull AppCompatButton repeatBtn, @NonNull TextView titleDialog) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.containerTitle = containerTitle;
    this.continueBtn = continueBtn;
    this.image = image;
    this.repeatBtn = repeatBtn;
    this.titleDialog = titleDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and attaching is done by hand, so that bind sees the inflated
    // root and not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.preview_image_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewImageDialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception after a break can name the missing view; if
    // repeat_btn is absent, titleDialog is never checked.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.container_title;
      LinearLayout containerTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      AppCompatButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.repeat_btn;
      AppCompatButton repeatBtn = ViewBindings.findChildViewById(rootView, id);
      if (repeatBtn == null) {
        break missingId;
      }

      id = R.id.titleDialog;
      TextView titleDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleDialog == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new PreviewImageDialogBinding((ConstraintLayout) rootView, closeButton,
          containerTitle, continueBtn, image, repeatBtn, titleDialog);
    }
    // Reached only through a break; the resource name of the failed id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
