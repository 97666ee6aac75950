/*
 * Binds the credit card edit screen's views to typed fields over a FrameLayout root: a delete
 * button, two guidelines, two images, a default switch, text labels and a plain view. Both inflate
 * overloads end in bind, which resolves ten views in a fixed order and throws a
 * NullPointerException naming the first one that is absent. The private constructor is reached
 * only when all ten are present, and the result is a set of final references with no further
 * state.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class MyPaymentEditDataFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDeleteCreditCard;

  /**
   * Guidelines are looked up like any other view, so removing one from the layout makes bind fail
   * even if no code reads it.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivCreditCardType;

  @NonNull
  public final Switch swDefaultCreditCard;

  @NonNull
  public final TextView tvCreditCardNumber;

  @NonNull
  public final TextView tvDefaultText;

  @NonNull
  public final TextView tvEditCreditCardTitle;

  /**
   * Typed as plain View, so a view of any class under the id view satisfies the lookup.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ImageView viewCard;

  private MyPaymentEditDataFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDeleteCreditCard, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView ivCreditCardType,
      @NonNull Switch swDefaultCreditCard, @NonNull TextView tvCreditCardNumber,
      @NonNull TextView tvDefaultText, @NonNull TextView tvEditCreditCardTitle,
      @NonNull View view, @NonNull ImageView viewCard) {
    this.rootView = rootView;
    this.btnDeleteCreditCard = btnDeleteCreditCard;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivCreditCardType = ivCreditCardType;
    this.swDefaultCreditCard = swDefaultCreditCard;
    this.tvCreditCardNumber = tvCreditCardNumber;
    this.tvDefaultText = tvDefaultText;
    this.tvEditCreditCardTitle = tvEditCreditCardTitle;
    this.view = view;
    this.viewCard = viewCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPaymentEditDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which leaves the root unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPaymentEditDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, a non-null parent only shapes the layout params. Attaching,
    // if requested, is done by the addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.my_payment_edit_data_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPaymentEditDataFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // The block is left only through a break, with id set to the lookup that returned null.
    missingId: {
      id = R.id.btn_delete_credit_card;
      Button btnDeleteCreditCard = rootView.findViewById(id);
      if (btnDeleteCreditCard == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.iv_credit_card_type;
      ImageView ivCreditCardType = rootView.findViewById(id);
      if (ivCreditCardType == null) {
        break missingId;
      }

      id = R.id.sw_default_credit_card;
      // The local is typed android.widget.Switch, so a switch under this id that does not extend
      // that class throws ClassCastException at this assignment.
      Switch swDefaultCreditCard = rootView.findViewById(id);
      if (swDefaultCreditCard == null) {
        break missingId;
      }

      id = R.id.tv_credit_card_number;
      TextView tvCreditCardNumber = rootView.findViewById(id);
      if (tvCreditCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_default_text;
      TextView tvDefaultText = rootView.findViewById(id);
      if (tvDefaultText == null) {
        break missingId;
      }

      id = R.id.tv_edit_credit_card_title;
      TextView tvEditCreditCardTitle = rootView.findViewById(id);
      if (tvEditCreditCardTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_card;
      ImageView viewCard = rootView.findViewById(id);
      if (viewCard == null) {
        break missingId;
      }

      // The top view must be a FrameLayout, and this cast is checked only after all ten lookups
      // succeed.
      return new MyPaymentEditDataFragmentBinding((FrameLayout) rootView, btnDeleteCreditCard,
          guidelineEnd, guidelineStart, ivCreditCardType, swDefaultCreditCard, tvCreditCardNumber,
          tvDefaultText, tvEditCreditCardTitle, view, viewCard);
    }
    // For example, a layout lacking view_card passes nine lookups and breaks with id equal to
    // R.id.view_card, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
