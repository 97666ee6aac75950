/*
 * Turns the invite-code registration layout into typed references to its views. inflate builds the
 * tree and bind looks up a button row, the invitation button, a code field with its inner text
 * input, a message, a title and an included toolbar. The toolbar is wrapped by ToolbarBinding.
 * Lookups run in a fixed order, and the first miss ends bind with a NullPointerException naming
 * that resource, so an instance exists only after every lookup has succeeded.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class RegisterWithCodeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final AppCompatButton invitationCodeButton;

  /**
   * inviteCode and inviteCodeInput are found by separate IDs, invite_code and invite_code_input;
   * bind does not check how the two are nested.
   */
  @NonNull
  public final MSEditText inviteCode;

  @NonNull
  public final TextInputEditText inviteCodeInput;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToolbarBinding toolbar;

  private RegisterWithCodeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull AppCompatButton invitationCodeButton,
      @NonNull MSEditText inviteCode, @NonNull TextInputEditText inviteCodeInput,
      @NonNull TextView message, @NonNull TextView title, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.invitationCodeButton = invitationCodeButton;
    this.inviteCode = inviteCode;
    this.inviteCodeInput = inviteCodeInput;
    this.message = message;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterWithCodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root's layout_* attributes stay unapplied until the caller adds the
    // view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterWithCodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's root instead of parent; the view is
    // then added by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.register_with_code_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterWithCodeActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // id tracks the ID last tried, so a break leaves it on the missing view; if only message is
    // absent, the error names id/message after the first four lookups passed.
    missingId: {
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.invitationCodeButton;
      AppCompatButton invitationCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeButton == null) {
        break missingId;
      }

      id = R.id.invite_code;
      MSEditText inviteCode = ViewBindings.findChildViewById(rootView, id);
      if (inviteCode == null) {
        break missingId;
      }

      id = R.id.invite_code_input;
      TextInputEditText inviteCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeInput == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View and then passed to ToolbarBinding.bind, so a toolbar whose own
      // children are incomplete fails inside that call.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // rootView must be a ConstraintLayout, or the cast throws ClassCastException after all
      // lookups have succeeded.
      return new RegisterWithCodeActivityBinding((ConstraintLayout) rootView, buttonsLayout,
          invitationCodeButton, inviteCode, inviteCodeInput, message, title, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
