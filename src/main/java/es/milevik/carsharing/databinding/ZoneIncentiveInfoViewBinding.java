/*
 * Binds the zone incentive info window layout: a background view, bonus and title texts, and a
 * ConstraintLayout container under a FrameLayout root. The inflate overloads delegate to bind.
 * bind finds the four children by id, in order, and throws NullPointerException naming the first
 * one it cannot find. Its ids match the first four the fee info binding checks, but this layout
 * has no triangle view.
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

public final class ZoneIncentiveInfoViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final TextView bonusText;

  /**
   * Found as a child of the root, so layout changes to the container leave the FrameLayout root
   * returned by getRoot untouched.
   */
  @NonNull
  public final ConstraintLayout infoWindowContainer;

  @NonNull
  public final TextView title;

  private ZoneIncentiveInfoViewBinding(@NonNull FrameLayout rootView, @NonNull View background,
      @NonNull TextView bonusText, @NonNull ConstraintLayout infoWindowContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.bonusText = bonusText;
    this.infoWindowContainer = infoWindowContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneIncentiveInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneIncentiveInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, then added by hand, so getRoot returns the window
    // itself. Passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.zone_incentive_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneIncentiveInfoViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is set before its search, so a break names the failed view. If background is
      // missing, the exception names background and none of the other three are searched.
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

      // Every lookup succeeded by this point; the remaining failure is a ClassCastException if the
      // root is not a FrameLayout.
      return new ZoneIncentiveInfoViewBinding((FrameLayout) rootView, background, bonusText,
          infoWindowContainer, title);
    }
    // Resolves the stored id into its resource name so the error identifies which required view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
