/*
 * Binds the popup_view layout and exposes a close ImageView, a plain View named ivPopupTopArrow2,
 * a message ConstraintLayout, and title and text TextViews. popupGreen is not found by id but is
 * the root itself, so popupGreen and getRoot return the same object. Both inflate overloads lead
 * to bind, which throws on the first missing child and otherwise returns a binding with every
 * field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class PopupViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCloseCross;

  @NonNull
  public final View ivPopupTopArrow2;

  @NonNull
  public final ConstraintLayout messageContainer;

  @NonNull
  public final ConstraintLayout popupGreen;

  @NonNull
  public final TextView popupText;

  @NonNull
  public final TextView popupTitle;

  private PopupViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCloseCross,
      @NonNull View ivPopupTopArrow2, @NonNull ConstraintLayout messageContainer,
      @NonNull ConstraintLayout popupGreen, @NonNull TextView popupText,
      @NonNull TextView popupTitle) {
    this.rootView = rootView;
    this.ivCloseCross = ivCloseCross;
    this.ivPopupTopArrow2 = ivPopupTopArrow2;
    this.messageContainer = messageContainer;
    this.popupGreen = popupGreen;
    this.popupText = popupText;
    this.popupTitle = popupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and attached by hand, so that bind receives the layout root and
    // not the parent; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception after a break names the first child
    // that was missing.
    int id;
    missingId: {
      id = R.id.iv_close_cross;
      ImageView ivCloseCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseCross == null) {
        break missingId;
      }

      // Declared as a plain View, so a view of any type under this id is accepted.
      id = R.id.iv_popup_top_arrow2;
      View ivPopupTopArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPopupTopArrow2 == null) {
        break missingId;
      }

      id = R.id.message_container;
      ConstraintLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      // Taken directly from the root, with no id and no null check; if the root is not a
      // ConstraintLayout, this cast throws ClassCastException before popup_text and popup_title
      // are looked up.
      ConstraintLayout popupGreen = (ConstraintLayout) rootView;

      id = R.id.popup_text;
      TextView popupText = ViewBindings.findChildViewById(rootView, id);
      if (popupText == null) {
        break missingId;
      }

      id = R.id.popup_title;
      TextView popupTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      return new PopupViewBinding((ConstraintLayout) rootView, ivCloseCross, ivPopupTopArrow2,
          messageContainer, popupGreen, popupText, popupTitle);
    }
    // Reached only by a break; if popup_text is missing, for example, the message names it and
    // popup_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
