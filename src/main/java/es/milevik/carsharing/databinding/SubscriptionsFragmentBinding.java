/*
 * Binds the subscriptions screen layout. inflate builds the view tree and hands it to bind, which
 * fetches the footer text, two info texts, the info container, the list and the ZityToolbar by ID.
 * Either all six are found and returned in a binding rooted at a ConstraintLayout, or a
 * NullPointerException names the first one missing. The RecyclerView and toolbar are exposed for
 * the caller to configure.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class SubscriptionsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView infoText1;

  @NonNull
  public final TextView infoText2;

  @NonNull
  public final LinearLayout infoView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ZityToolbar zityToolbar;

  private SubscriptionsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView footerText, @NonNull TextView infoText1, @NonNull TextView infoText2,
      @NonNull LinearLayout infoView, @NonNull RecyclerView recyclerView,
      @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.footerText = footerText;
    this.infoText1 = infoText1;
    this.infoText2 = infoText2;
    this.infoView = infoView;
    this.recyclerView = recyclerView;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root is returned detached and without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the inflated root itself; attaching afterwards
    // with attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.subscriptions_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionsFragmentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // Order matters only for the error. With footer_text present but info_text_1 missing, control
    // breaks out with id at R.id.info_text_1 and the remaining four lookups are skipped.
    missingId: {
      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.info_text_1;
      TextView infoText1 = ViewBindings.findChildViewById(rootView, id);
      if (infoText1 == null) {
        break missingId;
      }

      id = R.id.info_text_2;
      TextView infoText2 = ViewBindings.findChildViewById(rootView, id);
      if (infoText2 == null) {
        break missingId;
      }

      id = R.id.info_view;
      LinearLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The toolbar is looked up like any other child and must be a ZityToolbar. A view of another
      // type under this ID throws ClassCastException on assignment instead of reaching the
      // missing-view path.
      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      return new SubscriptionsFragmentBinding((ConstraintLayout) rootView, footerText, infoText1,
          infoText2, infoView, recyclerView, zityToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
