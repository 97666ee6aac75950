/*
 * Binds the zone fee info window layout: a background view, a triangle view, bonus and title
 * texts, and a ConstraintLayout container, all under a FrameLayout root. inflate loads the layout
 * and hands the root to bind. bind looks up the five children in order and throws
 * NullPointerException naming the first one absent. The container is a child found by id, separate
 * from the root.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ZoneFeeInfoViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final TextView bonusText;

  /**
   * A child found by id, so it can be laid out separately from the FrameLayout root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout infoWindowContainer;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so any view class with the triangle_color id passes the lookup.
   */
  @NonNull
  public final View triangleColor;

  private ZoneFeeInfoViewBinding(@NonNull FrameLayout rootView, @NonNull View background,
      @NonNull TextView bonusText, @NonNull ConstraintLayout infoWindowContainer,
      @NonNull TextView title, @NonNull View triangleColor) {
    this.rootView = rootView;
    this.background = background;
    this.bonusText = bonusText;
    this.infoWindowContainer = infoWindowContainer;
    this.title = title;
    this.triangleColor = triangleColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneFeeInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneFeeInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches explicitly, so the binding's root is this layout's
    // FrameLayout in both cases. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.zone_fee_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneFeeInfoViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is background, bonus_text, info_window_container, title, triangle_color. If
      // only triangle_color is missing, the first four succeed and the exception names
      // triangle_color.
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bonus_text;
      TextView bonusText = ViewBindings.findChildViewById(rootView, id);
      if (bonusText == null) {
        break missingId;
      }

      id = R.id.info_window_container;
      ConstraintLayout infoWindowContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.triangle_color;
      View triangleColor = ViewBindings.findChildViewById(rootView, id);
      if (triangleColor == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all five children exist; a root of another class
      // throws ClassCastException here.
      return new ZoneFeeInfoViewBinding((FrameLayout) rootView, background, bonusText,
          infoWindowContainer, title, triangleColor);
    }
    // The message carries the resource name of the single failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
