/*
 * Wraps one FAQ question row, a ConstraintLayout root with an arrow image and a question text, in
 * typed fields. The inflate overloads create the row and delegate to bind, which resolves both
 * children or throws naming the missing one.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class GlideFaqQuestionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImg;

  @NonNull
  public final TextView questionText;

  private GlideFaqQuestionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImg, @NonNull TextView questionText) {
    this.rootView = rootView;
    this.arrowImg = arrowImg;
    this.questionText = questionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideFaqQuestionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideFaqQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself, so the returned root is always the row;
    // attaching to parent is done separately when requested.
    View root = inflater.inflate(R.layout.glide_faq_question_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideFaqQuestionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // arrow_img is checked first, so if both views are missing the exception names arrow_img.
      id = R.id.arrow_img;
      ImageView arrowImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowImg == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      // Requires the row root to be a ConstraintLayout; otherwise the cast throws
      // ClassCastException.
      return new GlideFaqQuestionViewBinding((ConstraintLayout) rootView, arrowImg, questionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
