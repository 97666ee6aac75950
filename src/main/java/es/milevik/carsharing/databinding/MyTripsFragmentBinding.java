/*
 * Holds typed references to the views of the my_trips_fragment layout: a RecyclerView, a
 * SwipeRefreshLayout, a TabLayout, two empty-state views and a toolbar. inflate produces the root
 * and hands it to bind, which resolves each id in order and throws a NullPointerException naming
 * the first one absent. The toolbar is not kept as a raw view: the view found under its id is
 * passed to ToolbarBinding.bind, so callers reach its children through a nested binding. All
 * fields are final, so the binding stays fixed to the views found at bind time.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MyBusinessTripsEmptyView;
import es.milevik.carsharing.common.ui.widget.MyTripsEmptyView;

public final class MyTripsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyBusinessTripsEmptyView evMyProfileTripsEmptyView;

  @NonNull
  public final MyTripsEmptyView evMyTripsEmptyView;

  @NonNull
  public final RecyclerView rvMyTripsList;

  @NonNull
  public final SwipeRefreshLayout strMyTripsRefresh;

  @NonNull
  public final TabLayout tabsContainer;

  /**
   * A nested binding rather than a view; its root is the view found under the toolbar id.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private MyTripsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyBusinessTripsEmptyView evMyProfileTripsEmptyView,
      @NonNull MyTripsEmptyView evMyTripsEmptyView, @NonNull RecyclerView rvMyTripsList,
      @NonNull SwipeRefreshLayout strMyTripsRefresh, @NonNull TabLayout tabsContainer,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.evMyProfileTripsEmptyView = evMyProfileTripsEmptyView;
    this.evMyTripsEmptyView = evMyTripsEmptyView;
    this.rvMyTripsList = rvMyTripsList;
    this.strMyTripsRefresh = strMyTripsRefresh;
    this.tabsContainer = tabsContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyTripsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* attributes are not turned into layout params at
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyTripsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build matching layout params without attaching;
    // attachToParent then decides via addView, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.my_trips_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyTripsFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in `id`.
    int id;
    missingId: {
      // Checked first, so when several views are absent, this id is the one the exception reports.
      id = R.id.ev_my_profile_trips_empty_view;
      MyBusinessTripsEmptyView evMyProfileTripsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (evMyProfileTripsEmptyView == null) {
        break missingId;
      }

      id = R.id.ev_my_trips_empty_view;
      MyTripsEmptyView evMyTripsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (evMyTripsEmptyView == null) {
        break missingId;
      }

      id = R.id.rv_my_trips_list;
      RecyclerView rvMyTripsList = ViewBindings.findChildViewById(rootView, id);
      if (rvMyTripsList == null) {
        break missingId;
      }

      id = R.id.str_my_trips_refresh;
      SwipeRefreshLayout strMyTripsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (strMyTripsRefresh == null) {
        break missingId;
      }

      id = R.id.tabs_container;
      TabLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its presence is checked here; its children are
      // resolved by ToolbarBinding.bind below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, so the nested bind never receives null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new MyTripsFragmentBinding((ConstraintLayout) rootView, evMyProfileTripsEmptyView,
          evMyTripsEmptyView, rvMyTripsList, strMyTripsRefresh, tabsContainer, binding_toolbar);
    }
    // Also reached for the toolbar id, giving a message ending in id/toolbar when no view carries
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
