/*
 * Binds the damage report screen's layout to typed fields: inflate delegates to bind, which
 * resolves each required view under a LinearLayout root in a fixed order and throws an exception
 * naming the first id it cannot find. One child, the toolbar, is not stored as a view but wrapped
 * in its own ToolbarBinding. This binding therefore nests another, and callers reach the toolbar's
 * contents through that object. Every field is non-null once an instance exists.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;

public final class GlideNewDamageReportFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton addAnotherDamageButton;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final MSEditText commentInputLayout;

  @NonNull
  public final ImageView damagePicture;

  @NonNull
  public final ImageView deletePictureButton;

  @NonNull
  public final AppCompatButton saveButton;

  /**
   * Holds a nested binding rather than a view; it is built from the view found under the toolbar
   * id, and that view's own children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final MaterialAutoCompleteTextView tvDamageArea;

  @NonNull
  public final MSEditText tvDamageAreaLayout;

  @NonNull
  public final MaterialAutoCompleteTextView tvDamageType;

  @NonNull
  public final MSEditText tvDamageTypeLayout;

  /**
   * Only bind calls this, after every lookup has succeeded, and the fields are stored exactly as
   * given.
   */
  private GlideNewDamageReportFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton addAnotherDamageButton, @NonNull LinearLayout buttonsLayout,
      @NonNull TextInputEditText commentEditText, @NonNull MSEditText commentInputLayout,
      @NonNull ImageView damagePicture, @NonNull ImageView deletePictureButton,
      @NonNull AppCompatButton saveButton, @NonNull ToolbarBinding toolbar,
      @NonNull MaterialAutoCompleteTextView tvDamageArea, @NonNull MSEditText tvDamageAreaLayout,
      @NonNull MaterialAutoCompleteTextView tvDamageType, @NonNull MSEditText tvDamageTypeLayout) {
    this.rootView = rootView;
    this.addAnotherDamageButton = addAnotherDamageButton;
    this.buttonsLayout = buttonsLayout;
    this.commentEditText = commentEditText;
    this.commentInputLayout = commentInputLayout;
    this.damagePicture = damagePicture;
    this.deletePictureButton = deletePictureButton;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
    this.tvDamageArea = tvDamageArea;
    this.tvDamageAreaLayout = tvDamageAreaLayout;
    this.tvDamageType = tvDamageType;
    this.tvDamageTypeLayout = tvDamageTypeLayout;
  }

  /**
   * Returns the LinearLayout that bind received, not a newly created view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideNewDamageReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the shorter overload's path, parent must be non-null when attachToParent is true.
   * Inflation itself never attaches, so the returned binding always wraps the layout root.
   */
  @NonNull
  public static GlideNewDamageReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.glide_new_damage_report_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideNewDamageReportFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so the error after this block names whichever required id
    // was missing first in this sequence.
    missingId: {
      id = R.id.addAnotherDamageButton;
      AppCompatButton addAnotherDamageButton = ViewBindings.findChildViewById(rootView, id);
      if (addAnotherDamageButton == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.comment_edit_text;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.comment_input_layout;
      MSEditText commentInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayout == null) {
        break missingId;
      }

      id = R.id.damage_picture;
      ImageView damagePicture = ViewBindings.findChildViewById(rootView, id);
      if (damagePicture == null) {
        break missingId;
      }

      id = R.id.delete_picture_button;
      ImageView deletePictureButton = ViewBindings.findChildViewById(rootView, id);
      if (deletePictureButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because its only use is as the root handed to
      // ToolbarBinding.bind. The null check still comes first, so a missing toolbar is reported
      // under its own id.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built immediately, in lookup order, so it runs before the remaining ids here are checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_damage_area;
      MaterialAutoCompleteTextView tvDamageArea = ViewBindings.findChildViewById(rootView, id);
      if (tvDamageArea == null) {
        break missingId;
      }

      id = R.id.tv_damage_area_layout;
      MSEditText tvDamageAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvDamageAreaLayout == null) {
        break missingId;
      }

      id = R.id.tv_damage_type;
      MaterialAutoCompleteTextView tvDamageType = ViewBindings.findChildViewById(rootView, id);
      if (tvDamageType == null) {
        break missingId;
      }

      id = R.id.tv_damage_type_layout;
      MSEditText tvDamageTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvDamageTypeLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, and the nested toolbar binding, not the
      // raw toolbar view, is passed in the toolbar slot.
      return new GlideNewDamageReportFragmentBinding((LinearLayout) rootView,
          addAnotherDamageButton, buttonsLayout, commentEditText, commentInputLayout, damagePicture,
          deletePictureButton, saveButton, binding_toolbar, tvDamageArea, tvDamageAreaLayout,
          tvDamageType, tvDamageTypeLayout);
    }
    // Converts the failed id to its resource name, so the exception message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
