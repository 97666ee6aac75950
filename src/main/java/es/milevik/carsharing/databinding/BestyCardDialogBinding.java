/*
 * Holds typed references to the views of besty_card_dialog: a button, a nested container, two
 * images and a title. inflate produces the view tree and passes it to bind, which checks each
 * child in a fixed order and builds the instance only after every lookup succeeds. The first
 * lookup that returns null ends the search and raises a NullPointerException carrying that view's
 * resource name. Callers reach the views through the public final fields and the root through
 * getRoot.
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

/**
 * {@link ViewBinding} for {@code besty_card_dialog.xml}.
 */
public final class BestyCardDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton bestyCardButton;

  /**
   * A nested ConstraintLayout found by ID among the root's descendants; it is a different view
   * from rootView, although both have the same type.
   */
  @NonNull
  public final ConstraintLayout bestyDialogContainer;

  @NonNull
  public final ImageView bestyImage;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView title;

  /**
   * Private; bestyImage and closeIcon share the ImageView type, so swapping them here or in the
   * call from bind would still compile.
   */
  private BestyCardDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton bestyCardButton,
      @NonNull ConstraintLayout bestyDialogContainer, @NonNull ImageView bestyImage,
      @NonNull ImageView closeIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.bestyCardButton = bestyCardButton;
    this.bestyDialogContainer = bestyDialogContainer;
    this.bestyImage = bestyImage;
    this.closeIcon = closeIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BestyCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BestyCardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for layout params; attaching, when requested, happens in the next
    // step so that root is always the dialog layout itself.
    View root = inflater.inflate(R.layout.besty_card_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BestyCardDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.besty_card_button;
      AppCompatButton bestyCardButton = ViewBindings.findChildViewById(rootView, id);
      if (bestyCardButton == null) {
        break missingId;
      }

      // findChildViewById returns whatever view has this ID and the assignment casts it, so a view
      // of another class under besty_dialog_container fails with ClassCastException instead of
      // this method's exception.
      id = R.id.besty_dialog_container;
      ConstraintLayout bestyDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (bestyDialogContainer == null) {
        break missingId;
      }

      id = R.id.besty_image;
      ImageView bestyImage = ViewBindings.findChildViewById(rootView, id);
      if (bestyImage == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // Checked last, so when several views are missing the exception names the earliest in this
      // order, starting with besty_card_button.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BestyCardDialogBinding((ConstraintLayout) rootView, bestyCardButton,
          bestyDialogContainer, bestyImage, closeIcon, title);
    }
    // Only reached through a break; if the ID is not known to these resources, getResourceName
    // throws Resources.NotFoundException before the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
