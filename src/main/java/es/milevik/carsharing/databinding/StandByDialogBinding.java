/*
 * Binds the stand_by_dialog layout. inflate builds the view tree, and bind finds the two buttons,
 * the description text and the image under the ConstraintLayout root, returning one immutable
 * binding or throwing a NullPointerException that names the first child not found.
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

public final class StandByDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both buttons must be AppCompatButton instances in the layout, since bind's generic lookup
   * checks the class on assignment.
   */
  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatButton standbyButton;

  private StandByDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton continueButton, @NonNull TextView description,
      @NonNull ImageView image, @NonNull AppCompatButton standbyButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.description = description;
    this.image = image;
    this.standbyButton = standbyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandByDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds getRoot() to whatever should show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandByDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so the returned view is always this layout's root.
    View root = inflater.inflate(R.layout.stand_by_dialog, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandByDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, id still holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.continue_button;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.standby_button;
      AppCompatButton standbyButton = ViewBindings.findChildViewById(rootView, id);
      if (standbyButton == null) {
        break missingId;
      }

      // Built only after all four lookups succeed; a root of any class other than ConstraintLayout
      // fails this cast.
      return new StandByDialogBinding((ConstraintLayout) rootView, continueButton, description,
          image, standbyButton);
    }
    // Example: if only standby_button is missing, three lookups pass, id is R.id.standby_button
    // when the block breaks, and its full name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
