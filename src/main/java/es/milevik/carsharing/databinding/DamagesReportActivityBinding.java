/*
 * Gives typed access to the six required views of the damages_report_activity layout: back and
 * close icons, a send button, a RecyclerView, a title and an info text. bind looks each one up
 * under the root in alphabetical field order and returns a binding holding them all, or throws
 * NullPointerException naming the first id it could not find.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class DamagesReportActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final Button btnDamagesSend;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Only the RecyclerView itself is held; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView damageTypesRecycler;

  @NonNull
  public final TextView ratingDamagesTitle;

  @NonNull
  public final TextView tvDamagesInfoText;

  private DamagesReportActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIcon, @NonNull Button btnDamagesSend, @NonNull ImageView closeIcon,
      @NonNull RecyclerView damageTypesRecycler, @NonNull TextView ratingDamagesTitle,
      @NonNull TextView tvDamagesInfoText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.btnDamagesSend = btnDamagesSend;
    this.closeIcon = closeIcon;
    this.damageTypesRecycler = damageTypesRecycler;
    this.ratingDamagesTitle = ratingDamagesTitle;
    this.tvDamagesInfoText = tvDamagesInfoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DamagesReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DamagesReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the root is attached by hand when
    // attachToParent is true; that case then requires a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.damages_report_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DamagesReportActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, used in the error message below.
    int id;
    missingId: {
      id = R.id.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // btn_damages_send, close_icon and tv_damages_info_text are the same id constants bound by
      // DamagesActivityBinding; each lookup searches only under this rootView, so the two layouts
      // can reuse them.
      id = R.id.btn_damages_send;
      Button btnDamagesSend = ViewBindings.findChildViewById(rootView, id);
      if (btnDamagesSend == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.damage_types_recycler;
      RecyclerView damageTypesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (damageTypesRecycler == null) {
        break missingId;
      }

      id = R.id.rating_damages_title;
      TextView ratingDamagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingDamagesTitle == null) {
        break missingId;
      }

      id = R.id.tv_damages_info_text;
      TextView tvDamagesInfoText = ViewBindings.findChildViewById(rootView, id);
      if (tvDamagesInfoText == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all six lookups succeed, so a root of another
      // type throws ClassCastException here rather than a missing-id error.
      return new DamagesReportActivityBinding((ConstraintLayout) rootView, backIcon, btnDamagesSend,
          closeIcon, damageTypesRecycler, ratingDamagesTitle, tvDamagesInfoText);
    }
    // If back_icon is missing, the very first lookup breaks out with id still set to
    // R.id.back_icon, and the remaining five views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
