/*
 * Binds the sign_up_phone_number_activity layout into fifteen typed, non-null fields under a
 * ConstraintLayout root. inflate builds the tree and delegates to bind, which checks each child in
 * a fixed order, wraps the included toolbar in its own ToolbarBinding, and only then constructs
 * the immutable result. The first child not found ends binding with a NullPointerException whose
 * message carries that child's resource name.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import es.milevik.carsharing.R;
import es.milevik.carsharing.authentication.signup.CodeSectionView;
import es.milevik.carsharing.common.ui.widget.MSEditText;

public final class SignUpPhoneNumberActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bonusFriends;

  @NonNull
  public final MSEditText code;

  @NonNull
  public final TextView codeExplanation;

  /**
   * Declared as CodeSectionView, so the layout must place that class under code_section for bind's
   * assignment to succeed.
   */
  @NonNull
  public final CodeSectionView codeSection;

  @NonNull
  public final TextInputEditText codeText;

  @NonNull
  public final AppCompatButton continueBtn;

  /**
   * Uses the Material auto-complete type, unlike the AutoCompleteTextView a field of the same name
   * holds in SelectorCountryFragmentBinding; each binding checks its own layout's class.
   */
  @NonNull
  public final MaterialAutoCompleteTextView contryText;

  @NonNull
  public final MSEditText country;

  @NonNull
  public final TextView errorCode;

  @NonNull
  public final TextView errorPhoneNumber;

  @NonNull
  public final MSEditText phoneNumber;

  @NonNull
  public final TextInputEditText phoneNumberText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textBonus;

  /**
   * A nested binding over the included toolbar, not the raw view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private SignUpPhoneNumberActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bonusFriends, @NonNull MSEditText code,
      @NonNull TextView codeExplanation, @NonNull CodeSectionView codeSection,
      @NonNull TextInputEditText codeText, @NonNull AppCompatButton continueBtn,
      @NonNull MaterialAutoCompleteTextView contryText, @NonNull MSEditText country,
      @NonNull TextView errorCode, @NonNull TextView errorPhoneNumber,
      @NonNull MSEditText phoneNumber, @NonNull TextInputEditText phoneNumberText,
      @NonNull ScrollView scrollView, @NonNull TextView textBonus, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bonusFriends = bonusFriends;
    this.code = code;
    this.codeExplanation = codeExplanation;
    this.codeSection = codeSection;
    this.codeText = codeText;
    this.continueBtn = continueBtn;
    this.contryText = contryText;
    this.country = country;
    this.errorCode = errorCode;
    this.errorPhoneNumber = errorPhoneNumber;
    this.phoneNumber = phoneNumber;
    this.phoneNumberText = phoneNumberText;
    this.scrollView = scrollView;
    this.textBonus = textBonus;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpPhoneNumberActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpPhoneNumberActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false yields parent-derived layout params while keeping the
    // returned view this layout's root; attaching is done just below.
    View root = inflater.inflate(R.layout.sign_up_phone_number_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpPhoneNumberActivityBinding bind(@NonNull View rootView) {
    // On the first missing child view, id still holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.bonus_friends;
      LinearLayout bonusFriends = ViewBindings.findChildViewById(rootView, id);
      if (bonusFriends == null) {
        break missingId;
      }

      id = R.id.code;
      // code and codeText come from separate ids, code and code_text, and both must be present.
      MSEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.code_explanation;
      TextView codeExplanation = ViewBindings.findChildViewById(rootView, id);
      if (codeExplanation == null) {
        break missingId;
      }

      id = R.id.code_section;
      CodeSectionView codeSection = ViewBindings.findChildViewById(rootView, id);
      if (codeSection == null) {
        break missingId;
      }

      id = R.id.code_text;
      TextInputEditText codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      AppCompatButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.contry_text;
      MaterialAutoCompleteTextView contryText = ViewBindings.findChildViewById(rootView, id);
      if (contryText == null) {
        break missingId;
      }

      id = R.id.country;
      MSEditText country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.error_code;
      TextView errorCode = ViewBindings.findChildViewById(rootView, id);
      if (errorCode == null) {
        break missingId;
      }

      id = R.id.error_phoneNumber;
      TextView errorPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (errorPhoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number;
      MSEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number_text;
      TextInputEditText phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      // The id here is scrollView, whereas the desired-service layout uses scroll_view; each
      // binding refers to its own layout's id.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_bonus;
      TextView textBonus = ViewBindings.findChildViewById(rootView, id);
      if (textBonus == null) {
        break missingId;
      }

      // Checked last, so a missing toolbar is reported only when all fourteen earlier children
      // exist.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Called only with a found view; the toolbar's inner children are bound by ToolbarBinding,
      // not here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root must be a ConstraintLayout for this cast; the toolbar argument is the nested
      // binding, not the view found above.
      return new SignUpPhoneNumberActivityBinding((ConstraintLayout) rootView, bonusFriends, code,
          codeExplanation, codeSection, codeText, continueBtn, contryText, country, errorCode,
          errorPhoneNumber, phoneNumber, phoneNumberText, scrollView, textBonus, binding_toolbar);
    }
    // Example: with bonus_friends through error_code present but error_phoneNumber absent, id is
    // R.id.error_phoneNumber here and the message ends in that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
