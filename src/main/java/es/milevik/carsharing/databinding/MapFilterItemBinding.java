/*
 * Binds a map_filter_item: a ConstraintLayout root with a ToggleSwitch and the TextView that
 * labels it. Both inflate paths end in bind, which finds the switch first and the text second; the
 * first missing one stops the search and its resource name goes into the thrown
 * NullPointerException, so a layout missing both reports only sv_filter_option_check.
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
import es.milevik.carsharing.common.ui.widget.ToggleSwitch;

public final class MapFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToggleSwitch svFilterOptionCheck;

  @NonNull
  public final TextView tvFilterOptionText;

  private MapFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleSwitch svFilterOptionCheck, @NonNull TextView tvFilterOptionText) {
    this.rootView = rootView;
    this.svFilterOptionCheck = svFilterOptionCheck;
    this.tvFilterOptionText = tvFilterOptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, its layout params shape the root even though attaching waits for
    // addView; with a null parent, as in the one-argument overload, the root gets no layout params
    // from here.
    View root = inflater.inflate(R.layout.map_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFilterItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.sv_filter_option_check;
      ToggleSwitch svFilterOptionCheck = ViewBindings.findChildViewById(rootView, id);
      if (svFilterOptionCheck == null) {
        break missingId;
      }

      id = R.id.tv_filter_option_text;
      TextView tvFilterOptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterOptionText == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the root cast is unchecked and throws
      // ClassCastException for any other view type.
      return new MapFilterItemBinding((ConstraintLayout) rootView, svFilterOptionCheck,
          tvFilterOptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
