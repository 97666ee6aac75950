/*
 * Binds the view_image_above_text layout, whose ConstraintLayout root contains an ImageView and a
 * TextView with the intro_top ids. The constructor is private, so a binding can only be created
 * through inflate or bind. bind resolves the image before the text and throws on the first one it
 * cannot find.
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

public final class ViewImageAboveTextBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView introTopSymbolLogo;

  @NonNull
  public final TextView introTopTextLogo;

  private ViewImageAboveTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView introTopSymbolLogo, @NonNull TextView introTopTextLogo) {
    this.rootView = rootView;
    this.introTopSymbolLogo = introTopSymbolLogo;
    this.introTopTextLogo = introTopTextLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageAboveTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageAboveTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true the view is added
    // to parent here; otherwise the caller attaches it.
    View root = inflater.inflate(R.layout.view_image_above_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageAboveTextBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.intro_top_symbol_logo;
      ImageView introTopSymbolLogo = ViewBindings.findChildViewById(rootView, id);
      if (introTopSymbolLogo == null) {
        break missingId;
      }

      id = R.id.intro_top_text_logo;
      TextView introTopTextLogo = ViewBindings.findChildViewById(rootView, id);
      if (introTopTextLogo == null) {
        break missingId;
      }

      // Both views were found, so the binding is built; the cast needs a ConstraintLayout root.
      return new ViewImageAboveTextBinding((ConstraintLayout) rootView, introTopSymbolLogo,
          introTopTextLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
