/*
 * Binds the views of the glide_payment_fragment layout to typed fields. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up a button, an empty-state text, a
 * RecyclerView, a SwipeRefreshLayout and an included toolbar, then calls the private constructor.
 * If a view is absent, bind throws a NullPointerException naming the first absent id. The
 * constructor is private and only bind calls it, so an instance exists only when all five views
 * were found. Its fields never change after that.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class GlidePaymentFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAddPaymentProfile;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView profilesRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  private GlidePaymentFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAddPaymentProfile, @NonNull TextView emptyView,
      @NonNull RecyclerView profilesRecyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnAddPaymentProfile = btnAddPaymentProfile;
    this.emptyView = emptyView;
    this.profilesRecyclerView = profilesRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlidePaymentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view is left detached and its root's layout_ attributes get no
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlidePaymentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated layout root, not the parent, and that
    // root is what bind needs. Attaching is done by hand below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.glide_payment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlidePaymentFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, and lookups follow field-name order. If both empty_view
    // and toolbar are absent, the message names empty_view.
    missingId: {
      id = R.id.btn_add_payment_profile;
      AppCompatButton btnAddPaymentProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPaymentProfile == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.profiles_recycler_view;
      RecyclerView profilesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (profilesRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wraps the found toolbar view in its own binding, so the toolbar field exposes that binding
      // rather than the raw view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new GlidePaymentFragmentBinding((LinearLayout) rootView, btnAddPaymentProfile,
          emptyView, profilesRecyclerView, swipeRefreshLayout, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
