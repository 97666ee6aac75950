/*
 * Binds the menu footer's image and text views, using the parent container itself as the binding's
 * root rather than a view produced by the layout. inflate adds the footer layout's contents
 * straight into the given parent and then binds that parent, so both lookups search everything the
 * parent holds.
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

public final class MainMenuFooterViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView mainMenuFooterImage;

  @NonNull
  public final TextView mainMenuFooterText;

  private MainMenuFooterViewBinding(@NonNull View rootView, @NonNull ImageView mainMenuFooterImage,
      @NonNull TextView mainMenuFooterText) {
    this.rootView = rootView;
    this.mainMenuFooterImage = mainMenuFooterImage;
    this.mainMenuFooterText = mainMenuFooterText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches to the non-null parent. requireNonNull makes a null parent
   * fail with the message "parent" before any inflation takes place.
   */
  @NonNull
  public static MainMenuFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.main_menu_footer_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MainMenuFooterViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.main_menu_footer_image;
      ImageView mainMenuFooterImage = rootView.findViewById(id);
      if (mainMenuFooterImage == null) {
        break missingId;
      }

      id = R.id.main_menu_footer_text;
      TextView mainMenuFooterText = rootView.findViewById(id);
      if (mainMenuFooterText == null) {
        break missingId;
      }

      return new MainMenuFooterViewBinding(rootView, mainMenuFooterImage, mainMenuFooterText);
    }
    // Reached only through a break, with id set to whichever lookup failed, the image or the text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
