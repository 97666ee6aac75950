/*
 * Gives typed access to the fifteen child views of R.layout.add_business_profile_activity: nine
 * ZityEditText inputs, a ZityPickerWithDropdown, a RecyclerView, a LinearLayoutCompat and a
 * ScrollView, a button and a toolbar. inflate builds the view tree and passes its root to bind.
 * bind checks each id in turn and only then calls the private constructor. The result is all or
 * nothing: either every field is a non-null view under the root, or a NullPointerException names
 * the first id that was missing.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityEditText;
import es.milevik.carsharing.common.ui.widget.ZityPickerWithDropdown;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class AddBusinessProfileActivityBinding implements ViewBinding {
  /**
   * bind casts the layout root to ConstraintLayout; a root of any other type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ZityEditText addressField;

  @NonNull
  public final RecyclerView citiesRecycler;

  @NonNull
  public final ZityEditText cityField;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final ZityEditText costCenterField;

  @NonNull
  public final ZityPickerWithDropdown countryField;

  @NonNull
  public final ZityEditText emailField;

  @NonNull
  public final LinearLayoutCompat fieldsContainer;

  @NonNull
  public final ScrollView fieldsContainerScroll;

  @NonNull
  public final ZityEditText nameField;

  @NonNull
  public final ZityEditText regionField;

  @NonNull
  public final ZityEditText taxItField;

  @NonNull
  public final ZityEditText taxNumberField;

  @NonNull
  public final ZityEditText zipCodeField;

  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Takes views that bind has already checked as non-null and stores each as given; nothing here
   * checks them again.
   */
  private AddBusinessProfileActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZityEditText addressField, @NonNull RecyclerView citiesRecycler,
      @NonNull ZityEditText cityField, @NonNull AppCompatButton continueButton,
      @NonNull ZityEditText costCenterField, @NonNull ZityPickerWithDropdown countryField,
      @NonNull ZityEditText emailField, @NonNull LinearLayoutCompat fieldsContainer,
      @NonNull ScrollView fieldsContainerScroll, @NonNull ZityEditText nameField,
      @NonNull ZityEditText regionField, @NonNull ZityEditText taxItField,
      @NonNull ZityEditText taxNumberField, @NonNull ZityEditText zipCodeField,
      @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.addressField = addressField;
    this.citiesRecycler = citiesRecycler;
    this.cityField = cityField;
    this.continueButton = continueButton;
    this.costCenterField = costCenterField;
    this.countryField = countryField;
    this.emailField = emailField;
    this.fieldsContainer = fieldsContainer;
    this.fieldsContainerScroll = fieldsContainerScroll;
    this.nameField = nameField;
    this.regionField = regionField;
    this.taxItField = taxItField;
    this.taxNumberField = taxNumberField;
    this.zipCodeField = zipCodeField;
    this.zityToolbar = zityToolbar;
  }

  /**
   * Returns the root stored at construction, the same object bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddBusinessProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddBusinessProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so that the inflater returns the layout's own root rather than
    // the parent, while a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.add_business_profile_activity, parent, false);
    // When the flag is true, parent must be non-null; the root is added as the parent's last child
    // before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddBusinessProfileActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow alphabetical id order from address_field to zityToolbar, and each assignment
    // to id comes before its lookup, so after a break id names exactly the view that failed. For
    // example, if the first six views are found and email_field is absent, id is R.id.email_field
    // and the eight later views are never looked up.
    missingId: {
      id = R.id.address_field;
      ZityEditText addressField = ViewBindings.findChildViewById(rootView, id);
      if (addressField == null) {
        break missingId;
      }

      id = R.id.cities_recycler;
      RecyclerView citiesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (citiesRecycler == null) {
        break missingId;
      }

      id = R.id.city_field;
      ZityEditText cityField = ViewBindings.findChildViewById(rootView, id);
      if (cityField == null) {
        break missingId;
      }

      id = R.id.continue_button;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.cost_center_field;
      ZityEditText costCenterField = ViewBindings.findChildViewById(rootView, id);
      if (costCenterField == null) {
        break missingId;
      }

      id = R.id.country_field;
      // findChildViewById infers its return type from the variable, here ZityPickerWithDropdown. A
      // view with this id of another class therefore fails at this assignment with
      // ClassCastException rather than yielding null, and the same holds for every lookup.
      ZityPickerWithDropdown countryField = ViewBindings.findChildViewById(rootView, id);
      if (countryField == null) {
        break missingId;
      }

      id = R.id.email_field;
      ZityEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.fields_container;
      LinearLayoutCompat fieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldsContainer == null) {
        break missingId;
      }

      id = R.id.fields_container_scroll;
      ScrollView fieldsContainerScroll = ViewBindings.findChildViewById(rootView, id);
      if (fieldsContainerScroll == null) {
        break missingId;
      }

      id = R.id.name_field;
      ZityEditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.region_field;
      ZityEditText regionField = ViewBindings.findChildViewById(rootView, id);
      if (regionField == null) {
        break missingId;
      }

      id = R.id.tax_it_field;
      ZityEditText taxItField = ViewBindings.findChildViewById(rootView, id);
      if (taxItField == null) {
        break missingId;
      }

      id = R.id.tax_number_field;
      ZityEditText taxNumberField = ViewBindings.findChildViewById(rootView, id);
      if (taxNumberField == null) {
        break missingId;
      }

      id = R.id.zip_code_field;
      ZityEditText zipCodeField = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeField == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, which is the same
      // alphabetical order as the lookups.
      return new AddBusinessProfileActivityBinding((ConstraintLayout) rootView, addressField,
          citiesRecycler, cityField, continueButton, costCenterField, countryField, emailField,
          fieldsContainer, fieldsContainerScroll, nameField, regionField, taxItField, taxNumberField,
          zipCodeField, zityToolbar);
    }
    // getResourceName turns the int id into a readable name such as "<package>:id/zip_code_field"
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
