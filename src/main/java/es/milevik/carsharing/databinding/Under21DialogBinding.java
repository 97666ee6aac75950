/*
 * Holds typed references to the under_21_dialog layout's close icon, OK button, three text views
 * and image. Both inflate methods build the hierarchy and pass its root to bind, which finds each
 * required child by id and creates the instance. bind also works on a view that is already
 * inflated. Any missing child makes bind throw rather than return a partial binding.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class Under21DialogBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; every public field is a descendant of it, located once in
   * bind.
   */
  private final ConstraintLayout rootView;

  public final ImageView closeIcon;

  public final AppCompatButton okButton;

  public final TextView paymentInfoDesc;

  public final TextView pricingInfoLink;

  public final TextView title;

  public final ImageView under21Image;

  private Under21DialogBinding(ConstraintLayout rootView, ImageView closeIcon,
      AppCompatButton okButton, TextView paymentInfoDesc,
      TextView pricingInfoLink, TextView title, ImageView under21Image) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.okButton = okButton;
    this.paymentInfoDesc = paymentInfoDesc;
    this.pricingInfoLink = pricingInfoLink;
    this.title = title;
    this.under21Image = under21Image;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static Under21DialogBinding inflate(LayoutInflater inflater) {
    // A null parent means the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  public static Under21DialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the view is added afterwards, so root stays the
    // layout root. An attaching inflate would return parent, and bind would then search and cast
    // the wrong view. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.under_21_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static Under21DialogBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first missing view in
    // check order. The code after the block turns that id into a resource name for the exception.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ok_button;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.payment_info_desc;
      TextView paymentInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoDesc == null) {
        break missingId;
      }

      id = R.id.pricing_info_link;
      TextView pricingInfoLink = ViewBindings.findChildViewById(rootView, id);
      if (pricingInfoLink == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.under_21_image;
      ImageView under21Image = ViewBindings.findChildViewById(rootView, id);
      if (under21Image == null) {
        break missingId;
      }

      return new Under21DialogBinding((ConstraintLayout) rootView, closeIcon, okButton,
          paymentInfoDesc, pricingInfoLink, title, under21Image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
