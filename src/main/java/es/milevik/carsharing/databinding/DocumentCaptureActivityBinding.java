/*
 * Holds typed references to the views of the document_capture_activity layout: a ConstraintLayout
 * root and five children, so callers need no repeated id lookups. Either inflate overload builds
 * the view tree and hands it to bind, which finds each required child by id and only then calls
 * the private constructor. bind can also be called directly on a view that is already inflated. A
 * failed lookup ends in a NullPointerException naming the missing id, so a returned object always
 * has every field set.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class DocumentCaptureActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView holdText;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final ImageView mobileIcon;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final TextView tempMessage;

  private DocumentCaptureActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView holdText, @NonNull LinearLayout linearContainer,
      @NonNull ImageView mobileIcon, @NonNull FrameLayout previewContainer,
      @NonNull TextView tempMessage) {
    this.rootView = rootView;
    this.holdText = holdText;
    this.linearContainer = linearContainer;
    this.mobileIcon = mobileIcon;
    this.previewContainer = previewContainer;
    this.tempMessage = tempMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentCaptureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentCaptureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies fitting layout params and the
    // returned view is the layout's own root; attaching is done by hand below, and attachToParent
    // true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.document_capture_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentCaptureActivityBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the id it tried. Lookups
    // run in field order, so if both linear_container and temp_message are absent, the message
    // names linear_container.
    missingId: {
      id = R.id.hold_text;
      TextView holdText = ViewBindings.findChildViewById(rootView, id);
      if (holdText == null) {
        break missingId;
      }

      id = R.id.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.mobile_icon;
      ImageView mobileIcon = ViewBindings.findChildViewById(rootView, id);
      if (mobileIcon == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.temp_message;
      TextView tempMessage = ViewBindings.findChildViewById(rootView, id);
      if (tempMessage == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // even when every child was found.
      return new DocumentCaptureActivityBinding((ConstraintLayout) rootView, holdText,
          linearContainer, mobileIcon, previewContainer, tempMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
