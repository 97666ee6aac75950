/*
 * Gives typed access to the view_custom_field_input_text layout, whose FrameLayout root contains a
 * TextInputEditText and an MSEditText. Callers either inflate a fresh tree or bind an existing
 * one, and both paths end in bind. bind resolves edit_text first and text_input_layout second,
 * stopping at the first failure. The binding object only holds references, so the views stay in
 * whatever hierarchy they already belong to.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;

public final class ViewCustomFieldInputTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final MSEditText textInputLayout;

  private ViewCustomFieldInputTextBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText editText, @NonNull MSEditText textInputLayout) {
    this.rootView = rootView;
    this.editText = editText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomFieldInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomFieldInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and calling addView separately means the returned root is
    // always the inflated layout itself, never the parent.
    View root = inflater.inflate(R.layout.view_custom_field_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomFieldInputTextBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      MSEditText textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // When both ids resolve, rootView, cast to FrameLayout, becomes what getRoot() returns. A
      // root of another type throws ClassCastException.
      return new ViewCustomFieldInputTextBinding((FrameLayout) rootView, editText, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
