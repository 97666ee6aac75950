/*
 * Wraps the profile_item_view layout and exposes one ImageView and one TextView. Unlike a binding
 * built around its own root, this one attaches the inflated views to a caller's parent and then
 * binds that parent, so the parent becomes the binding's root.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

import java.util.Objects;

public final class ProfileItemViewBinding implements ViewBinding {
  /**
   * Plain View, because it is whatever view bind received; for inflate that is the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivProfileMenuItemImage;

  @NonNull
  public final TextView tvProfileMenuItemTitle;

  private ProfileItemViewBinding(@NonNull View rootView,
      @NonNull ImageView ivProfileMenuItemImage, @NonNull TextView tvProfileMenuItemTitle) {
    this.rootView = rootView;
    this.ivProfileMenuItemImage = ivProfileMenuItemImage;
    this.tvProfileMenuItemTitle = tvProfileMenuItemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException whose message is parent. There is no overload
    // without a parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root adds the layout's views to parent. The
    // returned view is not kept.
    inflater.inflate(R.layout.profile_item_view, parent);
    // Lookups then search all of parent's children. If parent already held views with these ids,
    // findViewById would return whichever match it reaches first.
    return bind(parent);
  }

  @NonNull
  public static ProfileItemViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_profile_menu_item_image;
      ImageView ivProfileMenuItemImage = rootView.findViewById(id);
      if (ivProfileMenuItemImage == null) {
        break missingId;
      }

      id = R.id.tv_profile_menu_item_title;
      TextView tvProfileMenuItemTitle = rootView.findViewById(id);
      if (tvProfileMenuItemTitle == null) {
        break missingId;
      }

      // No cast is needed here, since any View is accepted as the root.
      return new ProfileItemViewBinding(rootView, ivProfileMenuItemImage, tvProfileMenuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
