/*
 * Binds the saving_packs_shopping_cart_fragment layout to 29 typed fields: text views, nested
 * layouts, a RecyclerView, a ScrollView, a TextSwitcher, a ToggleSwitch, a SlideButton and a
 * ZityToolbar. Callers get an instance from either inflate overload or by passing an inflated root
 * to bind. Every path converges on bind, which looks up each id under the root in a fixed order
 * and constructs the binding only once every lookup has succeeded. The first failed lookup stops
 * the search and becomes a NullPointerException naming that id, so later ids are never checked.
 * The fields are final and public, so each one keeps the same view for the binding's lifetime.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ToggleSwitch;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;
import es.milevik.carsharing.profile.savingpacks.shoppingcart.SlideButton;

public final class SavingPacksShoppingCartFragmentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView addPaymentMethodText;

  @NonNull
  public final TextView addedBalance;

  /**
   * Same id as SavingPacksFragmentBinding.buttonsLayout but typed ConstraintLayout here, matching
   * this layout rather than the other.
   */
  @NonNull
  public final ConstraintLayout buttonsLayout;

  @NonNull
  public final RecyclerView cardsRecycler;

  @NonNull
  public final ConstraintLayout cartBottomContainer;

  @NonNull
  public final TextView cartChosenPackName;

  @NonNull
  public final TextView cartChosenPackValue;

  @NonNull
  public final TextView cartQuantityName;

  @NonNull
  public final TextView cartQuantityValue;

  @NonNull
  public final TextView cartTitle;

  @NonNull
  public final TextView cartTotalName;

  @NonNull
  public final TextView cartTotalValue;

  @NonNull
  public final TextView expirationText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView packDescription;

  @NonNull
  public final TextView packName;

  @NonNull
  public final TextView payValue;

  @NonNull
  public final TextView paymentMethodsHeader;

  @NonNull
  public final TextView quantityChosen;

  @NonNull
  public final ConstraintLayout quantityControl;

  @NonNull
  public final TextView repurchaseText;

  @NonNull
  public final ConstraintLayout savingPack;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A TextSwitcher is a ViewGroup, not a TextView; its text is set through its own setText, which
   * switches between its child TextViews.
   */
  @NonNull
  public final TextSwitcher sliderText;

  @NonNull
  public final TextView subtractBtn;

  @NonNull
  public final ToggleSwitch svFilterOptionCheck;

  /**
   * SlideButton comes from the savings packs shopping cart package, not from the common widget
   * package like ToggleSwitch and ZityToolbar.
   */
  @NonNull
  public final SlideButton unlockButton;

  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Most parameters are TextViews, so swapping two of them in the call from bind still compiles
   * but binds each field to the other view; keep the argument order in bind matching this list.
   */
  private SavingPacksShoppingCartFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addBtn, @NonNull TextView addPaymentMethodText,
      @NonNull TextView addedBalance, @NonNull ConstraintLayout buttonsLayout,
      @NonNull RecyclerView cardsRecycler, @NonNull ConstraintLayout cartBottomContainer,
      @NonNull TextView cartChosenPackName, @NonNull TextView cartChosenPackValue,
      @NonNull TextView cartQuantityName, @NonNull TextView cartQuantityValue,
      @NonNull TextView cartTitle, @NonNull TextView cartTotalName, @NonNull TextView cartTotalValue,
      @NonNull TextView expirationText, @NonNull TextView headerText,
      @NonNull TextView packDescription, @NonNull TextView packName, @NonNull TextView payValue,
      @NonNull TextView paymentMethodsHeader, @NonNull TextView quantityChosen,
      @NonNull ConstraintLayout quantityControl, @NonNull TextView repurchaseText,
      @NonNull ConstraintLayout savingPack, @NonNull ScrollView scrollView,
      @NonNull TextSwitcher sliderText, @NonNull TextView subtractBtn,
      @NonNull ToggleSwitch svFilterOptionCheck, @NonNull SlideButton unlockButton,
      @NonNull ZityToolbar zityToolbar) {
    // Each field is assigned exactly once here; all are final, so a binding never points at a
    // different view later.
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.addPaymentMethodText = addPaymentMethodText;
    this.addedBalance = addedBalance;
    this.buttonsLayout = buttonsLayout;
    this.cardsRecycler = cardsRecycler;
    this.cartBottomContainer = cartBottomContainer;
    this.cartChosenPackName = cartChosenPackName;
    this.cartChosenPackValue = cartChosenPackValue;
    this.cartQuantityName = cartQuantityName;
    this.cartQuantityValue = cartQuantityValue;
    this.cartTitle = cartTitle;
    this.cartTotalName = cartTotalName;
    this.cartTotalValue = cartTotalValue;
    this.expirationText = expirationText;
    this.headerText = headerText;
    this.packDescription = packDescription;
    this.packName = packName;
    this.payValue = payValue;
    this.paymentMethodsHeader = paymentMethodsHeader;
    this.quantityChosen = quantityChosen;
    this.quantityControl = quantityControl;
    this.repurchaseText = repurchaseText;
    this.savingPack = savingPack;
    this.scrollView = scrollView;
    this.sliderText = sliderText;
    this.subtractBtn = subtractBtn;
    this.svFilterOptionCheck = svFilterOptionCheck;
    this.unlockButton = unlockButton;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root passed to bind, so on the inflate paths it is the view that inflate
    // created.
    return rootView;
  }

  @NonNull
  public static SavingPacksShoppingCartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavingPacksShoppingCartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, and parent, if any, only supplies
    // layout params. addView runs only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.saving_packs_shopping_cart_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavingPacksShoppingCartFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss: if both add_btn and cart_title
      // are absent, only add_btn is reported.
      id = R.id.add_btn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.add_payment_method_text;
      TextView addPaymentMethodText = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMethodText == null) {
        break missingId;
      }

      id = R.id.addedBalance;
      TextView addedBalance = ViewBindings.findChildViewById(rootView, id);
      if (addedBalance == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      // The result is cast to the declared type; a view with this id that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view error.
      ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      // Bound as found; this binding sets no adapter on the RecyclerView.
      id = R.id.cards_recycler;
      RecyclerView cardsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cardsRecycler == null) {
        break missingId;
      }

      id = R.id.cart_bottom_container;
      ConstraintLayout cartBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (cartBottomContainer == null) {
        break missingId;
      }

      id = R.id.cart_chosen_pack_name;
      TextView cartChosenPackName = ViewBindings.findChildViewById(rootView, id);
      if (cartChosenPackName == null) {
        break missingId;
      }

      id = R.id.cart_chosen_pack_value;
      TextView cartChosenPackValue = ViewBindings.findChildViewById(rootView, id);
      if (cartChosenPackValue == null) {
        break missingId;
      }

      id = R.id.cart_quantity_name;
      TextView cartQuantityName = ViewBindings.findChildViewById(rootView, id);
      if (cartQuantityName == null) {
        break missingId;
      }

      id = R.id.cart_quantity_value;
      TextView cartQuantityValue = ViewBindings.findChildViewById(rootView, id);
      if (cartQuantityValue == null) {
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

      // R.id.expirationText also appears in SavingPackItemBinding; the lookup searches only under
      // this root, so it finds the cart's own view.
      id = R.id.expirationText;
      TextView expirationText = ViewBindings.findChildViewById(rootView, id);
      if (expirationText == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.pack_description;
      TextView packDescription = ViewBindings.findChildViewById(rootView, id);
      if (packDescription == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.payValue;
      TextView payValue = ViewBindings.findChildViewById(rootView, id);
      if (payValue == null) {
        break missingId;
      }

      id = R.id.payment_methods_header;
      TextView paymentMethodsHeader = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsHeader == null) {
        break missingId;
      }

      id = R.id.quantity_chosen;
      TextView quantityChosen = ViewBindings.findChildViewById(rootView, id);
      if (quantityChosen == null) {
        break missingId;
      }

      id = R.id.quantity_control;
      ConstraintLayout quantityControl = ViewBindings.findChildViewById(rootView, id);
      if (quantityControl == null) {
        break missingId;
      }

      id = R.id.repurchase_text;
      TextView repurchaseText = ViewBindings.findChildViewById(rootView, id);
      if (repurchaseText == null) {
        break missingId;
      }

      id = R.id.savingPack;
      ConstraintLayout savingPack = ViewBindings.findChildViewById(rootView, id);
      if (savingPack == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // The scroll view is a descendant of the root, not the root itself, since the root is cast
      // to ConstraintLayout below.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.slider_text;
      TextSwitcher sliderText = ViewBindings.findChildViewById(rootView, id);
      if (sliderText == null) {
        break missingId;
      }

      id = R.id.subtract_btn;
      TextView subtractBtn = ViewBindings.findChildViewById(rootView, id);
      if (subtractBtn == null) {
        break missingId;
      }

      id = R.id.sv_filter_option_check;
      // ToggleSwitch and the two views after it are app classes; if the layout declares a
      // different class for one of these ids, the cast at the assignment fails.
      ToggleSwitch svFilterOptionCheck = ViewBindings.findChildViewById(rootView, id);
      if (svFilterOptionCheck == null) {
        break missingId;
      }

      id = R.id.unlockButton;
      SlideButton unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all 29 views were found.
      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type throws ClassCastException
      // before the binding is built.
      return new SavingPacksShoppingCartFragmentBinding((ConstraintLayout) rootView, addBtn,
          addPaymentMethodText, addedBalance, buttonsLayout, cardsRecycler, cartBottomContainer,
          cartChosenPackName, cartChosenPackValue, cartQuantityName, cartQuantityValue, cartTitle,
          cartTotalName, cartTotalValue, expirationText, headerText, packDescription, packName,
          payValue, paymentMethodsHeader, quantityChosen, quantityControl, repurchaseText,
          savingPack, scrollView, sliderText, subtractBtn, svFilterOptionCheck, unlockButton,
          zityToolbar);
    }
    // Only a break reaches here, with id set by the lookup that failed; for example, a missing
    // slider_text means the 24 earlier views were found and the message ends in that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
