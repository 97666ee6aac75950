/*
 * Binds the subscription shopping cart screen layout. inflate builds the view tree and hands it to
 * bind, which fetches twenty-three child views by ID in a fixed order, then either returns a
 * binding holding all of them or throws, naming the first one absent. The fields include the cart
 * line and total texts, a cards RecyclerView, a checkbox with its label text, error and VAT texts,
 * a TextSwitcher, a Lottie icon, the SlideButton and the ZityToolbar. All are public final
 * references under a ConstraintLayout root that getRoot returns.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;
import es.milevik.carsharing.profile.savingpacks.shoppingcart.SlideButton;

public final class SubscriptionsShoppingCartFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addPaymentMethodText;

  @NonNull
  public final ConstraintLayout buttonsLayout;

  @NonNull
  public final RecyclerView cardsRecycler;

  @NonNull
  public final TextView cartChosenItemName;

  @NonNull
  public final TextView cartChosenItemValue;

  @NonNull
  public final ConstraintLayout cartItem;

  @NonNull
  public final TextView cartTitle;

  @NonNull
  public final TextView cartTotalName;

  @NonNull
  public final TextView cartTotalValue;

  @NonNull
  public final AppCompatCheckBox cbCheck;

  @NonNull
  public final TextView costText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView paymentMethodsHeader;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextSwitcher sliderText;

  /**
   * Although it shares its name with the ImageView field in the subscription item binding, this
   * field is a LottieAnimationView.
   */
  @NonNull
  public final LottieAnimationView subscriptionIcon;

  @NonNull
  public final TextView tvCheckboxText;

  /**
   * Typed as SlideButton, so bind requires the view with ID unlockButton to be of that class.
   */
  @NonNull
  public final SlideButton unlockButton;

  @NonNull
  public final TextView validityCountry;

  @NonNull
  public final TextView vat;

  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Only stores references; every argument is non-null because bind calls this just after all
   * twenty-three lookups succeed.
   */
  private SubscriptionsShoppingCartFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addPaymentMethodText, @NonNull ConstraintLayout buttonsLayout,
      @NonNull RecyclerView cardsRecycler, @NonNull TextView cartChosenItemName,
      @NonNull TextView cartChosenItemValue, @NonNull ConstraintLayout cartItem,
      @NonNull TextView cartTitle, @NonNull TextView cartTotalName, @NonNull TextView cartTotalValue,
      @NonNull AppCompatCheckBox cbCheck, @NonNull TextView costText, @NonNull TextView errorText,
      @NonNull TextView headerText, @NonNull TextView itemName,
      @NonNull TextView paymentMethodsHeader, @NonNull ScrollView scrollView,
      @NonNull TextSwitcher sliderText, @NonNull LottieAnimationView subscriptionIcon,
      @NonNull TextView tvCheckboxText, @NonNull SlideButton unlockButton,
      @NonNull TextView validityCountry, @NonNull TextView vat, @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.addPaymentMethodText = addPaymentMethodText;
    this.buttonsLayout = buttonsLayout;
    this.cardsRecycler = cardsRecycler;
    this.cartChosenItemName = cartChosenItemName;
    this.cartChosenItemValue = cartChosenItemValue;
    this.cartItem = cartItem;
    this.cartTitle = cartTitle;
    this.cartTotalName = cartTotalName;
    this.cartTotalValue = cartTotalValue;
    this.cbCheck = cbCheck;
    this.costText = costText;
    this.errorText = errorText;
    this.headerText = headerText;
    this.itemName = itemName;
    this.paymentMethodsHeader = paymentMethodsHeader;
    this.scrollView = scrollView;
    this.sliderText = sliderText;
    this.subscriptionIcon = subscriptionIcon;
    this.tvCheckboxText = tvCheckboxText;
    this.unlockButton = unlockButton;
    this.validityCountry = validityCountry;
    this.vat = vat;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionsShoppingCartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionsShoppingCartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent. When attachToParent is true the root is added by hand, and parent must not be null.
    View root = inflater.inflate(R.layout.subscriptions_shopping_cart_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionsShoppingCartFragmentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // Lookups run in this order and break at the first null. For example, with
    // add_payment_method_text found but buttonsLayout absent, id holds R.id.buttonsLayout and none
    // of the other twenty-one views are searched.
    missingId: {
      id = R.id.add_payment_method_text;
      TextView addPaymentMethodText = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMethodText == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cards_recycler;
      // A second list inside this screen; the binding sets no adapter or layout manager on it, so
      // the caller must.
      RecyclerView cardsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cardsRecycler == null) {
        break missingId;
      }

      id = R.id.cart_chosen_item_name;
      TextView cartChosenItemName = ViewBindings.findChildViewById(rootView, id);
      if (cartChosenItemName == null) {
        break missingId;
      }

      id = R.id.cart_chosen_item_value;
      TextView cartChosenItemValue = ViewBindings.findChildViewById(rootView, id);
      if (cartChosenItemValue == null) {
        break missingId;
      }

      id = R.id.cart_item;
      ConstraintLayout cartItem = ViewBindings.findChildViewById(rootView, id);
      if (cartItem == null) {
        break missingId;
      }

      id = R.id.cart_title;
      TextView cartTitle = ViewBindings.findChildViewById(rootView, id);
      if (cartTitle == null) {
        break missingId;
      }

      id = R.id.cart_total_name;
      TextView cartTotalName = ViewBindings.findChildViewById(rootView, id);
      if (cartTotalName == null) {
        break missingId;
      }

      id = R.id.cart_total_value;
      TextView cartTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (cartTotalValue == null) {
        break missingId;
      }

      id = R.id.cb_check;
      AppCompatCheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.cost_text;
      TextView costText = ViewBindings.findChildViewById(rootView, id);
      if (costText == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.payment_methods_header;
      TextView paymentMethodsHeader = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsHeader == null) {
        break missingId;
      }

      // The lookup searches the whole tree below the root, not only its direct children, so the
      // other views may sit inside this ScrollView and still be found.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.slider_text;
      TextSwitcher sliderText = ViewBindings.findChildViewById(rootView, id);
      if (sliderText == null) {
        break missingId;
      }

      id = R.id.subscription_icon;
      // Here the view must be a LottieAnimationView; a different type under this ID throws
      // ClassCastException rather than breaking out.
      LottieAnimationView subscriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionIcon == null) {
        break missingId;
      }

      id = R.id.tv_checkbox_text;
      TextView tvCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckboxText == null) {
        break missingId;
      }

      id = R.id.unlockButton;
      SlideButton unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      id = R.id.validity_country;
      TextView validityCountry = ViewBindings.findChildViewById(rootView, id);
      if (validityCountry == null) {
        break missingId;
      }

      id = R.id.vat;
      TextView vat = ViewBindings.findChildViewById(rootView, id);
      if (vat == null) {
        break missingId;
      }

      // Checked last, so a layout missing both the VAT text and the toolbar reports only vat.
      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup has succeeded, so a missing
      // child is reported before a wrong root type would be.
      return new SubscriptionsShoppingCartFragmentBinding((ConstraintLayout) rootView,
          addPaymentMethodText, buttonsLayout, cardsRecycler, cartChosenItemName,
          cartChosenItemValue, cartItem, cartTitle, cartTotalName, cartTotalValue, cbCheck, costText,
          errorText, headerText, itemName, paymentMethodsHeader, scrollView, sliderText,
          subscriptionIcon, tvCheckboxText, unlockButton, validityCountry, vat, zityToolbar);
    }
    // Reached only through a break; for example, a missing vat view gives "Missing required view
    // with ID: <package>:id/vat".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
