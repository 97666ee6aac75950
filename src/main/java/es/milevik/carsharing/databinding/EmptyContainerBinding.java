/*
 * Wraps the empty_container layout. Its root FrameLayout is itself the only referenced view, so
 * rootView and emptyContainer are the same object.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class EmptyContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout emptyContainer;

  private EmptyContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout emptyContainer) {
    this.rootView = rootView;
    this.emptyContainer = emptyContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyContainerBinding bind(@NonNull View rootView) {
    // Instead of a child lookup, bind only checks for a null root, because the single view is the
    // root and there is no child id to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields receive this one cast reference; a root that is not a FrameLayout throws
    // ClassCastException.
    FrameLayout emptyContainer = (FrameLayout) rootView;

    return new EmptyContainerBinding((FrameLayout) rootView, emptyContainer);
  }
}
