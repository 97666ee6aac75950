/*
 * Binds the more_bonus_item layout, which holds four text views under a ConstraintLayout root.
 * inflate creates the tree from that layout, and bind looks up each text view by ID before
 * building the object. A missing view stops binding with an exception that names the first absent
 * ID.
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

public final class MoreBonusItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All four public fields are TextViews found below the root. The root itself is kept behind
   * getRoot.
   */
  @NonNull
  public final TextView promoEndDate;

  @NonNull
  public final TextView promoSubtitle;

  @NonNull
  public final TextView promoTitle;

  @NonNull
  public final TextView promoValue;

  private MoreBonusItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView promoEndDate,
      @NonNull TextView promoSubtitle, @NonNull TextView promoTitle, @NonNull TextView promoValue) {
    this.rootView = rootView;
    this.promoEndDate = promoEndDate;
    this.promoSubtitle = promoSubtitle;
    this.promoTitle = promoTitle;
    this.promoValue = promoValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreBonusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreBonusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params to the root. The view is added to parent only when
    // attachToParent asks for it, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.more_bonus_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreBonusItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null result, and id still holds that ID when the block is left.
    missingId: {
      id = R.id.promo_end_date;
      TextView promoEndDate = ViewBindings.findChildViewById(rootView, id);
      if (promoEndDate == null) {
        break missingId;
      }

      id = R.id.promo_subtitle;
      TextView promoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (promoSubtitle == null) {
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

      // Reached only when all four lookups succeed. The cast needs a ConstraintLayout root.
      return new MoreBonusItemBinding((ConstraintLayout) rootView, promoEndDate, promoSubtitle,
          promoTitle, promoValue);
    }
    // getResourceName yields the full resource name of the failing ID, or throws if the resources
    // do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
