/*
 * Wraps the add_payment_method_activity layout, whose ConstraintLayout root must hold one
 * FragmentContainerView with ID payment_fragment. Both inflate overloads end in bind, which either
 * returns a binding holding that container and the root or throws naming the missing ID.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class AddPaymentMethodActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView paymentFragment;

  private AddPaymentMethodActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView paymentFragment) {
    this.rootView = rootView;
    this.paymentFragment = paymentFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPaymentMethodActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPaymentMethodActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is left to the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.add_payment_method_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPaymentMethodActivityBinding bind(@NonNull View rootView) {
    // The lookup stores its ID first, so a missing view can be reported by name.
    int id;
    // With a single lookup, a null container breaks to the throw with id equal to
    // R.id.payment_fragment, so the exception message names payment_fragment.
    missingId: {
      id = R.id.payment_fragment;
      FragmentContainerView paymentFragment = ViewBindings.findChildViewById(rootView, id);
      if (paymentFragment == null) {
        break missingId;
      }

      return new AddPaymentMethodActivityBinding((ConstraintLayout) rootView, paymentFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
