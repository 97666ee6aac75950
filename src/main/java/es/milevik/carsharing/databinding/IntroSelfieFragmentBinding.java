/*
 * Binds the five required children of the intro_selfie_fragment layout to final fields. inflate
 * builds the tree and calls bind. bind looks up each id in order and builds the instance only if
 * all five are found; otherwise it throws a NullPointerException naming the first missing id.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class IntroSelfieFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountIcon;

  @NonNull
  public final AppCompatButton continueBtn;

  /**
   * Typed as plain View, so a view of any class with id divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textChoose;

  /**
   * Private. bind is the only caller, and it passes views already checked for null.
   */
  private IntroSelfieFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountIcon, @NonNull AppCompatButton continueBtn,
      @NonNull View divider, @NonNull TextView text, @NonNull TextView textChoose) {
    this.rootView = rootView;
    this.accountIcon = accountIcon;
    this.continueBtn = continueBtn;
    this.divider = divider;
    this.text = text;
    this.textChoose = textChoose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroSelfieFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroSelfieFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the inflated root is returned even when a parent is given. The
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.intro_selfie_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroSelfieFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // The first lookup. If account_icon and text_choose were both missing, id would still be
      // R.id.account_icon at the break, and only that view is named.
      id = R.id.account_icon;
      ImageView accountIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountIcon == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      AppCompatButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_choose;
      TextView textChoose = ViewBindings.findChildViewById(rootView, id);
      if (textChoose == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a ConstraintLayout.
      return new IntroSelfieFragmentBinding((ConstraintLayout) rootView, accountIcon, continueBtn,
          divider, text, textChoose);
    }
    // Turns the failing int id back into its resource name, so the message identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
