/*
 * Collects the views of the parking_detected_dialog layout into one holder: a filter container, a
 * close icon, an image, two text views, an info container, send and cancel buttons, and four
 * picker pairs named floor, module, section and space. Each pair is an MSEditText under the plain
 * ID and a MaterialAutoCompleteTextView under the same ID with a _text suffix. Both inflate
 * overloads pass their root to bind, which performs sixteen lookups in a fixed order and
 * constructs the holder only when all of them succeed, so no public field of a returned instance
 * is null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;

public final class ParkingDetectedDialogBinding implements ViewBinding {
  /**
   * The layout root is kept apart from clFilterContainer, which is a ConstraintLayout found
   * beneath it by ID. Callers get the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFilterContainer;

  @NonNull
  public final ImageView closeIcon;

  /**
   * floorPicker and floorPickerText are separate lookups, so the layout must contain both IDs. The
   * same holds for the module, section and space pairs below.
   */
  @NonNull
  public final MSEditText floorPicker;

  @NonNull
  public final MaterialAutoCompleteTextView floorPickerText;

  @NonNull
  public final MSEditText modulePicker;

  @NonNull
  public final MaterialAutoCompleteTextView modulePickerText;

  @NonNull
  public final AppCompatButton parkingCancelBtn;

  @NonNull
  public final TextView parkingDetectedText;

  @NonNull
  public final TextView parkingDetectedTitle;

  @NonNull
  public final ImageView parkingImg;

  @NonNull
  public final LinearLayout parkingInfoContainer;

  @NonNull
  public final AppCompatButton parkingSendBtn;

  @NonNull
  public final MSEditText sectionPicker;

  @NonNull
  public final MaterialAutoCompleteTextView sectionPickerText;

  @NonNull
  public final MSEditText spacePicker;

  @NonNull
  public final MaterialAutoCompleteTextView spacePickerText;

  /**
   * Private so that instances come only from bind, after every argument has been checked against
   * null.
   */
  private ParkingDetectedDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFilterContainer, @NonNull ImageView closeIcon,
      @NonNull MSEditText floorPicker, @NonNull MaterialAutoCompleteTextView floorPickerText,
      @NonNull MSEditText modulePicker, @NonNull MaterialAutoCompleteTextView modulePickerText,
      @NonNull AppCompatButton parkingCancelBtn, @NonNull TextView parkingDetectedText,
      @NonNull TextView parkingDetectedTitle, @NonNull ImageView parkingImg,
      @NonNull LinearLayout parkingInfoContainer, @NonNull AppCompatButton parkingSendBtn,
      @NonNull MSEditText sectionPicker,
      @NonNull MaterialAutoCompleteTextView sectionPickerText, @NonNull MSEditText spacePicker,
      @NonNull MaterialAutoCompleteTextView spacePickerText) {
    this.rootView = rootView;
    this.clFilterContainer = clFilterContainer;
    this.closeIcon = closeIcon;
    this.floorPicker = floorPicker;
    this.floorPickerText = floorPickerText;
    this.modulePicker = modulePicker;
    this.modulePickerText = modulePickerText;
    this.parkingCancelBtn = parkingCancelBtn;
    this.parkingDetectedText = parkingDetectedText;
    this.parkingDetectedTitle = parkingDetectedTitle;
    this.parkingImg = parkingImg;
    this.parkingInfoContainer = parkingInfoContainer;
    this.parkingSendBtn = parkingSendBtn;
    this.sectionPicker = sectionPicker;
    this.sectionPickerText = sectionPickerText;
    this.spacePicker = spacePicker;
    this.spacePickerText = spacePickerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingDetectedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false: the root is returned
    // unattached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingDetectedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the dialog's own root. The parent
    // only supplies layout params unless attachToParent asks for the explicit addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.parking_detected_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingDetectedDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any of the sixteen checks jump straight to the error path. id is
    // overwritten before every lookup, so at the break it names exactly the view that was missing.
    missingId: {
      id = R.id.cl_filter_container;
      ConstraintLayout clFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFilterContainer == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.floor_picker;
      MSEditText floorPicker = ViewBindings.findChildViewById(rootView, id);
      if (floorPicker == null) {
        break missingId;
      }

      id = R.id.floor_picker_text;
      MaterialAutoCompleteTextView floorPickerText = ViewBindings.findChildViewById(rootView, id);
      if (floorPickerText == null) {
        break missingId;
      }

      id = R.id.module_picker;
      MSEditText modulePicker = ViewBindings.findChildViewById(rootView, id);
      if (modulePicker == null) {
        break missingId;
      }

      id = R.id.module_picker_text;
      MaterialAutoCompleteTextView modulePickerText = ViewBindings.findChildViewById(rootView, id);
      if (modulePickerText == null) {
        break missingId;
      }

      // Lookups follow the field order. If both parking_cancel_btn and parking_send_btn were
      // absent, the cancel button is reported because it is checked first.
      id = R.id.parking_cancel_btn;
      AppCompatButton parkingCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (parkingCancelBtn == null) {
        break missingId;
      }

      id = R.id.parking_detected_text;
      TextView parkingDetectedText = ViewBindings.findChildViewById(rootView, id);
      if (parkingDetectedText == null) {
        break missingId;
      }

      id = R.id.parking_detected_title;
      TextView parkingDetectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (parkingDetectedTitle == null) {
        break missingId;
      }

      id = R.id.parking_img;
      ImageView parkingImg = ViewBindings.findChildViewById(rootView, id);
      if (parkingImg == null) {
        break missingId;
      }

      id = R.id.parking_info_container;
      // parkingInfoContainer is bound as a LinearLayout. A view of another type under that ID
      // fails the generic assignment with a ClassCastException instead of reaching the
      // missing-view path.
      LinearLayout parkingInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingInfoContainer == null) {
        break missingId;
      }

      id = R.id.parking_send_btn;
      AppCompatButton parkingSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (parkingSendBtn == null) {
        break missingId;
      }

      id = R.id.section_picker;
      MSEditText sectionPicker = ViewBindings.findChildViewById(rootView, id);
      if (sectionPicker == null) {
        break missingId;
      }

      id = R.id.section_picker_text;
      MaterialAutoCompleteTextView sectionPickerText = ViewBindings.findChildViewById(rootView, id);
      if (sectionPickerText == null) {
        break missingId;
      }

      id = R.id.space_picker;
      MSEditText spacePicker = ViewBindings.findChildViewById(rootView, id);
      if (spacePicker == null) {
        break missingId;
      }

      id = R.id.space_picker_text;
      MaterialAutoCompleteTextView spacePickerText = ViewBindings.findChildViewById(rootView, id);
      if (spacePickerText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view. The cast of rootView throws a
      // ClassCastException if the layout root is some other type.
      return new ParkingDetectedDialogBinding((ConstraintLayout) rootView, clFilterContainer,
          closeIcon, floorPicker, floorPickerText, modulePicker, modulePickerText,
          parkingCancelBtn, parkingDetectedText, parkingDetectedTitle, parkingImg,
          parkingInfoContainer, parkingSendBtn, sectionPicker, sectionPickerText, spacePicker,
          spacePickerText);
    }
    // For example, if space_picker_text is the only missing ID, every earlier check passes and the
    // message ends with the resource name for id/space_picker_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
