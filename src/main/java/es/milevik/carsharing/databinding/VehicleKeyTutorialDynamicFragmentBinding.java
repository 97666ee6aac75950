/*
 * Binds the vehicle_key_tutorial_dynamic_fragment layout, whose LinearLayout root holds two
 * buttons, a title, a description and an icon. inflate builds the view and passes it to bind,
 * which looks up the five children in order and fails with a NullPointerException naming the first
 * missing id. The root is exposed both through getRoot and through the
 * vehicleKeyTutorialDynamicFragment field, and both are the same object.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class VehicleKeyTutorialDynamicFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnPrimary;

  @NonNull
  public final AppCompatButton btnSecondary;

  @NonNull
  public final TextView tutoDesc;

  @NonNull
  public final ImageView tutoIcon;

  @NonNull
  public final TextView tutoTitle;

  /**
   * The same object as rootView: bind fills it with the cast root, not with a looked-up child.
   */
  @NonNull
  public final LinearLayout vehicleKeyTutorialDynamicFragment;

  private VehicleKeyTutorialDynamicFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnPrimary, @NonNull AppCompatButton btnSecondary,
      @NonNull TextView tutoDesc, @NonNull ImageView tutoIcon, @NonNull TextView tutoTitle,
      @NonNull LinearLayout vehicleKeyTutorialDynamicFragment) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.tutoDesc = tutoDesc;
    this.tutoIcon = tutoIcon;
    this.tutoTitle = tutoTitle;
    this.vehicleKeyTutorialDynamicFragment = vehicleKeyTutorialDynamicFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleKeyTutorialDynamicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleKeyTutorialDynamicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the view is added at most once, by the explicit addView below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.vehicle_key_tutorial_dynamic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleKeyTutorialDynamicFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is set before each lookup so that a break leaves the failing id in place for the message
    // after the block.
    missingId: {
      id = R.id.btn_primary;
      AppCompatButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      AppCompatButton btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.tuto_desc;
      TextView tutoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tutoDesc == null) {
        break missingId;
      }

      id = R.id.tuto_icon;
      ImageView tutoIcon = ViewBindings.findChildViewById(rootView, id);
      if (tutoIcon == null) {
        break missingId;
      }

      id = R.id.tuto_title;
      TextView tutoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutoTitle == null) {
        break missingId;
      }

      // No lookup or null check is needed here, because the root itself fills this field. The cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout vehicleKeyTutorialDynamicFragment = (LinearLayout) rootView;

      return new VehicleKeyTutorialDynamicFragmentBinding((LinearLayout) rootView, btnPrimary,
          btnSecondary, tutoDesc, tutoIcon, tutoTitle, vehicleKeyTutorialDynamicFragment);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing entry, for example tuto_icon, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
