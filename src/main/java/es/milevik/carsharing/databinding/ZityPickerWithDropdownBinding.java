/*
 * Binds the zity_picker_with_dropdown layout, whose root is an MSEditText wrapping a
 * MaterialAutoCompleteTextView with id text_field. inflate builds the tree and bind finds the
 * child, exposing the root twice, as rootView and as textInputLayout.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;

public final class ZityPickerWithDropdownBinding implements ViewBinding {
  @NonNull
  private final MSEditText rootView;

  @NonNull
  public final MaterialAutoCompleteTextView textField;

  @NonNull
  public final MSEditText textInputLayout;

  private ZityPickerWithDropdownBinding(@NonNull MSEditText rootView,
      @NonNull MaterialAutoCompleteTextView textField, @NonNull MSEditText textInputLayout) {
    this.rootView = rootView;
    this.textField = textField;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public MSEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static ZityPickerWithDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZityPickerWithDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view joins parent on the next lines only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.zity_picker_with_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZityPickerWithDropdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_field;
      // The child must be a MaterialAutoCompleteTextView; a different view class at this id throws
      // ClassCastException rather than reaching the missing-id branch.
      MaterialAutoCompleteTextView textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      // The root is itself the text input layout, so the same object fills both the rootView and
      // textInputLayout slots.
      MSEditText textInputLayout = (MSEditText) rootView;

      return new ZityPickerWithDropdownBinding((MSEditText) rootView, textField, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
