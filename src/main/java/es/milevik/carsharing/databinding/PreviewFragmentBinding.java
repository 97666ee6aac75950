/*
 * Binds the preview_fragment layout and exposes a continue AppCompatButton, two LinearLayouts
 * named gridLayout and gridLayout1, four ImageView and TextView pairs numbered 1 to 4, and four
 * LinearLayouts named zoomOne to zoomFour. Both inflate overloads lead to bind, which looks up all
 * fifteen children by id in a fixed order and throws on the first one that is absent, so a
 * returned binding has every field set. The root must be a ConstraintLayout, since bind casts it
 * for the constructor and getRoot returns it as that type.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class PreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton continueBtn;

  @NonNull
  public final LinearLayout gridLayout;

  @NonNull
  public final LinearLayout gridLayout1;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final LinearLayout zoomFour;

  @NonNull
  public final LinearLayout zoomOne;

  @NonNull
  public final LinearLayout zoomThree;

  @NonNull
  public final LinearLayout zoomTwo;

  /**
   * Private, so instances come only from bind. Many arguments share a type, four ImageViews, four
   * TextViews and six LinearLayouts, so swapping two of them still compiles; the order in bind's
   * call must match this list exactly.
   */
  private PreviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton continueBtn, @NonNull LinearLayout gridLayout,
      @NonNull LinearLayout gridLayout1, @NonNull ImageView image1, @NonNull ImageView image2,
      @NonNull ImageView image3, @NonNull ImageView image4, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull LinearLayout zoomFour, @NonNull LinearLayout zoomOne,
      @NonNull LinearLayout zoomThree, @NonNull LinearLayout zoomTwo) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.gridLayout = gridLayout;
    this.gridLayout1 = gridLayout1;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.zoomFour = zoomFour;
    this.zoomOne = zoomOne;
    this.zoomThree = zoomThree;
    this.zoomTwo = zoomTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against a container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false and done by hand below, so bind gets the layout's root, because
    // inflate with attach true would return the parent. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.continue_btn;
      AppCompatButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.gridLayout;
      LinearLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.gridLayout1;
      LinearLayout gridLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout1 == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      // The zoom containers are checked in the order four, one, three, two, so if zoom_one and
      // zoom_four are both missing, the error names zoom_four.
      id = R.id.zoom_four;
      LinearLayout zoomFour = ViewBindings.findChildViewById(rootView, id);
      if (zoomFour == null) {
        break missingId;
      }

      id = R.id.zoom_one;
      LinearLayout zoomOne = ViewBindings.findChildViewById(rootView, id);
      if (zoomOne == null) {
        break missingId;
      }

      id = R.id.zoom_three;
      LinearLayout zoomThree = ViewBindings.findChildViewById(rootView, id);
      if (zoomThree == null) {
        break missingId;
      }

      id = R.id.zoom_two;
      LinearLayout zoomTwo = ViewBindings.findChildViewById(rootView, id);
      if (zoomTwo == null) {
        break missingId;
      }

      // Runs only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new PreviewFragmentBinding((ConstraintLayout) rootView, continueBtn, gridLayout,
          gridLayout1, image1, image2, image3, image4, text1, text2, text3, text4, zoomFour, zoomOne,
          zoomThree, zoomTwo);
    }
    // getResourceName turns the id left by the break into its readable resource name, so the
    // message shows which entry in preview_fragment is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
