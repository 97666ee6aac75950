/*
 * Binds the eleven child views of the glide_vehicle_cleanliness_fragment layout, rooted at a
 * ConstraintLayout, to final typed fields. inflate builds the tree and passes its root to bind,
 * which looks up each view in turn. At the first absent id, bind throws a NullPointerException
 * naming it; only when all eleven are found does it call the private constructor. Callers get two
 * RatingBars, a comment field pair, a continue button and the title, info, scroll and container
 * views. All of them stay non-null for the object's lifetime.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;

public final class GlideVehicleCleanlinessFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextInputEditText commentEditText;

  /**
   * Typed as MSEditText while its sibling commentEditText is a TextInputEditText. The two are
   * separate views, each found by its own id.
   */
  @NonNull
  public final MSEditText commentInputLayout;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final RatingBar rbRatingInsideCleaning;

  @NonNull
  public final RatingBar rbRatingOutsideCleaning;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleInsideCleaning;

  @NonNull
  public final TextView titleOutsideCleaning;

  @NonNull
  public final LinearLayout vehicleStatusDescription;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already been
   * checked non-null.
   */
  private GlideVehicleCleanlinessFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull TextInputEditText commentEditText,
      @NonNull MSEditText commentInputLayout, @NonNull AppCompatButton continueButton,
      @NonNull TextView infoText, @NonNull RatingBar rbRatingInsideCleaning,
      @NonNull RatingBar rbRatingOutsideCleaning, @NonNull ScrollView scrollView,
      @NonNull TextView titleInsideCleaning, @NonNull TextView titleOutsideCleaning,
      @NonNull LinearLayout vehicleStatusDescription) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.commentEditText = commentEditText;
    this.commentInputLayout = commentInputLayout;
    this.continueButton = continueButton;
    this.infoText = infoText;
    this.rbRatingInsideCleaning = rbRatingInsideCleaning;
    this.rbRatingOutsideCleaning = rbRatingOutsideCleaning;
    this.scrollView = scrollView;
    this.titleInsideCleaning = titleInsideCleaning;
    this.titleOutsideCleaning = titleOutsideCleaning;
    this.vehicleStatusDescription = vehicleStatusDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideVehicleCleanlinessFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree: with no parent the root gets no LayoutParams, and the caller must
    // add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideVehicleCleanlinessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself, while passing parent still
    // lets it build matching LayoutParams. Attaching happens below only when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.glide_vehicle_cleanliness_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideVehicleCleanlinessFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step assigns id before the lookup, so on break id holds the id that failed. Lookups
    // follow field-name order: with both info_text and scrollView absent, the error names
    // info_text.
    missingId: {
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.comment_edit_text;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.comment_input_layout;
      MSEditText commentInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayout == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.rb_rating_inside_cleaning;
      RatingBar rbRatingInsideCleaning = ViewBindings.findChildViewById(rootView, id);
      if (rbRatingInsideCleaning == null) {
        break missingId;
      }

      id = R.id.rb_rating_outside_cleaning;
      RatingBar rbRatingOutsideCleaning = ViewBindings.findChildViewById(rootView, id);
      if (rbRatingOutsideCleaning == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_inside_cleaning;
      TextView titleInsideCleaning = ViewBindings.findChildViewById(rootView, id);
      if (titleInsideCleaning == null) {
        break missingId;
      }

      id = R.id.title_outside_cleaning;
      TextView titleOutsideCleaning = ViewBindings.findChildViewById(rootView, id);
      if (titleOutsideCleaning == null) {
        break missingId;
      }

      id = R.id.vehicle_status_description;
      LinearLayout vehicleStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusDescription == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast requires the layout root to be a
      // ConstraintLayout; otherwise a ClassCastException is thrown here.
      return new GlideVehicleCleanlinessFragmentBinding((ConstraintLayout) rootView, buttonsLayout,
          commentEditText, commentInputLayout, continueButton, infoText, rbRatingInsideCleaning,
          rbRatingOutsideCleaning, scrollView, titleInsideCleaning, titleOutsideCleaning,
          vehicleStatusDescription);
    }
    // Turns the int id back into its package:id/name form, for example ending in
    // id/continueButton, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
