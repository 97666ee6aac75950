/*
 * Gives typed access to the three text views of the fragment_customer_service layout: cancel,
 * phone call and a third contact button. inflate inflates the layout and then calls bind. bind
 * finds the views in that order and returns a binding only when all three exist. Otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class FragmentCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView phoneCallButton;

  @NonNull
  public final TextView whatsappButton;

  private FragmentCustomerServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView phoneCallButton,
      @NonNull TextView whatsappButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.phoneCallButton = phoneCallButton;
    this.whatsappButton = whatsappButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form is the same as passing a null parent and false, so the result is
    // detached and has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerServiceBinding bind(@NonNull View rootView) {
    int id;
    // Control leaves this labeled block only through a break, never by running off its end,
    // because the block ends in a return.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.phone_call_button;
      TextView phoneCallButton = rootView.findViewById(id);
      if (phoneCallButton == null) {
        break missingId;
      }

      id = R.id.whatsapp_button;
      TextView whatsappButton = rootView.findViewById(id);
      if (whatsappButton == null) {
        break missingId;
      }

      return new FragmentCustomerServiceBinding((ConstraintLayout) rootView, cancelButton,
          phoneCallButton, whatsappButton);
    }
    // At this point id is the last one tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
