/*
 * Binds the views of the add_promo_code_fragment layout to typed fields, so callers reach them
 * without their own id lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root straight to bind. bind checks
 * fifteen child ids in a fixed order. It builds the object only when every one is found, and
 * otherwise throws naming the first absent id. The fields are final and set once in the
 * constructor, so a binding stays tied to the one view tree it was built from.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class AddPromoCodeFragmentBinding implements ViewBinding {
  /**
   * The layout's top view, exposed only through getRoot. bind casts whatever root it receives to
   * ConstraintLayout, so a layout whose top element is another class fails with
   * ClassCastException, and only after all child lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout balanceContainer;

  @NonNull
  public final TextView balanceTitle;

  @NonNull
  public final TextView balanceValueText;

  @NonNull
  public final TextInputEditText bonusCodeEdittext;

  @NonNull
  public final MSEditText bonusCodeLayout;

  /**
   * guideline2 and guideline3 only position other views, yet bind still requires both, so removing
   * either from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final TextView seeMorePromosText;

  @NonNull
  public final TextView validPromoBalanceText;

  @NonNull
  public final ConstraintLayout validPromoContainer;

  @NonNull
  public final ImageView validPromoImage;

  @NonNull
  public final TextView validPromoTitle;

  @NonNull
  public final AppCompatButton validateBonusButton;

  @NonNull
  public final ImageView zityBalanceLogo;

  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null;
   * the constructor only stores them.
   */
  private AddPromoCodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout balanceContainer, @NonNull TextView balanceTitle,
      @NonNull TextView balanceValueText, @NonNull TextInputEditText bonusCodeEdittext,
      @NonNull MSEditText bonusCodeLayout, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull TextView seeMorePromosText,
      @NonNull TextView validPromoBalanceText, @NonNull ConstraintLayout validPromoContainer,
      @NonNull ImageView validPromoImage, @NonNull TextView validPromoTitle,
      @NonNull AppCompatButton validateBonusButton, @NonNull ImageView zityBalanceLogo,
      @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.balanceContainer = balanceContainer;
    this.balanceTitle = balanceTitle;
    this.balanceValueText = balanceValueText;
    this.bonusCodeEdittext = bonusCodeEdittext;
    this.bonusCodeLayout = bonusCodeLayout;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.seeMorePromosText = seeMorePromosText;
    this.validPromoBalanceText = validPromoBalanceText;
    this.validPromoContainer = validPromoContainer;
    this.validPromoImage = validPromoImage;
    this.validPromoTitle = validPromoTitle;
    this.validateBonusButton = validateBonusButton;
    this.zityBalanceLogo = zityBalanceLogo;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container; the caller must add getRoot to a hierarchy.
   */
  @NonNull
  public static AddPromoCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to LayoutInflater only so the root's layout params suit that container,
   * always with attach false; attaching is then done here by addView. When attachToParent is true,
   * parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static AddPromoCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_promo_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById returns null when no descendant of rootView has the id. The
   * target class comes from the local variable, so a view with the right id but an incompatible
   * class fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static AddPromoCodeFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.balance_container;
      ConstraintLayout balanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (balanceContainer == null) {
        break missingId;
      }

      // Example: if balance_container exists but balance_title does not, id holds
      // R.id.balance_title when the break runs, so the message names balance_title and no later id
      // is checked.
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

      id = R.id.bonus_code_edittext;
      TextInputEditText bonusCodeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (bonusCodeEdittext == null) {
        break missingId;
      }

      id = R.id.bonus_code_layout;
      MSEditText bonusCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bonusCodeLayout == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.see_more_promos_text;
      TextView seeMorePromosText = ViewBindings.findChildViewById(rootView, id);
      if (seeMorePromosText == null) {
        break missingId;
      }

      id = R.id.valid_promo_balance_text;
      TextView validPromoBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (validPromoBalanceText == null) {
        break missingId;
      }

      id = R.id.valid_promo_container;
      ConstraintLayout validPromoContainer = ViewBindings.findChildViewById(rootView, id);
      if (validPromoContainer == null) {
        break missingId;
      }

      id = R.id.valid_promo_image;
      ImageView validPromoImage = ViewBindings.findChildViewById(rootView, id);
      if (validPromoImage == null) {
        break missingId;
      }

      id = R.id.valid_promo_title;
      TextView validPromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (validPromoTitle == null) {
        break missingId;
      }

      id = R.id.validate_bonus_button;
      AppCompatButton validateBonusButton = ViewBindings.findChildViewById(rootView, id);
      if (validateBonusButton == null) {
        break missingId;
      }

      id = R.id.zity_balance_logo;
      ImageView zityBalanceLogo = ViewBindings.findChildViewById(rootView, id);
      if (zityBalanceLogo == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      return new AddPromoCodeFragmentBinding((ConstraintLayout) rootView, balanceContainer,
          balanceTitle, balanceValueText, bonusCodeEdittext, bonusCodeLayout, guideline2,
          guideline3, seeMorePromosText, validPromoBalanceText, validPromoContainer,
          validPromoImage, validPromoTitle, validateBonusButton, zityBalanceLogo, zityToolbar);
    }
    // Converts the numeric id to its full resource name in package:type/entry form, so the message
    // ends in the readable id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
