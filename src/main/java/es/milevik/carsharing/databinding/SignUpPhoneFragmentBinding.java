/*
 * Binds the sign_up_phone_fragment layout, whose FrameLayout root contains two EditTexts, an error
 * view, a floating next button, a ScrollView and two TextViews, each exposed as a final field.
 * inflate always inflates the layout detached and adds it to the parent only on request, then
 * calls bind. bind looks the seven children up in declaration order. It either constructs the
 * binding or throws naming the first id it could not find.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityErrorView;

public final class SignUpPhoneFragmentBinding implements ViewBinding {
  /**
   * The layout's top-level view, cast to FrameLayout in bind. A different root class fails there
   * with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etSignUpPhoneCode;

  @NonNull
  public final EditText etSignUpPhonePhone;

  @NonNull
  public final ZityErrorView evSignUpPhoneErrorView;

  @NonNull
  public final FloatingActionButton fabSignUpPhoneNext;

  @NonNull
  public final ScrollView svSignUpPhoneForm;

  @NonNull
  public final TextView tvSignUpPhonePhoneLabel;

  @NonNull
  public final TextView tvSignUpPhoneTitle;

  /**
   * Private, so the only path to an instance is bind, after all seven views were found non-null.
   */
  private SignUpPhoneFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etSignUpPhoneCode, @NonNull EditText etSignUpPhonePhone,
      @NonNull ZityErrorView evSignUpPhoneErrorView,
      @NonNull FloatingActionButton fabSignUpPhoneNext, @NonNull ScrollView svSignUpPhoneForm,
      @NonNull TextView tvSignUpPhonePhoneLabel, @NonNull TextView tvSignUpPhoneTitle) {
    this.rootView = rootView;
    this.etSignUpPhoneCode = etSignUpPhoneCode;
    this.etSignUpPhonePhone = etSignUpPhonePhone;
    this.evSignUpPhoneErrorView = evSignUpPhoneErrorView;
    this.fabSignUpPhoneNext = fabSignUpPhoneNext;
    this.svSignUpPhoneForm = svSignUpPhoneForm;
    this.tvSignUpPhonePhoneLabel = tvSignUpPhonePhoneLabel;
    this.tvSignUpPhoneTitle = tvSignUpPhoneTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, not the parent, and the cast
    // in bind still holds. With attachToParent true the caller must pass a non-null parent.
    View root = inflater.inflate(R.layout.sign_up_phone_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpPhoneFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup. Example: if et_sign_up_phone_phone is missing, the
      // code lookup passes, id becomes the phone id, and the break takes that id to the throw.
      id = R.id.et_sign_up_phone_code;
      EditText etSignUpPhoneCode = rootView.findViewById(id);
      if (etSignUpPhoneCode == null) {
        break missingId;
      }

      id = R.id.et_sign_up_phone_phone;
      EditText etSignUpPhonePhone = rootView.findViewById(id);
      if (etSignUpPhonePhone == null) {
        break missingId;
      }

      id = R.id.ev_sign_up_phone_error_view;
      ZityErrorView evSignUpPhoneErrorView = rootView.findViewById(id);
      if (evSignUpPhoneErrorView == null) {
        break missingId;
      }

      id = R.id.fab_sign_up_phone_next;
      FloatingActionButton fabSignUpPhoneNext = rootView.findViewById(id);
      if (fabSignUpPhoneNext == null) {
        break missingId;
      }

      id = R.id.sv_sign_up_phone_form;
      ScrollView svSignUpPhoneForm = rootView.findViewById(id);
      if (svSignUpPhoneForm == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_phone_phone_label;
      TextView tvSignUpPhonePhoneLabel = rootView.findViewById(id);
      if (tvSignUpPhonePhoneLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_phone_title;
      TextView tvSignUpPhoneTitle = rootView.findViewById(id);
      if (tvSignUpPhoneTitle == null) {
        break missingId;
      }

      // Only reached when every lookup was non-null. The cast requires the layout root to be a
      // FrameLayout.
      return new SignUpPhoneFragmentBinding((FrameLayout) rootView, etSignUpPhoneCode,
          etSignUpPhonePhone, evSignUpPhoneErrorView, fabSignUpPhoneNext, svSignUpPhoneForm,
          tvSignUpPhonePhoneLabel, tvSignUpPhoneTitle);
    }
    // The resource name replaces the bare integer id in the exception message, so a failure points
    // at the layout entry by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
