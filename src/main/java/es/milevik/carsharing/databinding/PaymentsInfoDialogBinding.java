/*
 * Provides typed access to the payments_info_dialog layout. The inflate overloads inflate it and
 * forward the root to bind. bind resolves thirteen child views by id in a fixed order, then passes
 * them with the root to the private constructor. All references are final and set once. Binding
 * either succeeds completely or throws on the first id it cannot find, so a caller never sees a
 * partly bound dialog.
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

/**
 * The private root is reachable only through getRoot. The thirteen public fields point at views
 * inside that root.
 */
public final class PaymentsInfoDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final TextView oneHeader;

  @NonNull
  public final TextView orderOneText;

  @NonNull
  public final TextView orderThreeText;

  @NonNull
  public final TextView orderTwoText;

  @NonNull
  public final TextView paymentInfoDesc;

  @NonNull
  public final ImageView paymentInfoImage;

  @NonNull
  public final AppCompatButton paymentInfoOkButton;

  @NonNull
  public final TextView paymentInfoTitle;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView threeHeader;

  @NonNull
  public final TextView twoHeader;

  /**
   * A private constructor, used only by bind. It assumes every argument has already been
   * null-checked.
   */
  private PaymentsInfoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull ConstraintLayout dialogContainer,
      @NonNull TextView oneHeader, @NonNull TextView orderOneText,
      @NonNull TextView orderThreeText, @NonNull TextView orderTwoText,
      @NonNull TextView paymentInfoDesc, @NonNull ImageView paymentInfoImage,
      @NonNull AppCompatButton paymentInfoOkButton, @NonNull TextView paymentInfoTitle,
      @NonNull ScrollView scrollview, @NonNull TextView threeHeader, @NonNull TextView twoHeader) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.dialogContainer = dialogContainer;
    this.oneHeader = oneHeader;
    this.orderOneText = orderOneText;
    this.orderThreeText = orderThreeText;
    this.orderTwoText = orderTwoText;
    this.paymentInfoDesc = paymentInfoDesc;
    this.paymentInfoImage = paymentInfoImage;
    this.paymentInfoOkButton = paymentInfoOkButton;
    this.paymentInfoTitle = paymentInfoTitle;
    this.scrollview = scrollview;
    this.threeHeader = threeHeader;
    this.twoHeader = twoHeader;
  }

  /**
   * Returns the root that bind cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment.
   */
  @NonNull
  public static PaymentsInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent makes the addView call dereference null, so
   * attaching requires a real container.
   */
  @NonNull
  public static PaymentsInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches. Layout parameters still come from parent
    // when one is supplied.
    View root = inflater.inflate(R.layout.payments_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the thirteen ids in order and throws at the first one that yields null.
   */
  @NonNull
  public static PaymentsInfoDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id assignment comes before its lookup, so breaking out of this block leaves id on the
    // failed resource. For example, if everything through payment_info_image resolves but
    // payment_info_ok_button does not, the message names payment_info_ok_button.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.one_header;
      TextView oneHeader = ViewBindings.findChildViewById(rootView, id);
      if (oneHeader == null) {
        break missingId;
      }

      id = R.id.order_one_text;
      TextView orderOneText = ViewBindings.findChildViewById(rootView, id);
      if (orderOneText == null) {
        break missingId;
      }

      id = R.id.order_three_text;
      TextView orderThreeText = ViewBindings.findChildViewById(rootView, id);
      if (orderThreeText == null) {
        break missingId;
      }

      id = R.id.order_two_text;
      TextView orderTwoText = ViewBindings.findChildViewById(rootView, id);
      if (orderTwoText == null) {
        break missingId;
      }

      id = R.id.payment_info_desc;
      TextView paymentInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoDesc == null) {
        break missingId;
      }

      id = R.id.payment_info_image;
      ImageView paymentInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoImage == null) {
        break missingId;
      }

      id = R.id.payment_info_ok_button;
      // The local is declared as AppCompatButton, so a view with this id must be that class or a
      // subclass, or the assignment throws ClassCastException.
      AppCompatButton paymentInfoOkButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoOkButton == null) {
        break missingId;
      }

      id = R.id.payment_info_title;
      TextView paymentInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoTitle == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.three_header;
      TextView threeHeader = ViewBindings.findChildViewById(rootView, id);
      if (threeHeader == null) {
        break missingId;
      }

      id = R.id.two_header;
      TextView twoHeader = ViewBindings.findChildViewById(rootView, id);
      if (twoHeader == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return non-null. The root must be a
      // ConstraintLayout for this cast to succeed.
      return new PaymentsInfoDialogBinding((ConstraintLayout) rootView, closeIcon, dialogContainer,
          oneHeader, orderOneText, orderThreeText, orderTwoText, paymentInfoDesc, paymentInfoImage,
          paymentInfoOkButton, paymentInfoTitle, scrollview, threeHeader, twoHeader);
    }
    // Maps the failing id to its resource name to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
