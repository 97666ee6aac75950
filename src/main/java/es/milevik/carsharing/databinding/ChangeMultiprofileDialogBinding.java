/*
 * Holds typed references to the change_multiprofile_dialog layout: an image, apply and cancel
 * buttons, a close icon, several text views, and a MapFilterItemView used as a switch inside a
 * nested container. An instance comes from inflate, which inflates the layout and calls bind on
 * the result, or from bind on a root that already holds this layout. bind resolves nine child ids
 * in the order they are declared. The first id it cannot find ends the search and becomes part of
 * a NullPointerException message. Only after all nine resolve is the root cast to ConstraintLayout
 * and the private constructor run, so each public field is non-null for the life of the instance.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.map.MapFilterItemView;

public final class ChangeMultiprofileDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageView despite its name, so only image methods are available on it here.
   */
  @NonNull
  public final ImageView animation;

  @NonNull
  public final AppCompatButton btnFilterApply;

  @NonNull
  public final AppCompatButton btnFilterCancel;

  @NonNull
  public final ConstraintLayout clFilterContainer;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView dontShowAgainMessage;

  @NonNull
  public final TextView multiprofileText;

  /**
   * Bound as the map package's MapFilterItemView, so the layout must use that class under this id
   * or the lookup assignment fails with ClassCastException.
   */
  @NonNull
  public final MapFilterItemView showMessageSwitch;

  @NonNull
  public final TextView swapMessage;

  /**
   * Private, reached only from bind once all nine lookups have returned views.
   */
  private ChangeMultiprofileDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView animation, @NonNull AppCompatButton btnFilterApply,
      @NonNull AppCompatButton btnFilterCancel, @NonNull ConstraintLayout clFilterContainer,
      @NonNull ImageView closeIcon, @NonNull TextView dontShowAgainMessage,
      @NonNull TextView multiprofileText, @NonNull MapFilterItemView showMessageSwitch,
      @NonNull TextView swapMessage) {
    this.rootView = rootView;
    this.animation = animation;
    this.btnFilterApply = btnFilterApply;
    this.btnFilterCancel = btnFilterCancel;
    this.clFilterContainer = clFilterContainer;
    this.closeIcon = closeIcon;
    this.dontShowAgainMessage = dontShowAgainMessage;
    this.multiprofileText = multiprofileText;
    this.showMessageSwitch = showMessageSwitch;
    this.swapMessage = swapMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root has no container layout params until the
   * caller places it.
   */
  @NonNull
  public static ChangeMultiprofileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeMultiprofileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself while still letting a
    // non-null parent provide layout params. When attachToParent is true the parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.change_multiprofile_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeMultiprofileDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its id.
    int id;
    // Each lookup assigns id first and breaks on null, so after a break id is exactly the first
    // missing view's id. Views after it are never searched.
    missingId: {
      id = R.id.animation;
      ImageView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.btn_filter_apply;
      AppCompatButton btnFilterApply = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterApply == null) {
        break missingId;
      }

      id = R.id.btn_filter_cancel;
      AppCompatButton btnFilterCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterCancel == null) {
        break missingId;
      }

      id = R.id.cl_filter_container;
      ConstraintLayout clFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFilterContainer == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.dont_show_again_message;
      TextView dontShowAgainMessage = ViewBindings.findChildViewById(rootView, id);
      if (dontShowAgainMessage == null) {
        break missingId;
      }

      id = R.id.multiprofile_text;
      TextView multiprofileText = ViewBindings.findChildViewById(rootView, id);
      if (multiprofileText == null) {
        break missingId;
      }

      id = R.id.show_message_switch;
      // findChildViewById is generic, so the cast to MapFilterItemView happens on assignment. A
      // wrong view type throws ClassCastException rather than breaking out.
      MapFilterItemView showMessageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showMessageSwitch == null) {
        break missingId;
      }

      id = R.id.swap_message;
      TextView swapMessage = ViewBindings.findChildViewById(rootView, id);
      if (swapMessage == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout. The cast runs only after every child
      // lookup has passed.
      return new ChangeMultiprofileDialogBinding((ConstraintLayout) rootView, animation,
          btnFilterApply, btnFilterCancel, clFilterContainer, closeIcon, dontShowAgainMessage,
          multiprofileText, showMessageSwitch, swapMessage);
    }
    // Reached only through a break. The resource name in package:type/entry form makes the failing
    // view identifiable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps callers from ever seeing a binding whose fields could be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
