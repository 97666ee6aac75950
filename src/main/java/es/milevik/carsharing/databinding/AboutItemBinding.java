/*
 * Wraps the about_item layout, whose root must be a ConstraintLayout, and exposes its single title
 * text view. inflate delegates to bind, which throws if that view is absent.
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

import es.milevik.carsharing.R;

public final class AboutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAboutItemTitle;

  private AboutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAboutItemTitle) {
    this.rootView = rootView;
    this.tvAboutItemTitle = tvAboutItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent gives the inflated view no parent-derived layout parameters and attaches
    // it nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.about_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutItemBinding bind(@NonNull View rootView) {
    int id;
    // If the title lookup fails, control breaks out with id still set, and the code after the
    // block reports that id by its resource name.
    missingId: {
      id = R.id.tv_about_item_title;
      TextView tvAboutItemTitle = rootView.findViewById(id);
      if (tvAboutItemTitle == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout root is any other view type.
      return new AboutItemBinding((ConstraintLayout) rootView, tvAboutItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
