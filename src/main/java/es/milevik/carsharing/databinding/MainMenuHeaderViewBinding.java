/*
 * Binds the three views of the main_menu_header_view layout, which is inflated straight into a
 * caller-supplied parent rather than into a root of its own. Here the binding's root is that
 * parent, and bind searches the parent's subtree for logo, switchService and the title TextView in
 * that order, throwing on the first one missing.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class MainMenuHeaderViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageButton switchService;

  @NonNull
  public final TextView tvMainMenuHeaderTitle;

  private MainMenuHeaderViewBinding(@NonNull View rootView, @NonNull ImageView logo,
      @NonNull ImageButton switchService, @NonNull TextView tvMainMenuHeaderTitle) {
    this.rootView = rootView;
    this.logo = logo;
    this.switchService = switchService;
    this.tvMainMenuHeaderTitle = tvMainMenuHeaderTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMenuHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the layout's views are added directly to parent; there is no
    // detached root to fall back on.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the layout's views to parent.
    // bind(parent) then searches the whole parent, so a view with the same id already inside it
    // could be matched instead.
    inflater.inflate(R.layout.main_menu_header_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MainMenuHeaderViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.switch_service;
      ImageButton switchService = ViewBindings.findChildViewById(rootView, id);
      if (switchService == null) {
        break missingId;
      }

      id = R.id.tv_main_menu_header_title;
      TextView tvMainMenuHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainMenuHeaderTitle == null) {
        break missingId;
      }

      return new MainMenuHeaderViewBinding(rootView, logo, switchService, tvMainMenuHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
