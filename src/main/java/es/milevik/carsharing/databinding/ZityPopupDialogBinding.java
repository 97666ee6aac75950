/*
 * Wraps the popup dialog layout and gives typed access to its blur layers, its accept and cancel
 * buttons, its container and its title and description texts. Callers either inflate the layout
 * with one of the two inflate methods, both of which end in bind, or call bind on a view tree they
 * already hold. bind checks all seven required children before it builds anything, so an instance
 * exists only when every one was found. The fields are final and are set once, in the constructor.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eightbitlab.com.blurview.BlurView;

import es.milevik.carsharing.R;

public final class ZityPopupDialogBinding implements ViewBinding {
  /**
   * The layout root, typed as FrameLayout because bind casts to it. A root of any other class
   * fails with ClassCastException, and only after all children were found, so it never produces
   * the missing-view error.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blurOverlay;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final AppCompatButton btnPopupAccept;

  @NonNull
  public final AppCompatButton btnPopupCancel;

  @NonNull
  public final LinearLayout clPopupContainer;

  @NonNull
  public final TextView tvPopupDescription;

  @NonNull
  public final TextView tvPopupTitle;

  private ZityPopupDialogBinding(@NonNull FrameLayout rootView, @NonNull View blurOverlay,
      @NonNull BlurView blurView, @NonNull AppCompatButton btnPopupAccept,
      @NonNull AppCompatButton btnPopupCancel, @NonNull LinearLayout clPopupContainer,
      @NonNull TextView tvPopupDescription, @NonNull TextView tvPopupTitle) {
    this.rootView = rootView;
    this.blurOverlay = blurOverlay;
    this.blurView = blurView;
    this.btnPopupAccept = btnPopupAccept;
    this.btnPopupCancel = btnPopupCancel;
    this.clPopupContainer = clPopupContainer;
    this.tvPopupDescription = tvPopupDescription;
    this.tvPopupTitle = tvPopupTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZityPopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached, so the
    // caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZityPopupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root and not the parent, while the parent still supplies matching layout params. With
    // attachToParent true and a null parent, addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.zity_popup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZityPopupDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the view that failed. For
      // example, if only btn_popup_cancel is absent, the first three lookups succeed and id is
      // R.id.btn_popup_cancel when the block exits; the last three views are never searched.
      id = R.id.blurOverlay;
      View blurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blurOverlay == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btn_popup_accept;
      AppCompatButton btnPopupAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnPopupAccept == null) {
        break missingId;
      }

      id = R.id.btn_popup_cancel;
      AppCompatButton btnPopupCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPopupCancel == null) {
        break missingId;
      }

      id = R.id.cl_popup_container;
      LinearLayout clPopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPopupContainer == null) {
        break missingId;
      }

      id = R.id.tv_popup_description;
      TextView tvPopupDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupDescription == null) {
        break missingId;
      }

      id = R.id.tv_popup_title;
      TextView tvPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, which is why every field can be
      // marked NonNull.
      return new ZityPopupDialogBinding((FrameLayout) rootView, blurOverlay, blurView,
          btnPopupAccept, btnPopupCancel, clPopupContainer, tvPopupDescription, tvPopupTitle);
    }
    // getResourceName turns the int id back into its full package:type/entry name, so the message
    // names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
