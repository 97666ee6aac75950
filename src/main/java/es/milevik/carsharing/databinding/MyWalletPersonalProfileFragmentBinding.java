/*
 * Gives typed access to the views of the my_wallet_personal_profile_fragment layout, whose root
 * must be a ConstraintLayout. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated tree to bind. Both paths end in bind, which looks up each
 * required child by id, wraps the included cards_favorite view in a MyPaymentDataItemBinding, and
 * builds the instance through the private constructor. Once built, the object only holds final
 * references, so it stays tied to the tree it was bound to and never looks views up again.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class MyWalletPersonalProfileFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addPaymentMethod;

  /**
   * Holds the binding of the included cards_favorite view rather than the view itself, so its
   * inner views are reached through this nested object.
   */
  @NonNull
  public final MyPaymentDataItemBinding cardsFavorite;

  @NonNull
  public final RecyclerView cardsRecycler;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final TextView listTitle2;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout userInfoLayout;

  @NonNull
  public final TextView userNameField;

  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Private, so bind is the only way to get an instance; it stores each argument as given, relying
   * on bind to have rejected missing views.
   */
  private MyWalletPersonalProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addPaymentMethod, @NonNull MyPaymentDataItemBinding cardsFavorite,
      @NonNull RecyclerView cardsRecycler, @NonNull ImageView imageView7,
      @NonNull TextView listTitle, @NonNull TextView listTitle2, @NonNull ScrollView scrollView,
      @NonNull ConstraintLayout userInfoLayout, @NonNull TextView userNameField,
      @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.addPaymentMethod = addPaymentMethod;
    this.cardsFavorite = cardsFavorite;
    this.cardsRecycler = cardsRecycler;
    this.imageView7 = imageView7;
    this.listTitle = listTitle;
    this.listTitle2 = listTitle2;
    this.scrollView = scrollView;
    this.userInfoLayout = userInfoLayout;
    this.userNameField = userNameField;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyWalletPersonalProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params from a parent, and false keeps the
    // three-argument overload from touching the parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyWalletPersonalProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // is false here, and attaching happens separately below.
    View root = inflater.inflate(R.layout.my_wallet_personal_profile_fragment, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child still throws even though root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static MyWalletPersonalProfileFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    // Any break skips the return and falls through to the throw below, with id still holding the
    // id whose lookup failed.
    missingId: {
      id = R.id.add_payment_method;
      // findChildViewById searches only the root's children, and returns null for a root that is
      // not a ViewGroup, so such a root fails at this first lookup.
      TextView addPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMethod == null) {
        break missingId;
      }

      id = R.id.cards_favorite;
      View cardsFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cardsFavorite == null) {
        break missingId;
      }
      // Only the include's root is checked here; the found view goes to
      // MyPaymentDataItemBinding.bind, and the field keeps the resulting binding.
      MyPaymentDataItemBinding binding_cardsFavorite = MyPaymentDataItemBinding.bind(cardsFavorite);

      id = R.id.cards_recycler;
      RecyclerView cardsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cardsRecycler == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.list_title2;
      TextView listTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (listTitle2 == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      ConstraintLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.user_name_field;
      TextView userNameField = ViewBindings.findChildViewById(rootView, id);
      if (userNameField == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails with
      // ClassCastException even when every child was found.
      return new MyWalletPersonalProfileFragmentBinding((ConstraintLayout) rootView,
          addPaymentMethod, binding_cardsFavorite, cardsRecycler, imageView7, listTitle, listTitle2,
          scrollView, userInfoLayout, userNameField, zityToolbar);
    }
    // getResourceName gives the full package:type/entry name; for example, if the five lookups
    // before list_title2 succeed and it is absent, the message ends in id/list_title2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
