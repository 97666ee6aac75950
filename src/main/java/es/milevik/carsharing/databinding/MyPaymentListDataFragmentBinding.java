/*
 * Binds the credit card list screen's add button, card list, scroll container and title to typed
 * fields over a FrameLayout root. The inflate overloads inflate the layout and call bind, which
 * checks the four views in order and throws on the first one that is absent. A returned binding
 * therefore always has all four fields set.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class MyPaymentListDataFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAddCreditCard;

  @NonNull
  public final RecyclerView rvCreditCards;

  @NonNull
  public final NestedScrollView scrollView2;

  @NonNull
  public final TextView tvMyDataTitle;

  private MyPaymentListDataFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnAddCreditCard, @NonNull RecyclerView rvCreditCards,
      @NonNull NestedScrollView scrollView2, @NonNull TextView tvMyDataTitle) {
    this.rootView = rootView;
    this.btnAddCreditCard = btnAddCreditCard;
    this.rvCreditCards = rvCreditCards;
    this.scrollView2 = scrollView2;
    this.tvMyDataTitle = tvMyDataTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPaymentListDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPaymentListDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested. The addView below performs the
    // attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.my_payment_list_data_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPaymentListDataFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // A break leaves the block with id set to the failed lookup. Success returns from inside the
    // block, so the lines after it are the error path only.
    missingId: {
      id = R.id.btn_add_credit_card;
      Button btnAddCreditCard = rootView.findViewById(id);
      if (btnAddCreditCard == null) {
        break missingId;
      }

      id = R.id.rv_credit_cards;
      RecyclerView rvCreditCards = rootView.findViewById(id);
      if (rvCreditCards == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      NestedScrollView scrollView2 = rootView.findViewById(id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.tv_my_data_title;
      TextView tvMyDataTitle = rootView.findViewById(id);
      if (tvMyDataTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout. A top view of another type throws ClassCastException here,
      // after the four lookups have passed.
      return new MyPaymentListDataFragmentBinding((FrameLayout) rootView, btnAddCreditCard,
          rvCreditCards, scrollView2, tvMyDataTitle);
    }
    // For example, if scrollView2 is absent, the first two lookups pass, id stays at
    // R.id.scrollView2, and the message reports its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
