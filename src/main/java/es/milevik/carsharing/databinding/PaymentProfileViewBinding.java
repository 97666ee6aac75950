/*
 * Gives the payment_profile_view layout a typed wrapper. inflate creates the tree and passes its
 * root to bind. bind resolves nine children in turn, and the private constructor keeps them with
 * the root. A caller holding an inflated root can skip inflate and call bind alone. If any id does
 * not resolve, an exception that names it replaces the result.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class PaymentProfileViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addPaymentMethod;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final TextView cardValidity;

  @NonNull
  public final ConstraintLayout creditCardLayout;

  @NonNull
  public final ImageButton deleteCard;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton editCard;

  @NonNull
  public final TextView profileName;

  /**
   * Stores the root and nine children without checks. The argument order mirrors the field order.
   */
  private PaymentProfileViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addPaymentMethod, @NonNull ImageView cardIcon,
      @NonNull TextView cardNumber, @NonNull TextView cardValidity,
      @NonNull ConstraintLayout creditCardLayout, @NonNull ImageButton deleteCard,
      @NonNull View divider, @NonNull ImageButton editCard, @NonNull TextView profileName) {
    this.rootView = rootView;
    this.addPaymentMethod = addPaymentMethod;
    this.cardIcon = cardIcon;
    this.cardNumber = cardNumber;
    this.cardValidity = cardValidity;
    this.creditCardLayout = creditCardLayout;
    this.deleteCard = deleteCard;
    this.divider = divider;
    this.editCard = editCard;
    this.profileName = profileName;
  }

  /**
   * The ConstraintLayout root, the same object that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is left detached and without layout parameters.
   */
  @NonNull
  public static PaymentProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only if attachToParent is false. Otherwise addView is called on it.
   */
  @NonNull
  public static PaymentProfileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches through the inflater. The optional addView below is the only place
    // the root joins parent.
    View root = inflater.inflate(R.layout.payment_profile_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the nine ids in sequence and reports the first failure.
   */
  @NonNull
  public static PaymentProfileViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so the error path always knows which resource was last
    // attempted.
    missingId: {
      id = R.id.add_payment_method;
      TextView addPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMethod == null) {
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

      id = R.id.card_validity;
      TextView cardValidity = ViewBindings.findChildViewById(rootView, id);
      if (cardValidity == null) {
        break missingId;
      }

      id = R.id.credit_card_layout;
      ConstraintLayout creditCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditCardLayout == null) {
        break missingId;
      }

      id = R.id.delete_card;
      ImageButton deleteCard = ViewBindings.findChildViewById(rootView, id);
      if (deleteCard == null) {
        break missingId;
      }

      // The local is a plain View, so any view class carrying the divider id satisfies this
      // lookup. The other lookups instead need a matching subclass to avoid ClassCastException.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_card;
      ImageButton editCard = ViewBindings.findChildViewById(rootView, id);
      if (editCard == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      // Reached only when all nine children were found. A root of any type other than
      // ConstraintLayout fails this cast.
      return new PaymentProfileViewBinding((ConstraintLayout) rootView, addPaymentMethod, cardIcon,
          cardNumber, cardValidity, creditCardLayout, deleteCard, divider, editCard, profileName);
    }
    // Turns the failing id into its resource name. For example, if card_number is the first id not
    // found, the message names card_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
