/*
 * Binds the terms_and_conditions_activity layout, a ConstraintLayout root with a button, a
 * RecyclerView, a SwitchCompat, a text view and a toolbar subtree. The toolbar is not kept as a
 * view. bind wraps it in a nested ToolbarBinding, so its children are reached through that object.
 * inflate feeds bind, which checks each id, builds the nested binding, then constructs this one. A
 * failure inside the nested bind propagates out unchanged, not through this method's missing-id
 * message.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class TermsAndConditionsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton continueBtn;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SwitchCompat selectAllSwitch;

  @NonNull
  public final TextView selectAllText;

  /**
   * Holds a nested binding built from the view found under the toolbar id, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private TermsAndConditionsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton continueBtn, @NonNull RecyclerView recyclerview,
      @NonNull SwitchCompat selectAllSwitch, @NonNull TextView selectAllText,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.recyclerview = recyclerview;
    this.selectAllSwitch = selectAllSwitch;
    this.selectAllText = selectAllText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsAndConditionsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsAndConditionsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; the manual attach below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.terms_and_conditions_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsAndConditionsActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in the order continue_btn, recyclerview, select_all_switch, select_all_text,
      // toolbar; the first absent one is reported.
      id = R.id.continue_btn;
      AppCompatButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.select_all_switch;
      SwitchCompat selectAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (selectAllSwitch == null) {
        break missingId;
      }

      id = R.id.select_all_text;
      TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as plain View because only its presence is checked here; typed access to its
      // children comes from ToolbarBinding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so it always receives a found view. It sits outside any
      // try, so whatever it throws leaves bind directly.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only when all five ids resolved; the root must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new TermsAndConditionsActivityBinding((ConstraintLayout) rootView, continueBtn,
          recyclerview, selectAllSwitch, selectAllText, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
