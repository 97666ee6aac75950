/*
 * Inflates the confirmation_and_pay_activity layout and gathers twenty-eight views found beneath
 * its root into public final fields, plus a nested ToolbarBinding for the toolbar view. The
 * ConstraintLayout root is kept private and returned by getRoot. Both inflate overloads end in
 * bind, the only caller of the private constructor, so an instance exists only after every lookup
 * has passed. bind checks IDs in alphabetical order of their names and binds the toolbar as soon
 * as that view is found. It turns the first absent ID into a NullPointerException carrying that
 * ID's resource name. Several fields use project view classes, and each lookup enforces its exact
 * type through the assignment target.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import es.milevik.carsharing.R;
import es.milevik.carsharing.booking.views.BookingAndCarInformationView;
import es.milevik.carsharing.booking.views.BookingPricingView;
import es.milevik.carsharing.common.ui.widget.MSEditText;

public final class ConfirmationAndPayActivityBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the cast at the end of bind, so getRoot returns it without
   * a further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addPaymentMethodBtn;

  @NonNull
  public final AppCompatButton applyButton;

  @NonNull
  public final BookingAndCarInformationView bookingAndCarInfo;

  @NonNull
  public final FrameLayout bookingLayout;

  @NonNull
  public final BookingPricingView bookingPricingView;

  @NonNull
  public final ImageView creditCardBrand;

  @NonNull
  public final LinearLayout creditCardInfo;

  @NonNull
  public final TextView creditCardNumber;

  @NonNull
  public final TextView creditCardValid;

  @NonNull
  public final ConstraintLayout detailsAndDiscountContainer;

  @NonNull
  public final LinearLayout discountAppliedContainer;

  @NonNull
  public final TextView discountAppliedValue;

  /**
   * discount_code and discount_code_container are separate required IDs; bind checks discount_code
   * first.
   */
  @NonNull
  public final TextInputEditText discountCode;

  @NonNull
  public final MSEditText discountCodeContainer;

  /**
   * The three dividers are typed as plain View, so any view class with these IDs passes; only
   * their presence is checked.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final AppCompatButton payBtn;

  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final LinearLayout paymentMethodInfoContainer;

  @NonNull
  public final TextView paymentText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout termsPaymentContainer;

  @NonNull
  public final TextView termsPaymentText;

  @NonNull
  public final TextView termsTitle;

  /**
   * Holds the binding made from the view with ID toolbar during bind, not that view itself as a
   * plain field.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout totalContainer;

  @NonNull
  public final TextView totalValue;

  /**
   * Called only from bind. Many parameters share a type (TextView, LinearLayout, AppCompatButton),
   * so arguments in the wrong order would still compile but would put views into the wrong fields.
   */
  private ConfirmationAndPayActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addPaymentMethodBtn, @NonNull AppCompatButton applyButton,
      @NonNull BookingAndCarInformationView bookingAndCarInfo, @NonNull FrameLayout bookingLayout,
      @NonNull BookingPricingView bookingPricingView, @NonNull ImageView creditCardBrand,
      @NonNull LinearLayout creditCardInfo, @NonNull TextView creditCardNumber,
      @NonNull TextView creditCardValid, @NonNull ConstraintLayout detailsAndDiscountContainer,
      @NonNull LinearLayout discountAppliedContainer, @NonNull TextView discountAppliedValue,
      @NonNull TextInputEditText discountCode, @NonNull MSEditText discountCodeContainer,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull TextView errorTextView, @NonNull AppCompatButton payBtn,
      @NonNull TextView paymentMethod, @NonNull LinearLayout paymentMethodInfoContainer,
      @NonNull TextView paymentText, @NonNull ScrollView scrollView,
      @NonNull LinearLayout termsPaymentContainer, @NonNull TextView termsPaymentText,
      @NonNull TextView termsTitle, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout totalContainer, @NonNull TextView totalValue) {
    this.rootView = rootView;
    this.addPaymentMethodBtn = addPaymentMethodBtn;
    this.applyButton = applyButton;
    this.bookingAndCarInfo = bookingAndCarInfo;
    this.bookingLayout = bookingLayout;
    this.bookingPricingView = bookingPricingView;
    this.creditCardBrand = creditCardBrand;
    this.creditCardInfo = creditCardInfo;
    this.creditCardNumber = creditCardNumber;
    this.creditCardValid = creditCardValid;
    this.detailsAndDiscountContainer = detailsAndDiscountContainer;
    this.discountAppliedContainer = discountAppliedContainer;
    this.discountAppliedValue = discountAppliedValue;
    this.discountCode = discountCode;
    this.discountCodeContainer = discountCodeContainer;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.errorTextView = errorTextView;
    this.payBtn = payBtn;
    this.paymentMethod = paymentMethod;
    this.paymentMethodInfoContainer = paymentMethodInfoContainer;
    this.paymentText = paymentText;
    this.scrollView = scrollView;
    this.termsPaymentContainer = termsPaymentContainer;
    this.termsPaymentText = termsPaymentText;
    this.termsTitle = termsTitle;
    this.toolbar = toolbar;
    this.totalContainer = totalContainer;
    this.totalValue = totalValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationAndPayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root's layout_ attributes without parent LayoutParams, so the
    // caller supplies them when placing the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationAndPayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's own root, which bind casts to
    // ConstraintLayout. Parent is still passed so the root's layout params are built for the
    // parent's type.
    View root = inflater.inflate(R.layout.confirmation_and_pay_activity, parent, false);
    if (attachToParent) {
      // Adding the view after inflation keeps the binding's root the inflated view in both cases.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants hold all twenty-nine IDs, as long as the view itself is a
   * ConstraintLayout. Otherwise it ends in ClassCastException or the NullPointerException below.
   */
  @NonNull
  public static ConfirmationAndPayActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    // The block is left normally only by the return at its end, so the lines after it run only
    // after a break, with id still set to the lookup that failed.
    missingId: {
      id = R.id.add_payment_method_btn;
      // The assignment's declared type sets the generic result. A view with this ID that is not an
      // AppCompatButton throws ClassCastException rather than giving null.
      AppCompatButton addPaymentMethodBtn = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMethodBtn == null) {
        break missingId;
      }

      id = R.id.apply_button;
      AppCompatButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      // This ID and the next two are camelCase in the layout, unlike the snake_case IDs around
      // them; renaming them in the XML changes the R.id constant these lines use.
      id = R.id.bookingAndCarInfo;
      // Declared as BookingAndCarInformationView, so a view with this ID of another class fails
      // with ClassCastException instead of a missing-view error.
      BookingAndCarInformationView bookingAndCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (bookingAndCarInfo == null) {
        break missingId;
      }

      id = R.id.bookingLayout;
      FrameLayout bookingLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingLayout == null) {
        break missingId;
      }

      id = R.id.bookingPricingView;
      BookingPricingView bookingPricingView = ViewBindings.findChildViewById(rootView, id);
      if (bookingPricingView == null) {
        break missingId;
      }

      id = R.id.credit_card_brand;
      ImageView creditCardBrand = ViewBindings.findChildViewById(rootView, id);
      if (creditCardBrand == null) {
        break missingId;
      }

      id = R.id.credit_card_info;
      LinearLayout creditCardInfo = ViewBindings.findChildViewById(rootView, id);
      if (creditCardInfo == null) {
        break missingId;
      }

      id = R.id.credit_card_number;
      TextView creditCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (creditCardNumber == null) {
        break missingId;
      }

      id = R.id.credit_card_valid;
      TextView creditCardValid = ViewBindings.findChildViewById(rootView, id);
      if (creditCardValid == null) {
        break missingId;
      }

      id = R.id.details_and_discount_container;
      ConstraintLayout detailsAndDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsAndDiscountContainer == null) {
        break missingId;
      }

      id = R.id.discount_applied_container;
      LinearLayout discountAppliedContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountAppliedContainer == null) {
        break missingId;
      }

      id = R.id.discount_applied_value;
      TextView discountAppliedValue = ViewBindings.findChildViewById(rootView, id);
      if (discountAppliedValue == null) {
        break missingId;
      }

      id = R.id.discount_code;
      TextInputEditText discountCode = ViewBindings.findChildViewById(rootView, id);
      if (discountCode == null) {
        break missingId;
      }

      id = R.id.discount_code_container;
      // Typed as MSEditText, a project class, while discount_code above is a TextInputEditText;
      // each lookup checks its own declared type.
      MSEditText discountCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountCodeContainer == null) {
        break missingId;
      }

      id = R.id.divider1;
      // Declared as View, so this lookup can fail only when the ID is absent, never on class.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      // The pay button shares the AppCompatButton type with the two buttons above, so only the ID
      // tells them apart.
      id = R.id.pay_btn;
      AppCompatButton payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.payment_method;
      TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.payment_method_info_container;
      LinearLayout paymentMethodInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodInfoContainer == null) {
        break missingId;
      }

      id = R.id.payment_text;
      TextView paymentText = ViewBindings.findChildViewById(rootView, id);
      if (paymentText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.terms_payment_container;
      LinearLayout termsPaymentContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsPaymentContainer == null) {
        break missingId;
      }

      id = R.id.terms_payment_text;
      TextView termsPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (termsPaymentText == null) {
        break missingId;
      }

      id = R.id.terms_title;
      TextView termsTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is passed to ToolbarBinding.bind rather than stored
      // directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is created before total_container and total_value are checked, so
      // anything thrown here surfaces ahead of a missing-ID error for those two.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.total_container;
      LinearLayout totalContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalContainer == null) {
        break missingId;
      }

      id = R.id.total_value;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. binding_toolbar, not the toolbar view,
      // fills the toolbar field.
      return new ConfirmationAndPayActivityBinding((ConstraintLayout) rootView, addPaymentMethodBtn,
          applyButton, bookingAndCarInfo, bookingLayout, bookingPricingView, creditCardBrand,
          creditCardInfo, creditCardNumber, creditCardValid, detailsAndDiscountContainer,
          discountAppliedContainer, discountAppliedValue, discountCode, discountCodeContainer,
          divider1, divider2, divider3, errorTextView, payBtn, paymentMethod,
          paymentMethodInfoContainer, paymentText, scrollView, termsPaymentContainer,
          termsPaymentText, termsTitle, binding_toolbar, totalContainer, totalValue);
    }
    // If pay_btn and total_value were both absent, the message would name pay_btn, since it is
    // checked first. The name comes from getResourceName and ends in :id/pay_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
