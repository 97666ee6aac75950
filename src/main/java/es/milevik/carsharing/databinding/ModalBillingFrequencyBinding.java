/*
 * Binds the views of the modal_billing_frequency layout. inflate creates the tree and hands its
 * root to bind, which resolves six required children in order and builds a holder of final fields.
 * Otherwise it throws, naming the first id that is absent.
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

public final class ModalBillingFrequencyBinding implements ViewBinding {
  /**
   * Root ConstraintLayout of the modal, returned by getRoot. clFilterContainer is a separate
   * layout found below it by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView billingFrequencyImage;

  @NonNull
  public final TextView billingFrequencyMessage;

  @NonNull
  public final TextView billingFrequencyTitle;

  @NonNull
  public final AppCompatButton btnFilterApply;

  @NonNull
  public final ConstraintLayout clFilterContainer;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Called only from bind, once all six views are known to be non-null. The two ImageViews and two
   * TextViews share types, so the argument order must match bind.
   */
  private ModalBillingFrequencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView billingFrequencyImage, @NonNull TextView billingFrequencyMessage,
      @NonNull TextView billingFrequencyTitle, @NonNull AppCompatButton btnFilterApply,
      @NonNull ConstraintLayout clFilterContainer, @NonNull ImageView closeIcon) {
    this.rootView = rootView;
    this.billingFrequencyImage = billingFrequencyImage;
    this.billingFrequencyMessage = billingFrequencyMessage;
    this.billingFrequencyTitle = billingFrequencyTitle;
    this.btnFilterApply = btnFilterApply;
    this.clFilterContainer = clFilterContainer;
    this.closeIcon = closeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBillingFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBillingFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root rather than parent. Attaching is done
    // by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.modal_billing_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBillingFrequencyBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported below.
    int id;
    // The first lookup returning null breaks here, with id naming that view. For example, if
    // close_icon is absent, the five earlier lookups succeed and the message names close_icon.
    missingId: {
      id = R.id.billing_frequency_image;
      ImageView billingFrequencyImage = ViewBindings.findChildViewById(rootView, id);
      if (billingFrequencyImage == null) {
        break missingId;
      }

      id = R.id.billing_frequency_message;
      TextView billingFrequencyMessage = ViewBindings.findChildViewById(rootView, id);
      if (billingFrequencyMessage == null) {
        break missingId;
      }

      id = R.id.billing_frequency_title;
      TextView billingFrequencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (billingFrequencyTitle == null) {
        break missingId;
      }

      id = R.id.btn_filter_apply;
      AppCompatButton btnFilterApply = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterApply == null) {
        break missingId;
      }

      id = R.id.cl_filter_container;
      ConstraintLayout clFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFilterContainer == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // Reached only with all six views present. A root that is not a ConstraintLayout fails this
      // cast with ClassCastException.
      return new ModalBillingFrequencyBinding((ConstraintLayout) rootView, billingFrequencyImage,
          billingFrequencyMessage, billingFrequencyTitle, btnFilterApply, clFilterContainer,
          closeIcon);
    }
    // getResourceName yields a package:type/entry name, so the NullPointerException message is
    // readable. An id missing from these resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
