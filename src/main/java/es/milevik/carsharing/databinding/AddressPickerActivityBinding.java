/*
 * Binds the address_picker_activity layout: a RecyclerView, a search text field and its
 * MSEditText, and a toolbar reached through a nested ToolbarBinding. Both inflate methods end in
 * bind, which requires all four ids and throws naming the first absent one.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;

public final class AddressPickerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView pickerAddressRecyclerView;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final MSEditText searchInputLayout;

  /**
   * Nested binding built from the view with id toolbar, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private AddressPickerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView pickerAddressRecyclerView, @NonNull TextInputEditText searchEditText,
      @NonNull MSEditText searchInputLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.pickerAddressRecyclerView = pickerAddressRecyclerView;
    this.searchEditText = searchEditText;
    this.searchInputLayout = searchInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Neither attaches the root nor gives it container layout params; the caller adds getRoot to a
   * hierarchy.
   */
  @NonNull
  public static AddressPickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false, since the true branch calls addView
   * on it.
   */
  @NonNull
  public static AddressPickerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.address_picker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressPickerActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.picker_address_recycler_view;
      RecyclerView pickerAddressRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pickerAddressRecyclerView == null) {
        break missingId;
      }

      // search_edit_text and search_input_layout are separate ids, each searched among rootView's
      // descendants, so both must exist in the layout.
      id = R.id.search_edit_text;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_input_layout;
      MSEditText searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Last lookup. The found view goes straight to ToolbarBinding.bind, and the outer object is
      // built only after that call returns.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new AddressPickerActivityBinding((ConstraintLayout) rootView,
          pickerAddressRecyclerView, searchEditText, searchInputLayout, toolbarBinding);
    }
    // Example: in a layout lacking search_input_layout, id still holds R.id.search_input_layout
    // here, so toolbar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
