/*
 * Binds the more_active_promos_fragment layout. inflate builds the tree and passes its root to
 * bind, which finds the seven required children by ID in a fixed order and stores them in final
 * fields. The first missing ID stops binding with an exception that names it. The toolbar is held
 * directly as a ZityToolbar view rather than as a nested binding.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class MoreActivePromosFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView codeHeader;

  @NonNull
  public final TextView expirationHeader;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views and draws nothing itself,
   * yet bind still requires it to be present.
   */
  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final RecyclerView promosRecycler;

  /**
   * Typed only as View, so a widget of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView valueHeader;

  @NonNull
  public final ZityToolbar zityToolbar;

  private MoreActivePromosFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView codeHeader, @NonNull TextView expirationHeader,
      @NonNull Barrier headerBarrier, @NonNull RecyclerView promosRecycler,
      @NonNull View separator, @NonNull TextView valueHeader, @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.codeHeader = codeHeader;
    this.expirationHeader = expirationHeader;
    this.headerBarrier = headerBarrier;
    this.promosRecycler = promosRecycler;
    this.separator = separator;
    this.valueHeader = valueHeader;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreActivePromosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreActivePromosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching is a separate step, so the returned root
    // is the inflated view.
    View root = inflater.inflate(R.layout.more_active_promos_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreActivePromosFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block and leaves id at the failing ID for the message
    // below.
    missingId: {
      id = R.id.code_header;
      TextView codeHeader = ViewBindings.findChildViewById(rootView, id);
      if (codeHeader == null) {
        break missingId;
      }

      id = R.id.expiration_header;
      TextView expirationHeader = ViewBindings.findChildViewById(rootView, id);
      if (expirationHeader == null) {
        break missingId;
      }

      id = R.id.header_barrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.promos_recycler;
      RecyclerView promosRecycler = ViewBindings.findChildViewById(rootView, id);
      if (promosRecycler == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.value_header;
      TextView valueHeader = ViewBindings.findChildViewById(rootView, id);
      if (valueHeader == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      // ZityToolbar is a custom view. If a view of another class has this ID, the assignment
      // throws ClassCastException instead of the missing-ID exception.
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // Reached only if all seven lookups succeed. The cast requires a ConstraintLayout root.
      return new MoreActivePromosFragmentBinding((ConstraintLayout) rootView, codeHeader,
          expirationHeader, headerBarrier, promosRecycler, separator, valueHeader, zityToolbar);
    }
    // Turns the failing numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
