/*
 * Binds the saving_packs_fragment layout to typed fields for its button row, info text,
 * RecyclerView, rebuy button and ZityToolbar. The inflate overloads and direct calls to bind all
 * end in bind, which finds each child under the root in a fixed order and builds the binding only
 * when all five are present. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class SavingPacksFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * R.id.buttonsLayout is bound as a ConstraintLayout in SavingPacksShoppingCartFragmentBinding;
   * the field type follows each layout, not the shared id.
   */
  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final RecyclerView ptvForm;

  @NonNull
  public final AppCompatButton rebuySavingPacks;

  @NonNull
  public final ZityToolbar zityToolbar;

  private SavingPacksFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull TextView infoText,
      @NonNull RecyclerView ptvForm, @NonNull AppCompatButton rebuySavingPacks,
      @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.infoText = infoText;
    this.ptvForm = ptvForm;
    this.rebuySavingPacks = rebuySavingPacks;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavingPacksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavingPacksFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the new root; when attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.saving_packs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavingPacksFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.buttonsLayout;
      // The lookup's result is cast to the assigned type, so a view with this id that is not a
      // LinearLayout throws ClassCastException here instead of ending in the missing-view error.
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.ptv_form;
      RecyclerView ptvForm = ViewBindings.findChildViewById(rootView, id);
      if (ptvForm == null) {
        break missingId;
      }

      id = R.id.rebuySavingPacks;
      AppCompatButton rebuySavingPacks = ViewBindings.findChildViewById(rootView, id);
      if (rebuySavingPacks == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // Casting the root requires saving_packs_fragment to have a ConstraintLayout at its top.
      return new SavingPacksFragmentBinding((ConstraintLayout) rootView, buttonsLayout, infoText,
          ptvForm, rebuySavingPacks, zityToolbar);
    }
    // id still holds the failed lookup; with rebuySavingPacks absent, the three earlier views were
    // found and the message names rebuySavingPacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
