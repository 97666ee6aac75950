/*
 * Binds the saving_packs_transaction_dialog layout to typed fields for its balance block, two
 * buttons, close and status icons, description, progress bar, title and logo. Every path to an
 * instance goes through bind, which finds the eleven children under the root in a fixed order and
 * builds the binding only when all are present. A missing child stops the search and throws a
 * NullPointerException naming that id. A child of the wrong class throws ClassCastException at its
 * lookup.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class SavingPacksTransactionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout balanceContainer;

  @NonNull
  public final TextView balanceTitle;

  @NonNull
  public final TextView balanceValueText;

  /**
   * button1 and button2 share a type, so they differ only by id; the constructor call in bind must
   * keep them in this order.
   */
  @NonNull
  public final AppCompatButton button1;

  @NonNull
  public final AppCompatButton button2;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView zityBalanceLogo;

  /**
   * Private so only bind builds instances; several parameters share a type, so argument order in
   * bind decides which view lands in which field.
   */
  private SavingPacksTransactionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout balanceContainer, @NonNull TextView balanceTitle,
      @NonNull TextView balanceValueText, @NonNull AppCompatButton button1,
      @NonNull AppCompatButton button2, @NonNull ImageView closeIcon, @NonNull TextView description,
      @NonNull ProgressBar loadingIndicator, @NonNull ImageView statusIcon,
      @NonNull TextView title, @NonNull ImageView zityBalanceLogo) {
    this.rootView = rootView;
    this.balanceContainer = balanceContainer;
    this.balanceTitle = balanceTitle;
    this.balanceValueText = balanceValueText;
    this.button1 = button1;
    this.button2 = button2;
    this.closeIcon = closeIcon;
    this.description = description;
    this.loadingIndicator = loadingIndicator;
    this.statusIcon = statusIcon;
    this.title = title;
    this.zityBalanceLogo = zityBalanceLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as a ConstraintLayout, the type it was cast to in bind.
    return rootView;
  }

  @NonNull
  public static SavingPacksTransactionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavingPacksTransactionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned; attaching happens only on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.saving_packs_transaction_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavingPacksTransactionDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.balance_container;
      ConstraintLayout balanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (balanceContainer == null) {
        break missingId;
      }

      id = R.id.balance_title;
      TextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.balance_value_text;
      TextView balanceValueText = ViewBindings.findChildViewById(rootView, id);
      if (balanceValueText == null) {
        break missingId;
      }

      id = R.id.button1;
      AppCompatButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      AppCompatButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // R.id.title is also bound in SavingPackItemBinding; only descendants of this root are
      // searched, so the dialog's own title is found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.zity_balance_logo;
      ImageView zityBalanceLogo = ViewBindings.findChildViewById(rootView, id);
      if (zityBalanceLogo == null) {
        break missingId;
      }

      // The cast requires the dialog layout's root to be a ConstraintLayout.
      return new SavingPacksTransactionDialogBinding((ConstraintLayout) rootView, balanceContainer,
          balanceTitle, balanceValueText, button1, button2, closeIcon, description,
          loadingIndicator, statusIcon, title, zityBalanceLogo);
    }
    // id holds the failed lookup: if close_icon is absent, the five views before it were found and
    // the message names close_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
