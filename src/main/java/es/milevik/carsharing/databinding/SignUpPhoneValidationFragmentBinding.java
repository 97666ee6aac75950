/*
 * Binds the sign_up_phone_validation_fragment layout, exposing seven required children, among them
 * an OtpView from the com.mukesh library. Two of its ids, ev_sign_up_phone_error_view and
 * sv_sign_up_phone_form, are the same ids the phone-entry binding uses. Because bind searches only
 * beneath the root it is given, each layout resolves them independently. The flow is the same as
 * in the other bindings: inflate detached, optionally add the root to the parent, then bind or
 * throw naming the first missing id.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mukesh.OtpView;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityErrorView;

public final class SignUpPhoneValidationFragmentBinding implements ViewBinding {
  /**
   * The layout's root, which bind casts to FrameLayout. Another root class raises
   * ClassCastException there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ZityErrorView evSignUpPhoneErrorView;

  @NonNull
  public final FloatingActionButton fabSignUpPhoneValidationNext;

  /**
   * The type comes from the com.mukesh library. The layout must declare that class or a subclass
   * at ov_sign_up_phone_validation_code, otherwise the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final OtpView ovSignUpPhoneValidationCode;

  @NonNull
  public final ScrollView svSignUpPhoneForm;

  @NonNull
  public final TextView tvSignUpPhoneValidationLabel;

  @NonNull
  public final TextView tvSignUpPhoneValidationResend;

  @NonNull
  public final TextView tvSignUpPhoneValidationTitle;

  /**
   * Private, so instances exist only after bind has found all seven views.
   */
  private SignUpPhoneValidationFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ZityErrorView evSignUpPhoneErrorView,
      @NonNull FloatingActionButton fabSignUpPhoneValidationNext,
      @NonNull OtpView ovSignUpPhoneValidationCode, @NonNull ScrollView svSignUpPhoneForm,
      @NonNull TextView tvSignUpPhoneValidationLabel,
      @NonNull TextView tvSignUpPhoneValidationResend,
      @NonNull TextView tvSignUpPhoneValidationTitle) {
    this.rootView = rootView;
    this.evSignUpPhoneErrorView = evSignUpPhoneErrorView;
    this.fabSignUpPhoneValidationNext = fabSignUpPhoneValidationNext;
    this.ovSignUpPhoneValidationCode = ovSignUpPhoneValidationCode;
    this.svSignUpPhoneForm = svSignUpPhoneForm;
    this.tvSignUpPhoneValidationLabel = tvSignUpPhoneValidationLabel;
    this.tvSignUpPhoneValidationResend = tvSignUpPhoneValidationResend;
    this.tvSignUpPhoneValidationTitle = tvSignUpPhoneValidationTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpPhoneValidationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpPhoneValidationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root comes back rather than the parent.
    // Attaching happens in the separate step below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sign_up_phone_validation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpPhoneValidationFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Shares its id with the phone-entry layout. The lookup is scoped to rootView, so only the
      // view inside this layout's tree is returned.
      id = R.id.ev_sign_up_phone_error_view;
      ZityErrorView evSignUpPhoneErrorView = rootView.findViewById(id);
      if (evSignUpPhoneErrorView == null) {
        break missingId;
      }

      id = R.id.fab_sign_up_phone_validation_next;
      FloatingActionButton fabSignUpPhoneValidationNext = rootView.findViewById(id);
      if (fabSignUpPhoneValidationNext == null) {
        break missingId;
      }

      // Example: if this OtpView is missing, the two earlier lookups succeed, id becomes
      // ov_sign_up_phone_validation_code, and the exception names that resource.
      id = R.id.ov_sign_up_phone_validation_code;
      OtpView ovSignUpPhoneValidationCode = rootView.findViewById(id);
      if (ovSignUpPhoneValidationCode == null) {
        break missingId;
      }

      id = R.id.sv_sign_up_phone_form;
      ScrollView svSignUpPhoneForm = rootView.findViewById(id);
      if (svSignUpPhoneForm == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_phone_validation_label;
      TextView tvSignUpPhoneValidationLabel = rootView.findViewById(id);
      if (tvSignUpPhoneValidationLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_phone_validation_resend;
      TextView tvSignUpPhoneValidationResend = rootView.findViewById(id);
      if (tvSignUpPhoneValidationResend == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_phone_validation_title;
      TextView tvSignUpPhoneValidationTitle = rootView.findViewById(id);
      if (tvSignUpPhoneValidationTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast assumes a FrameLayout root.
      return new SignUpPhoneValidationFragmentBinding((FrameLayout) rootView,
          evSignUpPhoneErrorView, fabSignUpPhoneValidationNext, ovSignUpPhoneValidationCode,
          svSignUpPhoneForm, tvSignUpPhoneValidationLabel, tvSignUpPhoneValidationResend,
          tvSignUpPhoneValidationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so inflate and bind never yield null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
