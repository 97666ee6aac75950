/*
 * Turns the pub banner dialog layout into typed references to its views. inflate builds the view
 * tree and passes the root to bind, which looks up two action buttons, an inner container and an
 * image in a fixed order and gives them to the private constructor. bind is the only caller of
 * that constructor, so every field of an instance holds a view that was found. The first lookup
 * that finds nothing ends bind with a NullPointerException naming that view's resource.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class PubBannerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButtonOne;

  @NonNull
  public final AppCompatButton actionButtonTwo;

  @NonNull
  public final ConstraintLayout pubBannerContainer;

  @NonNull
  public final ImageView pubBannerImage;

  private PubBannerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionButtonOne, @NonNull AppCompatButton actionButtonTwo,
      @NonNull ConstraintLayout pubBannerContainer, @NonNull ImageView pubBannerImage) {
    this.rootView = rootView;
    this.actionButtonOne = actionButtonOne;
    this.actionButtonTwo = actionButtonTwo;
    this.pubBannerContainer = pubBannerContainer;
    this.pubBannerImage = pubBannerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PubBannerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout parameters from, so the root's
    // layout_* attributes are not applied until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PubBannerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // parent, while a non-null parent still supplies layout parameters. Attaching is then done by
    // hand, which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pub_banner_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PubBannerDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // id always holds the last ID tried, so a break leaves it on the missing view; if the second
    // button is absent, the message ends with the resource name for action_button_two.
    missingId: {
      id = R.id.action_button_one;
      AppCompatButton actionButtonOne = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonOne == null) {
        break missingId;
      }

      id = R.id.action_button_two;
      AppCompatButton actionButtonTwo = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonTwo == null) {
        break missingId;
      }

      id = R.id.pub_banner_container;
      ConstraintLayout pubBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pubBannerContainer == null) {
        break missingId;
      }

      id = R.id.pub_banner_image;
      ImageView pubBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (pubBannerImage == null) {
        break missingId;
      }

      return new PubBannerDialogBinding((ConstraintLayout) rootView, actionButtonOne,
          actionButtonTwo, pubBannerContainer, pubBannerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
