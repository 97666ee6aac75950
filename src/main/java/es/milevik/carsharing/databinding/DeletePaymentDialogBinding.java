/*
 * Holds typed references to the eight required views of the delete_payment_dialog layout, among
 * them cancel and delete buttons, a close icon, an image, a title, a description, a ScrollView and
 * an inner ConstraintLayout. inflate builds the tree and hands its root to bind, which resolves
 * every view by id in alphabetical field order and constructs the binding only when all are found.
 * A missing view makes bind throw NullPointerException naming the first absent id, so callers
 * never see a partly filled instance.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class DeletePaymentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelPaymentDeleteButton;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final AppCompatButton deletePaymentButton;

  /**
   * Looked up by id like the other views and held as a ConstraintLayout; a view with this id but
   * of another class throws ClassCastException in bind rather than taking the missing-id path.
   */
  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final TextView paymentDeleteDesc;

  @NonNull
  public final ImageView paymentDeleteImage;

  @NonNull
  public final TextView paymentDeleteTitle;

  @NonNull
  public final ScrollView scrollview;

  private DeletePaymentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelPaymentDeleteButton, @NonNull ImageView closeIcon,
      @NonNull AppCompatButton deletePaymentButton, @NonNull ConstraintLayout dialogContainer,
      @NonNull TextView paymentDeleteDesc, @NonNull ImageView paymentDeleteImage,
      @NonNull TextView paymentDeleteTitle, @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.cancelPaymentDeleteButton = cancelPaymentDeleteButton;
    this.closeIcon = closeIcon;
    this.deletePaymentButton = deletePaymentButton;
    this.dialogContainer = dialogContainer;
    this.paymentDeleteDesc = paymentDeleteDesc;
    this.paymentDeleteImage = paymentDeleteImage;
    this.paymentDeleteTitle = paymentDeleteTitle;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletePaymentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so layout_ attributes on the root element are not
    // turned into layout params and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletePaymentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching is a separate addView
    // below, which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.delete_payment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a complete binding or throws; lookups run in the order written and stop at the first
   * view not found.
   */
  @NonNull
  public static DeletePaymentDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, used in the error message below.
    int id;
    missingId: {
      id = R.id.cancel_payment_delete_button;
      AppCompatButton cancelPaymentDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelPaymentDeleteButton == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.delete_payment_button;
      AppCompatButton deletePaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (deletePaymentButton == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.payment_delete_desc;
      TextView paymentDeleteDesc = ViewBindings.findChildViewById(rootView, id);
      if (paymentDeleteDesc == null) {
        break missingId;
      }

      id = R.id.payment_delete_image;
      ImageView paymentDeleteImage = ViewBindings.findChildViewById(rootView, id);
      if (paymentDeleteImage == null) {
        break missingId;
      }

      id = R.id.payment_delete_title;
      TextView paymentDeleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentDeleteTitle == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the ConstraintLayout cast of rootView comes
      // last, so a missing child is reported before a wrong root type.
      return new DeletePaymentDialogBinding((ConstraintLayout) rootView, cancelPaymentDeleteButton,
          closeIcon, deletePaymentButton, dialogContainer, paymentDeleteDesc, paymentDeleteImage,
          paymentDeleteTitle, scrollview);
    }
    // For example, if only scrollview is absent, the seven earlier lookups succeed, id is
    // R.id.scrollview at the break, and the message ends with that resource name in
    // package:id/scrollview form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
