/*
 * Inflates the cost_travel_item layout and exposes its two TextViews, tv_cost_amount and
 * tv_cost_title, with the ConstraintLayout root kept private. Instances come only from bind, which
 * requires both IDs under the root. Otherwise bind throws a NullPointerException naming the first
 * ID that is absent.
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

public final class CostTravelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCostAmount;

  @NonNull
  public final TextView tvCostTitle;

  private CostTravelItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCostAmount,
      @NonNull TextView tvCostTitle) {
    this.rootView = rootView;
    this.tvCostAmount = tvCostAmount;
    this.tvCostTitle = tvCostTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CostTravelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no LayoutParams and the caller
    // sets them when adding the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CostTravelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned view is this item's own root. An attach request is
    // carried out afterwards by addView.
    View root = inflater.inflate(R.layout.cost_travel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CostTravelItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.tv_cost_amount;
      // The declared TextView type is enforced through the generic result, so a view of another
      // class with this ID throws ClassCastException.
      TextView tvCostAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCostAmount == null) {
        break missingId;
      }

      id = R.id.tv_cost_title;
      TextView tvCostTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCostTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even when
      // both text views were found.
      return new CostTravelItemBinding((ConstraintLayout) rootView, tvCostAmount, tvCostTitle);
    }
    // If both IDs were absent, tv_cost_amount would be reported because it is checked first. The
    // name ends in :id/tv_cost_amount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
