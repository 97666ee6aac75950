/*
 * Inflates generic_dialog_with_animation, whose root is a FrameLayout rather than a
 * ConstraintLayout, and exposes eight children: the two buttons, the close icon, the content
 * container, the text views, the image and the loading indicator. bind resolves them in field
 * order and creates the object only when all eight exist, so callers never see a partly bound
 * dialog.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import es.milevik.carsharing.R;

/**
 * View binding for the generic_dialog_with_animation layout. The views sit inside content, so a
 * ConstraintSet cloned from content can move them.
 */
public final class GenericDialogWithAnimationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton button1;

  @NonNull
  public final AppCompatButton button2;

  @NonNull
  public final ImageView closeIcon;

  /**
   * content is a child of the root, not the root itself, so it is looked up like the other views.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final TextView title;

  private GenericDialogWithAnimationBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton button1, @NonNull AppCompatButton button2,
      @NonNull ImageView closeIcon, @NonNull ConstraintLayout content,
      @NonNull TextView description, @NonNull ImageView image,
      @NonNull CircularProgressIndicator loadingIndicator, @NonNull TextView title) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.closeIcon = closeIcon;
    this.content = content;
    this.description = description;
    this.image = image;
    this.loadingIndicator = loadingIndicator;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericDialogWithAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericDialogWithAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaves attachToRoot false so the root takes the parent's layout parameters and is added at
    // most once, by addView. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.generic_dialog_with_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericDialogWithAnimationBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eight steps sets id and then looks it up. With content missing, button1, button2
    // and close_icon are found, id is R.id.content at the break, and the remaining four lookups
    // never run.
    missingId: {
      id = R.id.button1;
      AppCompatButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      AppCompatButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.content;
      // findChildViewById searches the subtrees below the root, so content is found whether it
      // sits directly under the FrameLayout or deeper.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      id = R.id.loadingIndicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to FrameLayout matches the declared root type; a layout root of another class
      // fails here.
      return new GenericDialogWithAnimationBinding((FrameLayout) rootView, button1, button2,
          closeIcon, content, description, image, loadingIndicator, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
