/*
 * Wraps the views of the profile_data_edit_fragment layout in one object of typed, non-null
 * references: a save button, seven EditText inputs and nine TextViews. Both inflate overloads
 * create the view tree and pass its root to bind. bind looks up each child by id and either builds
 * the binding through the private constructor or throws with the name of the first id it could not
 * find. Callers then reach the widgets through the public final fields and the root through
 * getRoot.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

/**
 * Holds view references and nothing else, and every field is final, so one binding always points
 * at the same inflated tree.
 */
public final class ProfileDataEditFragmentBinding implements ViewBinding {
  /**
   * Root of the tree, typed as FrameLayout because bind casts the view it is given to that type
   * before storing it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnEditProfileSave;

  @NonNull
  public final EditText etEditProfileAddress;

  @NonNull
  public final EditText etEditProfileCity;

  @NonNull
  public final EditText etEditProfileMail;

  @NonNull
  public final EditText etEditProfileName;

  @NonNull
  public final EditText etEditProfilePhone;

  @NonNull
  public final EditText etEditProfilePostalCode;

  @NonNull
  public final EditText etEditProfileSurname;

  @NonNull
  public final TextView tvEditProfileAddressTitle;

  @NonNull
  public final TextView tvEditProfileCityTitle;

  @NonNull
  public final TextView tvEditProfileMailTitle;

  @NonNull
  public final TextView tvEditProfileNameTitle;

  @NonNull
  public final TextView tvEditProfilePhoneTitle;

  @NonNull
  public final TextView tvEditProfilePostalCodeTitle;

  @NonNull
  public final TextView tvEditProfileRememberPassword;

  @NonNull
  public final TextView tvEditProfileSurnameTitle;

  @NonNull
  public final TextView tvEditProfileTitle;

  private ProfileDataEditFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnEditProfileSave, @NonNull EditText etEditProfileAddress,
      @NonNull EditText etEditProfileCity, @NonNull EditText etEditProfileMail,
      @NonNull EditText etEditProfileName, @NonNull EditText etEditProfilePhone,
      @NonNull EditText etEditProfilePostalCode, @NonNull EditText etEditProfileSurname,
      @NonNull TextView tvEditProfileAddressTitle, @NonNull TextView tvEditProfileCityTitle,
      @NonNull TextView tvEditProfileMailTitle, @NonNull TextView tvEditProfileNameTitle,
      @NonNull TextView tvEditProfilePhoneTitle, @NonNull TextView tvEditProfilePostalCodeTitle,
      @NonNull TextView tvEditProfileRememberPassword, @NonNull TextView tvEditProfileSurnameTitle,
      @NonNull TextView tvEditProfileTitle) {
    this.rootView = rootView;
    this.btnEditProfileSave = btnEditProfileSave;
    this.etEditProfileAddress = etEditProfileAddress;
    this.etEditProfileCity = etEditProfileCity;
    this.etEditProfileMail = etEditProfileMail;
    this.etEditProfileName = etEditProfileName;
    this.etEditProfilePhone = etEditProfilePhone;
    this.etEditProfilePostalCode = etEditProfilePostalCode;
    this.etEditProfileSurname = etEditProfileSurname;
    this.tvEditProfileAddressTitle = tvEditProfileAddressTitle;
    this.tvEditProfileCityTitle = tvEditProfileCityTitle;
    this.tvEditProfileMailTitle = tvEditProfileMailTitle;
    this.tvEditProfileNameTitle = tvEditProfileNameTitle;
    this.tvEditProfilePhoneTitle = tvEditProfilePhoneTitle;
    this.tvEditProfilePostalCodeTitle = tvEditProfilePostalCodeTitle;
    this.tvEditProfileRememberPassword = tvEditProfileRememberPassword;
    this.tvEditProfileSurnameTitle = tvEditProfileSurnameTitle;
    this.tvEditProfileTitle = tvEditProfileTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the stored root view itself, the same object that was handed to bind.
    return rootView;
  }

  @NonNull
  public static ProfileDataEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root is created detached, with no parent to resolve its layout
    // attributes against, and the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileDataEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, whatever the caller asked. The parent is still passed so
    // the root's layout attributes are read for that parent type. Attaching, if requested, is done
    // by hand just below.
    View root = inflater.inflate(R.layout.profile_data_edit_fragment, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the root is already inside the parent
    // when bind throws.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the listed ids, including a root inflated elsewhere.
   * rootView itself must be a FrameLayout, or the cast at the return throws ClassCastException.
   */
  @NonNull
  public static ProfileDataEditFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Labelled block: a failed lookup breaks out with id still set to the id that failed, which
    // skips the return, so the throw after the block runs only on a miss. Checks run in field
    // order, so if both the city and mail inputs are missing, only et_edit_profile_city is
    // reported.
    missingId: {
      id = R.id.btn_edit_profile_save;
      // findViewById searches rootView and its descendants and returns null when nothing matches.
      // The result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      Button btnEditProfileSave = rootView.findViewById(id);
      if (btnEditProfileSave == null) {
        break missingId;
      }

      id = R.id.et_edit_profile_address;
      EditText etEditProfileAddress = rootView.findViewById(id);
      if (etEditProfileAddress == null) {
        break missingId;
      }

      id = R.id.et_edit_profile_city;
      EditText etEditProfileCity = rootView.findViewById(id);
      if (etEditProfileCity == null) {
        break missingId;
      }

      id = R.id.et_edit_profile_mail;
      EditText etEditProfileMail = rootView.findViewById(id);
      if (etEditProfileMail == null) {
        break missingId;
      }

      id = R.id.et_edit_profile_name;
      EditText etEditProfileName = rootView.findViewById(id);
      if (etEditProfileName == null) {
        break missingId;
      }

      id = R.id.et_edit_profile_phone;
      EditText etEditProfilePhone = rootView.findViewById(id);
      if (etEditProfilePhone == null) {
        break missingId;
      }

      id = R.id.et_edit_profile_postal_code;
      EditText etEditProfilePostalCode = rootView.findViewById(id);
      if (etEditProfilePostalCode == null) {
        break missingId;
      }

      id = R.id.et_edit_profile_surname;
      EditText etEditProfileSurname = rootView.findViewById(id);
      if (etEditProfileSurname == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_address_title;
      TextView tvEditProfileAddressTitle = rootView.findViewById(id);
      if (tvEditProfileAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_city_title;
      TextView tvEditProfileCityTitle = rootView.findViewById(id);
      if (tvEditProfileCityTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_mail_title;
      TextView tvEditProfileMailTitle = rootView.findViewById(id);
      if (tvEditProfileMailTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_name_title;
      TextView tvEditProfileNameTitle = rootView.findViewById(id);
      if (tvEditProfileNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_phone_title;
      TextView tvEditProfilePhoneTitle = rootView.findViewById(id);
      if (tvEditProfilePhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_postal_code_title;
      TextView tvEditProfilePostalCodeTitle = rootView.findViewById(id);
      if (tvEditProfilePostalCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_remember_password;
      TextView tvEditProfileRememberPassword = rootView.findViewById(id);
      if (tvEditProfileRememberPassword == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_surname_title;
      TextView tvEditProfileSurnameTitle = rootView.findViewById(id);
      if (tvEditProfileSurnameTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile_title;
      TextView tvEditProfileTitle = rootView.findViewById(id);
      if (tvEditProfileTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view.
      return new ProfileDataEditFragmentBinding((FrameLayout) rootView, btnEditProfileSave,
          etEditProfileAddress, etEditProfileCity, etEditProfileMail, etEditProfileName,
          etEditProfilePhone, etEditProfilePostalCode, etEditProfileSurname,
          tvEditProfileAddressTitle, tvEditProfileCityTitle, tvEditProfileMailTitle,
          tvEditProfileNameTitle, tvEditProfilePhoneTitle, tvEditProfilePostalCodeTitle,
          tvEditProfileRememberPassword, tvEditProfileSurnameTitle, tvEditProfileTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException at bind time, not later when a field is
    // read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
