/*
 * Binds the my_payment_data_item layout. inflate builds the tree, and bind looks up two text views
 * and four image views by ID before building the object. The fullView field is not looked up at
 * all; it is the root cast to ConstraintLayout, so fullView and getRoot return the same view. A
 * missing ID stops binding with an exception that names the first one absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class MyPaymentDataItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardExpiration;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final ImageView cardTypeIcon;

  @NonNull
  public final ImageView deleteCardIcon;

  /**
   * Refers to the very same view as rootView. bind sets it from the cast root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout fullView;

  @NonNull
  public final ImageView selectedIcon;

  private MyPaymentDataItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardExpiration, @NonNull ImageView cardIcon, @NonNull TextView cardNumber,
      @NonNull ImageView cardTypeIcon, @NonNull ImageView deleteCardIcon,
      @NonNull ConstraintLayout fullView, @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.cardExpiration = cardExpiration;
    this.cardIcon = cardIcon;
    this.cardNumber = cardNumber;
    this.cardTypeIcon = cardTypeIcon;
    this.deleteCardIcon = deleteCardIcon;
    this.fullView = fullView;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPaymentDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPaymentDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root is the new view, with parent used only for its layout
    // params.
    View root = inflater.inflate(R.layout.my_payment_data_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPaymentDataItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id holding the failing ID, which feeds the message below.
    missingId: {
      id = R.id.card_expiration;
      TextView cardExpiration = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiration == null) {
        break missingId;
      }

      id = R.id.card_icon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_number;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.card_type_icon;
      ImageView cardTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeIcon == null) {
        break missingId;
      }

      id = R.id.delete_card_icon;
      ImageView deleteCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteCardIcon == null) {
        break missingId;
      }

      // Taken directly from the root because findChildViewById searches only descendants and could
      // not return the root itself. This step has no null check, since the root cannot be absent.
      ConstraintLayout fullView = (ConstraintLayout) rootView;

      // The order of lookups decides which ID is reported. If both this view and an earlier one
      // are missing, the earlier ID is named.
      id = R.id.selected_icon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      // The root is cast again for the root field. Both casts yield the same object that fullView
      // holds.
      return new MyPaymentDataItemBinding((ConstraintLayout) rootView, cardExpiration, cardIcon,
          cardNumber, cardTypeIcon, deleteCardIcon, fullView, selectedIcon);
    }
    // Resolves the failing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
