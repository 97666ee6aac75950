/*
 * Binds a subscription list item layout. inflate builds the view tree and passes it to bind, which
 * fetches ten child views by ID in a fixed order and treats feedbackView as the root itself. A
 * binding is returned only when every lookup succeeds; otherwise a NullPointerException names the
 * missing resource. Each view is exposed as a public final field for the caller to fill in.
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

public final class SubscriptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatButton buttonUnsub;

  @NonNull
  public final TextView costText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ConstraintLayout feedbackView;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView moreInfoText;

  @NonNull
  public final ImageView subscriptionIcon;

  @NonNull
  public final LottieAnimationView subscriptionIconAnimation;

  @NonNull
  public final TextView title;

  private SubscriptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button, @NonNull AppCompatButton buttonUnsub,
      @NonNull TextView costText, @NonNull TextView descText,
      @NonNull ConstraintLayout feedbackView, @NonNull ConstraintLayout footer,
      @NonNull TextView footerText, @NonNull TextView moreInfoText,
      @NonNull ImageView subscriptionIcon,
      @NonNull LottieAnimationView subscriptionIconAnimation, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.buttonUnsub = buttonUnsub;
    this.costText = costText;
    this.descText = descText;
    this.feedbackView = feedbackView;
    this.footer = footer;
    this.footerText = footerText;
    this.moreInfoText = moreInfoText;
    this.subscriptionIcon = subscriptionIcon;
    this.subscriptionIconAnimation = subscriptionIconAnimation;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand, so bind receives the item root; a caller that asks to
    // attach must supply a non-null parent.
    View root = inflater.inflate(R.layout.subscription_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // Lookups run top to bottom and stop at the first null. For example, if cost_text is absent,
    // id still holds R.id.cost_text when control leaves the block, and desc_text and the views
    // after it are never searched.
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_unsub;
      AppCompatButton buttonUnsub = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnsub == null) {
        break missingId;
      }

      id = R.id.cost_text;
      TextView costText = ViewBindings.findChildViewById(rootView, id);
      if (costText == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      // feedbackView is not looked up: it is the root cast to ConstraintLayout, so it and
      // getRoot() return the same object. The cast throws ClassCastException for any other root
      // type, and id is left unchanged because this step cannot end in the missing-view path.
      ConstraintLayout feedbackView = (ConstraintLayout) rootView;

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.more_info_text;
      TextView moreInfoText = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoText == null) {
        break missingId;
      }

      id = R.id.subscription_icon;
      ImageView subscriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionIcon == null) {
        break missingId;
      }

      // findChildViewById returns whatever type the variable asks for. A view with this ID that is
      // not a LottieAnimationView therefore fails with ClassCastException here instead of being
      // reported as missing.
      id = R.id.subscription_icon_animation;
      LottieAnimationView subscriptionIconAnimation = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionIconAnimation == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SubscriptionItemBinding((ConstraintLayout) rootView, button, buttonUnsub, costText,
          descText, feedbackView, footer, footerText, moreInfoText, subscriptionIcon,
          subscriptionIconAnimation, title);
    }
    // Reached only through a break, for example giving "Missing required view with ID:
    // <package>:id/cost_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
