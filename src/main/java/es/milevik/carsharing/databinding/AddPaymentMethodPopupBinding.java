/*
 * Wraps the add_payment_method_popup layout: bind requires a close ImageView, a ConstraintLayout
 * with ID content, a FragmentContainerView with ID payment_fragment and a title TextView under a
 * ConstraintLayout root. Both inflate overloads end in bind. The payment_fragment ID is the same
 * one AddPaymentMethodActivityBinding requires, so both layouts provide a container under that ID.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class AddPaymentMethodPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FragmentContainerView paymentFragment;

  @NonNull
  public final TextView title;

  private AddPaymentMethodPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull ConstraintLayout content,
      @NonNull FragmentContainerView paymentFragment, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.content = content;
    this.paymentFragment = paymentFragment;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPaymentMethodPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPaymentMethodPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_payment_method_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPaymentMethodPopupBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so the first missing view can be reported by name.
    int id;
    // Lookups run close_icon, content, payment_fragment, then title, and the first null breaks to
    // the throw. For example, if only title is absent, the first three succeed, id is left at
    // R.id.title, and the message ends in id/title.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.payment_fragment;
      FragmentContainerView paymentFragment = ViewBindings.findChildViewById(rootView, id);
      if (paymentFragment == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // content is found below the root, not on the root itself, so it is a different view from
      // the one getRoot returns. The root cast happens only here, after all four lookups.
      return new AddPaymentMethodPopupBinding((ConstraintLayout) rootView, closeIcon, content,
          paymentFragment, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
