/*
 * Binds the end_of_trip_confirmation_dialog layout. Its LinearLayout root holds a scroll view, six
 * image-and-text pairs, two AppCompatButtons, parking containers and warning views, plus an
 * embedded layout wrapped by its own LayoutParkingInformationBinding. The inflate overloads feed
 * bind, which resolves twenty-five child ids in field order and passes them to the private
 * constructor. The parking_information view is found like the others and then handed to
 * LayoutParkingInformationBinding.bind, so that layout's views are reached through a second
 * binding rather than through fields here. Any missing id stops bind with a NullPointerException
 * naming it.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class EndOfTripConfirmationDialogBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, and getRoot returns it under that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clFilterContainer;

  @NonNull
  public final ImageView filterBatteryImage;

  @NonNull
  public final TextView filterBatteryText;

  @NonNull
  public final ImageView filterBrakeImage;

  @NonNull
  public final TextView filterBrakeText;

  /**
   * Only the view is stored; nothing here attaches click handling, so callers must set listeners
   * on both buttons themselves.
   */
  @NonNull
  public final AppCompatButton filterCancelButton;

  @NonNull
  public final ImageView filterEngineImage;

  @NonNull
  public final TextView filterEngineText;

  @NonNull
  public final AppCompatButton filterFinishButton;

  @NonNull
  public final ImageView filterGearImage;

  @NonNull
  public final TextView filterGearText;

  @NonNull
  public final TextView filterHeaderText;

  @NonNull
  public final ImageView filterItemsImage;

  @NonNull
  public final TextView filterItemsText;

  @NonNull
  public final ImageView filterMapImage;

  @NonNull
  public final TextView filterMapText;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final TextView makeSureParkingTxt;

  @NonNull
  public final LinearLayout parkingContainer;

  @NonNull
  public final ConstraintLayout parkingInfoContainer;

  /**
   * Holds a binding object, not a view: it is built by LayoutParkingInformationBinding.bind from
   * the view found under the parking_information id, so the included layout's children are reached
   * through its fields.
   */
  @NonNull
  public final LayoutParkingInformationBinding parkingInformation;

  @NonNull
  public final ConstraintLayout parkingWarningContainer;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final ImageView warningImg;

  @NonNull
  public final TextView warningTxt;

  /**
   * Called only from bind, after every lookup has succeeded, so none of the twenty-five fields is
   * stored as null.
   */
  private EndOfTripConfirmationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clFilterContainer, @NonNull ImageView filterBatteryImage,
      @NonNull TextView filterBatteryText, @NonNull ImageView filterBrakeImage,
      @NonNull TextView filterBrakeText, @NonNull AppCompatButton filterCancelButton,
      @NonNull ImageView filterEngineImage, @NonNull TextView filterEngineText,
      @NonNull AppCompatButton filterFinishButton, @NonNull ImageView filterGearImage,
      @NonNull TextView filterGearText, @NonNull TextView filterHeaderText,
      @NonNull ImageView filterItemsImage, @NonNull TextView filterItemsText,
      @NonNull ImageView filterMapImage, @NonNull TextView filterMapText,
      @NonNull TextView filterTitle, @NonNull TextView makeSureParkingTxt,
      @NonNull LinearLayout parkingContainer, @NonNull ConstraintLayout parkingInfoContainer,
      @NonNull LayoutParkingInformationBinding parkingInformation,
      @NonNull ConstraintLayout parkingWarningContainer, @NonNull ScrollView scrollview,
      @NonNull ImageView warningImg, @NonNull TextView warningTxt) {
    this.rootView = rootView;
    this.clFilterContainer = clFilterContainer;
    this.filterBatteryImage = filterBatteryImage;
    this.filterBatteryText = filterBatteryText;
    this.filterBrakeImage = filterBrakeImage;
    this.filterBrakeText = filterBrakeText;
    this.filterCancelButton = filterCancelButton;
    this.filterEngineImage = filterEngineImage;
    this.filterEngineText = filterEngineText;
    this.filterFinishButton = filterFinishButton;
    this.filterGearImage = filterGearImage;
    this.filterGearText = filterGearText;
    this.filterHeaderText = filterHeaderText;
    this.filterItemsImage = filterItemsImage;
    this.filterItemsText = filterItemsText;
    this.filterMapImage = filterMapImage;
    this.filterMapText = filterMapText;
    this.filterTitle = filterTitle;
    this.makeSureParkingTxt = makeSureParkingTxt;
    this.parkingContainer = parkingContainer;
    this.parkingInfoContainer = parkingInfoContainer;
    this.parkingInformation = parkingInformation;
    this.parkingWarningContainer = parkingWarningContainer;
    this.scrollview = scrollview;
    this.warningImg = warningImg;
    this.warningTxt = warningTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind was given and passed to the constructor.
    return rootView;
  }

  @NonNull
  public static EndOfTripConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params derived from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EndOfTripConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies layout params, and root is the
    // layout's own root view.
    View root = inflater.inflate(R.layout.end_of_trip_confirmation_dialog, parent, false);
    // Attaching by hand after inflating unattached has the same effect as attaching during
    // inflation, but bind still receives the layout root rather than the parent; attachToParent
    // true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndOfTripConfirmationDialogBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // Each failed lookup breaks out with id still holding the id it tried. For example, if
    // filter_title is missing, the sixteen lookups before it succeed, the break fires with id set
    // to R.id.filter_title, the code after the block reports that name, and the later ids are
    // never looked up.
    missingId: {
      id = R.id.cl_filter_container;
      // findChildViewById searches each child's subtree in order and skips rootView itself,
      // returning null when nothing matches; a null here jumps to the error path.
      LinearLayout clFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFilterContainer == null) {
        break missingId;
      }

      id = R.id.filter_battery_image;
      ImageView filterBatteryImage = ViewBindings.findChildViewById(rootView, id);
      if (filterBatteryImage == null) {
        break missingId;
      }

      id = R.id.filter_battery_text;
      TextView filterBatteryText = ViewBindings.findChildViewById(rootView, id);
      if (filterBatteryText == null) {
        break missingId;
      }

      id = R.id.filter_brake_image;
      ImageView filterBrakeImage = ViewBindings.findChildViewById(rootView, id);
      if (filterBrakeImage == null) {
        break missingId;
      }

      id = R.id.filter_brake_text;
      TextView filterBrakeText = ViewBindings.findChildViewById(rootView, id);
      if (filterBrakeText == null) {
        break missingId;
      }

      id = R.id.filter_cancel_button;
      AppCompatButton filterCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (filterCancelButton == null) {
        break missingId;
      }

      id = R.id.filter_engine_image;
      ImageView filterEngineImage = ViewBindings.findChildViewById(rootView, id);
      if (filterEngineImage == null) {
        break missingId;
      }

      id = R.id.filter_engine_text;
      TextView filterEngineText = ViewBindings.findChildViewById(rootView, id);
      if (filterEngineText == null) {
        break missingId;
      }

      id = R.id.filter_finish_button;
      AppCompatButton filterFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (filterFinishButton == null) {
        break missingId;
      }

      id = R.id.filter_gear_image;
      ImageView filterGearImage = ViewBindings.findChildViewById(rootView, id);
      if (filterGearImage == null) {
        break missingId;
      }

      id = R.id.filter_gear_text;
      TextView filterGearText = ViewBindings.findChildViewById(rootView, id);
      if (filterGearText == null) {
        break missingId;
      }

      id = R.id.filter_header_text;
      TextView filterHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (filterHeaderText == null) {
        break missingId;
      }

      id = R.id.filter_items_image;
      ImageView filterItemsImage = ViewBindings.findChildViewById(rootView, id);
      if (filterItemsImage == null) {
        break missingId;
      }

      id = R.id.filter_items_text;
      TextView filterItemsText = ViewBindings.findChildViewById(rootView, id);
      if (filterItemsText == null) {
        break missingId;
      }

      id = R.id.filter_map_image;
      ImageView filterMapImage = ViewBindings.findChildViewById(rootView, id);
      if (filterMapImage == null) {
        break missingId;
      }

      id = R.id.filter_map_text;
      TextView filterMapText = ViewBindings.findChildViewById(rootView, id);
      if (filterMapText == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.make_sure_parking_txt;
      TextView makeSureParkingTxt = ViewBindings.findChildViewById(rootView, id);
      if (makeSureParkingTxt == null) {
        break missingId;
      }

      id = R.id.parking_container;
      LinearLayout parkingContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingContainer == null) {
        break missingId;
      }

      id = R.id.parking_info_container;
      ConstraintLayout parkingInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingInfoContainer == null) {
        break missingId;
      }

      id = R.id.parking_information;
      // Kept as a plain View because it is not used as a widget here; it is wrapped by its own
      // binding below.
      View parkingInformation = ViewBindings.findChildViewById(rootView, id);
      if (parkingInformation == null) {
        break missingId;
      }
      // Runs before the last four lookups. If any of those ids is missing, this nested binding is
      // already built and is dropped when the exception is thrown. An exception from the nested
      // bind itself leaves this method without the missing-id message.
      LayoutParkingInformationBinding binding_parkingInformation = LayoutParkingInformationBinding.bind(parkingInformation);

      id = R.id.parking_warning_container;
      ConstraintLayout parkingWarningContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkingWarningContainer == null) {
        break missingId;
      }

      id = R.id.scrollview;
      // The generic return type is inferred from the assignment, so a view of the wrong class
      // under an expected id fails with ClassCastException here, not with the missing-id message.
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.warning_img;
      ImageView warningImg = ViewBindings.findChildViewById(rootView, id);
      if (warningImg == null) {
        break missingId;
      }

      id = R.id.warning_txt;
      TextView warningTxt = ViewBindings.findChildViewById(rootView, id);
      if (warningTxt == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException even
      // when every child was found.
      return new EndOfTripConfirmationDialogBinding((LinearLayout) rootView, clFilterContainer,
          filterBatteryImage, filterBatteryText, filterBrakeImage, filterBrakeText,
          filterCancelButton, filterEngineImage, filterEngineText, filterFinishButton,
          filterGearImage, filterGearText, filterHeaderText, filterItemsImage, filterItemsText,
          filterMapImage, filterMapText, filterTitle, makeSureParkingTxt, parkingContainer,
          parkingInfoContainer, binding_parkingInformation, parkingWarningContainer, scrollview,
          warningImg, warningTxt);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
