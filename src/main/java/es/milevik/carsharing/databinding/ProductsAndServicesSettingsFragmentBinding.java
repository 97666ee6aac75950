/*
 * Gives typed access to the views of the products_and_services_settings_fragment layout. These are
 * a fee switch with its title and text, a save button inside a button row, a scroll view, a
 * divider and a toolbar. inflate builds the view tree and hands its root to bind. bind finds all
 * eight required children by id, throws naming the first one that is absent, and otherwise wraps
 * them with the ConstraintLayout root in an immutable holder.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

/**
 * Every field is final and non-null once built, because bind refuses to construct an instance with
 * any view missing.
 */
public final class ProductsAndServicesSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  /**
   * divider is kept as a plain View, so any widget type carrying that id binds without a cast
   * failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SwitchCompat extraFeeSwitch;

  @NonNull
  public final TextView extraFeeText;

  @NonNull
  public final TextView extraFeeTitle;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final ScrollView svSignUpGdprForm;

  @NonNull
  public final ZityToolbar toolbar;

  /**
   * Only bind calls this. The argument order must match the field order, since the two TextView
   * parameters would compile if swapped.
   */
  private ProductsAndServicesSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull View divider,
      @NonNull SwitchCompat extraFeeSwitch, @NonNull TextView extraFeeText,
      @NonNull TextView extraFeeTitle, @NonNull AppCompatButton saveButton,
      @NonNull ScrollView svSignUpGdprForm, @NonNull ZityToolbar toolbar) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.divider = divider;
    this.extraFeeSwitch = extraFeeSwitch;
    this.extraFeeText = extraFeeText;
    this.extraFeeTitle = extraFeeTitle;
    this.saveButton = saveButton;
    this.svSignUpGdprForm = svSignUpGdprForm;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params from a container are not applied to the root.
   */
  @NonNull
  public static ProductsAndServicesSettingsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductsAndServicesSettingsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets the inflater build layout params from it, and
    // returns the layout root itself. The root is added to parent only when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.products_and_services_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsAndServicesSettingsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in this order. Only the first missing one is reported, so fixing it can
      // reveal another on the next run.
      id = R.id.buttonsLayout;
      // The local's declared type picks the type parameter. A view that exists with this id but is
      // not a LinearLayout throws ClassCastException, not the missing-view exception.
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.extra_fee_switch;
      SwitchCompat extraFeeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (extraFeeSwitch == null) {
        break missingId;
      }

      id = R.id.extra_fee_text;
      TextView extraFeeText = ViewBindings.findChildViewById(rootView, id);
      if (extraFeeText == null) {
        break missingId;
      }

      id = R.id.extra_fee_title;
      TextView extraFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (extraFeeTitle == null) {
        break missingId;
      }

      id = R.id.save_button;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.sv_sign_up_gdpr_form;
      ScrollView svSignUpGdprForm = ViewBindings.findChildViewById(rootView, id);
      if (svSignUpGdprForm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ZityToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after every lookup has succeeded.
      return new ProductsAndServicesSettingsFragmentBinding((ConstraintLayout) rootView,
          buttonsLayout, divider, extraFeeSwitch, extraFeeText, extraFeeTitle, saveButton,
          svSignUpGdprForm, toolbar);
    }
    // id is the last value assigned before the break. For example, if save_button is missing, the
    // message ends with its package:id/save_button resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
