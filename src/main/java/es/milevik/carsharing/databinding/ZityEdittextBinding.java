/*
 * Wraps the zity_edittext layout, whose root is an MSEditText, so callers reach the root and the
 * inner TextInputEditText with id text_field without calling findViewById. inflate builds the tree
 * and hands it to bind, which looks up the child and fails fast if it is missing.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;

public final class ZityEdittextBinding implements ViewBinding {
  @NonNull
  private final MSEditText rootView;

  @NonNull
  public final TextInputEditText textField;

  @NonNull
  public final MSEditText textInputLayout;

  private ZityEdittextBinding(@NonNull MSEditText rootView, @NonNull TextInputEditText textField,
      @NonNull MSEditText textInputLayout) {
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
  public static ZityEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZityEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zity_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZityEdittextBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the constructor to the throw below. id
    // still holds the resource id that was being looked up, so the message names that view.
    missingId: {
      id = R.id.text_field;
      TextInputEditText textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      // The layout's root is itself the text input layout, so the same object is stored as both
      // rootView and textInputLayout.
      MSEditText textInputLayout = (MSEditText) rootView;

      return new ZityEdittextBinding((MSEditText) rootView, textField, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
