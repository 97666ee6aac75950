/*
 * Collects the twelve views of the login_activity layout into one object under a ConstraintLayout
 * root. These are an app bar, a close image, email and password fields, a custom error view, a
 * floating next button, a scrolling form, a show-password toggle and four text labels. Both
 * inflate overloads produce the view tree and pass its root to bind. bind resolves the views one
 * at a time in field order and returns only when every lookup succeeds. The first absent id ends
 * the search and is turned into a NullPointerException message.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityErrorView;

public final class LoginActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablLoginAppBar;

  @NonNull
  public final ImageView btnLoginClose;

  @NonNull
  public final EditText etLoginEmail;

  @NonNull
  public final EditText etLoginPassword;

  /**
   * Because this field is typed as the app's own error view class, the view with this id must be
   * that class or a subclass, or assigning the lookup result throws a ClassCastException.
   */
  @NonNull
  public final ZityErrorView evLoginErrorView;

  @NonNull
  public final FloatingActionButton fabLoginNext;

  @NonNull
  public final NestedScrollView nsvLoginForm;

  @NonNull
  public final ToggleButton tbLoginShowPassword;

  @NonNull
  public final TextView tvLoginEmailLabel;

  @NonNull
  public final TextView tvLoginForgotPassword;

  @NonNull
  public final TextView tvLoginPasswordLabel;

  @NonNull
  public final TextView tvLoginTitle;

  private LoginActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablLoginAppBar, @NonNull ImageView btnLoginClose,
      @NonNull EditText etLoginEmail, @NonNull EditText etLoginPassword,
      @NonNull ZityErrorView evLoginErrorView, @NonNull FloatingActionButton fabLoginNext,
      @NonNull NestedScrollView nsvLoginForm, @NonNull ToggleButton tbLoginShowPassword,
      @NonNull TextView tvLoginEmailLabel, @NonNull TextView tvLoginForgotPassword,
      @NonNull TextView tvLoginPasswordLabel, @NonNull TextView tvLoginTitle) {
    this.rootView = rootView;
    this.ablLoginAppBar = ablLoginAppBar;
    this.btnLoginClose = btnLoginClose;
    this.etLoginEmail = etLoginEmail;
    this.etLoginPassword = etLoginPassword;
    this.evLoginErrorView = evLoginErrorView;
    this.fabLoginNext = fabLoginNext;
    this.nsvLoginForm = nsvLoginForm;
    this.tbLoginShowPassword = tbLoginShowPassword;
    this.tvLoginEmailLabel = tvLoginEmailLabel;
    this.tvLoginForgotPassword = tvLoginForgotPassword;
    this.tvLoginPasswordLabel = tvLoginPasswordLabel;
    this.tvLoginTitle = tvLoginTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is not attached and has no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below means the parent contributes layout parameters
    // during inflation but the view joins it only when attachToParent is true; a null parent in
    // that case would throw.
    View root = inflater.inflate(R.layout.login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups follow, each assigning id first. A break from any of them leaves id at the
    // missing view; for example, if et_login_password is absent, the remaining eight are never
    // searched and that id is reported.
    missingId: {
      id = R.id.abl_login_app_bar;
      AppBarLayout ablLoginAppBar = rootView.findViewById(id);
      if (ablLoginAppBar == null) {
        break missingId;
      }

      id = R.id.btn_login_close;
      ImageView btnLoginClose = rootView.findViewById(id);
      if (btnLoginClose == null) {
        break missingId;
      }

      id = R.id.et_login_email;
      EditText etLoginEmail = rootView.findViewById(id);
      if (etLoginEmail == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      EditText etLoginPassword = rootView.findViewById(id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.ev_login_error_view;
      ZityErrorView evLoginErrorView = rootView.findViewById(id);
      if (evLoginErrorView == null) {
        break missingId;
      }

      id = R.id.fab_login_next;
      FloatingActionButton fabLoginNext = rootView.findViewById(id);
      if (fabLoginNext == null) {
        break missingId;
      }

      id = R.id.nsv_login_form;
      NestedScrollView nsvLoginForm = rootView.findViewById(id);
      if (nsvLoginForm == null) {
        break missingId;
      }

      // The variable is a ToggleButton, so a plain Button at this id would fail the assignment
      // cast.
      id = R.id.tb_login_show_password;
      ToggleButton tbLoginShowPassword = rootView.findViewById(id);
      if (tbLoginShowPassword == null) {
        break missingId;
      }

      id = R.id.tv_login_email_label;
      TextView tvLoginEmailLabel = rootView.findViewById(id);
      if (tvLoginEmailLabel == null) {
        break missingId;
      }

      id = R.id.tv_login_forgot_password;
      TextView tvLoginForgotPassword = rootView.findViewById(id);
      if (tvLoginForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_login_password_label;
      TextView tvLoginPasswordLabel = rootView.findViewById(id);
      if (tvLoginPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = rootView.findViewById(id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      // Every argument here is non-null, having passed its check above; the root cast assumes a
      // ConstraintLayout top-level view.
      return new LoginActivityBinding((ConstraintLayout) rootView, ablLoginAppBar, btnLoginClose,
          etLoginEmail, etLoginPassword, evLoginErrorView, fabLoginNext, nsvLoginForm,
          tbLoginShowPassword, tvLoginEmailLabel, tvLoginForgotPassword, tvLoginPasswordLabel,
          tvLoginTitle);
    }
    // The id is translated to its resource name, so the message names the view rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
