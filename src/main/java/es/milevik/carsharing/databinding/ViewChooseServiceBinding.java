/*
 * Wraps the view_choose_service layout, a ConstraintLayout root holding two images, a text and two
 * buttons of different classes. inflate builds the tree and defers to bind. bind resolves the five
 * children in a fixed order and throws on the first one absent. Afterwards callers read the
 * widgets through final fields that are never null.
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

import com.google.android.material.button.MaterialButton;

import es.milevik.carsharing.R;

public final class ViewChooseServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoImage;

  /**
   * An AppCompatButton, while selectedButton below is a MaterialButton; each ID must carry its
   * matching class in the layout.
   */
  @NonNull
  public final AppCompatButton selectButton;

  /**
   * Resolved to MaterialButton, so the MaterialButton API is available on this field, unlike on
   * selectButton.
   */
  @NonNull
  public final MaterialButton selectedButton;

  @NonNull
  public final ImageView servicePhoto;

  @NonNull
  public final TextView serviceText;

  /**
   * Called only from bind after every lookup returned non-null.
   */
  private ViewChooseServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logoImage, @NonNull AppCompatButton selectButton,
      @NonNull MaterialButton selectedButton, @NonNull ImageView servicePhoto,
      @NonNull TextView serviceText) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.selectButton = selectButton;
    this.selectedButton = selectedButton;
    this.servicePhoto = servicePhoto;
    this.serviceText = serviceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the root is inflated detached and the caller must add it to a container.
   */
  @NonNull
  public static ViewChooseServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; attaching happens afterwards via
   * addView so the binding wraps the inflated root. attachToParent true requires a non-null
   * parent.
   */
  @NonNull
  public static ViewChooseServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_choose_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChooseServiceBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.select_button;
      AppCompatButton selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.selected_button;
      // The cast to MaterialButton happens on assignment, so a plain button under selected_button
      // fails with ClassCastException instead of a missing-view error.
      MaterialButton selectedButton = ViewBindings.findChildViewById(rootView, id);
      if (selectedButton == null) {
        break missingId;
      }

      id = R.id.service_photo;
      ImageView servicePhoto = ViewBindings.findChildViewById(rootView, id);
      if (servicePhoto == null) {
        break missingId;
      }

      id = R.id.service_text;
      TextView serviceText = ViewBindings.findChildViewById(rootView, id);
      if (serviceText == null) {
        break missingId;
      }

      return new ViewChooseServiceBinding((ConstraintLayout) rootView, logoImage, selectButton,
          selectedButton, servicePhoto, serviceText);
    }
    // Example: logo_image and select_button found but selected_button absent leaves id as
    // R.id.selected_button, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
