/*
 * Binds the profile_fragment layout, a profile screen with name, email and phone text views, a
 * logout button and several tappable rows, to typed fields. inflate creates the tree and passes
 * its root to bind. bind finds the ten required children by id, throws on the first missing one,
 * and otherwise stores them with the ConstraintLayout root in an immutable holder.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class ProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accountInfoView;

  @NonNull
  public final AppCompatButton btnProfileLogout;

  /**
   * changePasswordBtn, customFieldsButton and userConfigButton are LinearLayouts, not button
   * widgets. Any tap handling is set on the layouts themselves, and only btnProfileLogout is an
   * AppCompatButton.
   */
  @NonNull
  public final LinearLayout changePasswordBtn;

  @NonNull
  public final LinearLayout customFieldsButton;

  /**
   * The three text views are only referenced here. Their text is set by whoever holds this
   * binding.
   */
  @NonNull
  public final TextView emailTextview;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final TextView phoneTextview;

  @NonNull
  public final ZityToolbar toolbar;

  @NonNull
  public final LinearLayout userConfigButton;

  /**
   * Private, so only bind builds instances. Four parameters are LinearLayout and three are
   * TextView, so their order must match the call in bind exactly.
   */
  private ProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountInfoView, @NonNull AppCompatButton btnProfileLogout,
      @NonNull LinearLayout changePasswordBtn, @NonNull LinearLayout customFieldsButton,
      @NonNull TextView emailTextview, @NonNull FrameLayout frameLayout,
      @NonNull TextView nameTextview, @NonNull TextView phoneTextview,
      @NonNull ZityToolbar toolbar, @NonNull LinearLayout userConfigButton) {
    this.rootView = rootView;
    this.accountInfoView = accountInfoView;
    this.btnProfileLogout = btnProfileLogout;
    this.changePasswordBtn = changePasswordBtn;
    this.customFieldsButton = customFieldsButton;
    this.emailTextview = emailTextview;
    this.frameLayout = frameLayout;
    this.nameTextview = nameTextview;
    this.phoneTextview = phoneTextview;
    this.toolbar = toolbar;
    this.userConfigButton = userConfigButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params from a container are not applied to the root.
   */
  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but attach false, so it returns this layout's
    // root. The explicit addView then attaches it only on request, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in this order, and the first missing one ends the search.
      id = R.id.account_info_view;
      LinearLayout accountInfoView = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoView == null) {
        break missingId;
      }

      id = R.id.btn_profile_logout;
      AppCompatButton btnProfileLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileLogout == null) {
        break missingId;
      }

      id = R.id.change_password_btn;
      LinearLayout changePasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordBtn == null) {
        break missingId;
      }

      id = R.id.custom_fields_button;
      LinearLayout customFieldsButton = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsButton == null) {
        break missingId;
      }

      id = R.id.email_textview;
      TextView emailTextview = ViewBindings.findChildViewById(rootView, id);
      if (emailTextview == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.name_textview;
      TextView nameTextview = ViewBindings.findChildViewById(rootView, id);
      if (nameTextview == null) {
        break missingId;
      }

      id = R.id.phone_textview;
      TextView phoneTextview = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextview == null) {
        break missingId;
      }

      // R.id.toolbar is the same constant used by the products and services bindings. Here its
      // view must be a ZityToolbar, or this assignment throws ClassCastException.
      id = R.id.toolbar;
      ZityToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_config_button;
      LinearLayout userConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (userConfigButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, which runs only after all ten lookups
      // have succeeded.
      return new ProfileFragmentBinding((ConstraintLayout) rootView, accountInfoView,
          btnProfileLogout, changePasswordBtn, customFieldsButton, emailTextview, frameLayout,
          nameTextview, phoneTextview, toolbar, userConfigButton);
    }
    // id holds the id that triggered the break. For example, if user_config_button is the only one
    // missing, the other nine views are dropped and the message ends with
    // package:id/user_config_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
