/*
 * Binds the progress layout, a circular progress indicator and a message text under a
 * ConstraintLayout root. inflate loads the layout and passes the root to bind. bind looks up the
 * two children by id and throws NullPointerException naming the first one it cannot find. The root
 * is stored twice: once as the private root and once as the public zityProgress field.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import es.milevik.carsharing.R;

public final class ZityProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator piProgress;

  @NonNull
  public final TextView tvProgressMessage;

  /**
   * Same object as rootView, since bind assigns the cast root to both. Changing one view's
   * properties through either reference affects the whole layout root.
   */
  @NonNull
  public final ConstraintLayout zityProgress;

  private ZityProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator piProgress, @NonNull TextView tvProgressMessage,
      @NonNull ConstraintLayout zityProgress) {
    this.rootView = rootView;
    this.piProgress = piProgress;
    this.tvProgressMessage = tvProgressMessage;
    this.zityProgress = zityProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZityProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZityProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching happens through addView, which
    // throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.zity_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZityProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups stop at the first miss. If pi_progress is absent, the message view is never
      // searched and the exception names pi_progress.
      id = R.id.pi_progress;
      CircularProgressIndicator piProgress = ViewBindings.findChildViewById(rootView, id);
      if (piProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress_message;
      TextView tvProgressMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressMessage == null) {
        break missingId;
      }

      // Taken from the root rather than found by a child search, so this view can never cause the
      // missing-view exception. Only the cast can fail, and only when the root is not a
      // ConstraintLayout.
      ConstraintLayout zityProgress = (ConstraintLayout) rootView;

      return new ZityProgressBinding((ConstraintLayout) rootView, piProgress, tvProgressMessage,
          zityProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
