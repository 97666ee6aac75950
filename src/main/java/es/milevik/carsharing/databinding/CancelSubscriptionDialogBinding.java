/*
 * Holds typed references to the fifteen views of the cancel_subscription_dialog layout: two action
 * buttons, a close icon, info text and icon, and a nested subscription card with its own title,
 * description, cost, more-info text and animated icon. inflate produces the view tree and passes
 * its root to bind. bind can also be called directly on a view that already contains this layout.
 * bind looks up all fourteen child ids in declaration order, stops at the first one that is
 * absent, and reports it by resource name. Only when every lookup succeeds does it cast the root
 * to ConstraintLayout and build the instance, so each public field is set once and is never null.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import es.milevik.carsharing.R;

public final class CancelSubscriptionDialogBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot; the other ConstraintLayout fields are children found under
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button1;

  @NonNull
  public final AppCompatButton button2;

  @NonNull
  public final TextView cardCostText;

  @NonNull
  public final TextView cardDescText;

  @NonNull
  public final TextView cardMoreInfoText;

  /**
   * A Lottie animation view rather than a plain ImageView, so callers can drive playback on it.
   */
  @NonNull
  public final LottieAnimationView cardSubscriptionIcon;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final ImageView closeIcon;

  /**
   * A ConstraintLayout nested under the root and looked up by the id content. It is not the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoText;

  /**
   * The card container. The card_* fields are looked up from the same root, so they are reachable
   * here whether or not they sit inside this container.
   */
  @NonNull
  public final ConstraintLayout subscriptionCard;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances exist only through bind, after all fourteen child views have been
   * resolved.
   */
  private CancelSubscriptionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button1, @NonNull AppCompatButton button2,
      @NonNull TextView cardCostText, @NonNull TextView cardDescText,
      @NonNull TextView cardMoreInfoText, @NonNull LottieAnimationView cardSubscriptionIcon,
      @NonNull TextView cardTitle, @NonNull ImageView closeIcon, @NonNull ConstraintLayout content,
      @NonNull TextView description, @NonNull ImageView infoIcon, @NonNull TextView infoText,
      @NonNull ConstraintLayout subscriptionCard, @NonNull TextView title) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.cardCostText = cardCostText;
    this.cardDescText = cardDescText;
    this.cardMoreInfoText = cardMoreInfoText;
    this.cardSubscriptionIcon = cardSubscriptionIcon;
    this.cardTitle = cardTitle;
    this.closeIcon = closeIcon;
    this.content = content;
    this.description = description;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.subscriptionCard = subscriptionCard;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The caller decides later where the root goes, for
   * example as dialog content.
   */
  @NonNull
  public static CancelSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root itself. A non-null parent is
    // still used for layout params. If attachToParent is true, parent must not be null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.cancel_subscription_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelSubscriptionDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its id.
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the id that was not
    // found. The fourteen views are tried in the order shown, and only the first missing one is
    // reported.
    missingId: {
      id = R.id.button1;
      // findChildViewById walks the descendants of rootView, not rootView itself, and returns null
      // when nothing carries the id.
      AppCompatButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      AppCompatButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.card_cost_text;
      TextView cardCostText = ViewBindings.findChildViewById(rootView, id);
      if (cardCostText == null) {
        break missingId;
      }

      id = R.id.card_desc_text;
      TextView cardDescText = ViewBindings.findChildViewById(rootView, id);
      if (cardDescText == null) {
        break missingId;
      }

      id = R.id.card_more_info_text;
      TextView cardMoreInfoText = ViewBindings.findChildViewById(rootView, id);
      if (cardMoreInfoText == null) {
        break missingId;
      }

      id = R.id.card_subscription_icon;
      // The lookup is generic and typed by the assignment. If the view with this id is not a
      // LottieAnimationView, a ClassCastException is thrown here instead of a break.
      LottieAnimationView cardSubscriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardSubscriptionIcon == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // This id names a nested layout, so finding it does not depend on the root's own id.
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.subscription_card;
      ConstraintLayout subscriptionCard = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCard == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a ConstraintLayout. Otherwise
      // ClassCastException is thrown after all fourteen lookups have passed.
      return new CancelSubscriptionDialogBinding((ConstraintLayout) rootView, button1, button2,
          cardCostText, cardDescText, cardMoreInfoText, cardSubscriptionIcon, cardTitle, closeIcon,
          content, description, infoIcon, infoText, subscriptionCard, title);
    }
    // Reached only by a break. getResourceName turns the integer id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the missing view's name stops the caller instead of handing
    // back a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
