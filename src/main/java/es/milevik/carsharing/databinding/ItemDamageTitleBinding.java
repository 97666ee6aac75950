/*
 * Binds the item_damage_title layout, a LinearLayout root holding two text views, to a holder with
 * one final field per view. inflate builds the view tree and passes its root to bind. bind
 * resolves both children by id and fails with a NullPointerException naming the first one that is
 * missing.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ItemDamageTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvHeaderTitleCount;

  private ItemDamageTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvHeaderTitleCount) {
    this.rootView = rootView;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvHeaderTitleCount = tvHeaderTitleCount;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDamageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDamageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView below rather than by the inflater; when it
    // is set, parent must not be null.
    View root = inflater.inflate(R.layout.item_damage_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDamageTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_header_title_count;
      TextView tvHeaderTitleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitleCount == null) {
        break missingId;
      }

      return new ItemDamageTitleBinding((LinearLayout) rootView, tvHeaderTitle,
          tvHeaderTitleCount);
    }
    // Reached only through a break; getResourceName yields the package:id/entry form, so a missing
    // tv_header_title_count gives a message ending in id/tv_header_title_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
