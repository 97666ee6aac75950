/*
 * Binds the sign_up_gdpr_fragment layout, holding its root FrameLayout and seven typed views: an
 * error view, a next button, an icon, a check container, a scroll form and two text views. Both
 * inflate overloads build the tree and pass it to bind, which resolves every id once and throws if
 * any is missing.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityErrorView;

public final class SignUpGdprFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looks up ev_sign_up_email_error_view; since findViewById only searches below the root passed
   * to bind, sharing this id name with another layout does not mix their views.
   */
  @NonNull
  public final ZityErrorView evSignUpEmailErrorView;

  @NonNull
  public final FloatingActionButton fabSignUpEmailNext;

  @NonNull
  public final ImageView ivSignUpGdprIcon;

  @NonNull
  public final LinearLayout llSignUpGdprCheckContainer;

  @NonNull
  public final ScrollView svSignUpGdprForm;

  @NonNull
  public final TextView tvSignUpGdprInfo;

  @NonNull
  public final TextView tvSignUpGdprTitle;

  /**
   * Called only from bind once every view has been found, so no field is null.
   */
  private SignUpGdprFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ZityErrorView evSignUpEmailErrorView, @NonNull FloatingActionButton fabSignUpEmailNext,
      @NonNull ImageView ivSignUpGdprIcon, @NonNull LinearLayout llSignUpGdprCheckContainer,
      @NonNull ScrollView svSignUpGdprForm, @NonNull TextView tvSignUpGdprInfo,
      @NonNull TextView tvSignUpGdprTitle) {
    this.rootView = rootView;
    this.evSignUpEmailErrorView = evSignUpEmailErrorView;
    this.fabSignUpEmailNext = fabSignUpEmailNext;
    this.ivSignUpGdprIcon = ivSignUpGdprIcon;
    this.llSignUpGdprCheckContainer = llSignUpGdprCheckContainer;
    this.svSignUpGdprForm = svSignUpGdprForm;
    this.tvSignUpGdprInfo = tvSignUpGdprInfo;
    this.tvSignUpGdprTitle = tvSignUpGdprTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching.
   */
  @NonNull
  public static SignUpGdprFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpGdprFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given; the parent only supplies layout
    // parameters, and attaching is done by the addView call below, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.sign_up_gdpr_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpGdprFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so a break out of this block carries the id of the first
    // absent view to the error path; the order of lookups fixes which id is reported when several
    // are missing.
    missingId: {
      id = R.id.ev_sign_up_email_error_view;
      ZityErrorView evSignUpEmailErrorView = rootView.findViewById(id);
      if (evSignUpEmailErrorView == null) {
        break missingId;
      }

      id = R.id.fab_sign_up_email_next;
      FloatingActionButton fabSignUpEmailNext = rootView.findViewById(id);
      if (fabSignUpEmailNext == null) {
        break missingId;
      }

      id = R.id.iv_sign_up_gdpr_icon;
      ImageView ivSignUpGdprIcon = rootView.findViewById(id);
      if (ivSignUpGdprIcon == null) {
        break missingId;
      }

      id = R.id.ll_sign_up_gdpr_check_container;
      LinearLayout llSignUpGdprCheckContainer = rootView.findViewById(id);
      if (llSignUpGdprCheckContainer == null) {
        break missingId;
      }

      id = R.id.sv_sign_up_gdpr_form;
      ScrollView svSignUpGdprForm = rootView.findViewById(id);
      if (svSignUpGdprForm == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_gdpr_info;
      TextView tvSignUpGdprInfo = rootView.findViewById(id);
      if (tvSignUpGdprInfo == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_gdpr_title;
      TextView tvSignUpGdprTitle = rootView.findViewById(id);
      if (tvSignUpGdprTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; anything else throws ClassCastException after
      // all seven lookups have passed.
      return new SignUpGdprFragmentBinding((FrameLayout) rootView, evSignUpEmailErrorView,
          fabSignUpEmailNext, ivSignUpGdprIcon, llSignUpGdprCheckContainer, svSignUpGdprForm,
          tvSignUpGdprInfo, tvSignUpGdprTitle);
    }
    // Builds a readable resource name from the failing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
