/*
 * Wraps a layout whose root is itself a RecyclerView: inflate builds it and bind casts the root,
 * without looking up any children.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class StaticExtraFeesListViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView faresRecyclerview;

  private StaticExtraFeesListViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView faresRecyclerview) {
    this.rootView = rootView;
    this.faresRecyclerview = faresRecyclerview;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StaticExtraFeesListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaticExtraFeesListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the RecyclerView itself, and attaching is done by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.static_extra_fees_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaticExtraFeesListViewBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so without this check a null root would end up in both
    // @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // faresRecyclerview and rootView are the same object, and the cast throws ClassCastException
    // if the root is any other view type.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new StaticExtraFeesListViewBinding((RecyclerView) rootView, recyclerView);
  }
}
