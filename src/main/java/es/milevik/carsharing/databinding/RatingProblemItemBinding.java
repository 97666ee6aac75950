/*
 * Binds a layout whose root is itself a check box, so bind makes no child lookups: it casts the
 * given view and stores it as both the root and ratingCheckbox.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class RatingProblemItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  /**
   * Same object as rootView, so getRoot() and this field are interchangeable.
   */
  @NonNull
  public final AppCompatCheckBox ratingCheckbox;

  private RatingProblemItemBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox ratingCheckbox) {
    this.rootView = rootView;
    this.ratingCheckbox = ratingCheckbox;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingProblemItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingProblemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rating_problem_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingProblemItemBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException whose message is "rootView". A non-null
    // view that is not an AppCompatCheckBox fails at the cast with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatCheckBox ratingCheckbox = (AppCompatCheckBox) rootView;

    return new RatingProblemItemBinding((AppCompatCheckBox) rootView, ratingCheckbox);
  }
}
