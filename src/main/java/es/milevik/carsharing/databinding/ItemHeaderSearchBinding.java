/*
 * Binds the item_header_search layout: a ConstraintLayout root with a single text view looked up
 * by id. inflate creates the tree and delegates to bind, which returns a holder exposing the text
 * view and the root.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ItemHeaderSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerTitle;

  private ItemHeaderSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, the root is added with addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_header_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      // header_title is the only required child, so it is the only id this error path can report.
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new ItemHeaderSearchBinding((ConstraintLayout) rootView, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
