/*
 * Wraps the view_booking_tutorial layout in typed references: an icon, a normal text and three
 * parallel first, second and third check groups. Each group is a LinearLayout with its own
 * ImageView and TextView, and all sit alongside a checkMarcksLayout container. inflate builds the
 * tree and hands the root to bind. bind resolves twelve children in a fixed order and throws
 * naming the first one absent, so a returned binding always has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ViewBookingTutorialBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first, so if it is absent the error names it even when other views are missing too.
   */
  @NonNull
  public final LinearLayout checkMarcksLayout;

  /**
   * The first, second and third check groups each have the same three fields, a LinearLayout, an
   * ImageView and a TextView, resolved in that order per group.
   */
  @NonNull
  public final LinearLayout firstCheck;

  @NonNull
  public final ImageView firstCheckImage;

  @NonNull
  public final TextView firstCheckText;

  @NonNull
  public final ImageView iconContent;

  @NonNull
  public final TextView normalText;

  @NonNull
  public final LinearLayout secondCheck;

  @NonNull
  public final ImageView secondCheckImage;

  @NonNull
  public final TextView secondCheckText;

  @NonNull
  public final LinearLayout thirdCheck;

  @NonNull
  public final ImageView thirdCheckImage;

  @NonNull
  public final TextView thirdCheckText;

  /**
   * Only bind calls this, once all twelve lookups have succeeded, so every argument is non-null.
   */
  private ViewBookingTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkMarcksLayout, @NonNull LinearLayout firstCheck,
      @NonNull ImageView firstCheckImage, @NonNull TextView firstCheckText,
      @NonNull ImageView iconContent, @NonNull TextView normalText,
      @NonNull LinearLayout secondCheck, @NonNull ImageView secondCheckImage,
      @NonNull TextView secondCheckText, @NonNull LinearLayout thirdCheck,
      @NonNull ImageView thirdCheckImage, @NonNull TextView thirdCheckText) {
    this.rootView = rootView;
    this.checkMarcksLayout = checkMarcksLayout;
    this.firstCheck = firstCheck;
    this.firstCheckImage = firstCheckImage;
    this.firstCheckText = firstCheckText;
    this.iconContent = iconContent;
    this.normalText = normalText;
    this.secondCheck = secondCheck;
    this.secondCheckImage = secondCheckImage;
    this.secondCheckText = secondCheckText;
    this.thirdCheck = thirdCheck;
    this.thirdCheckImage = thirdCheckImage;
    this.thirdCheckText = thirdCheckText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is inflated detached and its layout_ attributes are not
   * applied against any parent.
   */
  @NonNull
  public static ViewBookingTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches; the explicit addView afterwards keeps the inflated root as
   * bind's input. attachToParent true with a null parent cannot add the view.
   */
  @NonNull
  public static ViewBookingTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_booking_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookingTutorialBinding bind(@NonNull View rootView) {
    // Reassigned before each of the twelve lookups, so on a break it holds the failing ID.
    int id;
    // A labelled block lets every failed check jump to the one shared error path instead of
    // repeating the throw twelve times.
    missingId: {
      id = R.id.checkMarcksLayout;
      // The result is cast to the declared type on assignment, so a view of another class under
      // this ID raises ClassCastException rather than reaching the null check.
      LinearLayout checkMarcksLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkMarcksLayout == null) {
        break missingId;
      }

      id = R.id.first_check;
      LinearLayout firstCheck = ViewBindings.findChildViewById(rootView, id);
      if (firstCheck == null) {
        break missingId;
      }

      id = R.id.first_check_image;
      ImageView firstCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (firstCheckImage == null) {
        break missingId;
      }

      id = R.id.first_check_text;
      TextView firstCheckText = ViewBindings.findChildViewById(rootView, id);
      if (firstCheckText == null) {
        break missingId;
      }

      id = R.id.icon_content;
      ImageView iconContent = ViewBindings.findChildViewById(rootView, id);
      if (iconContent == null) {
        break missingId;
      }

      id = R.id.normal_text;
      TextView normalText = ViewBindings.findChildViewById(rootView, id);
      if (normalText == null) {
        break missingId;
      }

      id = R.id.second_check;
      LinearLayout secondCheck = ViewBindings.findChildViewById(rootView, id);
      if (secondCheck == null) {
        break missingId;
      }

      id = R.id.second_check_image;
      ImageView secondCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckImage == null) {
        break missingId;
      }

      id = R.id.second_check_text;
      TextView secondCheckText = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckText == null) {
        break missingId;
      }

      id = R.id.third_check;
      LinearLayout thirdCheck = ViewBindings.findChildViewById(rootView, id);
      if (thirdCheck == null) {
        break missingId;
      }

      id = R.id.third_check_image;
      ImageView thirdCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdCheckImage == null) {
        break missingId;
      }

      id = R.id.third_check_text;
      TextView thirdCheckText = ViewBindings.findChildViewById(rootView, id);
      if (thirdCheckText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, since several parameters
      // share a type and a swap would still compile.
      return new ViewBookingTutorialBinding((LinearLayout) rootView, checkMarcksLayout, firstCheck,
          firstCheckImage, firstCheckText, iconContent, normalText, secondCheck, secondCheckImage,
          secondCheckText, thirdCheck, thirdCheckImage, thirdCheckText);
    }
    // Example: if third_check_text is the only view absent, the eleven earlier lookups pass, id is
    // R.id.third_check_text, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
