/*
 * Inflates the coin_purse_active_promo_item layout and keeps its ConstraintLayout root privately,
 * alongside one ImageView and two TextViews found beneath it. Both inflate overloads go through
 * bind. bind looks up active_promo_icon, promo_subtitle and promo_title in that order, and builds
 * the binding only when all three are present and of the expected type.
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

public final class CoinPurseActivePromoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activePromoIcon;

  @NonNull
  public final TextView promoSubtitle;

  @NonNull
  public final TextView promoTitle;

  private CoinPurseActivePromoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activePromoIcon, @NonNull TextView promoSubtitle,
      @NonNull TextView promoTitle) {
    this.rootView = rootView;
    this.activePromoIcon = activePromoIcon;
    this.promoSubtitle = promoSubtitle;
    this.promoTitle = promoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinPurseActivePromoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into LayoutParams; the
    // caller sets them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinPurseActivePromoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns this item's root rather than parent; bind then
    // casts that root to ConstraintLayout.
    View root = inflater.inflate(R.layout.coin_purse_active_promo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinPurseActivePromoItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.active_promo_icon;
      // The declared type chooses the generic result type. A view with this ID that is not an
      // ImageView throws ClassCastException, while an absent one gives null and the break below.
      ImageView activePromoIcon = ViewBindings.findChildViewById(rootView, id);
      if (activePromoIcon == null) {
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

      // Throws ClassCastException when the root is not a ConstraintLayout, even after all three
      // lookups have succeeded.
      return new CoinPurseActivePromoItemBinding((ConstraintLayout) rootView, activePromoIcon,
          promoSubtitle, promoTitle);
    }
    // Reached only through a break. If promo_subtitle and promo_title were both absent,
    // promo_subtitle is named because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
