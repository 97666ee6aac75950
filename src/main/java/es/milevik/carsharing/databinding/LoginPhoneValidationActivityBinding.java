/*
 * Binds the views of the phone validation layout to typed fields so callers can reach them without
 * their own lookups. Both inflate overloads end in bind, and bind can also take a tree that is
 * already inflated. bind resolves the nine child views in a fixed order and throws on the first
 * one that is absent, so a returned binding always has every field set. The object holds no other
 * state: its fields are final and are set once by the private constructor.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mukesh.OtpView;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityErrorView;

public final class LoginPhoneValidationActivityBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot. bind casts the inflated
   * root to ConstraintLayout, so a layout whose top element has another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablLoginPhoneValidationAppBar;

  @NonNull
  public final ImageView btnLoginPhoneValidationBack;

  @NonNull
  public final ZityErrorView evLoginPhoneErrorView;

  @NonNull
  public final FloatingActionButton fabLoginPhoneValidationNext;

  @NonNull
  public final NestedScrollView nsvLoginPhoneValidationForm;

  @NonNull
  public final OtpView ovLoginPhoneValidationCode;

  @NonNull
  public final TextView tvLoginPhoneValidationLabel;

  @NonNull
  public final TextView tvLoginPhoneValidationResend;

  @NonNull
  public final TextView tvLoginPhoneValidationTitle;

  /**
   * Called only from bind, and only after every lookup has succeeded, so no argument here is null.
   */
  private LoginPhoneValidationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablLoginPhoneValidationAppBar,
      @NonNull ImageView btnLoginPhoneValidationBack, @NonNull ZityErrorView evLoginPhoneErrorView,
      @NonNull FloatingActionButton fabLoginPhoneValidationNext,
      @NonNull NestedScrollView nsvLoginPhoneValidationForm,
      @NonNull OtpView ovLoginPhoneValidationCode, @NonNull TextView tvLoginPhoneValidationLabel,
      @NonNull TextView tvLoginPhoneValidationResend, @NonNull TextView tvLoginPhoneValidationTitle) {
    this.rootView = rootView;
    this.ablLoginPhoneValidationAppBar = ablLoginPhoneValidationAppBar;
    this.btnLoginPhoneValidationBack = btnLoginPhoneValidationBack;
    this.evLoginPhoneErrorView = evLoginPhoneErrorView;
    this.fabLoginPhoneValidationNext = fabLoginPhoneValidationNext;
    this.nsvLoginPhoneValidationForm = nsvLoginPhoneValidationForm;
    this.ovLoginPhoneValidationCode = ovLoginPhoneValidationCode;
    this.tvLoginPhoneValidationLabel = tvLoginPhoneValidationLabel;
    this.tvLoginPhoneValidationResend = tvLoginPhoneValidationResend;
    this.tvLoginPhoneValidationTitle = tvLoginPhoneValidationTitle;
  }

  /**
   * Returns the instance given to the constructor on every call, typed as ConstraintLayout rather
   * than View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * unattached until the caller adds it.
   */
  @NonNull
  public static LoginPhoneValidationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException. When it is false, parent may be null.
   */
  @NonNull
  public static LoginPhoneValidationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand below, but a non-null parent
    // still lets LayoutInflater build layout params for that parent type.
    View root = inflater.inflate(R.layout.login_phone_validation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPhoneValidationActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // The block returns the binding on success, so the lines after it run only when a break fires,
    // and id then holds the id of the lookup that failed.
    missingId: {
      id = R.id.abl_login_phone_validation_app_bar;
      // findViewById searches the root and its descendants. Assigning to a typed local casts the
      // result, so a view with this id but of another class throws ClassCastException here instead
      // of breaking out.
      AppBarLayout ablLoginPhoneValidationAppBar = rootView.findViewById(id);
      if (ablLoginPhoneValidationAppBar == null) {
        break missingId;
      }

      id = R.id.btn_login_phone_validation_back;
      ImageView btnLoginPhoneValidationBack = rootView.findViewById(id);
      if (btnLoginPhoneValidationBack == null) {
        break missingId;
      }

      id = R.id.ev_login_phone_error_view;
      ZityErrorView evLoginPhoneErrorView = rootView.findViewById(id);
      if (evLoginPhoneErrorView == null) {
        break missingId;
      }

      id = R.id.fab_login_phone_validation_next;
      FloatingActionButton fabLoginPhoneValidationNext = rootView.findViewById(id);
      if (fabLoginPhoneValidationNext == null) {
        break missingId;
      }

      id = R.id.nsv_login_phone_validation_form;
      NestedScrollView nsvLoginPhoneValidationForm = rootView.findViewById(id);
      if (nsvLoginPhoneValidationForm == null) {
        break missingId;
      }

      id = R.id.ov_login_phone_validation_code;
      OtpView ovLoginPhoneValidationCode = rootView.findViewById(id);
      if (ovLoginPhoneValidationCode == null) {
        break missingId;
      }

      id = R.id.tv_login_phone_validation_label;
      TextView tvLoginPhoneValidationLabel = rootView.findViewById(id);
      if (tvLoginPhoneValidationLabel == null) {
        break missingId;
      }

      id = R.id.tv_login_phone_validation_resend;
      TextView tvLoginPhoneValidationResend = rootView.findViewById(id);
      if (tvLoginPhoneValidationResend == null) {
        break missingId;
      }

      id = R.id.tv_login_phone_validation_title;
      TextView tvLoginPhoneValidationTitle = rootView.findViewById(id);
      if (tvLoginPhoneValidationTitle == null) {
        break missingId;
      }

      // The cast succeeds only if the top view is a ConstraintLayout, and it is checked only after
      // all nine lookups have passed.
      return new LoginPhoneValidationActivityBinding((ConstraintLayout) rootView,
          ablLoginPhoneValidationAppBar, btnLoginPhoneValidationBack, evLoginPhoneErrorView,
          fabLoginPhoneValidationNext, nsvLoginPhoneValidationForm, ovLoginPhoneValidationCode,
          tvLoginPhoneValidationLabel, tvLoginPhoneValidationResend, tvLoginPhoneValidationTitle);
    }
    // For example, if only ov_login_phone_validation_code is absent, id still equals that id after
    // the break, and the message names it in the resources' package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
