/*
 * Wraps the how_did_you_know_us_radiobutton_view layout, whose root is itself the only view held:
 * an AppCompatRadioButton, with no children looked up. inflate passes the inflated root to bind,
 * which only null-checks and casts it.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class HowDidYouKnowUsRadiobuttonViewBinding implements ViewBinding {
  @NonNull
  private final AppCompatRadioButton rootView;

  private HowDidYouKnowUsRadiobuttonViewBinding(@NonNull AppCompatRadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static HowDidYouKnowUsRadiobuttonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HowDidYouKnowUsRadiobuttonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.how_did_you_know_us_radiobutton_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowDidYouKnowUsRadiobuttonViewBinding bind(@NonNull View rootView) {
    // The only check here, since there are no child ids to find. The message is the parameter name
    // rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any view type other than AppCompatRadioButton.
    // Nothing else can fail at this step.
    return new HowDidYouKnowUsRadiobuttonViewBinding((AppCompatRadioButton) rootView);
  }
}
