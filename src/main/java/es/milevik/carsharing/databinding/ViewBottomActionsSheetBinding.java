/*
 * Wraps the view_bottom_actions_sheet layout, whose ConstraintLayout root holds a bottom sheet
 * container, an ImageView handle, a BlurView container and a title. inflate builds the tree and
 * passes the root to bind. bind resolves four children by ID and throws on the first one absent.
 * The root is exposed both through getRoot and as the mainContainer field.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eightbitlab.com.blurview.BlurView;

import es.milevik.carsharing.R;

public final class ViewBottomActionsSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomSheetContainer;

  @NonNull
  public final ImageView btnSwipper;

  /**
   * The same object getRoot returns; changing either one's properties changes both.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  /**
   * Typed as the blurview library's BlurView, so the layout must use that class under
   * second_container or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BlurView secondContainer;

  @NonNull
  public final TextView titleView;

  /**
   * Only bind calls this, passing the root twice, once as rootView and once as mainContainer.
   */
  private ViewBottomActionsSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomSheetContainer, @NonNull ImageView btnSwipper,
      @NonNull ConstraintLayout mainContainer, @NonNull BlurView secondContainer,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.btnSwipper = btnSwipper;
    this.mainContainer = mainContainer;
    this.secondContainer = secondContainer;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomActionsSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; addView afterwards attaches when
   * requested, so bind receives the inflated root. A null parent with attachToParent true cannot
   * be attached.
   */
  @NonNull
  public static ViewBottomActionsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bottom_actions_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomActionsSheetBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the failure path names the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_sheet_container;
      LinearLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.btn_swipper;
      ImageView btnSwipper = ViewBindings.findChildViewById(rootView, id);
      if (btnSwipper == null) {
        break missingId;
      }

      // The root view itself is the main container.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      // No id is set for mainContainer, since it comes from a cast and not a lookup. A failure
      // here therefore always names second_container.
      id = R.id.second_container;
      BlurView secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewBottomActionsSheetBinding((ConstraintLayout) rootView, bottomSheetContainer,
          btnSwipper, mainContainer, secondContainer, titleView);
    }
    // Example: if btn_swipper is absent, id is R.id.btn_swipper, the later lookups are skipped,
    // and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
