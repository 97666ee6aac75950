/*
 * Gives typed access to the views of the my_travel_detail_fragment layout. inflate builds the view
 * tree from that layout and hands it to bind. bind looks up each required child by its resource ID
 * and passes every match to the private constructor, which only stores references. The result
 * holds the root ConstraintLayout plus one final field per child, with the toolbar wrapped in its
 * own ToolbarBinding. Lookups run in a fixed order and stop at the first absent view, which
 * becomes a NullPointerException naming that ID. Each bind call makes a new object over the tree
 * it is given, and nothing is shared between instances.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import es.milevik.carsharing.R;

/**
 * Implements ViewBinding so callers can reach the layout root generically through getRoot. Every
 * other member is a public final view reference, set once in the constructor and never reassigned
 * afterwards.
 */
public final class MyTravelDetailFragmentBinding implements ViewBinding {
  /**
   * Field types follow the widget classes used in the layout. advertisementButton, bestyButton and
   * downloadInvoiceBtn are AppCompatButton, while paymentButton is a plain Button. If a widget's
   * class in the XML no longer fits the field type, the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatButton advertisementButton;

  @NonNull
  public final ConstraintLayout advertisementContainer;

  @NonNull
  public final ImageView advertisementImage;

  @NonNull
  public final TextView bestyBalanceLabel;

  @NonNull
  public final TextView bestyBalanceText;

  @NonNull
  public final AppCompatButton bestyButton;

  @NonNull
  public final ImageView bestyCardImage;

  @NonNull
  public final ConstraintLayout bestyContainer;

  @NonNull
  public final TextView bestyText;

  @NonNull
  public final ImageView bestyTitle;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bestyView;

  @NonNull
  public final ImageView bestyZityImage;

  /**
   * This class sets no adapter on the RecyclerView; any items shown in it come from code that uses
   * the binding.
   */
  @NonNull
  public final RecyclerView bonusRecyclerview;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final TextView carLicensePlateText;

  @NonNull
  public final TextView carModelText;

  @NonNull
  public final TextView cardNumberText;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final TextView creditCardValue;

  @NonNull
  public final TextView dateEndText;

  @NonNull
  public final TextView dateStartText;

  @NonNull
  public final AppCompatButton downloadInvoiceBtn;

  @NonNull
  public final TextView endIndicatorText;

  @NonNull
  public final TextView locationParkingEnd;

  @NonNull
  public final TextView locationParkingStart;

  @NonNull
  public final ImageView parkEndIcon;

  /**
   * FlexboxLayout comes from the Google flexbox library, so this class needs that library at
   * compile time.
   */
  @NonNull
  public final FlexboxLayout parkEndInfoContainer;

  /**
   * The four end items and four start items are separate fields with separate lookups. A fifth
   * item in the layout would need a new field, a new constructor parameter and a new lookup in
   * bind.
   */
  @NonNull
  public final TextView parkEndLocItem1;

  @NonNull
  public final TextView parkEndLocItem2;

  @NonNull
  public final TextView parkEndLocItem3;

  @NonNull
  public final TextView parkEndLocItem4;

  @NonNull
  public final TextView parkEndName;

  @NonNull
  public final ImageView parkStartIcon;

  @NonNull
  public final FlexboxLayout parkStartInfoContainer;

  @NonNull
  public final TextView parkStartLocItem1;

  @NonNull
  public final TextView parkStartLocItem2;

  @NonNull
  public final TextView parkStartLocItem3;

  @NonNull
  public final TextView parkStartLocItem4;

  @NonNull
  public final TextView parkStartName;

  @NonNull
  public final Button paymentButton;

  @NonNull
  public final RatingBar ratingStars;

  @NonNull
  public final TextView resumeTotalAmount;

  @NonNull
  public final ConstraintLayout routeContainer;

  @NonNull
  public final RecyclerView rvCostTravel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView startIndicatorText;

