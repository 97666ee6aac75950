/*
 * Keeps typed references to the six required views of the custom_fields_fragment layout so callers
 * avoid repeated lookups by id. Both inflate overloads build the view tree and pass its root to
 * bind. bind searches for each child once, in a fixed order, and either returns an instance
 * holding all of them or throws naming the first one it could not find. Every field is final and
 * set only by the private constructor, which only bind calls.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityPickerWithDropdown;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class CustomFieldsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView fieldsRecyclerview;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final ZityPickerWithDropdown serviceLocation;

  @NonNull
  public final ZityToolbar zityToolbar;

  private CustomFieldsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull TextView emptyView,
      @NonNull RecyclerView fieldsRecyclerview, @NonNull AppCompatButton saveButton,
      @NonNull ZityPickerWithDropdown serviceLocation, @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.emptyView = emptyView;
    this.fieldsRecyclerview = fieldsRecyclerview;
    this.saveButton = saveButton;
    this.serviceLocation = serviceLocation;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static CustomFieldsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFieldsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done separately below, and with attachToParent true a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.custom_fields_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a complete binding or throws: all six children must be found under rootView, and
   * rootView must be a ConstraintLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static CustomFieldsFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, used in the error message below.
    int id;
    missingId: {
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fields_recyclerview;
      RecyclerView fieldsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (fieldsRecyclerview == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.service_location;
      ZityPickerWithDropdown serviceLocation = ViewBindings.findChildViewById(rootView, id);
      if (serviceLocation == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      return new CustomFieldsFragmentBinding((ConstraintLayout) rootView, buttonsLayout, emptyView,
          fieldsRecyclerview, saveButton, serviceLocation, zityToolbar);
    }
    // For example, if only empty_view is absent, the buttonsLayout lookup succeeds, id still holds
    // R.id.empty_view when control leaves the block, and the message ends with that resource's
    // name in package:id/empty_view form; when several views are missing, only the first in lookup
    // order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
