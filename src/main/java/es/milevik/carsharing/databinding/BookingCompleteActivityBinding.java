/*
 * Holds typed references to the views of booking_complete_activity: a send button, a comment field
 * with its surrounding input layout, a rating bar, an image, a scroll view and several text views.
 * The inflate overloads inflate the layout and pass the root to bind. bind resolves each child in
 * field order and constructs the binding only after all of them are found. The first absent ID
 * raises a NullPointerException naming it. The root is cast to ConstraintLayout, so the layout's
 * top element must be one.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import es.milevik.carsharing.booking.views.FlexibleRatingBar;
import es.milevik.carsharing.common.ui.widget.MSEditText;

/**
 * {@link ViewBinding} for {@code booking_complete_activity.xml}.
 */
public final class BookingCompleteActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final FrameLayout buttonsLayout;

  /**
   * Looked up from the root directly, not through commentInputLayout, so it is found wherever it
   * sits among the root's descendants.
   */
  @NonNull
  public final TextInputEditText commentEditText;

  /**
   * Typed as the app's MSEditText; a view of any other class under comment_input_layout makes bind
   * fail with ClassCastException.
   */
  @NonNull
  public final MSEditText commentInputLayout;

  @NonNull
  public final ImageView completeImage;

  /**
   * App-specific FlexibleRatingBar rather than a platform RatingBar; the view under rating_bar
   * must be that class for the typed lookup to succeed.
   */
  @NonNull
  public final FlexibleRatingBar ratingBar;

  @NonNull
  public final TextView ratingMessage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView thankYouMessage;

  @NonNull
  public final TextView title;

  /**
   * Private; ratingMessage, thankYouMessage and title share the TextView type, so the order used
   * in bind must match this parameter list exactly.
   */
  private BookingCompleteActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSend, @NonNull FrameLayout buttonsLayout,
      @NonNull TextInputEditText commentEditText, @NonNull MSEditText commentInputLayout,
      @NonNull ImageView completeImage, @NonNull FlexibleRatingBar ratingBar,
      @NonNull TextView ratingMessage, @NonNull ScrollView scrollView,
      @NonNull TextView thankYouMessage, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.buttonsLayout = buttonsLayout;
    this.commentEditText = commentEditText;
    this.commentInputLayout = commentInputLayout;
    this.completeImage = completeImage;
    this.ratingBar = ratingBar;
    this.ratingMessage = ratingMessage;
    this.scrollView = scrollView;
    this.thankYouMessage = thankYouMessage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingCompleteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned view tree is detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingCompleteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is the layout's own top view; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.booking_complete_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingCompleteActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order; if both rating_bar and title were missing, the exception would
      // name rating_bar because it is checked first.
      id = R.id.btn_send;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      FrameLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.complete_image;
      ImageView completeImage = ViewBindings.findChildViewById(rootView, id);
      if (completeImage == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      FlexibleRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_message;
      TextView ratingMessage = ViewBindings.findChildViewById(rootView, id);
      if (ratingMessage == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.thank_you_message;
      TextView thankYouMessage = ViewBindings.findChildViewById(rootView, id);
      if (thankYouMessage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast here only after every child was found, so a wrong root type shows as
      // ClassCastException rather than a missing-view error.
      return new BookingCompleteActivityBinding((ConstraintLayout) rootView, btnSend, buttonsLayout,
          commentEditText, commentInputLayout, completeImage, ratingBar, ratingMessage, scrollView,
          thankYouMessage, title);
    }
    // Reached only through a break; id is the resource whose lookup returned null, and
    // getResourceName turns it into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
