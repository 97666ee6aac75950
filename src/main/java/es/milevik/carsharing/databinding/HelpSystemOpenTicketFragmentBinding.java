/*
 * Binds the help_system_open_ticket_fragment layout to 37 typed child-view fields plus its root.
 * inflate builds the view tree and hands the root to bind, which looks up each child by id in the
 * order written, stopping at the first one not found and throwing a NullPointerException that
 * names it. Only when all 37 are found does bind call the private constructor, so every field of a
 * returned instance refers to a view of the expected type. The class keeps no state beyond these
 * final references.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ToggleSwitch;
import es.milevik.carsharing.common.ui.widget.ZityPickerWithDropdown;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

/**
 * Some ids here, such as button_container and main_container, are also bound by
 * HelpSystemInfoFragmentBinding with other types (FrameLayout and ConstraintLayout here,
 * LinearLayout and ScrollView there); each binding types an id by its own layout, so the two
 * classes cannot stand in for each other.
 */
public final class HelpSystemOpenTicketFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, and all 37 fields below are found among
   * its descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under this id passes the lookup; only finding no view
   * at all makes bind fail.
   */
  @NonNull
  public final View background;

  @NonNull
  public final TextView bonusIcon;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final ConstraintLayout callContainer;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final TextView carLicensePlateText;

  @NonNull
  public final TextView carModelText;

  /**
   * Held as EditText, the only editable field here; this class neither reads nor sets its text.
   */
  @NonNull
  public final EditText comment;

  @NonNull
  public final TextView commentsLimit;

  @NonNull
  public final TextView commentsTitle;

  @NonNull
  public final ImageView dateIcon;

  @NonNull
  public final ConstraintLayout dateLocationContainer;

  /**
   * Barrier is a ConstraintLayout helper view; it is looked up and required like any other child,
   * so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier horizontalBarrier;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ImageView parkIcon;

  @NonNull
  public final FlexboxLayout parkInfoContainer;

  /**
   * Each of the four park_loc_item ids is looked up on its own, so the layout must define all four
   * for bind to succeed.
   */
  @NonNull
  public final TextView parkLocItem1;

  @NonNull
  public final TextView parkLocItem2;

  @NonNull
  public final TextView parkLocItem3;

  @NonNull
  public final TextView parkLocItem4;

  @NonNull
  public final TextView parkName;

  /**
   * pickTimeRange and scheduleCallSwitch use widget classes from the app's own widget package; the
   * assignment after each lookup casts to that class, so the layout must place that class or a
   * subclass under the id, or bind throws ClassCastException.
   */
  @NonNull
  public final ZityPickerWithDropdown pickTimeRange;

  @NonNull
  public final ToggleSwitch scheduleCallSwitch;

  @NonNull
  public final TextView scheduleCallText;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView startDateText;

  @NonNull
  public final TextView startLocationText;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final ConstraintLayout tripContainer;

  @NonNull
  public final TextView tripDistanceText;

  @NonNull
  public final TextView tripPriceText;

  @NonNull
  public final TextView tripUseTime;

  @NonNull
  public final Barrier verticalBarrier;

  @NonNull
  public final ZityToolbar zityToolbar;

  private HelpSystemOpenTicketFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull TextView bonusIcon, @NonNull AppCompatButton button,
      @NonNull FrameLayout buttonContainer, @NonNull ConstraintLayout callContainer,
      @NonNull ImageView carImage, @NonNull TextView carLicensePlateText,
      @NonNull TextView carModelText, @NonNull EditText comment, @NonNull TextView commentsLimit,
      @NonNull TextView commentsTitle, @NonNull ImageView dateIcon,
      @NonNull ConstraintLayout dateLocationContainer, @NonNull Barrier horizontalBarrier,
      @NonNull TextView infoText, @NonNull ImageView locationIcon,
      @NonNull ConstraintLayout mainContainer, @NonNull ImageView parkIcon,
      @NonNull FlexboxLayout parkInfoContainer, @NonNull TextView parkLocItem1,
      @NonNull TextView parkLocItem2, @NonNull TextView parkLocItem3, @NonNull TextView parkLocItem4,
      @NonNull TextView parkName, @NonNull ZityPickerWithDropdown pickTimeRange,
      @NonNull ToggleSwitch scheduleCallSwitch, @NonNull TextView scheduleCallText,
      @NonNull View separator, @NonNull TextView startDateText,
      @NonNull TextView startLocationText, @NonNull ScrollView svMain,
      @NonNull ConstraintLayout tripContainer, @NonNull TextView tripDistanceText,
      @NonNull TextView tripPriceText, @NonNull TextView tripUseTime,
      @NonNull Barrier verticalBarrier, @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.background = background;
    this.bonusIcon = bonusIcon;
    this.button = button;
    this.buttonContainer = buttonContainer;
    this.callContainer = callContainer;
    this.carImage = carImage;
    this.carLicensePlateText = carLicensePlateText;
    this.carModelText = carModelText;
    this.comment = comment;
    this.commentsLimit = commentsLimit;
    this.commentsTitle = commentsTitle;
    this.dateIcon = dateIcon;
    this.dateLocationContainer = dateLocationContainer;
    this.horizontalBarrier = horizontalBarrier;
    this.infoText = infoText;
    this.locationIcon = locationIcon;
    this.mainContainer = mainContainer;
    this.parkIcon = parkIcon;
    this.parkInfoContainer = parkInfoContainer;
    this.parkLocItem1 = parkLocItem1;
    this.parkLocItem2 = parkLocItem2;
    this.parkLocItem3 = parkLocItem3;
    this.parkLocItem4 = parkLocItem4;
    this.parkName = parkName;
    this.pickTimeRange = pickTimeRange;
    this.scheduleCallSwitch = scheduleCallSwitch;
    this.scheduleCallText = scheduleCallText;
    this.separator = separator;
    this.startDateText = startDateText;
    this.startLocationText = startLocationText;
    this.svMain = svMain;
    this.tripContainer = tripContainer;
    this.tripDistanceText = tripDistanceText;
    this.tripPriceText = tripPriceText;
    this.tripUseTime = tripUseTime;
    this.verticalBarrier = verticalBarrier;
    this.zityToolbar = zityToolbar;
  }

  /**
   * Returns the same root for the binding's whole life; every child field hangs below it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpSystemOpenTicketFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpSystemOpenTicketFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent informs the root's layout parameters without attaching it; attachment, when asked
    // for, is the explicit addView below.
    View root = inflater.inflate(R.layout.help_system_open_ticket_fragment, parent, false);
    // Requires a non-null parent when true; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpSystemOpenTicketFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Breaking out of this labelled block skips the return below, so the code after the block runs
    // only on failure, with id left at the view that was not found.
    missingId: {
      // The order of these 37 lookups decides which id is reported: if both comment and
      // zityToolbar were absent, the search stops at comment, ninth in line, and zityToolbar is
      // never checked.
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bonus_icon;
      TextView bonusIcon = ViewBindings.findChildViewById(rootView, id);
      if (bonusIcon == null) {
        break missingId;
      }

      // The id button holds an AppCompatButton, and its container button_container is a separate
      // FrameLayout lookup; both must exist.
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_container;
      FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.callContainer;
      ConstraintLayout callContainer = ViewBindings.findChildViewById(rootView, id);
      if (callContainer == null) {
        break missingId;
      }

      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.car_license_plate_text;
      TextView carLicensePlateText = ViewBindings.findChildViewById(rootView, id);
      if (carLicensePlateText == null) {
        break missingId;
      }

      id = R.id.car_model_text;
      TextView carModelText = ViewBindings.findChildViewById(rootView, id);
      if (carModelText == null) {
        break missingId;
      }

      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comments_limit;
      TextView commentsLimit = ViewBindings.findChildViewById(rootView, id);
      if (commentsLimit == null) {
        break missingId;
      }

      id = R.id.comments_title;
      TextView commentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentsTitle == null) {
        break missingId;
      }

      id = R.id.date_icon;
      ImageView dateIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateIcon == null) {
        break missingId;
      }

      id = R.id.date_location_container;
      ConstraintLayout dateLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateLocationContainer == null) {
        break missingId;
      }

      id = R.id.horizontal_barrier;
      Barrier horizontalBarrier = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBarrier == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      // main_container is a ConstraintLayout in this layout, not the ScrollView of the same id in
      // the info fragment; svMain is the only ScrollView field here.
      id = R.id.main_container;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.park_icon;
      ImageView parkIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkIcon == null) {
        break missingId;
      }

      // FlexboxLayout comes from the flexbox library, so the view under this id must be that class
      // or a subclass to pass the assignment.
      id = R.id.park_info_container;
      FlexboxLayout parkInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkInfoContainer == null) {
        break missingId;
      }

      id = R.id.park_loc_item_1;
      TextView parkLocItem1 = ViewBindings.findChildViewById(rootView, id);
      if (parkLocItem1 == null) {
        break missingId;
      }

      id = R.id.park_loc_item_2;
      TextView parkLocItem2 = ViewBindings.findChildViewById(rootView, id);
      if (parkLocItem2 == null) {
        break missingId;
      }

      id = R.id.park_loc_item_3;
      TextView parkLocItem3 = ViewBindings.findChildViewById(rootView, id);
      if (parkLocItem3 == null) {
        break missingId;
      }

      id = R.id.park_loc_item_4;
      TextView parkLocItem4 = ViewBindings.findChildViewById(rootView, id);
      if (parkLocItem4 == null) {
        break missingId;
      }

      id = R.id.park_name;
      TextView parkName = ViewBindings.findChildViewById(rootView, id);
      if (parkName == null) {
        break missingId;
      }

      id = R.id.pick_time_range;
      ZityPickerWithDropdown pickTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (pickTimeRange == null) {
        break missingId;
      }

      id = R.id.schedule_call_switch;
      ToggleSwitch scheduleCallSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scheduleCallSwitch == null) {
        break missingId;
      }

      id = R.id.schedule_call_text;
      TextView scheduleCallText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleCallText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.start_date_text;
      TextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      id = R.id.start_location_text;
      TextView startLocationText = ViewBindings.findChildViewById(rootView, id);
      if (startLocationText == null) {
        break missingId;
      }

      id = R.id.sv_main;
      ScrollView svMain = ViewBindings.findChildViewById(rootView, id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.trip_container;
      ConstraintLayout tripContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripContainer == null) {
        break missingId;
      }

      id = R.id.trip_distance_text;
      TextView tripDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (tripDistanceText == null) {
        break missingId;
      }

      id = R.id.trip_price_text;
      TextView tripPriceText = ViewBindings.findChildViewById(rootView, id);
      if (tripPriceText == null) {
        break missingId;
      }

      id = R.id.trip_use_time;
      TextView tripUseTime = ViewBindings.findChildViewById(rootView, id);
      if (tripUseTime == null) {
        break missingId;
      }

      id = R.id.vertical_barrier;
      Barrier verticalBarrier = ViewBindings.findChildViewById(rootView, id);
      if (verticalBarrier == null) {
        break missingId;
      }

      // Last lookup; getting past it means all 37 child views were found.
      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view; the root cast also happens here, so a
      // root of the wrong class fails only at this point, after any absent child would already
      // have been reported.
      return new HelpSystemOpenTicketFragmentBinding((ConstraintLayout) rootView, background,
          bonusIcon, button, buttonContainer, callContainer, carImage, carLicensePlateText,
          carModelText, comment, commentsLimit, commentsTitle, dateIcon, dateLocationContainer,
          horizontalBarrier, infoText, locationIcon, mainContainer, parkIcon, parkInfoContainer,
          parkLocItem1, parkLocItem2, parkLocItem3, parkLocItem4, parkName, pickTimeRange,
          scheduleCallSwitch, scheduleCallText, separator, startDateText, startLocationText,
          svMain, tripContainer, tripDistanceText, tripPriceText, tripUseTime, verticalBarrier,
          zityToolbar);
    }
    // getResourceName gives the package:type/entry form, such as a name ending in id/comment when
    // comment was the absent view; it throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate get either a complete
    // binding or an exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
