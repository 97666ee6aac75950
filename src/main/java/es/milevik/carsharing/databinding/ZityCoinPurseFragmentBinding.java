/*
 * Gives callers typed, final references to the required views of the zity_coin_purse_fragment
 * layout, so they can reach those views without repeated id lookups. Control enters through one of
 * the inflate overloads, which inflate the layout and pass its root to bind, or through bind
 * directly when the root was inflated elsewhere. bind resolves each id beneath the root in a fixed
 * sequence. It stops at the first id that finds nothing and throws a NullPointerException naming
 * that id; when every lookup succeeds it hands all the views, by position, to the private
 * constructor. The resulting object holds no other state and never reassigns its fields, so
 * getRoot and the public fields keep returning the same views for the binding's whole life.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

/**
 * Typed references to every id-bearing view of the zity_coin_purse_fragment layout, resolved once
 * at bind time. Renaming or removing an id in the layout changes the matching R.id constant and
 * field, so this class and the layout must change together.
 */
public final class ZityCoinPurseFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the exact view bind received, cast to
   * NestedScrollView, so its type is fixed by the layout's root element and cannot be changed in
   * this class alone.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Like every public field, this is non-null: bind returns an instance only after every lookup
   * found a view, so code reading these fields needs no null checks. Holding the binding also
   * keeps each of these views reachable for as long as the binding is held.
   */
  @NonNull
  public final TextView activePromosHeader;

  @NonNull
  public final RecyclerView activePromosRecycler;

  @NonNull
  public final TextView addBusinessProfile;

  @NonNull
  public final TextView addBusinessProfilePaymentMethod;

  @NonNull
  public final TextView addCreditCardPersonal;

  @NonNull
  public final TextView addPromoCodeText;

  @NonNull
  public final TextView balanceTitle;

  @NonNull
  public final TextView balanceValueText;

  @NonNull
  public final ConstraintLayout bonusForFriendsView;

  @NonNull
  public final ImageView bonusRightIcon;

  @NonNull
  public final TextView bonusTitle;

  @NonNull
  public final ConstraintLayout businessBottomContainer;

  @NonNull
  public final LinearLayout businessCardDataContainer;

  @NonNull
  public final TextView businessCardExpiration;

  @NonNull
  public final ImageView businessCardIcon;

  @NonNull
  public final TextView businessCardNumber;

  /**
   * Typed as plain View, so the layout may use any widget for this id. The lookup for it can fail
   * only because the id is absent, never because of the view's type, and callers get only the View
   * API unless they cast.
   */
  @NonNull
  public final View businessContainerSeparator;

  @NonNull
  public final TextView businessContainerText;

  @NonNull
  public final TextView businessName;

  @NonNull
  public final ConstraintLayout businessProfile;

  @NonNull
  public final ImageView businessProfileIcon;

  @NonNull
  public final ImageView businessProfileIconAlert;

  @NonNull
  public final ImageView businessProfileIconSelected;

  @NonNull
  public final ConstraintLayout businessProfileIconsContainer;

  @NonNull
  public final LinearLayout businessTextContainer;

  @NonNull
  public final ConstraintLayout businessUpperContainer;

  @NonNull
  public final LinearLayout cardDataContainer;

  @NonNull
  public final TextView cardExpiration;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final TextView debtHeaderMessageText;

  /**
   * Despite the Text in its name, this field and pendingHeaderText are ConstraintLayouts, not
   * TextViews, so TextView methods such as setText are not available on them.
   */
  @NonNull
  public final ConstraintLayout debtHeaderText;

  @NonNull
  public final ImageView debtHeaderWarningIcon;

  @NonNull
  public final ImageView editBusinessProfile;

  @NonNull
  public final ImageView editPersonalProfile;

  @NonNull
  public final ImageView imageView6;

  /**
   * Declared as LinearLayoutCompat, which is a separate ViewGroup and not a LinearLayout subclass.
   * The element carrying main_container must therefore be a LinearLayoutCompat or a subclass of
   * it, or bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat mainContainer;

  @NonNull
  public final TextView paymentMethodsHeader;

  @NonNull
  public final ConstraintLayout pendingBusinessBottomContainer;

  @NonNull
  public final TextView pendingBusinessCardNumber;

  @NonNull
  public final View pendingBusinessContainerSeparator;

  @NonNull
  public final TextView pendingBusinessContainerText;

  @NonNull
  public final TextView pendingBusinessName;

  @NonNull
  public final ConstraintLayout pendingBusinessProfile;

  @NonNull
  public final ImageView pendingBusinessProfileIcon;

  /**
   * Typed ImageView, so only the ImageView API is available here. The view is not a Spinner or
   * ProgressBar instance, whatever its name suggests.
   */
  @NonNull
  public final ImageView pendingBusinessSpinner;

  @NonNull
  public final LinearLayout pendingBusinessTextContainer;

  @NonNull
  public final ConstraintLayout pendingBusinessUpperContainer;

  @NonNull
  public final TextView pendingHeaderMessageText;

  @NonNull
  public final ConstraintLayout pendingHeaderText;

  @NonNull
  public final ImageView pendingHeaderWarningIcon;

  @NonNull
  public final ConstraintLayout personalBottomContainer;

  @NonNull
  public final View personalContainerSeparator;

  @NonNull
  public final TextView personalContainerText;

  @NonNull
  public final ConstraintLayout personalProfile;

  @NonNull
  public final ImageView personalProfileIcon;

  @NonNull
  public final ImageView personalProfileIconAlert;

  @NonNull
  public final ImageView personalProfileIconSelected;

  @NonNull
  public final ConstraintLayout personalProfileIconsContainer;

  @NonNull
  public final ConstraintLayout personalUpperContainer;

  @NonNull
  public final TextView seeMoreActivePromosText;

  @NonNull
  public final TextView username;

  @NonNull
  public final ImageView zityBalanceLogo;

  /**
   * Its layout id is the camel-case zityToolbar, unlike the snake_case ids of the other views, so
   * look for that spelling when editing the layout.
   */
  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Private, so instances only come from bind, which guarantees every argument is non-null.
   * Arguments are matched by position, and many share a type, such as the many TextView and
   * ImageView parameters. Swapping two arguments of the same type in bind's call still compiles
   * but wires a field to the wrong view, so keep this list, the assignments and bind's call in the
   * same order.
   */
  private ZityCoinPurseFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView activePromosHeader, @NonNull RecyclerView activePromosRecycler,
      @NonNull TextView addBusinessProfile, @NonNull TextView addBusinessProfilePaymentMethod,
      @NonNull TextView addCreditCardPersonal, @NonNull TextView addPromoCodeText,
      @NonNull TextView balanceTitle, @NonNull TextView balanceValueText,
      @NonNull ConstraintLayout bonusForFriendsView, @NonNull ImageView bonusRightIcon,
      @NonNull TextView bonusTitle, @NonNull ConstraintLayout businessBottomContainer,
      @NonNull LinearLayout businessCardDataContainer, @NonNull TextView businessCardExpiration,
      @NonNull ImageView businessCardIcon, @NonNull TextView businessCardNumber,
      @NonNull View businessContainerSeparator, @NonNull TextView businessContainerText,
      @NonNull TextView businessName, @NonNull ConstraintLayout businessProfile,
      @NonNull ImageView businessProfileIcon, @NonNull ImageView businessProfileIconAlert,
      @NonNull ImageView businessProfileIconSelected,
      @NonNull ConstraintLayout businessProfileIconsContainer,
      @NonNull LinearLayout businessTextContainer,
      @NonNull ConstraintLayout businessUpperContainer, @NonNull LinearLayout cardDataContainer,
      @NonNull TextView cardExpiration, @NonNull ImageView cardIcon, @NonNull TextView cardNumber,
      @NonNull TextView debtHeaderMessageText, @NonNull ConstraintLayout debtHeaderText,
      @NonNull ImageView debtHeaderWarningIcon, @NonNull ImageView editBusinessProfile,
      @NonNull ImageView editPersonalProfile, @NonNull ImageView imageView6,
      @NonNull LinearLayoutCompat mainContainer, @NonNull TextView paymentMethodsHeader,
      @NonNull ConstraintLayout pendingBusinessBottomContainer,
      @NonNull TextView pendingBusinessCardNumber, @NonNull View pendingBusinessContainerSeparator,
      @NonNull TextView pendingBusinessContainerText, @NonNull TextView pendingBusinessName,
      @NonNull ConstraintLayout pendingBusinessProfile,
      @NonNull ImageView pendingBusinessProfileIcon, @NonNull ImageView pendingBusinessSpinner,
      @NonNull LinearLayout pendingBusinessTextContainer,
      @NonNull ConstraintLayout pendingBusinessUpperContainer,
      @NonNull TextView pendingHeaderMessageText, @NonNull ConstraintLayout pendingHeaderText,
      @NonNull ImageView pendingHeaderWarningIcon,
      @NonNull ConstraintLayout personalBottomContainer, @NonNull View personalContainerSeparator,
      @NonNull TextView personalContainerText, @NonNull ConstraintLayout personalProfile,
      @NonNull ImageView personalProfileIcon, @NonNull ImageView personalProfileIconAlert,
      @NonNull ImageView personalProfileIconSelected,
      @NonNull ConstraintLayout personalProfileIconsContainer,
      @NonNull ConstraintLayout personalUpperContainer,
      @NonNull TextView seeMoreActivePromosText, @NonNull TextView username,
      @NonNull ImageView zityBalanceLogo, @NonNull ZityToolbar zityToolbar) {
    // Only references are stored; no view is inspected or altered here. Anything callers later do
    // to a view is visible through the same field.
    this.rootView = rootView;
    this.activePromosHeader = activePromosHeader;
    this.activePromosRecycler = activePromosRecycler;
    this.addBusinessProfile = addBusinessProfile;
    this.addBusinessProfilePaymentMethod = addBusinessProfilePaymentMethod;
    this.addCreditCardPersonal = addCreditCardPersonal;
    this.addPromoCodeText = addPromoCodeText;
    this.balanceTitle = balanceTitle;
    this.balanceValueText = balanceValueText;
    this.bonusForFriendsView = bonusForFriendsView;
    this.bonusRightIcon = bonusRightIcon;
    this.bonusTitle = bonusTitle;
    this.businessBottomContainer = businessBottomContainer;
    this.businessCardDataContainer = businessCardDataContainer;
    this.businessCardExpiration = businessCardExpiration;
    this.businessCardIcon = businessCardIcon;
    this.businessCardNumber = businessCardNumber;
    this.businessContainerSeparator = businessContainerSeparator;
    this.businessContainerText = businessContainerText;
    this.businessName = businessName;
    this.businessProfile = businessProfile;
    this.businessProfileIcon = businessProfileIcon;
    this.businessProfileIconAlert = businessProfileIconAlert;
    this.businessProfileIconSelected = businessProfileIconSelected;
    this.businessProfileIconsContainer = businessProfileIconsContainer;
    this.businessTextContainer = businessTextContainer;
    this.businessUpperContainer = businessUpperContainer;
    this.cardDataContainer = cardDataContainer;
    this.cardExpiration = cardExpiration;
    this.cardIcon = cardIcon;
    this.cardNumber = cardNumber;
    this.debtHeaderMessageText = debtHeaderMessageText;
    this.debtHeaderText = debtHeaderText;
    this.debtHeaderWarningIcon = debtHeaderWarningIcon;
    this.editBusinessProfile = editBusinessProfile;
    this.editPersonalProfile = editPersonalProfile;
    this.imageView6 = imageView6;
    this.mainContainer = mainContainer;
    this.paymentMethodsHeader = paymentMethodsHeader;
    this.pendingBusinessBottomContainer = pendingBusinessBottomContainer;
    this.pendingBusinessCardNumber = pendingBusinessCardNumber;
    this.pendingBusinessContainerSeparator = pendingBusinessContainerSeparator;
    this.pendingBusinessContainerText = pendingBusinessContainerText;
    this.pendingBusinessName = pendingBusinessName;
    this.pendingBusinessProfile = pendingBusinessProfile;
    this.pendingBusinessProfileIcon = pendingBusinessProfileIcon;
    this.pendingBusinessSpinner = pendingBusinessSpinner;
    this.pendingBusinessTextContainer = pendingBusinessTextContainer;
    this.pendingBusinessUpperContainer = pendingBusinessUpperContainer;
    this.pendingHeaderMessageText = pendingHeaderMessageText;
    this.pendingHeaderText = pendingHeaderText;
    this.pendingHeaderWarningIcon = pendingHeaderWarningIcon;
    this.personalBottomContainer = personalBottomContainer;
    this.personalContainerSeparator = personalContainerSeparator;
    this.personalContainerText = personalContainerText;
    this.personalProfile = personalProfile;
    this.personalProfileIcon = personalProfileIcon;
    this.personalProfileIconAlert = personalProfileIconAlert;
    this.personalProfileIconSelected = personalProfileIconSelected;
    this.personalProfileIconsContainer = personalProfileIconsContainer;
    this.personalUpperContainer = personalUpperContainer;
    this.seeMoreActivePromosText = seeMoreActivePromosText;
    this.username = username;
    this.zityBalanceLogo = zityBalanceLogo;
    this.zityToolbar = zityToolbar;
  }

  /**
   * Returns the view handed to bind. For the inflate paths this is the freshly inflated root, the
   * same object added to the parent when attachToParent was true.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflating with a null parent leaves the root element's layout_ attributes with no parent to
   * build LayoutParams from, so they are dropped. Use the three-argument form with a real parent
   * when those attributes must take effect.
   */
  @NonNull
  public static ZityCoinPurseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. When it
   * is false, parent may be null and is used only by the inflater.
   */
  @NonNull
  public static ZityCoinPurseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred here. Inflating with false still lets a non-null parent
    // produce the root's LayoutParams, and it returns the layout root itself rather than the
    // parent, which is the view bind needs. If the layout has configuration-specific variants,
    // whichever one the inflater picks must contain every id bind looks up.
    View root = inflater.inflate(R.layout.zity_coin_purse_fragment, parent, false);
    if (attachToParent) {
      // The root is added after inflation but before bind runs. If bind then throws for a missing
      // view, the root has already been placed in the parent.
      parent.addView(root);
    }
    // Validation and field wiring both happen in bind, so the inflate overloads and direct callers
    // share the same missing-view check.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: each id is searched for beneath it, and it is cast
   * to NestedScrollView at the end. If any id is missing from its subtree, this method throws
   * rather than returning a partial binding.
   */
  @NonNull
  public static ZityCoinPurseFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block works as an exit path to shared error handling. Each break jumps past the
    // return to the code after the block, with id still holding the id that failed. A normal pass
    // leaves through the return, so the code after the block runs only when a view is missing.
    missingId: {
      // Lookups run in this fixed sequence, which decides what is reported when several views are
      // missing. For example, if both balance_title and username are absent, the block breaks at
      // balance_title first and only that name appears in the message.
      id = R.id.active_promos_header;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with this id that is not a TextView throws ClassCastException here
      // instead of yielding null.
      TextView activePromosHeader = ViewBindings.findChildViewById(rootView, id);
      if (activePromosHeader == null) {
        break missingId;
      }

      id = R.id.active_promos_recycler;
      RecyclerView activePromosRecycler = ViewBindings.findChildViewById(rootView, id);
      if (activePromosRecycler == null) {
        break missingId;
      }

      id = R.id.add_business_profile;
      TextView addBusinessProfile = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessProfile == null) {
        break missingId;
      }

      id = R.id.add_business_profile_payment_method;
      TextView addBusinessProfilePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (addBusinessProfilePaymentMethod == null) {
        break missingId;
      }

      id = R.id.add_credit_card_personal;
      TextView addCreditCardPersonal = ViewBindings.findChildViewById(rootView, id);
      if (addCreditCardPersonal == null) {
        break missingId;
      }

      id = R.id.add_promo_code_text;
      TextView addPromoCodeText = ViewBindings.findChildViewById(rootView, id);
      if (addPromoCodeText == null) {
        break missingId;
      }

      id = R.id.balance_title;
      TextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.balance_value_text;
      TextView balanceValueText = ViewBindings.findChildViewById(rootView, id);
      if (balanceValueText == null) {
        break missingId;
      }

      id = R.id.bonus_for_friends_view;
      // The same rule holds for container types: the element carrying bonus_for_friends_view must
      // be a ConstraintLayout or a subclass of it, or this assignment fails with a
      // ClassCastException.
      ConstraintLayout bonusForFriendsView = ViewBindings.findChildViewById(rootView, id);
      if (bonusForFriendsView == null) {
        break missingId;
      }

      id = R.id.bonus_right_icon;
      ImageView bonusRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (bonusRightIcon == null) {
        break missingId;
      }

      id = R.id.bonus_title;
      TextView bonusTitle = ViewBindings.findChildViewById(rootView, id);
      if (bonusTitle == null) {
        break missingId;
      }

      id = R.id.business_bottom_container;
      ConstraintLayout businessBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessBottomContainer == null) {
        break missingId;
      }

      id = R.id.business_card_data_container;
      LinearLayout businessCardDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessCardDataContainer == null) {
        break missingId;
      }

      id = R.id.business_card_expiration;
      TextView businessCardExpiration = ViewBindings.findChildViewById(rootView, id);
      if (businessCardExpiration == null) {
        break missingId;
      }

      id = R.id.business_card_icon;
      ImageView businessCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (businessCardIcon == null) {
        break missingId;
      }

      id = R.id.business_card_number;
      TextView businessCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (businessCardNumber == null) {
        break missingId;
      }

      id = R.id.business_container_separator;
      View businessContainerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (businessContainerSeparator == null) {
        break missingId;
      }

      id = R.id.business_container_text;
      TextView businessContainerText = ViewBindings.findChildViewById(rootView, id);
      if (businessContainerText == null) {
        break missingId;
      }

      id = R.id.business_name;
      TextView businessName = ViewBindings.findChildViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.business_profile;
      ConstraintLayout businessProfile = ViewBindings.findChildViewById(rootView, id);
      if (businessProfile == null) {
        break missingId;
      }

      id = R.id.business_profile_icon;
      ImageView businessProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (businessProfileIcon == null) {
        break missingId;
      }

      id = R.id.business_profile_icon_alert;
      ImageView businessProfileIconAlert = ViewBindings.findChildViewById(rootView, id);
      if (businessProfileIconAlert == null) {
        break missingId;
      }

      id = R.id.business_profile_icon_selected;
      ImageView businessProfileIconSelected = ViewBindings.findChildViewById(rootView, id);
      if (businessProfileIconSelected == null) {
        break missingId;
      }

      id = R.id.business_profile_icons_container;
      ConstraintLayout businessProfileIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessProfileIconsContainer == null) {
        break missingId;
      }

      id = R.id.business_text_container;
      LinearLayout businessTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessTextContainer == null) {
        break missingId;
      }

      id = R.id.business_upper_container;
      ConstraintLayout businessUpperContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessUpperContainer == null) {
        break missingId;
      }

      id = R.id.card_data_container;
      LinearLayout cardDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardDataContainer == null) {
        break missingId;
      }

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

      id = R.id.debt_header_message_text;
      TextView debtHeaderMessageText = ViewBindings.findChildViewById(rootView, id);
      if (debtHeaderMessageText == null) {
        break missingId;
      }

      id = R.id.debt_header_text;
      ConstraintLayout debtHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (debtHeaderText == null) {
        break missingId;
      }

      id = R.id.debt_header_warning_icon;
      ImageView debtHeaderWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (debtHeaderWarningIcon == null) {
        break missingId;
      }

      id = R.id.edit_business_profile;
      ImageView editBusinessProfile = ViewBindings.findChildViewById(rootView, id);
      if (editBusinessProfile == null) {
        break missingId;
      }

      id = R.id.edit_personal_profile;
      ImageView editPersonalProfile = ViewBindings.findChildViewById(rootView, id);
      if (editPersonalProfile == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayoutCompat mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.payment_methods_header;
      TextView paymentMethodsHeader = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsHeader == null) {
        break missingId;
      }

      id = R.id.pending_business_bottom_container;
      ConstraintLayout pendingBusinessBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (pendingBusinessBottomContainer == null) {
        break missingId;
      }

      id = R.id.pending_business_card_number;
      TextView pendingBusinessCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (pendingBusinessCardNumber == null) {
        break missingId;
      }

      id = R.id.pending_business_container_separator;
      View pendingBusinessContainerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (pendingBusinessContainerSeparator == null) {
        break missingId;
      }

      id = R.id.pending_business_container_text;
      TextView pendingBusinessContainerText = ViewBindings.findChildViewById(rootView, id);
      if (pendingBusinessContainerText == null) {
        break missingId;
      }

      id = R.id.pending_business_name;
      TextView pendingBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (pendingBusinessName == null) {
        break missingId;
      }

      id = R.id.pending_business_profile;
      ConstraintLayout pendingBusinessProfile = ViewBindings.findChildViewById(rootView, id);
      if (pendingBusinessProfile == null) {
        break missingId;
      }

      id = R.id.pending_business_profile_icon;
      ImageView pendingBusinessProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (pendingBusinessProfileIcon == null) {
        break missingId;
      }

      id = R.id.pending_business_spinner;
      ImageView pendingBusinessSpinner = ViewBindings.findChildViewById(rootView, id);
      if (pendingBusinessSpinner == null) {
        break missingId;
      }

      id = R.id.pending_business_text_container;
      LinearLayout pendingBusinessTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (pendingBusinessTextContainer == null) {
        break missingId;
      }

      id = R.id.pending_business_upper_container;
      ConstraintLayout pendingBusinessUpperContainer = ViewBindings.findChildViewById(rootView, id);
      if (pendingBusinessUpperContainer == null) {
        break missingId;
      }

      id = R.id.pending_header_message_text;
      TextView pendingHeaderMessageText = ViewBindings.findChildViewById(rootView, id);
      if (pendingHeaderMessageText == null) {
        break missingId;
      }

      id = R.id.pending_header_text;
      ConstraintLayout pendingHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (pendingHeaderText == null) {
        break missingId;
      }

      id = R.id.pending_header_warning_icon;
      ImageView pendingHeaderWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (pendingHeaderWarningIcon == null) {
        break missingId;
      }

      id = R.id.personal_bottom_container;
      ConstraintLayout personalBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (personalBottomContainer == null) {
        break missingId;
      }

      id = R.id.personal_container_separator;
      View personalContainerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (personalContainerSeparator == null) {
        break missingId;
      }

      id = R.id.personal_container_text;
      TextView personalContainerText = ViewBindings.findChildViewById(rootView, id);
      if (personalContainerText == null) {
        break missingId;
      }

      id = R.id.personal_profile;
      ConstraintLayout personalProfile = ViewBindings.findChildViewById(rootView, id);
      if (personalProfile == null) {
        break missingId;
      }

      id = R.id.personal_profile_icon;
      ImageView personalProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalProfileIcon == null) {
        break missingId;
      }

      id = R.id.personal_profile_icon_alert;
      ImageView personalProfileIconAlert = ViewBindings.findChildViewById(rootView, id);
      if (personalProfileIconAlert == null) {
        break missingId;
      }

      id = R.id.personal_profile_icon_selected;
      ImageView personalProfileIconSelected = ViewBindings.findChildViewById(rootView, id);
      if (personalProfileIconSelected == null) {
        break missingId;
      }

      id = R.id.personal_profile_icons_container;
      ConstraintLayout personalProfileIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (personalProfileIconsContainer == null) {
        break missingId;
      }

      id = R.id.personal_upper_container;
      ConstraintLayout personalUpperContainer = ViewBindings.findChildViewById(rootView, id);
      if (personalUpperContainer == null) {
        break missingId;
      }

      id = R.id.see_more_active_promos_text;
      TextView seeMoreActivePromosText = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreActivePromosText == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.zity_balance_logo;
      ImageView zityBalanceLogo = ViewBindings.findChildViewById(rootView, id);
      if (zityBalanceLogo == null) {
        break missingId;
      }

      // This is the last lookup, so its failure is reported only when every earlier id was found.
      // Because the target is a custom widget type, a plain Toolbar or any other view under this
      // id fails the cast rather than the null check.
      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // The cast assumes the inflated layout's root element is a NestedScrollView; a different
      // root type throws ClassCastException here, after all child lookups have already succeeded.
      return new ZityCoinPurseFragmentBinding((NestedScrollView) rootView, activePromosHeader,
          activePromosRecycler, addBusinessProfile, addBusinessProfilePaymentMethod,
          addCreditCardPersonal, addPromoCodeText, balanceTitle, balanceValueText,
          bonusForFriendsView, bonusRightIcon, bonusTitle, businessBottomContainer,
          businessCardDataContainer, businessCardExpiration, businessCardIcon, businessCardNumber,
          businessContainerSeparator, businessContainerText, businessName, businessProfile,
          businessProfileIcon, businessProfileIconAlert, businessProfileIconSelected,
          businessProfileIconsContainer, businessTextContainer, businessUpperContainer,
          cardDataContainer, cardExpiration, cardIcon, cardNumber, debtHeaderMessageText,
          debtHeaderText, debtHeaderWarningIcon, editBusinessProfile, editPersonalProfile,
          imageView6, mainContainer, paymentMethodsHeader, pendingBusinessBottomContainer,
          pendingBusinessCardNumber, pendingBusinessContainerSeparator, pendingBusinessContainerText,
          pendingBusinessName, pendingBusinessProfile, pendingBusinessProfileIcon,
          pendingBusinessSpinner, pendingBusinessTextContainer, pendingBusinessUpperContainer,
          pendingHeaderMessageText, pendingHeaderText, pendingHeaderWarningIcon,
          personalBottomContainer, personalContainerSeparator, personalContainerText,
          personalProfile, personalProfileIcon, personalProfileIconAlert,
          personalProfileIconSelected, personalProfileIconsContainer, personalUpperContainer,
          seeMoreActivePromosText, username, zityBalanceLogo, zityToolbar);
    }
    // Reached only through a break, with id naming the first absent view. The local variable can
    // share the label's name because Java keeps labels and variables in separate namespaces.
    // getResourceName returns the package:type/entry form, so a missing balance_title is reported
    // with a name ending in id/balance_title.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that full resource name, which is the text to
    // search for when this exception shows up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
