/*
 * Holds typed references to the views of the products_and_services_menu_fragment layout, so
 * callers do not need findViewById. Callers either inflate the layout through inflate, which
 * passes the new root to bind, or call bind on a root that already exists. bind looks up each
 * required child by id. It wraps five of them in FlatButtonWithArrowBinding and one in
 * ToolbarBinding, and throws on the first id it cannot find. After construction the object only
 * stores those references.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ProductsAndServicesMenuFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each button field holds the binding returned for the child with the matching id, not the raw
   * View itself.
   */
  @NonNull
  public final FlatButtonWithArrowBinding besty;

  @NonNull
  public final FlatButtonWithArrowBinding clubZity;

  @NonNull
  public final FlatButtonWithArrowBinding protectionPlus;

  @NonNull
  public final FlatButtonWithArrowBinding savingPacks;

  @NonNull
  public final FlatButtonWithArrowBinding subscriptions;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found.
   */
  private ProductsAndServicesMenuFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FlatButtonWithArrowBinding besty, @NonNull FlatButtonWithArrowBinding clubZity,
      @NonNull FlatButtonWithArrowBinding protectionPlus,
      @NonNull FlatButtonWithArrowBinding savingPacks,
      @NonNull FlatButtonWithArrowBinding subscriptions, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.besty = besty;
    this.clubZity = clubZity;
    this.protectionPlus = protectionPlus;
    this.savingPacks = savingPacks;
    this.subscriptions = subscriptions;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes get no container to build layout params from.
   * Use the three-argument form when the future parent is known.
   */
  @NonNull
  public static ProductsAndServicesMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductsAndServicesMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root instead of the parent, and
    // still uses parent to build the root's layout params. The view is then added by hand only
    // when asked. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.products_and_services_menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsAndServicesMenuFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order. If besty is missing, it is the one reported, even when
      // later views are missing too.
      id = R.id.besty;
      View besty = ViewBindings.findChildViewById(rootView, id);
      if (besty == null) {
        break missingId;
      }
      // The found view goes to FlatButtonWithArrowBinding.bind, and only the returned binding is
      // kept.
      FlatButtonWithArrowBinding binding_besty = FlatButtonWithArrowBinding.bind(besty);

      id = R.id.club_zity;
      View clubZity = ViewBindings.findChildViewById(rootView, id);
      if (clubZity == null) {
        break missingId;
      }
      FlatButtonWithArrowBinding binding_clubZity = FlatButtonWithArrowBinding.bind(clubZity);

      id = R.id.protection_plus;
      View protectionPlus = ViewBindings.findChildViewById(rootView, id);
      if (protectionPlus == null) {
        break missingId;
      }
      FlatButtonWithArrowBinding binding_protectionPlus = FlatButtonWithArrowBinding.bind(protectionPlus);

      id = R.id.saving_packs;
      View savingPacks = ViewBindings.findChildViewById(rootView, id);
      if (savingPacks == null) {
        break missingId;
      }
      FlatButtonWithArrowBinding binding_savingPacks = FlatButtonWithArrowBinding.bind(savingPacks);

      id = R.id.subscriptions;
      View subscriptions = ViewBindings.findChildViewById(rootView, id);
      if (subscriptions == null) {
        break missingId;
      }
      FlatButtonWithArrowBinding binding_subscriptions = FlatButtonWithArrowBinding.bind(subscriptions);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ProductsAndServicesMenuFragmentBinding((LinearLayout) rootView, binding_besty,
          binding_clubZity, binding_protectionPlus, binding_savingPacks, binding_subscriptions,
          binding_toolbar);
    }
    // This is reached only through a break, so id still holds the first missing view's id. For
    // example, if club_zity is absent, besty has already been bound but is dropped, and the
    // message names club_zity in getResourceName's package:id/club_zity form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