  /**
   * Unlike the other fields, this is a nested binding rather than a View. It is built by
   * ToolbarBinding.bind from the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView travelEndPositionText;

  @NonNull
  public final TextView travelStartPositionText;

  @NonNull
  public final TextView travelTitle;

  @NonNull
  public final TextView tripBonusTitle;

  @NonNull
  public final ConstraintLayout tripEndContainer;

  @NonNull
  public final TextView tripPriceText;

  @NonNull
  public final TextView tripResumeTitle;

  @NonNull
  public final ConstraintLayout tripStartContainer;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView unpaidHeader;

  /**
   * Named view and typed View. It is looked up by R.id.view like the other children and is not the
   * layout root.
   */
  @NonNull
  public final View view;

  @NonNull
  public final TextView zityCreditText;

  @NonNull
  public final TextView zityCreditValue;

  /**
   * Private, so instances come only from bind, which passes only non-null lookup results. The body
   * copies each argument into the field of the same name and does no checks of its own.
   */
  private MyTravelDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton advertisementButton,
      @NonNull ConstraintLayout advertisementContainer, @NonNull ImageView advertisementImage,
      @NonNull TextView bestyBalanceLabel, @NonNull TextView bestyBalanceText,
      @NonNull AppCompatButton bestyButton, @NonNull ImageView bestyCardImage,
      @NonNull ConstraintLayout bestyContainer, @NonNull TextView bestyText,
      @NonNull ImageView bestyTitle, @NonNull View bestyView, @NonNull ImageView bestyZityImage,
      @NonNull RecyclerView bonusRecyclerview, @NonNull ConstraintLayout buttonsContainer,
      @NonNull ImageView carImage, @NonNull TextView carLicensePlateText,
      @NonNull TextView carModelText, @NonNull TextView cardNumberText,
      @NonNull ConstraintLayout clContainer, @NonNull TextView creditCardValue,
      @NonNull TextView dateEndText, @NonNull TextView dateStartText,
      @NonNull AppCompatButton downloadInvoiceBtn, @NonNull TextView endIndicatorText,
      @NonNull TextView locationParkingEnd, @NonNull TextView locationParkingStart,
      @NonNull ImageView parkEndIcon, @NonNull FlexboxLayout parkEndInfoContainer,
      @NonNull TextView parkEndLocItem1, @NonNull TextView parkEndLocItem2,
      @NonNull TextView parkEndLocItem3, @NonNull TextView parkEndLocItem4,
      @NonNull TextView parkEndName, @NonNull ImageView parkStartIcon,
      @NonNull FlexboxLayout parkStartInfoContainer, @NonNull TextView parkStartLocItem1,
      @NonNull TextView parkStartLocItem2, @NonNull TextView parkStartLocItem3,
      @NonNull TextView parkStartLocItem4, @NonNull TextView parkStartName,
      @NonNull Button paymentButton, @NonNull RatingBar ratingStars,
      @NonNull TextView resumeTotalAmount, @NonNull ConstraintLayout routeContainer,
      @NonNull RecyclerView rvCostTravel, @NonNull ScrollView scrollView,
      @NonNull TextView startIndicatorText, @NonNull ToolbarBinding toolbar,
      @NonNull TextView travelEndPositionText, @NonNull TextView travelStartPositionText,
      @NonNull TextView travelTitle, @NonNull TextView tripBonusTitle,
      @NonNull ConstraintLayout tripEndContainer, @NonNull TextView tripPriceText,
      @NonNull TextView tripResumeTitle, @NonNull ConstraintLayout tripStartContainer,
      @NonNull TextView tvTotal, @NonNull TextView unpaidHeader, @NonNull View view,
      @NonNull TextView zityCreditText, @NonNull TextView zityCreditValue) {
    // rootView's field is declared further down, after getRoot. A final field may be assigned
    // anywhere in the constructor, whatever its declaration position.
    this.rootView = rootView;
    this.advertisementButton = advertisementButton;
    this.advertisementContainer = advertisementContainer;
    this.advertisementImage = advertisementImage;
    this.bestyBalanceLabel = bestyBalanceLabel;
    this.bestyBalanceText = bestyBalanceText;
    this.bestyButton = bestyButton;
    this.bestyCardImage = bestyCardImage;
    this.bestyContainer = bestyContainer;
    this.bestyText = bestyText;
    this.bestyTitle = bestyTitle;
    this.bestyView = bestyView;
    this.bestyZityImage = bestyZityImage;
    this.bonusRecyclerview = bonusRecyclerview;
    this.buttonsContainer = buttonsContainer;
    this.carImage = carImage;
    this.carLicensePlateText = carLicensePlateText;
    this.carModelText = carModelText;
    this.cardNumberText = cardNumberText;
    this.clContainer = clContainer;
    this.creditCardValue = creditCardValue;
    this.dateEndText = dateEndText;
    this.dateStartText = dateStartText;
    this.downloadInvoiceBtn = downloadInvoiceBtn;
    this.endIndicatorText = endIndicatorText;
    this.locationParkingEnd = locationParkingEnd;
    this.locationParkingStart = locationParkingStart;
    this.parkEndIcon = parkEndIcon;
    this.parkEndInfoContainer = parkEndInfoContainer;
    this.parkEndLocItem1 = parkEndLocItem1;
    this.parkEndLocItem2 = parkEndLocItem2;
    this.parkEndLocItem3 = parkEndLocItem3;
    this.parkEndLocItem4 = parkEndLocItem4;
    this.parkEndName = parkEndName;
    this.parkStartIcon = parkStartIcon;
    this.parkStartInfoContainer = parkStartInfoContainer;
    this.parkStartLocItem1 = parkStartLocItem1;
    this.parkStartLocItem2 = parkStartLocItem2;
    this.parkStartLocItem3 = parkStartLocItem3;
    this.parkStartLocItem4 = parkStartLocItem4;
    this.parkStartName = parkStartName;
    this.paymentButton = paymentButton;
    this.ratingStars = ratingStars;
    this.resumeTotalAmount = resumeTotalAmount;
    this.routeContainer = routeContainer;
    this.rvCostTravel = rvCostTravel;
    this.scrollView = scrollView;
    this.startIndicatorText = startIndicatorText;
    this.toolbar = toolbar;
    this.travelEndPositionText = travelEndPositionText;
    this.travelStartPositionText = travelStartPositionText;
    this.travelTitle = travelTitle;
    this.tripBonusTitle = tripBonusTitle;
    this.tripEndContainer = tripEndContainer;
    this.tripPriceText = tripPriceText;
    this.tripResumeTitle = tripResumeTitle;
    this.tripStartContainer = tripStartContainer;
    this.tvTotal = tvTotal;
    this.unpaidHeader = unpaidHeader;
    this.view = view;
    this.zityCreditText = zityCreditText;
    this.zityCreditValue = zityCreditValue;
  }

  /**
   * Returns ConstraintLayout, narrowing the View return type of ViewBinding as a covariant
   * override. Callers therefore get the layout type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Holds the object bind received, cast to ConstraintLayout. It is the top of the tree whose
   * descendants fill the public fields.
   */
  private final ConstraintLayout rootView;

  /**
   * Shorthand for inflating with no parent and no attachment. With no parent, the inflater creates
   * no LayoutParams for the root's layout_ attributes; they only take effect once the view is
   * added to a container.
   */
  @NonNull
  public static MyTravelDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When attachToParent is true, parent must
   * be non-null because parent.addView is called on it.
   */
  @NonNull
  public static MyTravelDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching, so the call returns the
    // layout's own root rather than parent. Passing parent still lets the inflater create
    // LayoutParams for that root.
    View root = inflater.inflate(R.layout.my_travel_detail_fragment, parent, false);
    // Adding the view here, rather than through the inflater, keeps root pointing at the layout's
    // root, which is what bind expects to receive.
    if (attachToParent) {
      parent.addView(root);
    }
    // A failed lookup in bind surfaces here as a NullPointerException. When attachToParent was
    // true, the view has already been added to parent by then.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one made by inflate, for example a view that already exists.
   * Each lookup assigns a generic result to a typed local, so a view with the right ID but a
   * different class throws ClassCastException at that line. rootView must be a ConstraintLayout,
   * or the cast before the constructor throws after all lookups succeed.
   */
  @NonNull
  public static MyTravelDetailFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // The labeled block gives one failure exit: any null lookup breaks out to the throw at the end
    // and skips the constructor. For example, if every lookup through carImage succeeds but
    // car_license_plate_text is absent, id is R.id.car_license_plate_text at the break, and the
    // message names that ID.
    missingId: {
      id = R.id.advertisement_button;
      // findChildViewById searches the views beneath rootView. A null result means no view with
      // this ID exists among them, and the steps that follow repeat this same check for each
      // remaining ID.
      AppCompatButton advertisementButton = ViewBindings.findChildViewById(rootView, id);
      if (advertisementButton == null) {
        break missingId;
      }

      id = R.id.advertisement_container;
      ConstraintLayout advertisementContainer = ViewBindings.findChildViewById(rootView, id);
      if (advertisementContainer == null) {
        break missingId;
      }

      id = R.id.advertisement_image;
      ImageView advertisementImage = ViewBindings.findChildViewById(rootView, id);
      if (advertisementImage == null) {
        break missingId;
      }

      id = R.id.besty_balance_label;
      TextView bestyBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (bestyBalanceLabel == null) {
        break missingId;
      }

      id = R.id.besty_balance_text;
      TextView bestyBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (bestyBalanceText == null) {
        break missingId;
      }

      id = R.id.besty_button;
      AppCompatButton bestyButton = ViewBindings.findChildViewById(rootView, id);
      if (bestyButton == null) {
        break missingId;
      }

      id = R.id.besty_card_image;
      ImageView bestyCardImage = ViewBindings.findChildViewById(rootView, id);
      if (bestyCardImage == null) {
        break missingId;
      }

      id = R.id.besty_container;
      ConstraintLayout bestyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bestyContainer == null) {
        break missingId;
      }

      id = R.id.besty_text;
      TextView bestyText = ViewBindings.findChildViewById(rootView, id);
      if (bestyText == null) {
        break missingId;
      }

      id = R.id.besty_title;
      ImageView bestyTitle = ViewBindings.findChildViewById(rootView, id);
      if (bestyTitle == null) {
        break missingId;
      }

      id = R.id.besty_view;
      View bestyView = ViewBindings.findChildViewById(rootView, id);
      if (bestyView == null) {
        break missingId;
      }

      id = R.id.besty_zity_image;
      ImageView bestyZityImage = ViewBindings.findChildViewById(rootView, id);
      if (bestyZityImage == null) {
        break missingId;
      }

      id = R.id.bonus_recyclerview;
      RecyclerView bonusRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (bonusRecyclerview == null) {
        break missingId;
      }

      // Each R.id constant must match the layout's ID exactly. Some IDs here are camelCase
      // (buttonsContainer, paymentButton, unpaidHeader) and others snake_case, so renaming one in
      // the layout changes the constant this code refers to.
      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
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

      id = R.id.card_number_text;
      TextView cardNumberText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberText == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.credit_card_value;
      TextView creditCardValue = ViewBindings.findChildViewById(rootView, id);
      if (creditCardValue == null) {
        break missingId;
      }

      id = R.id.date_end_text;
      TextView dateEndText = ViewBindings.findChildViewById(rootView, id);
      if (dateEndText == null) {
        break missingId;
      }

      id = R.id.date_start_text;
      TextView dateStartText = ViewBindings.findChildViewById(rootView, id);
      if (dateStartText == null) {
        break missingId;
      }

      id = R.id.download_invoice_btn;
      AppCompatButton downloadInvoiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadInvoiceBtn == null) {
        break missingId;
      }

      id = R.id.end_indicator_text;
      TextView endIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (endIndicatorText == null) {
        break missingId;
      }

      id = R.id.location_parking_end;
      TextView locationParkingEnd = ViewBindings.findChildViewById(rootView, id);
      if (locationParkingEnd == null) {
        break missingId;
      }

      id = R.id.location_parking_start;
      TextView locationParkingStart = ViewBindings.findChildViewById(rootView, id);
      if (locationParkingStart == null) {
        break missingId;
      }

      id = R.id.park_end_icon;
      ImageView parkEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkEndIcon == null) {
        break missingId;
      }

      id = R.id.park_end_info_container;
      FlexboxLayout parkEndInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkEndInfoContainer == null) {
        break missingId;
      }

      id = R.id.park_end_loc_item_1;
      TextView parkEndLocItem1 = ViewBindings.findChildViewById(rootView, id);
      if (parkEndLocItem1 == null) {
        break missingId;
      }

      id = R.id.park_end_loc_item_2;
      TextView parkEndLocItem2 = ViewBindings.findChildViewById(rootView, id);
      if (parkEndLocItem2 == null) {
        break missingId;
      }

      id = R.id.park_end_loc_item_3;
      TextView parkEndLocItem3 = ViewBindings.findChildViewById(rootView, id);
      if (parkEndLocItem3 == null) {
        break missingId;
      }

      id = R.id.park_end_loc_item_4;
      TextView parkEndLocItem4 = ViewBindings.findChildViewById(rootView, id);
      if (parkEndLocItem4 == null) {
        break missingId;
      }

      id = R.id.park_end_name;
      TextView parkEndName = ViewBindings.findChildViewById(rootView, id);
      if (parkEndName == null) {
        break missingId;
      }

      id = R.id.park_start_icon;
      ImageView parkStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkStartIcon == null) {
        break missingId;
      }

      id = R.id.park_start_info_container;
      FlexboxLayout parkStartInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (parkStartInfoContainer == null) {
        break missingId;
      }

      id = R.id.park_start_loc_item_1;
      TextView parkStartLocItem1 = ViewBindings.findChildViewById(rootView, id);
      if (parkStartLocItem1 == null) {
        break missingId;
      }

      id = R.id.park_start_loc_item_2;
      TextView parkStartLocItem2 = ViewBindings.findChildViewById(rootView, id);
      if (parkStartLocItem2 == null) {
        break missingId;
      }

      id = R.id.park_start_loc_item_3;
      TextView parkStartLocItem3 = ViewBindings.findChildViewById(rootView, id);
      if (parkStartLocItem3 == null) {
        break missingId;
      }

      id = R.id.park_start_loc_item_4;
      TextView parkStartLocItem4 = ViewBindings.findChildViewById(rootView, id);
      if (parkStartLocItem4 == null) {
        break missingId;
      }

      id = R.id.park_start_name;
      TextView parkStartName = ViewBindings.findChildViewById(rootView, id);
      if (parkStartName == null) {
        break missingId;
      }

      // Declared as Button, so an AppCompatButton in the layout is also accepted here, since
      // AppCompatButton extends Button.
      id = R.id.paymentButton;
      Button paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      id = R.id.rating_stars;
      RatingBar ratingStars = ViewBindings.findChildViewById(rootView, id);
      if (ratingStars == null) {
        break missingId;
      }

      id = R.id.resume_total_amount;
      TextView resumeTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (resumeTotalAmount == null) {
        break missingId;
      }

      id = R.id.route_container;
      ConstraintLayout routeContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeContainer == null) {
        break missingId;
      }

      id = R.id.rv_cost_travel;
      RecyclerView rvCostTravel = ViewBindings.findChildViewById(rootView, id);
      if (rvCostTravel == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.start_indicator_text;
      TextView startIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (startIndicatorText == null) {
        break missingId;
      }

      // Fetched as a plain View and then wrapped in a nested binding instead of being stored
      // directly. The field keeps only the wrapper.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // If a view inside the included toolbar is missing, ToolbarBinding.bind throws its own
      // error. The message then names that inner ID, not R.id.toolbar, and the lookups after
      // this one never run.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.travel_end_position_text;
      TextView travelEndPositionText = ViewBindings.findChildViewById(rootView, id);
      if (travelEndPositionText == null) {
        break missingId;
      }

      id = R.id.travel_start_position_text;
      TextView travelStartPositionText = ViewBindings.findChildViewById(rootView, id);
      if (travelStartPositionText == null) {
        break missingId;
      }

      id = R.id.travel_title;
      TextView travelTitle = ViewBindings.findChildViewById(rootView, id);
      if (travelTitle == null) {
        break missingId;
      }

      id = R.id.trip_bonus_title;
      TextView tripBonusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripBonusTitle == null) {
        break missingId;
      }

      id = R.id.trip_end_container;
      ConstraintLayout tripEndContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripEndContainer == null) {
        break missingId;
      }

      id = R.id.trip_price_text;
      TextView tripPriceText = ViewBindings.findChildViewById(rootView, id);
      if (tripPriceText == null) {
        break missingId;
      }

      id = R.id.trip_resume_title;
      TextView tripResumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripResumeTitle == null) {
        break missingId;
      }

      id = R.id.trip_start_container;
      ConstraintLayout tripStartContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripStartContainer == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.unpaidHeader;
      TextView unpaidHeader = ViewBindings.findChildViewById(rootView, id);
      if (unpaidHeader == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.zity_credit_text;
      TextView zityCreditText = ViewBindings.findChildViewById(rootView, id);
      if (zityCreditText == null) {
        break missingId;
      }

      // Last lookup in the chain. Reaching past it means every required child was found.
      id = R.id.zity_credit_value;
      TextView zityCreditValue = ViewBindings.findChildViewById(rootView, id);
      if (zityCreditValue == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. Arguments must follow the constructor's parameter
      // order exactly, because many neighbouring parameters share a type, such as runs of
      // TextViews. A swap there would still compile but would bind the wrong views to the fields.
      return new MyTravelDetailFragmentBinding((ConstraintLayout) rootView, advertisementButton,
          advertisementContainer, advertisementImage, bestyBalanceLabel, bestyBalanceText,
          bestyButton, bestyCardImage, bestyContainer, bestyText, bestyTitle, bestyView,
          bestyZityImage, bonusRecyclerview, buttonsContainer, carImage, carLicensePlateText,
          carModelText, cardNumberText, clContainer, creditCardValue, dateEndText, dateStartText,
          downloadInvoiceBtn, endIndicatorText, locationParkingEnd, locationParkingStart,
          parkEndIcon, parkEndInfoContainer, parkEndLocItem1, parkEndLocItem2, parkEndLocItem3,
          parkEndLocItem4, parkEndName, parkStartIcon, parkStartInfoContainer, parkStartLocItem1,
          parkStartLocItem2, parkStartLocItem3, parkStartLocItem4, parkStartName, paymentButton,
          ratingStars, resumeTotalAmount, routeContainer, rvCostTravel, scrollView,
          startIndicatorText, binding_toolbar, travelEndPositionText, travelStartPositionText,
          travelTitle, tripBonusTitle, tripEndContainer, tripPriceText, tripResumeTitle,
          tripStartContainer, tvTotal, unpaidHeader, view, zityCreditText, zityCreditValue);
    }
    // getResourceName turns the int ID into its full package:type/entry name for the message. It
    // throws Resources.NotFoundException if the ID is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException. Callers that need to recover from an
    // incomplete layout must catch it around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
