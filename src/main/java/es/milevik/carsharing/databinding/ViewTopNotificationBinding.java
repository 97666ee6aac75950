/*
 * Binds a top notification layout: a ConstraintLayout root with a LinearLayout content area, an
 * icon, a title, a text and a cancel image. Callers inflate through one of the two overloads or
 * call bind on an existing root. bind resolves all five children in a fixed order and builds the
 * holder only when none is missing. The first absent ID is reported through a
 * NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ViewTopNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView viewTopNotificationCancel;

  @NonNull
  public final ImageView viewTopNotificationIcon;

  @NonNull
  public final TextView viewTopNotificationText;

  @NonNull
  public final TextView viewTopNotificationTitle;

  /**
   * Called only by bind after all five lookups have succeeded, so none of the public fields is
   * null.
   */
  private ViewTopNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout content, @NonNull ImageView viewTopNotificationCancel,
      @NonNull ImageView viewTopNotificationIcon, @NonNull TextView viewTopNotificationText,
      @NonNull TextView viewTopNotificationTitle) {
    this.rootView = rootView;
    this.content = content;
    this.viewTopNotificationCancel = viewTopNotificationCancel;
    this.viewTopNotificationIcon = viewTopNotificationIcon;
    this.viewTopNotificationText = viewTopNotificationText;
    this.viewTopNotificationTitle = viewTopNotificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching; attachToParent true then
    // adds the root itself, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_top_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is content, cancel, icon, text, title: if content and the cancel image exist but
   * the icon does not, the message names viewTopNotificationIcon and the text and title views are
   * skipped.
   */
  @NonNull
  public static ViewTopNotificationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so that its ID can be reported.
    int id;
    // id tracks the lookup in progress, so after a break it names the view that was not found.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.viewTopNotificationCancel;
      ImageView viewTopNotificationCancel = ViewBindings.findChildViewById(rootView, id);
      if (viewTopNotificationCancel == null) {
        break missingId;
      }

      id = R.id.viewTopNotificationIcon;
      ImageView viewTopNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewTopNotificationIcon == null) {
        break missingId;
      }

      id = R.id.viewTopNotificationText;
      TextView viewTopNotificationText = ViewBindings.findChildViewById(rootView, id);
      if (viewTopNotificationText == null) {
        break missingId;
      }

      id = R.id.viewTopNotificationTitle;
      TextView viewTopNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTopNotificationTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewTopNotificationBinding((ConstraintLayout) rootView, content,
          viewTopNotificationCancel, viewTopNotificationIcon, viewTopNotificationText,
          viewTopNotificationTitle);
    }
    // Converts the numeric ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
