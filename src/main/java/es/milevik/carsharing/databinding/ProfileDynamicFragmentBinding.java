/*
 * Binds the profile_dynamic_fragment layout, a long profile form, to typed fields. The form covers
 * names, birthday, address, phone, three dropdown pickers, driving licence and identity document
 * details, a continue button and a toolbar. inflate creates the tree and calls bind with its root.
 * bind looks up all 25 children by id in a fixed order and stops at the first that is absent,
 * throwing with its resource name. If all are present, it passes them to the private constructor,
 * which only stores them. Every view is required, so a layout that leaves out any of these ids
 * cannot be bound here.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;
import es.milevik.carsharing.common.ui.widget.ZityEditText;
import es.milevik.carsharing.common.ui.widget.ZityPickerWithDropdown;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

/**
 * Exposes 25 child views as public final fields. Each is assigned once in the constructor and is
 * never null, because bind throws before construction if any lookup fails.
 */
public final class ProfileDynamicFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Most fields are ZityEditText. The three selectors civility, country and nationality are
   * ZityPickerWithDropdown, and birthday is an MSEditText with a separate TextInputEditText in
   * birthdayText. Changing one widget's type means changing its field, its constructor parameter
   * and its local in bind together.
   */
  @NonNull
  public final ZityEditText address;

  @NonNull
  public final MSEditText birthday;

  /**
   * This is found by its own id search from the root like every other field, so it binds wherever
   * it sits in the tree below rootView.
   */
  @NonNull
  public final TextInputEditText birthdayText;

  /**
   * buttonContainer and fieldsContainer are plain containers. The binding holds references to them
   * but never adds or removes their children.
   */
  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final ZityEditText city;

  @NonNull
  public final ZityPickerWithDropdown civility;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final ZityPickerWithDropdown country;

  @NonNull
  public final ZityEditText drivingLicenseExpirationDate;

  @NonNull
  public final ZityEditText drivingLicenseFirstIssueDate;

  @NonNull
  public final ZityEditText drivingLicenseIssueDate;

  @NonNull
  public final ZityEditText drivingLicenseNumber;

  @NonNull
  public final ZityEditText drivingLicensePlaceOfIssue;

  @NonNull
  public final LinearLayout fieldsContainer;

  @NonNull
  public final ZityEditText firstName;

  @NonNull
  public final ZityEditText identityDocumentExpirationDate;

  @NonNull
  public final ZityEditText identityDocumentIssueDate;

  @NonNull
  public final ZityEditText identityDocumentNumber;

  @NonNull
  public final ZityEditText italianFiscalCode;

  @NonNull
  public final ZityEditText lastName;

  @NonNull
  public final ZityPickerWithDropdown nationality;

  @NonNull
  public final ZityEditText phoneNumber;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ZityEditText zipCode;

  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Fifteen parameters share the type ZityEditText, so swapping two in the call from bind would
   * still compile but put views in the wrong fields. Keep the argument order identical to this
   * parameter list.
   */
  private ProfileDynamicFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZityEditText address, @NonNull MSEditText birthday,
      @NonNull TextInputEditText birthdayText, @NonNull FrameLayout buttonContainer,
      @NonNull ZityEditText city, @NonNull ZityPickerWithDropdown civility,
      @NonNull AppCompatButton continueButton, @NonNull ZityPickerWithDropdown country,
      @NonNull ZityEditText drivingLicenseExpirationDate,
      @NonNull ZityEditText drivingLicenseFirstIssueDate,
      @NonNull ZityEditText drivingLicenseIssueDate, @NonNull ZityEditText drivingLicenseNumber,
      @NonNull ZityEditText drivingLicensePlaceOfIssue, @NonNull LinearLayout fieldsContainer,
      @NonNull ZityEditText firstName, @NonNull ZityEditText identityDocumentExpirationDate,
      @NonNull ZityEditText identityDocumentIssueDate,
      @NonNull ZityEditText identityDocumentNumber, @NonNull ZityEditText italianFiscalCode,
      @NonNull ZityEditText lastName, @NonNull ZityPickerWithDropdown nationality,
      @NonNull ZityEditText phoneNumber, @NonNull ScrollView scrollView,
      @NonNull ZityEditText zipCode, @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.address = address;
    this.birthday = birthday;
    this.birthdayText = birthdayText;
    this.buttonContainer = buttonContainer;
    this.city = city;
    this.civility = civility;
    this.continueButton = continueButton;
    this.country = country;
    this.drivingLicenseExpirationDate = drivingLicenseExpirationDate;
    this.drivingLicenseFirstIssueDate = drivingLicenseFirstIssueDate;
    this.drivingLicenseIssueDate = drivingLicenseIssueDate;
    this.drivingLicenseNumber = drivingLicenseNumber;
    this.drivingLicensePlaceOfIssue = drivingLicensePlaceOfIssue;
    this.fieldsContainer = fieldsContainer;
    this.firstName = firstName;
    this.identityDocumentExpirationDate = identityDocumentExpirationDate;
    this.identityDocumentIssueDate = identityDocumentIssueDate;
    this.identityDocumentNumber = identityDocumentNumber;
    this.italianFiscalCode = italianFiscalCode;
    this.lastName = lastName;
    this.nationality = nationality;
    this.phoneNumber = phoneNumber;
    this.scrollView = scrollView;
    this.zipCode = zipCode;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are applied against no container.
   */
  @NonNull
  public static ProfileDynamicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileDynamicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the result is the layout root, not parent, while parent still supplies
    // layout params. The root is attached manually only when attachToParent is true, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.profile_dynamic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileDynamicFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The 25 lookups run in this order. With several ids missing, only the earliest in this
      // sequence appears in the exception.
      id = R.id.address;
      ZityEditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.birthday;
      // The local's type fixes the generic return type. If a view with this id exists but is not
      // an MSEditText, this assignment throws ClassCastException instead of reaching the
      // missing-view path.
      MSEditText birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.birthday_text;
      TextInputEditText birthdayText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayText == null) {
        break missingId;
      }

      id = R.id.button_container;
      FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.city;
      ZityEditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.civility;
      // civility, country and nationality are all looked up as ZityPickerWithDropdown, so each id
      // must belong to that widget in the layout.
      ZityPickerWithDropdown civility = ViewBindings.findChildViewById(rootView, id);
      if (civility == null) {
        break missingId;
      }

      id = R.id.continue_button;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.country;
      ZityPickerWithDropdown country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      // The five driving licence fields are separate required lookups. Dropping any one from the
      // layout makes every bind fail at that id.
      id = R.id.driving_license_expiration_date;
      ZityEditText drivingLicenseExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseExpirationDate == null) {
        break missingId;
      }

      id = R.id.driving_license_first_issue_date;
      ZityEditText drivingLicenseFirstIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseFirstIssueDate == null) {
        break missingId;
      }

      id = R.id.driving_license_issue_date;
      ZityEditText drivingLicenseIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseIssueDate == null) {
        break missingId;
      }

      id = R.id.driving_license_number;
      ZityEditText drivingLicenseNumber = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseNumber == null) {
        break missingId;
      }

      id = R.id.driving_license_place_of_issue;
      ZityEditText drivingLicensePlaceOfIssue = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicensePlaceOfIssue == null) {
        break missingId;
      }

      id = R.id.fields_container;
      LinearLayout fieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldsContainer == null) {
        break missingId;
      }

      id = R.id.first_name;
      ZityEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      // The three identity document fields follow the same rule. Each is required, and they are
      // checked in expiration, issue, number order.
      id = R.id.identity_document_expiration_date;
      ZityEditText identityDocumentExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (identityDocumentExpirationDate == null) {
        break missingId;
      }

      id = R.id.identity_document_issue_date;
      ZityEditText identityDocumentIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (identityDocumentIssueDate == null) {
        break missingId;
      }

      id = R.id.identity_document_number;
      ZityEditText identityDocumentNumber = ViewBindings.findChildViewById(rootView, id);
      if (identityDocumentNumber == null) {
        break missingId;
      }

      // italianFiscalCode is required like the rest, so the layout must always contain this view,
      // whatever is later done with it.
      id = R.id.italian_fiscal_code;
      ZityEditText italianFiscalCode = ViewBindings.findChildViewById(rootView, id);
      if (italianFiscalCode == null) {
        break missingId;
      }

      id = R.id.last_name;
      ZityEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.nationality;
      ZityPickerWithDropdown nationality = ViewBindings.findChildViewById(rootView, id);
      if (nationality == null) {
        break missingId;
      }

      id = R.id.phone_number;
      ZityEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.zip_code;
      ZityEditText zipCode = ViewBindings.findChildViewById(rootView, id);
      if (zipCode == null) {
        break missingId;
      }

      // This id is R.id.zityToolbar, unlike the R.id.toolbar used by the other bindings, so the
      // layout must keep this exact id name.
      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // This point is reached only when all 25 lookups succeeded. The root must be a
      // ConstraintLayout, or the cast throws here.
      return new ProfileDynamicFragmentBinding((ConstraintLayout) rootView, address, birthday,
          birthdayText, buttonContainer, city, civility, continueButton, country,
          drivingLicenseExpirationDate, drivingLicenseFirstIssueDate, drivingLicenseIssueDate,
          drivingLicenseNumber, drivingLicensePlaceOfIssue, fieldsContainer, firstName,
          identityDocumentExpirationDate, identityDocumentIssueDate, identityDocumentNumber,
          italianFiscalCode, lastName, nationality, phoneNumber, scrollView, zipCode, zityToolbar);
    }
    // id is the last value set before the break. For example, if zip_code alone is absent, 24
    // views were found and discarded, and the message ends with the package:id/zip_code name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
