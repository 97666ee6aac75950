/*
 * Wraps the fuel report layout and exposes its seven child views, plus the root, as typed final
 * fields. Callers get an instance from inflate, which inflates R.layout.activity_ncv_fuel_report
 * and passes the root to bind. They can also call bind directly on a view tree they already hold.
 * bind looks up each required id under the root and builds the object only when every one is
 * found, so a constructed binding never holds a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityEditText;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class ActivityNcvFuelReportBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Slider autonomySlider;

  @NonNull
  public final TextView autonomyTitle;

  @NonNull
  public final TextView autonomyValue;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ZityEditText mileageInputField;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; the arguments
   * are stored unchanged.
   */
  private ActivityNcvFuelReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Slider autonomySlider, @NonNull TextView autonomyTitle,
      @NonNull TextView autonomyValue, @NonNull LinearLayout buttonsLayout,
      @NonNull ZityEditText mileageInputField, @NonNull AppCompatButton saveButton,
      @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.autonomySlider = autonomySlider;
    this.autonomyTitle = autonomyTitle;
    this.autonomyValue = autonomyValue;
    this.buttonsLayout = buttonsLayout;
    this.mileageInputField = mileageInputField;
    this.saveButton = saveButton;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNcvFuelReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNcvFuelReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the parent supply layout params while
    // still returning the layout's own root, which is what bind needs; with attach true the
    // inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_ncv_fuel_report, parent, false);
    // A true flag requires a non-null parent, because the root is then added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNcvFuelReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first view that was
    // not found. Lookups run in alphabetical id order: if autonomySlider exists but autonomyTitle
    // does not, id ends as R.id.autonomyTitle and the later ids are never checked.
    missingId: {
      id = R.id.autonomySlider;
      Slider autonomySlider = ViewBindings.findChildViewById(rootView, id);
      if (autonomySlider == null) {
        break missingId;
      }

      id = R.id.autonomyTitle;
      TextView autonomyTitle = ViewBindings.findChildViewById(rootView, id);
      if (autonomyTitle == null) {
        break missingId;
      }

      id = R.id.autonomyValue;
      TextView autonomyValue = ViewBindings.findChildViewById(rootView, id);
      if (autonomyValue == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.mileageInputField;
      ZityEditText mileageInputField = ViewBindings.findChildViewById(rootView, id);
      if (mileageInputField == null) {
        break missingId;
      }

      id = R.id.save_button;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.zity_toolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      return new ActivityNcvFuelReportBinding((ConstraintLayout) rootView, autonomySlider,
          autonomyTitle, autonomyValue, buttonsLayout, mileageInputField, saveButton,
          zityToolbar);
    }
    // getResourceName gives the full name, such as "<package>:id/autonomyTitle", so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
