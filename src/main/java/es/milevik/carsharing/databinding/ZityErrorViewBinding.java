/*
 * Binds the zity_error_view layout, which is inflated straight into a caller-supplied parent
 * rather than into a view of its own. The binding's root is therefore that parent, and tvErrorText
 * is found among its children.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ZityErrorViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvErrorText;

  private ZityErrorViewBinding(@NonNull View rootView, @NonNull TextView tvErrorText) {
    this.rootView = rootView;
    this.tvErrorText = tvErrorText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZityErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, and bind then searches
    // parent. getRoot therefore returns the parent that was passed in, not a new view.
    inflater.inflate(R.layout.zity_error_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ZityErrorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_error_text;
      TextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      return new ZityErrorViewBinding(rootView, tvErrorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
