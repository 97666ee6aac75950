/*
 * Wraps one trip_detail_bonus_item row with a header, a price and a text, all required. inflate
 * builds the row, and bind looks the three views up once, so whoever fills the row sets their text
 * without repeated searches. If any of them is missing, bind throws naming the first absent id
 * instead of returning a partly filled binding.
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

/**
 * View binding for one trip_detail_bonus_item row.
 */
public final class TripDetailBonusItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bonusHeader;

  @NonNull
  public final TextView bonusPrice;

  @NonNull
  public final TextView bonusText;

  private TripDetailBonusItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bonusHeader, @NonNull TextView bonusPrice, @NonNull TextView bonusText) {
    this.rootView = rootView;
    this.bonusHeader = bonusHeader;
    this.bonusPrice = bonusPrice;
    this.bonusText = bonusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripDetailBonusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripDetailBonusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the row fitting layout params. It is attached only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.trip_detail_bonus_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripDetailBonusItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run header, then price, then text. The first one missing decides which id the
      // message names.
      id = R.id.bonus_header;
      TextView bonusHeader = ViewBindings.findChildViewById(rootView, id);
      if (bonusHeader == null) {
        break missingId;
      }

      id = R.id.bonus_price;
      TextView bonusPrice = ViewBindings.findChildViewById(rootView, id);
      if (bonusPrice == null) {
        break missingId;
      }

      id = R.id.bonus_text;
      TextView bonusText = ViewBindings.findChildViewById(rootView, id);
      if (bonusText == null) {
        break missingId;
      }

      // Reached only with all three views found. A root other than ConstraintLayout throws
      // ClassCastException here.
      return new TripDetailBonusItemBinding((ConstraintLayout) rootView, bonusHeader, bonusPrice,
          bonusText);
    }
    // For example, a row with only bonus_header leaves id at R.id.bonus_price, and that resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
