/*
 * Binds the agent_asset_filter_dialog layout: a TextInputEditText and its MSEditText, a title, a
 * close image, a RecyclerView, a SwipeRefreshLayout and a SearchAssetAgentEmptyView. Both inflate
 * methods hand the inflated root to bind, which looks up eight ids in order and either builds the
 * object or throws naming the first missing one. No view is wrapped in a nested binding, so every
 * field is the view itself.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;
import es.milevik.carsharing.common.ui.widget.SearchAssetAgentEmptyView;

public final class AgentAssetFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFilterContainer;

  @NonNull
  public final ImageView closeButton;

  /**
   * bind looks up exactly the id ev_search_asset_angent_empty, so the layout must keep that
   * spelling for the lookup to succeed.
   */
  @NonNull
  public final SearchAssetAgentEmptyView evSearchAssetAngentEmpty;

  @NonNull
  public final RecyclerView rvAgentAssetSearchList;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final MSEditText searchInputLayout;

  @NonNull
  public final TextView searchTitle;

  @NonNull
  public final SwipeRefreshLayout strAgentAssetSearch;

  private AgentAssetFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFilterContainer, @NonNull ImageView closeButton,
      @NonNull SearchAssetAgentEmptyView evSearchAssetAngentEmpty,
      @NonNull RecyclerView rvAgentAssetSearchList, @NonNull TextInputEditText searchEditText,
      @NonNull MSEditText searchInputLayout, @NonNull TextView searchTitle,
      @NonNull SwipeRefreshLayout strAgentAssetSearch) {
    this.rootView = rootView;
    this.clFilterContainer = clFilterContainer;
    this.closeButton = closeButton;
    this.evSearchAssetAngentEmpty = evSearchAssetAngentEmpty;
    this.rvAgentAssetSearchList = rvAgentAssetSearchList;
    this.searchEditText = searchEditText;
    this.searchInputLayout = searchInputLayout;
    this.searchTitle = searchTitle;
    this.strAgentAssetSearch = strAgentAssetSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given: the root is not attached and gets no container layout params.
   */
  @NonNull
  public static AgentAssetFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static AgentAssetFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.agent_asset_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView at any depth, not rootView itself. If
   * rootView is not a ViewGroup, every lookup returns null, and the first id, cl_filter_container,
   * is the one reported.
   */
  @NonNull
  public static AgentAssetFilterDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_filter_container;
      ConstraintLayout clFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFilterContainer == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ev_search_asset_angent_empty;
      SearchAssetAgentEmptyView evSearchAssetAngentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (evSearchAssetAngentEmpty == null) {
        break missingId;
      }

      id = R.id.rv_agent_asset_search_list;
      RecyclerView rvAgentAssetSearchList = ViewBindings.findChildViewById(rootView, id);
      if (rvAgentAssetSearchList == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_input_layout;
      MSEditText searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.search_title;
      TextView searchTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchTitle == null) {
        break missingId;
      }

      // Last check; the SwipeRefreshLayout is required separately from the RecyclerView, so a
      // layout with only one of them fails here or earlier.
      id = R.id.str_agent_asset_search;
      SwipeRefreshLayout strAgentAssetSearch = ViewBindings.findChildViewById(rootView, id);
      if (strAgentAssetSearch == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast of rootView to ConstraintLayout
      // happens here, after them.
      return new AgentAssetFilterDialogBinding((ConstraintLayout) rootView, clFilterContainer,
          closeButton, evSearchAssetAngentEmpty, rvAgentAssetSearchList, searchEditText,
          searchInputLayout, searchTitle, strAgentAssetSearch);
    }
    // Example: with every view present except search_title, id holds R.id.search_title, and
    // str_agent_asset_search is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
