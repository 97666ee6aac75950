/*
 * Binds the views of the member_get_member_dialog layout, with the same flow: inflate builds the
 * tree, and bind resolves eight required children by id into a holder of final public fields. The
 * first missing id ends the lookups and is reported by name.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class MemberGetMemberDialogBinding implements ViewBinding {
  /**
   * Root of the dialog layout, handed back by getRoot. The other fields are its children, not the
   * root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppCompatTextView inviteFriendCodeText;

  @NonNull
  public final TextView inviteFriendCodeTitle;

  @NonNull
  public final TextView inviteFriendDesc;

  @NonNull
  public final ImageView inviteFriendImage;

  @NonNull
  public final TextView inviteFriendSubtitle;

  @NonNull
  public final AppCompatButton sendButton;

  @NonNull
  public final ZityToolbar toolbar;

  /**
   * Private, so a binding can only come from bind, which has already checked every argument for
   * null. Four arguments are TextViews, so their order must match the call in bind exactly.
   */
  private MemberGetMemberDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull AppCompatTextView inviteFriendCodeText,
      @NonNull TextView inviteFriendCodeTitle, @NonNull TextView inviteFriendDesc,
      @NonNull ImageView inviteFriendImage, @NonNull TextView inviteFriendSubtitle,
      @NonNull AppCompatButton sendButton, @NonNull ZityToolbar toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.inviteFriendCodeText = inviteFriendCodeText;
    this.inviteFriendCodeTitle = inviteFriendCodeTitle;
    this.inviteFriendDesc = inviteFriendDesc;
    this.inviteFriendImage = inviteFriendImage;
    this.inviteFriendSubtitle = inviteFriendSubtitle;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberGetMemberDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberGetMemberDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the inflater returns the layout root and not parent. When parent
    // is given, it still shapes the generated layout params.
    View root = inflater.inflate(R.layout.member_get_member_dialog, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberGetMemberDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported below.
    int id;
    // The labeled block is left either by the return at its end or by a break on the first null
    // lookup. At that point id still holds the failing view's id, for example R.id.send_button
    // when only the button is absent.
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.invite_friend_code_text;
      AppCompatTextView inviteFriendCodeText = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendCodeText == null) {
        break missingId;
      }

      id = R.id.invite_friend_code_title;
      TextView inviteFriendCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendCodeTitle == null) {
        break missingId;
      }

      id = R.id.invite_friend_desc;
      TextView inviteFriendDesc = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendDesc == null) {
        break missingId;
      }

      id = R.id.invite_friend_image;
      ImageView inviteFriendImage = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendImage == null) {
        break missingId;
      }

      id = R.id.invite_friend_subtitle;
      TextView inviteFriendSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendSubtitle == null) {
        break missingId;
      }

      id = R.id.send_button;
      AppCompatButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ZityToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only after all eight lookups pass. A root
      // of another type therefore throws ClassCastException here.
      return new MemberGetMemberDialogBinding((ConstraintLayout) rootView, buttonContainer,
          inviteFriendCodeText, inviteFriendCodeTitle, inviteFriendDesc, inviteFriendImage,
          inviteFriendSubtitle, sendButton, toolbar);
    }
    // Converts the numeric id into its package:type/entry resource name for the message. An id
    // unknown to these resources makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
