/*
 * Binds a menu item layout whose top view is a single ImageView, so the binding's root and its one
 * public field are the same object.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

import java.util.Objects;

public final class MainMenuImageItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView tvMenuItemImage;

  private MainMenuImageItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView tvMenuItemImage) {
    this.rootView = rootView;
    this.tvMenuItemImage = tvMenuItemImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMenuImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMenuImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. If attachToParent is true while parent is
    // null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.main_menu_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMenuImageItemBinding bind(@NonNull View rootView) {
    // No lookup is done. A null root fails here with the message "rootView", and a root that is
    // not an ImageView fails at the cast with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    ImageView tvMenuItemImage = (ImageView) rootView;
    return new MainMenuImageItemBinding((ImageView) rootView, tvMenuItemImage);
  }
}
