/*
 * Gives code built on the my_wallet_business_profile_fragment layout typed access to seventeen
 * views: several ImageViews and TextViews, a RecyclerView, a RadioGroup, a ScrollView, a custom
 * ToggleSwitch and a plain View. Callers get an instance through inflate, which creates the view
 * tree, or through bind, which accepts an existing tree; both end in the same ordered lookup. bind
 * either returns a binding whose every field is non-null or throws a NullPointerException naming
 * the first missing id, so a partly filled binding is never produced. The binding stores
 * references only and holds no listeners or other state.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ToggleSwitch;

/**
 * Final with a private constructor, so bind is the only way to build one and its non-null
 * guarantees always hold.
 */
public final class MyWalletBusinessProfileFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with the narrower ConstraintLayout type, which the
   * ViewBinding interface allows as a covariant return.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addPaymentMethod;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView billingFrequencyInfoBtn;

  @NonNull
  public final TextView billingFrequencyTitle;

  @NonNull
  public final TextView businessNameField;

  @NonNull
  public final ImageView businessProfileIcon;

  @NonNull
  public final RecyclerView cardsRecycler;

  @NonNull
  public final ImageView deleteProfileBtn;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView editBusinessInfo;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ToggleSwitch useZityBalanceSwitch;

  @NonNull
  public final TextView useZityBalanceText;

  /**
   * Typed as plain View, so only View methods such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View whiteBackground;

  /**
   * A TextView, not a Toolbar, so only text APIs apply to it.
   */
  @NonNull
  public final TextView zityToolbar;

  /**
   * Parameters, fields and the lookups in bind share one order, so adding a view means adding a
   * parameter, a field and a lookup together.
   */
  private MyWalletBusinessProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addPaymentMethod, @NonNull ImageView backBtn,
      @NonNull ImageView billingFrequencyInfoBtn, @NonNull TextView billingFrequencyTitle,
      @NonNull TextView businessNameField, @NonNull ImageView businessProfileIcon,
      @NonNull RecyclerView cardsRecycler, @NonNull ImageView deleteProfileBtn,
      @NonNull TextView details, @NonNull TextView editBusinessInfo, @NonNull TextView listTitle,
      @NonNull RadioGroup radioGroup, @NonNull ScrollView scrollView,
      @NonNull ToggleSwitch useZityBalanceSwitch, @NonNull TextView useZityBalanceText,
      @NonNull View whiteBackground, @NonNull TextView zityToolbar) {
    this.rootView = rootView;
    this.addPaymentMethod = addPaymentMethod;
    this.backBtn = backBtn;
    this.billingFrequencyInfoBtn = billingFrequencyInfoBtn;
    this.billingFrequencyTitle = billingFrequencyTitle;
    this.businessNameField = businessNameField;
    this.businessProfileIcon = businessProfileIcon;
    this.cardsRecycler = cardsRecycler;
    this.deleteProfileBtn = deleteProfileBtn;
    this.details = details;
    this.editBusinessInfo = editBusinessInfo;
    this.listTitle = listTitle;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
    this.useZityBalanceSwitch = useZityBalanceSwitch;
    this.useZityBalanceText = useZityBalanceText;
    this.whiteBackground = whiteBackground;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflation: the root's layout_* attributes are not applied until a container later
   * supplies params.
   */
  @NonNull
  public static MyWalletBusinessProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyWalletBusinessProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater from attaching; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.my_wallet_business_profile_fragment, parent, false);
    // When true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a tree whose root is a ConstraintLayout and which contains each of the seventeen ids
   * below; it does not inflate anything.
   */
  @NonNull
  public static MyWalletBusinessProfileFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.add_payment_method;
      TextView addPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMethod == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.billing_frequency_info_btn;
      ImageView billingFrequencyInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (billingFrequencyInfoBtn == null) {
        break missingId;
      }

      id = R.id.billing_frequency_title;
      TextView billingFrequencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (billingFrequencyTitle == null) {
        break missingId;
      }

      id = R.id.business_name_field;
      TextView businessNameField = ViewBindings.findChildViewById(rootView, id);
      if (businessNameField == null) {
        break missingId;
      }

      id = R.id.business_profile_icon;
      ImageView businessProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (businessProfileIcon == null) {
        break missingId;
      }

      id = R.id.cards_recycler;
      RecyclerView cardsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cardsRecycler == null) {
        break missingId;
      }

      id = R.id.delete_profile_btn;
      ImageView deleteProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteProfileBtn == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.edit_business_info;
      TextView editBusinessInfo = ViewBindings.findChildViewById(rootView, id);
      if (editBusinessInfo == null) {
        break missingId;
      }

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The id is scrollView in camel case, unlike the snake_case ids around it, so the layout
      // must use exactly that spelling.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The generic lookup is cast to ToggleSwitch at this assignment, so a view with this id but
      // another class fails here with ClassCastException.
      id = R.id.use_zity_balance_switch;
      ToggleSwitch useZityBalanceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (useZityBalanceSwitch == null) {
        break missingId;
      }

      id = R.id.use_zity_balance_text;
      TextView useZityBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (useZityBalanceText == null) {
        break missingId;
      }

      // Any view class satisfies this lookup, since the target type is View.
      id = R.id.white_background;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      TextView zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the ConstraintLayout cast is the last
      // point that can still throw.
      return new MyWalletBusinessProfileFragmentBinding((ConstraintLayout) rootView,
          addPaymentMethod, backBtn, billingFrequencyInfoBtn, billingFrequencyTitle,
          businessNameField, businessProfileIcon, cardsRecycler, deleteProfileBtn, details,
          editBusinessInfo, listTitle, radioGroup, scrollView, useZityBalanceSwitch,
          useZityBalanceText, whiteBackground, zityToolbar);
    }
    // Turns the numeric id left by the failed lookup into its package:id/name form, so a missing
    // back_btn yields a message ending in :id/back_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
