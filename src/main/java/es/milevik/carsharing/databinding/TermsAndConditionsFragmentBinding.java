/*
 * Holds the views of the terms_and_conditions_fragment layout so a caller can reach them without
 * looking each one up. Either inflate overload builds the layout and hands its root to bind. bind
 * looks up seven required child views in a fixed order and throws on the first one it does not
 * find. The private constructor then stores the views, and getRoot returns the ConstraintLayout
 * root for the caller to attach or show.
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

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

/**
 * View binding for the terms_and_conditions_fragment layout.
 */
public final class TermsAndConditionsFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to ConstraintLayout, so a root of any
   * other type throws ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final RecyclerView optionsRecyclerview;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final MSEditText serviceLocation;

  @NonNull
  public final MaterialAutoCompleteTextView serviceLocationText;

  @NonNull
  public final TextView version;

  @NonNull
  public final ZityToolbar zityToolbar;

  private TermsAndConditionsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull RecyclerView optionsRecyclerview,
      @NonNull AppCompatButton saveButton, @NonNull MSEditText serviceLocation,
      @NonNull MaterialAutoCompleteTextView serviceLocationText, @NonNull TextView version,
      @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.optionsRecyclerview = optionsRecyclerview;
    this.saveButton = saveButton;
    this.serviceLocation = serviceLocation;
    this.serviceLocationText = serviceLocationText;
    this.version = version;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsAndConditionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached, and the inflater generates no parent-specific
    // layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsAndConditionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params for it. Attaching is left to the
    // next step, so bind always receives the layout's own root rather than the parent, which
    // inflate would return if it attached.
    View root = inflater.inflate(R.layout.terms_and_conditions_fragment, parent, false);
    // attachToParent true needs a non-null parent; with null, this add throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsAndConditionsFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Every lookup breaks out of this block on null. The return inside the block runs only when
    // all seven views were found.
    missingId: {
      id = R.id.buttonsLayout;
      // findChildViewById searches below the root, so the view may sit at any depth in the layout.
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.options_recyclerview;
      RecyclerView optionsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerview == null) {
        break missingId;
      }

      id = R.id.save_button;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.service_location;
      MSEditText serviceLocation = ViewBindings.findChildViewById(rootView, id);
      if (serviceLocation == null) {
        break missingId;
      }

      id = R.id.service_location_text;
      MaterialAutoCompleteTextView serviceLocationText = ViewBindings.findChildViewById(rootView, id);
      if (serviceLocationText == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      return new TermsAndConditionsFragmentBinding((ConstraintLayout) rootView, buttonsLayout,
          optionsRecyclerview, saveButton, serviceLocation, serviceLocationText, version,
          zityToolbar);
    }
    // Turns the numeric id into its resource name for the message. For example, a layout without
    // save_button gets here with id still set to R.id.save_button, and the message carries that
    // id's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
