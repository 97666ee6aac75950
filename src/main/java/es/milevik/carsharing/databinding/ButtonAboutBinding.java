/*
 * Binds the button_about layout, a ConstraintLayout root holding an arrow image and a title text,
 * into one object. inflate creates the views and passes the root to bind. bind checks the arrow
 * first and then the title, throwing for whichever is missing first.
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

import es.milevik.carsharing.R;

public final class ButtonAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aboutArrow;

  @NonNull
  public final TextView tvAboutTitle;

  private ButtonAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aboutArrow,
      @NonNull TextView tvAboutTitle) {
    this.rootView = rootView;
    this.aboutArrow = aboutArrow;
    this.tvAboutTitle = tvAboutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching happens separately below.
    View root = inflater.inflate(R.layout.button_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonAboutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block; because id was set just before the lookup, the
    // thrown message names that view.
    missingId: {
      id = R.id.about_arrow;
      ImageView aboutArrow = rootView.findViewById(id);
      if (aboutArrow == null) {
        break missingId;
      }

      id = R.id.tv_about_title;
      TextView tvAboutTitle = rootView.findViewById(id);
      if (tvAboutTitle == null) {
        break missingId;
      }

      return new ButtonAboutBinding((ConstraintLayout) rootView, aboutArrow, tvAboutTitle);
    }
    // The resource name is looked up only on failure, so the success path never touches resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
