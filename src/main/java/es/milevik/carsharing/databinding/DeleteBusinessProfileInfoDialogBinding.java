/*
 * Holds the six required views of the delete_business_profile_info_dialog layout: an ImageView
 * named animation, cancel and delete buttons, a close icon, a description and a title. inflate
 * builds the tree and passes its root to bind, which finds each view by id in alphabetical field
 * order. bind constructs the binding only when none is missing; otherwise it throws
 * NullPointerException naming the first absent id.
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

public final class DeleteBusinessProfileInfoDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as ImageView, and bind assigns the lookup result to an ImageView local, so a view
   * with this id but an unrelated class throws ClassCastException in bind instead of taking the
   * missing-id path.
   */
  @NonNull
  public final ImageView animation;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final AppCompatButton deleteButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private DeleteBusinessProfileInfoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView animation, @NonNull AppCompatButton cancelButton,
      @NonNull ImageView closeIcon, @NonNull AppCompatButton deleteButton,
      @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.animation = animation;
    this.cancelButton = cancelButton;
    this.closeIcon = closeIcon;
    this.deleteButton = deleteButton;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteBusinessProfileInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteBusinessProfileInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added to parent afterwards,
    // so true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.delete_business_profile_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding all six ids among its descendants; the lookups
   * stop at the first null.
   */
  @NonNull
  public static DeleteBusinessProfileInfoDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, used in the error message below.
    int id;
    missingId: {
      id = R.id.animation;
      ImageView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.delete_button;
      AppCompatButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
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

      // Built only when every lookup succeeded; the cast of rootView comes last and throws
      // ClassCastException for any other root type.
      return new DeleteBusinessProfileInfoDialogBinding((ConstraintLayout) rootView, animation,
          cancelButton, closeIcon, deleteButton, description, title);
    }
    // For example, with only title missing, five lookups succeed, id is R.id.title at the break,
    // and the message ends with that name in package:id/title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
