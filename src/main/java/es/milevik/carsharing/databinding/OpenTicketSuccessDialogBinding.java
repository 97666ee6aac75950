/*
 * Holds typed references to the views of the open_ticket_success_dialog layout: an ImageView bound
 * under the animation ID, one button, a close icon and two text views. Inflating goes through
 * bind, which looks up each child by ID and builds an instance only when all five are present.
 * bind also accepts a root inflated by other code.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class OpenTicketSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView animation;

  @NonNull
  public final AppCompatButton button1;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private OpenTicketSuccessDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView animation, @NonNull AppCompatButton button1,
      @NonNull ImageView closeIcon, @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.animation = animation;
    this.button1 = button1;
    this.closeIcon = closeIcon;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenTicketSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the returned root is detached
    // and has no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenTicketSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.open_ticket_success_dialog, parent, false);
    // Attaching is done here rather than by the inflater, which keeps the return value as the
    // inflated root. A true flag with a null parent fails with a NullPointerException inside this
    // call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenTicketSuccessDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animation;
      ImageView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.button1;
      AppCompatButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new OpenTicketSuccessDialogBinding((ConstraintLayout) rootView, animation, button1,
          closeIcon, description, title);
    }
    // Reached only by a break above, so id is the first ID in lookup order that had no matching
    // view. getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
