/*
 * Exposes the four text views of the amount_deal_item layout as fields on one object. inflate
 * builds the view tree and defers to bind. bind checks the code, credit type, expiration and value
 * views in that order and stops at the first missing one. So a layout lacking both tv_credit_type
 * and tv_value_title reports only tv_credit_type.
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

public final class AmountDealItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCodeTitle;

  @NonNull
  public final TextView tvCreditType;

  @NonNull
  public final TextView tvExpirationTitle;

  @NonNull
  public final TextView tvValueTitle;

  private AmountDealItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCodeTitle,
      @NonNull TextView tvCreditType, @NonNull TextView tvExpirationTitle,
      @NonNull TextView tvValueTitle) {
    this.rootView = rootView;
    this.tvCodeTitle = tvCodeTitle;
    this.tvCreditType = tvCreditType;
    this.tvExpirationTitle = tvExpirationTitle;
    this.tvValueTitle = tvValueTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmountDealItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmountDealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent may be null only when attachToParent is false; otherwise addView is called on it.
    View root = inflater.inflate(R.layout.amount_deal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmountDealItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every findViewById, which is what lets the error path after the
    // block name the failing view.
    missingId: {
      id = R.id.tv_code_title;
      TextView tvCodeTitle = rootView.findViewById(id);
      if (tvCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_credit_type;
      TextView tvCreditType = rootView.findViewById(id);
      if (tvCreditType == null) {
        break missingId;
      }

      id = R.id.tv_expiration_title;
      TextView tvExpirationTitle = rootView.findViewById(id);
      if (tvExpirationTitle == null) {
        break missingId;
      }

      id = R.id.tv_value_title;
      TextView tvValueTitle = rootView.findViewById(id);
      if (tvValueTitle == null) {
        break missingId;
      }

      // Reaching this return means all four lookups succeeded; the root is then cast to
      // ConstraintLayout.
      return new AmountDealItemBinding((ConstraintLayout) rootView, tvCodeTitle, tvCreditType,
          tvExpirationTitle, tvValueTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
