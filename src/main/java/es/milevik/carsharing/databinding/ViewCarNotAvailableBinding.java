/*
 * Wraps the view_car_not_available layout, a ConstraintLayout root with a close ImageView and a
 * LinearLayout for content. inflate builds the tree and passes the root to bind. bind checks both
 * children and throws naming whichever is missing first.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ViewCarNotAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up before content, so when both are absent the error names close_button.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout content;

  /**
   * Private, so a binding only exists once bind has found both children.
   */
  private ViewCarNotAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull LinearLayout content) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarNotAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; a separate addView does when asked, which needs a non-null parent,
   * and bind always gets the inflated root.
   */
  @NonNull
  public static ViewCarNotAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_car_not_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCarNotAvailableBinding bind(@NonNull View rootView) {
    // Holds whichever ID is being looked up, so the failure path after the labelled block can name
    // it.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new ViewCarNotAvailableBinding((ConstraintLayout) rootView, closeButton, content);
    }
    // Example: close_button found, content missing, so id is R.id.content and its resource name
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
