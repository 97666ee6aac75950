/*
 * Holds typed references to the views of the my_promos_fragment layout, so callers use fields
 * instead of repeated findViewById calls. Both inflate overloads build the layout and pass its
 * root to bind. bind looks up thirteen child views by id in a fixed order and stops at the first
 * one that is absent, throwing a NullPointerException that names its resource. The private
 * constructor runs only when every lookup succeeds, so no public field is ever null. The root must
 * be a ConstraintLayout, because bind casts it to that type.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class MyPromosFragmentBinding implements ViewBinding {
  /**
   * The inflated layout root that getRoot returns; it is private, so callers reach it only through
   * the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApplyDeal;

  @NonNull
  public final Button btnPromosButton;

  @NonNull
  public final EditText etInsertDealCode;

  @NonNull
  public final RecyclerView rvAmountDeals;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvAmountTotalText;

  @NonNull
  public final TextView tvAmountTotalValue;

  @NonNull
  public final TextView tvCodeTitle;

  @NonNull
  public final TextView tvDealsTitle;

  @NonNull
  public final TextView tvDealsTrack;

  @NonNull
  public final TextView tvExpirationTitle;

  @NonNull
  public final TextView tvInsertDealNumber;

  @NonNull
  public final TextView tvValueTitle;

  /**
   * Private, so instances come only from bind, after every lookup has found its view.
   */
  private MyPromosFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnApplyDeal,
      @NonNull Button btnPromosButton, @NonNull EditText etInsertDealCode,
      @NonNull RecyclerView rvAmountDeals, @NonNull ScrollView scroll,
      @NonNull TextView tvAmountTotalText, @NonNull TextView tvAmountTotalValue,
      @NonNull TextView tvCodeTitle, @NonNull TextView tvDealsTitle, @NonNull TextView tvDealsTrack,
      @NonNull TextView tvExpirationTitle, @NonNull TextView tvInsertDealNumber,
      @NonNull TextView tvValueTitle) {
    this.rootView = rootView;
    this.btnApplyDeal = btnApplyDeal;
    this.btnPromosButton = btnPromosButton;
    this.etInsertDealCode = etInsertDealCode;
    this.rvAmountDeals = rvAmountDeals;
    this.scroll = scroll;
    this.tvAmountTotalText = tvAmountTotalText;
    this.tvAmountTotalValue = tvAmountTotalValue;
    this.tvCodeTitle = tvCodeTitle;
    this.tvDealsTitle = tvDealsTitle;
    this.tvDealsTrack = tvDealsTrack;
    this.tvExpirationTitle = tvExpirationTitle;
    this.tvInsertDealNumber = tvInsertDealNumber;
    this.tvValueTitle = tvValueTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPromosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add the returned root to a
    // view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPromosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while the attach flag is false lets the inflater build the root's layout
    // parameters from parent without adding the root. Attaching is done separately below, and it
    // needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.my_promos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child view makes bind throw, so inflate either returns a complete binding or
    // fails. When attachToParent is true, the root has already been added to parent by then.
    return bind(root);
  }

  @NonNull
  public static MyPromosFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A missing view breaks out of this labeled block, which skips the constructor call and falls
    // through to the throw. At that point id still holds the failing lookup's id.
    missingId: {
      id = R.id.btn_apply_deal;
      // findViewById searches rootView and its descendants. The lookups run in this order, so if
      // btn_apply_deal and a later id are both absent, only btn_apply_deal is reported.
      Button btnApplyDeal = rootView.findViewById(id);
      if (btnApplyDeal == null) {
        break missingId;
      }

      id = R.id.btn_promos_button;
      Button btnPromosButton = rootView.findViewById(id);
      if (btnPromosButton == null) {
        break missingId;
      }

      id = R.id.et_insert_deal_code;
      EditText etInsertDealCode = rootView.findViewById(id);
      if (etInsertDealCode == null) {
        break missingId;
      }

      id = R.id.rv_amount_deals;
      RecyclerView rvAmountDeals = rootView.findViewById(id);
      if (rvAmountDeals == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tv_amount_total_text;
      TextView tvAmountTotalText = rootView.findViewById(id);
      if (tvAmountTotalText == null) {
        break missingId;
      }

      id = R.id.tv_amount_total_value;
      TextView tvAmountTotalValue = rootView.findViewById(id);
      if (tvAmountTotalValue == null) {
        break missingId;
      }

      id = R.id.tv_code_title;
      TextView tvCodeTitle = rootView.findViewById(id);
      if (tvCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_deals_title;
      TextView tvDealsTitle = rootView.findViewById(id);
      if (tvDealsTitle == null) {
        break missingId;
      }

      id = R.id.tv_deals_track;
      TextView tvDealsTrack = rootView.findViewById(id);
      if (tvDealsTrack == null) {
        break missingId;
      }

      id = R.id.tv_expiration_title;
      TextView tvExpirationTitle = rootView.findViewById(id);
      if (tvExpirationTitle == null) {
        break missingId;
      }

      id = R.id.tv_insert_deal_number;
      TextView tvInsertDealNumber = rootView.findViewById(id);
      if (tvInsertDealNumber == null) {
        break missingId;
      }

      id = R.id.tv_value_title;
      TextView tvValueTitle = rootView.findViewById(id);
      if (tvValueTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a ConstraintLayout, for
      // example when bind is handed the root of a different layout.
      return new MyPromosFragmentBinding((ConstraintLayout) rootView, btnApplyDeal, btnPromosButton,
          etInsertDealCode, rvAmountDeals, scroll, tvAmountTotalText, tvAmountTotalValue,
          tvCodeTitle, tvDealsTitle, tvDealsTrack, tvExpirationTitle, tvInsertDealNumber,
          tvValueTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name to give a readable
    // message. It throws Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
