/*
 * Gives typed access to the six required child views of the need_valid_payment_dialog layout,
 * among them two AppCompatButtons and a nested ConstraintLayout container. Inflation and an
 * existing view tree both lead to bind, which resolves every child by id in a fixed order before
 * building the binding, so callers never receive a partly filled instance. If any child is absent,
 * bind throws a NullPointerException whose message names that child's resource. The layout root
 * must also be a ConstraintLayout for the final cast to succeed.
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

public final class NeedValidPaymentDialogBinding implements ViewBinding {
  /**
   * The same object getRoot returns; clFilterContainer is a different view, found below this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAddPayment;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final ConstraintLayout clFilterContainer;

  @NonNull
  public final TextView needValidMessage;

  @NonNull
  public final ImageView needValidMethod;

  @NonNull
  public final TextView needValidMethodTitle;

  /**
   * Private; bind is its only caller, after every lookup has succeeded.
   */
  private NeedValidPaymentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAddPayment, @NonNull AppCompatButton btnCancel,
      @NonNull ConstraintLayout clFilterContainer, @NonNull TextView needValidMessage,
      @NonNull ImageView needValidMethod, @NonNull TextView needValidMethodTitle) {
    this.rootView = rootView;
    this.btnAddPayment = btnAddPayment;
    this.btnCancel = btnCancel;
    this.clFilterContainer = clFilterContainer;
    this.needValidMessage = needValidMessage;
    this.needValidMethod = needValidMethod;
    this.needValidMethodTitle = needValidMethodTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NeedValidPaymentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeedValidPaymentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; the parent here only provides layout params, and the attach
    // step below is separate.
    View root = inflater.inflate(R.layout.need_valid_payment_dialog, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeedValidPaymentDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    // If btn_cancel is missing, the break leaves id at R.id.btn_cancel, so the message below names
    // btn_cancel even though btn_add_payment was found.
    missingId: {
      id = R.id.btn_add_payment;
      AppCompatButton btnAddPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPayment == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.cl_filter_container;
      ConstraintLayout clFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFilterContainer == null) {
        break missingId;
      }

      id = R.id.need_valid_message;
      TextView needValidMessage = ViewBindings.findChildViewById(rootView, id);
      if (needValidMessage == null) {
        break missingId;
      }

      id = R.id.need_valid_method;
      ImageView needValidMethod = ViewBindings.findChildViewById(rootView, id);
      if (needValidMethod == null) {
        break missingId;
      }

      id = R.id.need_valid_method_title;
      TextView needValidMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (needValidMethodTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type ends in ClassCastException
      // here.
      return new NeedValidPaymentDialogBinding((ConstraintLayout) rootView, btnAddPayment, btnCancel,
          clFilterContainer, needValidMessage, needValidMethod, needValidMethodTitle);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
