/*
 * Binds the tutorial_popup_view layout: a close image, title and description texts, and previous
 * and next buttons. inflate builds the popup layout and passes its root to bind, which requires
 * all five views and throws naming the first absent one. The constructor stores them as final
 * fields, and getRoot returns the ConstraintLayout root for the caller to place.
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
 * View binding for the tutorial_popup_view layout.
 */
public final class TutorialPopupViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatButton previousButton;

  @NonNull
  public final TextView titleText;

  private TutorialPopupViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView descriptionText,
      @NonNull AppCompatButton nextButton, @NonNull AppCompatButton previousButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.descriptionText = descriptionText;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params, then added only when attachToParent is true,
    // so bind always gets the popup root.
    View root = inflater.inflate(R.layout.tutorial_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPopupViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the message after the block names the view that stopped
    // binding.
    int id;
    missingId: {
      // Lookups run close, description, next, previous, then title. That order decides which id is
      // reported when several views are missing.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      AppCompatButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the popup root is not a ConstraintLayout.
      return new TutorialPopupViewBinding((ConstraintLayout) rootView, closeButton, descriptionText,
          nextButton, previousButton, titleText);
    }
    // For example, a layout without previous_button ends here with id at R.id.previous_button,
    // after close, description and next were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
