/*
 * Wraps a layout with no bound children whose views are inflated straight into a caller's parent,
 * and keeps that parent as the binding's root.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class SearchAssetAgentEmptyViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SearchAssetAgentEmptyViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAssetAgentEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so a null parent is rejected explicitly before
    // inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.search_asset_agent_empty_view, parent);
    // The root is parent itself, since the two-argument inflate attached the layout's views to it
    // rather than returning a new root.
    return bind(parent);
  }

  @NonNull
  public static SearchAssetAgentEmptyViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SearchAssetAgentEmptyViewBinding(rootView);
  }
}
