/*
 * Binds the toolbar layout: back button and info icon images, a divider and a title text under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind searches the four children in a
 * fixed order and either returns a fully filled binding or throws NullPointerException naming the
 * first missing id.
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

public final class ZityToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Typed as plain View, so the divider lookup accepts a view of any class with this id.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView title;

  private ZityToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull View divider2, @NonNull ImageView infoIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.divider2 = divider2;
    this.infoIcon = infoIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZityToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZityToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added separately, so the binding's root is the toolbar
    // itself whether or not it is attached. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.zity_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZityToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Search order is back_button, divider2, info_icon, title. If info_icon and title are both
      // absent, the break happens at info_icon, so only that id appears in the message.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ZityToolbarBinding((ConstraintLayout) rootView, backButton, divider2, infoIcon,
          title);
    }
    // Resolves the failing int id to its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
