/*
 * Binds the more_promos_item layout, which has the same title, value and end-date text views as
 * the bonus item but no subtitle. inflate builds the tree from the layout, and bind finds the
 * three views by ID and stores them. The first missing ID ends binding with an exception naming
 * it.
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

import es.milevik.carsharing.R;

public final class MorePromosItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView promoEndDate;

  @NonNull
  public final TextView promoTitle;

  @NonNull
  public final TextView promoValue;

  /**
   * Private, so bind is the only way to create an instance, and every field has passed its null
   * check.
   */
  private MorePromosItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView promoEndDate,
      @NonNull TextView promoTitle, @NonNull TextView promoValue) {
    this.rootView = rootView;
    this.promoEndDate = promoEndDate;
    this.promoTitle = promoTitle;
    this.promoValue = promoValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MorePromosItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MorePromosItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root is the new view. Parent, if given, only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.more_promos_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MorePromosItemBinding bind(@NonNull View rootView) {
    int id;
    // A failing lookup breaks out of this block with id left at that ID.
    missingId: {
      id = R.id.promo_end_date;
      TextView promoEndDate = ViewBindings.findChildViewById(rootView, id);
      if (promoEndDate == null) {
        break missingId;
      }

      id = R.id.promo_title;
      TextView promoTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoTitle == null) {
        break missingId;
      }

      id = R.id.promo_value;
      TextView promoValue = ViewBindings.findChildViewById(rootView, id);
      if (promoValue == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout.
      return new MorePromosItemBinding((ConstraintLayout) rootView, promoEndDate, promoTitle,
          promoValue);
    }
    // Builds the exception text from the resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
