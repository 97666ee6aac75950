/*
 * Wraps the add_payment_method_fragment layout: bind looks up twenty-three required views under a
 * ConstraintLayout root and passes them to a private constructor that keeps them in public final
 * fields. Among them are five TextInputEditText views whose IDs name card CVC, date, name, number
 * and surname, each with an MSEditText under a matching text_input_layout ID. The rest are next
 * and skip buttons with a LinearLayout, a ScrollView, a toolbar and six views with register-fee
 * IDs. Both inflate overloads route into bind, so every instance has passed the same lookups, and
 * any absent ID ends in an exception naming it.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import es.milevik.carsharing.common.ui.widget.MSEditText;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class AddPaymentMethodFragmentBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout only after all twenty-three lookups succeed,
   * and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  /**
   * Each card field is bound twice: the TextInputEditText under its edittext ID and the MSEditText
   * under the matching text_input_layout ID. Both are required and found by separate lookups, so a
   * layout lacking either one fails bind.
   */
  @NonNull
  public final TextInputEditText cardCvcEdittext;

  @NonNull
  public final MSEditText cardCvcTextInputLayout;

  @NonNull
  public final TextInputEditText cardDateEdittext;

  @NonNull
  public final MSEditText cardDateTextInputLayout;

  @NonNull
  public final TextInputEditText cardNameEdittext;

  @NonNull
  public final MSEditText cardNameTextInputLayout;

  @NonNull
  public final TextInputEditText cardNumberEdittext;

  @NonNull
  public final MSEditText cardNumberTextInputLayout;

  @NonNull
  public final TextInputEditText cardSurnameEdittext;

  @NonNull
  public final MSEditText cardSurnameTextInputLayout;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final ImageView profileHeaderContainer;

  /**
   * The six reg_fee and register_fee views, two of them ConstraintLayouts, are each found by their
   * own lookup anywhere below the root. Their nesting in the layout therefore does not change what
   * bind finds or reports.
   */
  @NonNull
  public final ConstraintLayout regFeeFooter;

  @NonNull
  public final ImageView regFeeInfoIcon;

  @NonNull
  public final TextView regFeeInfoText;

  @NonNull
  public final ConstraintLayout registerFeeContainer;

  @NonNull
  public final ImageView registerFeeImage;

  @NonNull
  public final TextView registerFeeText;

  @NonNull
  public final TextView registerFeeTitle;

  @NonNull
  public final AppCompatButton skipButton;

  @NonNull
  public final ScrollView svSignUpNameForm;

  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Reached only from bind after every lookup returned a view. It stores the twenty-three
   * references plus the root without further checks, with parameters in the same order as the
   * lookups.
   */
  private AddPaymentMethodFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull TextInputEditText cardCvcEdittext,
      @NonNull MSEditText cardCvcTextInputLayout, @NonNull TextInputEditText cardDateEdittext,
      @NonNull MSEditText cardDateTextInputLayout, @NonNull TextInputEditText cardNameEdittext,
      @NonNull MSEditText cardNameTextInputLayout, @NonNull TextInputEditText cardNumberEdittext,
      @NonNull MSEditText cardNumberTextInputLayout,
      @NonNull TextInputEditText cardSurnameEdittext,
      @NonNull MSEditText cardSurnameTextInputLayout, @NonNull AppCompatButton nextButton,
      @NonNull ImageView profileHeaderContainer,
      @NonNull ConstraintLayout regFeeFooter, @NonNull ImageView regFeeInfoIcon,
      @NonNull TextView regFeeInfoText, @NonNull ConstraintLayout registerFeeContainer,
      @NonNull ImageView registerFeeImage, @NonNull TextView registerFeeText,
      @NonNull TextView registerFeeTitle, @NonNull AppCompatButton skipButton,
      @NonNull ScrollView svSignUpNameForm, @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.cardCvcEdittext = cardCvcEdittext;
    this.cardCvcTextInputLayout = cardCvcTextInputLayout;
    this.cardDateEdittext = cardDateEdittext;
    this.cardDateTextInputLayout = cardDateTextInputLayout;
    this.cardNameEdittext = cardNameEdittext;
    this.cardNameTextInputLayout = cardNameTextInputLayout;
    this.cardNumberEdittext = cardNumberEdittext;
    this.cardNumberTextInputLayout = cardNumberTextInputLayout;
    this.cardSurnameEdittext = cardSurnameEdittext;
    this.cardSurnameTextInputLayout = cardSurnameTextInputLayout;
    this.nextButton = nextButton;
    this.profileHeaderContainer = profileHeaderContainer;
    this.regFeeFooter = regFeeFooter;
    this.regFeeInfoIcon = regFeeInfoIcon;
    this.regFeeInfoText = regFeeInfoText;
    this.registerFeeContainer = registerFeeContainer;
    this.registerFeeImage = registerFeeImage;
    this.registerFeeText = registerFeeText;
    this.registerFeeTitle = registerFeeTitle;
    this.skipButton = skipButton;
    this.svSignUpNameForm = svSignUpNameForm;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached until
   * the caller adds it.
   */
  @NonNull
  public static AddPaymentMethodFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout params, with attach false. Attaching
   * happens through addView, so the view tree exists before bind searches it.
   */
  @NonNull
  public static AddPaymentMethodFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_payment_method_fragment, parent, false);
    // parent must be non-null here; with a null parent and attachToParent true, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the top view of this layout. Lookups search only below it, so passing an
   * inner view or another layout's root either misses an ID and throws or fails the
   * ConstraintLayout cast.
   */
  @NonNull
  public static AddPaymentMethodFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so the first missing view can be reported by name.
    int id;
    // Any null check breaks past the return to the throw, with id left at the failed lookup. For
    // example, if card_date_text_input_layout is absent, the first four lookups succeed, id
    // becomes that ID, and the eighteen later lookups never run.
    missingId: {
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.card_cvc_edittext;
      TextInputEditText cardCvcEdittext = ViewBindings.findChildViewById(rootView, id);
      if (cardCvcEdittext == null) {
        break missingId;
      }

      id = R.id.card_cvc_text_input_layout;
      MSEditText cardCvcTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardCvcTextInputLayout == null) {
        break missingId;
      }

      id = R.id.card_date_edittext;
      TextInputEditText cardDateEdittext = ViewBindings.findChildViewById(rootView, id);
      if (cardDateEdittext == null) {
        break missingId;
      }

      id = R.id.card_date_text_input_layout;
      MSEditText cardDateTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardDateTextInputLayout == null) {
        break missingId;
      }

      id = R.id.card_name_edittext;
      TextInputEditText cardNameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (cardNameEdittext == null) {
        break missingId;
      }

      id = R.id.card_name_text_input_layout;
      MSEditText cardNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.card_number_edittext;
      TextInputEditText cardNumberEdittext = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberEdittext == null) {
        break missingId;
      }

      id = R.id.card_number_text_input_layout;
      MSEditText cardNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.card_surname_edittext;
      TextInputEditText cardSurnameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (cardSurnameEdittext == null) {
        break missingId;
      }

      id = R.id.card_surname_text_input_layout;
      MSEditText cardSurnameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardSurnameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.profile_header_container;
      ImageView profileHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderContainer == null) {
        break missingId;
      }

      id = R.id.reg_fee_footer;
      ConstraintLayout regFeeFooter = ViewBindings.findChildViewById(rootView, id);
      if (regFeeFooter == null) {
        break missingId;
      }

      id = R.id.reg_fee_info_icon;
      ImageView regFeeInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (regFeeInfoIcon == null) {
        break missingId;
      }

      id = R.id.reg_fee_info_text;
      TextView regFeeInfoText = ViewBindings.findChildViewById(rootView, id);
      if (regFeeInfoText == null) {
        break missingId;
      }

      id = R.id.register_fee_container;
      ConstraintLayout registerFeeContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerFeeContainer == null) {
        break missingId;
      }

      id = R.id.register_fee_image;
      ImageView registerFeeImage = ViewBindings.findChildViewById(rootView, id);
      if (registerFeeImage == null) {
        break missingId;
      }

      id = R.id.register_fee_text;
      TextView registerFeeText = ViewBindings.findChildViewById(rootView, id);
      if (registerFeeText == null) {
        break missingId;
      }

      id = R.id.register_fee_title;
      TextView registerFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerFeeTitle == null) {
        break missingId;
      }

      id = R.id.skip_button;
      AppCompatButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.sv_sign_up_name_form;
      ScrollView svSignUpNameForm = ViewBindings.findChildViewById(rootView, id);
      if (svSignUpNameForm == null) {
        break missingId;
      }

      // The last lookup, so it runs only once the other twenty-two views were found; if only this
      // view is missing, the message names zityToolbar.
      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // Built only when every check above passed. Neighbouring arguments often share a type, with
      // TextInputEditText and MSEditText alternating, so two swapped arguments would still compile
      // and bind the wrong views.
      return new AddPaymentMethodFragmentBinding((ConstraintLayout) rootView, buttonsLayout,
          cardCvcEdittext, cardCvcTextInputLayout, cardDateEdittext, cardDateTextInputLayout,
          cardNameEdittext, cardNameTextInputLayout, cardNumberEdittext, cardNumberTextInputLayout,
          cardSurnameEdittext, cardSurnameTextInputLayout, nextButton, profileHeaderContainer,
          regFeeFooter, regFeeInfoIcon, regFeeInfoText, registerFeeContainer, registerFeeImage,
          registerFeeText, registerFeeTitle, skipButton, svSignUpNameForm, zityToolbar);
    }
    // getResourceName gives the full package:type/entry name of the failed ID, so the message ends
    // in id/ followed by the name used in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
