/*
 * Wraps the view tree of the sign_up_payment_method_fragment layout and exposes its twenty-two
 * required child views as public final fields, so callers do not repeat id lookups. The
 * one-argument inflate delegates to the three-argument form. That form inflates the layout
 * detached, adds it to the parent only on request, and then hands the root to bind. bind resolves
 * each child by id in a fixed order. It then either builds the binding through the private
 * constructor or throws with the resource name of the first id it could not find. Every field is
 * final and set once, and each refers to a view inside the tree returned by getRoot.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityErrorView;

public final class SignUpPaymentMethodFragmentBinding implements ViewBinding {
  /**
   * Holds the layout's top-level view. bind casts its argument to FrameLayout, so a layout whose
   * root is another class fails with ClassCastException before any binding exists.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSignUpPaymentMethodSave;

  /**
   * The seven EditText fields below are separate inputs, each tied to its own
   * et_sign_up_payment_method_* id. Renaming an id in the layout without matching it in bind makes
   * bind throw for that view.
   */
  @NonNull
  public final EditText etSignUpPaymentMethodCvv;

  @NonNull
  public final EditText etSignUpPaymentMethodMonth;

  @NonNull
  public final EditText etSignUpPaymentMethodName;

  @NonNull
  public final EditText etSignUpPaymentMethodNumber;

  @NonNull
  public final EditText etSignUpPaymentMethodProfile;

  @NonNull
  public final EditText etSignUpPaymentMethodSurname;

  @NonNull
  public final EditText etSignUpPaymentMethodYear;

  /**
   * The field's type is the project's own widget class. The layout must declare this class or a
   * subclass at ev_sign_up_payment_method_error_view, otherwise the typed assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ZityErrorView evSignUpPaymentMethodErrorView;

  @NonNull
  public final FloatingActionButton fabSignUpPaymentMethodNext;

  /**
   * The form's ScrollView is looked up like any other child. The fields declared before and after
   * it may sit inside it, since bind searches the whole subtree of the root.
   */
  @NonNull
  public final ScrollView svSignUpPaymentMethodForm;

  @NonNull
  public final SwitchMaterial swSignUpPaymentMethodDefault;

  @NonNull
  public final TextView tvSignUpPaymentMethodCvvLabel;

  @NonNull
  public final TextView tvSignUpPaymentMethodDateDivider;

  @NonNull
  public final TextView tvSignUpPaymentMethodDateFormat;

  @NonNull
  public final TextView tvSignUpPaymentMethodDateLabel;

  @NonNull
  public final TextView tvSignUpPaymentMethodDefault;

  @NonNull
  public final TextView tvSignUpPaymentMethodNameLabel;

  @NonNull
  public final TextView tvSignUpPaymentMethodNumberLabel;

  @NonNull
  public final TextView tvSignUpPaymentMethodProfileLabel;

  @NonNull
  public final TextView tvSignUpPaymentMethodSurnameLabel;

  @NonNull
  public final TextView tvSignUpPaymentMethodTitle;

  private SignUpPaymentMethodFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnSignUpPaymentMethodSave, @NonNull EditText etSignUpPaymentMethodCvv,
      @NonNull EditText etSignUpPaymentMethodMonth, @NonNull EditText etSignUpPaymentMethodName,
      @NonNull EditText etSignUpPaymentMethodNumber, @NonNull EditText etSignUpPaymentMethodProfile,
      @NonNull EditText etSignUpPaymentMethodSurname, @NonNull EditText etSignUpPaymentMethodYear,
      @NonNull ZityErrorView evSignUpPaymentMethodErrorView,
      @NonNull FloatingActionButton fabSignUpPaymentMethodNext,
      @NonNull ScrollView svSignUpPaymentMethodForm,
      @NonNull SwitchMaterial swSignUpPaymentMethodDefault,
      @NonNull TextView tvSignUpPaymentMethodCvvLabel,
      @NonNull TextView tvSignUpPaymentMethodDateDivider,
      @NonNull TextView tvSignUpPaymentMethodDateFormat,
      @NonNull TextView tvSignUpPaymentMethodDateLabel,
      @NonNull TextView tvSignUpPaymentMethodDefault,
      @NonNull TextView tvSignUpPaymentMethodNameLabel,
      @NonNull TextView tvSignUpPaymentMethodNumberLabel,
      @NonNull TextView tvSignUpPaymentMethodProfileLabel,
      @NonNull TextView tvSignUpPaymentMethodSurnameLabel,
      @NonNull TextView tvSignUpPaymentMethodTitle) {
    this.rootView = rootView;
    this.btnSignUpPaymentMethodSave = btnSignUpPaymentMethodSave;
    this.etSignUpPaymentMethodCvv = etSignUpPaymentMethodCvv;
    this.etSignUpPaymentMethodMonth = etSignUpPaymentMethodMonth;
    this.etSignUpPaymentMethodName = etSignUpPaymentMethodName;
    this.etSignUpPaymentMethodNumber = etSignUpPaymentMethodNumber;
    this.etSignUpPaymentMethodProfile = etSignUpPaymentMethodProfile;
    this.etSignUpPaymentMethodSurname = etSignUpPaymentMethodSurname;
    this.etSignUpPaymentMethodYear = etSignUpPaymentMethodYear;
    this.evSignUpPaymentMethodErrorView = evSignUpPaymentMethodErrorView;
    this.fabSignUpPaymentMethodNext = fabSignUpPaymentMethodNext;
    this.svSignUpPaymentMethodForm = svSignUpPaymentMethodForm;
    this.swSignUpPaymentMethodDefault = swSignUpPaymentMethodDefault;
    this.tvSignUpPaymentMethodCvvLabel = tvSignUpPaymentMethodCvvLabel;
    this.tvSignUpPaymentMethodDateDivider = tvSignUpPaymentMethodDateDivider;
    this.tvSignUpPaymentMethodDateFormat = tvSignUpPaymentMethodDateFormat;
    this.tvSignUpPaymentMethodDateLabel = tvSignUpPaymentMethodDateLabel;
    this.tvSignUpPaymentMethodDefault = tvSignUpPaymentMethodDefault;
    this.tvSignUpPaymentMethodNameLabel = tvSignUpPaymentMethodNameLabel;
    this.tvSignUpPaymentMethodNumberLabel = tvSignUpPaymentMethodNumberLabel;
    this.tvSignUpPaymentMethodProfileLabel = tvSignUpPaymentMethodProfileLabel;
    this.tvSignUpPaymentMethodSurnameLabel = tvSignUpPaymentMethodSurnameLabel;
    this.tvSignUpPaymentMethodTitle = tvSignUpPaymentMethodTitle;
  }

  /**
   * Returns exactly the view bind received. The binding never attaches it anywhere unless the
   * three-argument inflate was asked to, so the caller decides where it goes.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent. LayoutInflater then has no container against which to resolve the root's
   * layout_ attributes, so prefer the three-argument form when a parent is known.
   */
  @NonNull
  public static SignUpPaymentMethodFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpPaymentMethodFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. bind then receives the FrameLayout its cast expects, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.sign_up_payment_method_fragment, parent, false);
    // When attachToParent is true the caller must also supply a parent, because addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a required view is missing, the exception is thrown with the
    // root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static SignUpPaymentMethodFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if et_sign_up_payment_method_cvv is absent, the Save lookup succeeds, id is then
      // set to the cvv id, that lookup returns null, and the break carries the cvv id to the throw
      // below.
      id = R.id.btn_sign_up_payment_method_save;
      // findViewById searches rootView and all its descendants, and the result is cast to Button
      // on assignment. A view with this id but of another class throws ClassCastException instead
      // of reaching the null check.
      Button btnSignUpPaymentMethodSave = rootView.findViewById(id);
      if (btnSignUpPaymentMethodSave == null) {
        break missingId;
      }

      id = R.id.et_sign_up_payment_method_cvv;
      EditText etSignUpPaymentMethodCvv = rootView.findViewById(id);
      if (etSignUpPaymentMethodCvv == null) {
        break missingId;
      }

      id = R.id.et_sign_up_payment_method_month;
      EditText etSignUpPaymentMethodMonth = rootView.findViewById(id);
      if (etSignUpPaymentMethodMonth == null) {
        break missingId;
      }

      id = R.id.et_sign_up_payment_method_name;
      EditText etSignUpPaymentMethodName = rootView.findViewById(id);
      if (etSignUpPaymentMethodName == null) {
        break missingId;
      }

      id = R.id.et_sign_up_payment_method_number;
      EditText etSignUpPaymentMethodNumber = rootView.findViewById(id);
      if (etSignUpPaymentMethodNumber == null) {
        break missingId;
      }

      id = R.id.et_sign_up_payment_method_profile;
      EditText etSignUpPaymentMethodProfile = rootView.findViewById(id);
      if (etSignUpPaymentMethodProfile == null) {
        break missingId;
      }

      id = R.id.et_sign_up_payment_method_surname;
      EditText etSignUpPaymentMethodSurname = rootView.findViewById(id);
      if (etSignUpPaymentMethodSurname == null) {
        break missingId;
      }

      id = R.id.et_sign_up_payment_method_year;
      EditText etSignUpPaymentMethodYear = rootView.findViewById(id);
      if (etSignUpPaymentMethodYear == null) {
        break missingId;
      }

      id = R.id.ev_sign_up_payment_method_error_view;
      ZityErrorView evSignUpPaymentMethodErrorView = rootView.findViewById(id);
      if (evSignUpPaymentMethodErrorView == null) {
        break missingId;
      }

      id = R.id.fab_sign_up_payment_method_next;
      FloatingActionButton fabSignUpPaymentMethodNext = rootView.findViewById(id);
      if (fabSignUpPaymentMethodNext == null) {
        break missingId;
      }

      id = R.id.sv_sign_up_payment_method_form;
      ScrollView svSignUpPaymentMethodForm = rootView.findViewById(id);
      if (svSignUpPaymentMethodForm == null) {
        break missingId;
      }

      id = R.id.sw_sign_up_payment_method_default;
      SwitchMaterial swSignUpPaymentMethodDefault = rootView.findViewById(id);
      if (swSignUpPaymentMethodDefault == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_payment_method_cvv_label;
      TextView tvSignUpPaymentMethodCvvLabel = rootView.findViewById(id);
      if (tvSignUpPaymentMethodCvvLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_payment_method_date_divider;
      TextView tvSignUpPaymentMethodDateDivider = rootView.findViewById(id);
      if (tvSignUpPaymentMethodDateDivider == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_payment_method_date_format;
      TextView tvSignUpPaymentMethodDateFormat = rootView.findViewById(id);
      if (tvSignUpPaymentMethodDateFormat == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_payment_method_date_label;
      TextView tvSignUpPaymentMethodDateLabel = rootView.findViewById(id);
      if (tvSignUpPaymentMethodDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_payment_method_default;
      TextView tvSignUpPaymentMethodDefault = rootView.findViewById(id);
      if (tvSignUpPaymentMethodDefault == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_payment_method_name_label;
      TextView tvSignUpPaymentMethodNameLabel = rootView.findViewById(id);
      if (tvSignUpPaymentMethodNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_payment_method_number_label;
      TextView tvSignUpPaymentMethodNumberLabel = rootView.findViewById(id);
      if (tvSignUpPaymentMethodNumberLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_payment_method_profile_label;
      TextView tvSignUpPaymentMethodProfileLabel = rootView.findViewById(id);
      if (tvSignUpPaymentMethodProfileLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_payment_method_surname_label;
      TextView tvSignUpPaymentMethodSurnameLabel = rootView.findViewById(id);
      if (tvSignUpPaymentMethodSurnameLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_payment_method_title;
      TextView tvSignUpPaymentMethodTitle = rootView.findViewById(id);
      if (tvSignUpPaymentMethodTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups found a view. The cast assumes the layout root is
      // a FrameLayout, matching the type getRoot declares.
      return new SignUpPaymentMethodFragmentBinding((FrameLayout) rootView,
          btnSignUpPaymentMethodSave, etSignUpPaymentMethodCvv, etSignUpPaymentMethodMonth,
          etSignUpPaymentMethodName, etSignUpPaymentMethodNumber, etSignUpPaymentMethodProfile,
          etSignUpPaymentMethodSurname, etSignUpPaymentMethodYear, evSignUpPaymentMethodErrorView,
          fabSignUpPaymentMethodNext, svSignUpPaymentMethodForm, swSignUpPaymentMethodDefault,
          tvSignUpPaymentMethodCvvLabel, tvSignUpPaymentMethodDateDivider,
          tvSignUpPaymentMethodDateFormat, tvSignUpPaymentMethodDateLabel,
          tvSignUpPaymentMethodDefault, tvSignUpPaymentMethodNameLabel,
          tvSignUpPaymentMethodNumberLabel, tvSignUpPaymentMethodProfileLabel,
          tvSignUpPaymentMethodSurnameLabel, tvSignUpPaymentMethodTitle);
    }
    // Turns the numeric id into its full resource name, so the message identifies the missing view
    // by name instead of by integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means neither bind nor inflate ever hands back null, so
    // callers need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
