/*
 * Binds the auto_rebuy_packs_activity layout: a LinearLayout, several texts, a SwitchCompat, a
 * save button and a toolbar reached through a nested ToolbarBinding. bind differs from a plain
 * series of lookups in one step. containerActivity is not looked up but is the root itself, so
 * getRoot and containerActivity return the same object. Every other field comes from an id lookup,
 * and the first missing one makes bind throw.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class AutoRebuyPacksActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  /**
   * Same object as rootView, set by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout containerActivity;

  @NonNull
  public final TextView renovationPackTitle;

  @NonNull
  public final TextView renovationSavingPackInfo;

  @NonNull
  public final SwitchCompat renovationSavingPackSwitch;

  @NonNull
  public final TextView renovationSavingPackText;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final ToolbarBinding toolbar;

  private AutoRebuyPacksActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull ConstraintLayout containerActivity,
      @NonNull TextView renovationPackTitle, @NonNull TextView renovationSavingPackInfo,
      @NonNull SwitchCompat renovationSavingPackSwitch, @NonNull TextView renovationSavingPackText,
      @NonNull AppCompatButton saveButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.containerActivity = containerActivity;
    this.renovationPackTitle = renovationPackTitle;
    this.renovationSavingPackInfo = renovationSavingPackInfo;
    this.renovationSavingPackSwitch = renovationSavingPackSwitch;
    this.renovationSavingPackText = renovationSavingPackText;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is not attached and gets no container layout params.
   */
  @NonNull
  public static AutoRebuyPacksActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static AutoRebuyPacksActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auto_rebuy_packs_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoRebuyPacksActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, and id is left unchanged. This cast runs before
      // renovation_pack_title is looked up, so a root of another class fails here with
      // ClassCastException after only buttonsLayout has been checked.
      ConstraintLayout containerActivity = (ConstraintLayout) rootView;

      id = R.id.renovation_pack_title;
      TextView renovationPackTitle = ViewBindings.findChildViewById(rootView, id);
      if (renovationPackTitle == null) {
        break missingId;
      }

      id = R.id.renovation_saving_pack_info;
      TextView renovationSavingPackInfo = ViewBindings.findChildViewById(rootView, id);
      if (renovationSavingPackInfo == null) {
        break missingId;
      }

      id = R.id.renovation_saving_pack_switch;
      SwitchCompat renovationSavingPackSwitch = ViewBindings.findChildViewById(rootView, id);
      if (renovationSavingPackSwitch == null) {
        break missingId;
      }

      id = R.id.renovation_saving_pack_text;
      TextView renovationSavingPackText = ViewBindings.findChildViewById(rootView, id);
      if (renovationSavingPackText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The found view is handed to ToolbarBinding.bind straight away, and any exception from that
      // call propagates out of bind.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // rootView is cast a second time here; this always succeeds, because the same cast already
      // passed for containerActivity.
      return new AutoRebuyPacksActivityBinding((ConstraintLayout) rootView, buttonsLayout,
          containerActivity, renovationPackTitle, renovationSavingPackInfo,
          renovationSavingPackSwitch, renovationSavingPackText, saveButton, toolbarBinding);
    }
    // Example: if renovation_saving_pack_switch is absent, id holds that id here, since the
    // containerActivity step never wrote to id, and the message names
    // renovation_saving_pack_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
