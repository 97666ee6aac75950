/*
 * Wraps the profile_data_fragment layout: two buttons, two ConstraintLayout groups, one
 * LinearLayout container and five TextViews, all held as non-null final fields. inflate creates
 * the tree and passes it to bind. bind resolves each id in turn and builds the binding only if all
 * ten views are found. Otherwise it throws with the resource name of the first missing id.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class ProfileDataFragmentBinding implements ViewBinding {
  /**
   * FrameLayout root, which bind produces by casting the view it receives.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnEditProfile;

  @NonNull
  public final Button btnSaveChanges;

  @NonNull
  public final ConstraintLayout clGdpr;

  @NonNull
  public final ConstraintLayout clProfileData;

  @NonNull
  public final LinearLayout llSignUpGdprCheckContainer;

  @NonNull
  public final TextView tvMyDataMail;

  @NonNull
  public final TextView tvMyDataName;

  @NonNull
  public final TextView tvMyDataPhone;

  @NonNull
  public final TextView tvMyDataStreet;

  @NonNull
  public final TextView tvMyDataTitle;

  /**
   * Only bind calls this, after checking each view against null.
   */
  private ProfileDataFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnEditProfile, @NonNull Button btnSaveChanges,
      @NonNull ConstraintLayout clGdpr, @NonNull ConstraintLayout clProfileData,
      @NonNull LinearLayout llSignUpGdprCheckContainer, @NonNull TextView tvMyDataMail,
      @NonNull TextView tvMyDataName, @NonNull TextView tvMyDataPhone,
      @NonNull TextView tvMyDataStreet, @NonNull TextView tvMyDataTitle) {
    this.rootView = rootView;
    this.btnEditProfile = btnEditProfile;
    this.btnSaveChanges = btnSaveChanges;
    this.clGdpr = clGdpr;
    this.clProfileData = clProfileData;
    this.llSignUpGdprCheckContainer = llSignUpGdprCheckContainer;
    this.tvMyDataMail = tvMyDataMail;
    this.tvMyDataName = tvMyDataName;
    this.tvMyDataPhone = tvMyDataPhone;
    this.tvMyDataStreet = tvMyDataStreet;
    this.tvMyDataTitle = tvMyDataTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent and is not attached; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The parent only shapes the root's layout
    // attributes, and the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.profile_data_fragment, parent, false);
    // A true flag with a null parent fails here, because addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileDataFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first null lookup leaves the block with id naming that view. If btn_save_changes and
    // cl_gdpr are both absent, the message names btn_save_changes, because it is checked first.
    missingId: {
      id = R.id.btn_edit_profile;
      Button btnEditProfile = rootView.findViewById(id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.btn_save_changes;
      Button btnSaveChanges = rootView.findViewById(id);
      if (btnSaveChanges == null) {
        break missingId;
      }

      id = R.id.cl_gdpr;
      // The lookup result is cast to ConstraintLayout, so a view of another class under this id
      // raises ClassCastException rather than returning null.
      ConstraintLayout clGdpr = rootView.findViewById(id);
      if (clGdpr == null) {
        break missingId;
      }

      id = R.id.cl_profile_data;
      ConstraintLayout clProfileData = rootView.findViewById(id);
      if (clProfileData == null) {
        break missingId;
      }

      id = R.id.ll_sign_up_gdpr_check_container;
      LinearLayout llSignUpGdprCheckContainer = rootView.findViewById(id);
      if (llSignUpGdprCheckContainer == null) {
        break missingId;
      }

      id = R.id.tv_my_data_mail;
      TextView tvMyDataMail = rootView.findViewById(id);
      if (tvMyDataMail == null) {
        break missingId;
      }

      id = R.id.tv_my_data_name;
      TextView tvMyDataName = rootView.findViewById(id);
      if (tvMyDataName == null) {
        break missingId;
      }

      id = R.id.tv_my_data_phone;
      TextView tvMyDataPhone = rootView.findViewById(id);
      if (tvMyDataPhone == null) {
        break missingId;
      }

      id = R.id.tv_my_data_street;
      TextView tvMyDataStreet = rootView.findViewById(id);
      if (tvMyDataStreet == null) {
        break missingId;
      }

      id = R.id.tv_my_data_title;
      TextView tvMyDataTitle = rootView.findViewById(id);
      if (tvMyDataTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ProfileDataFragmentBinding((FrameLayout) rootView, btnEditProfile, btnSaveChanges,
          clGdpr, clProfileData, llSignUpGdprCheckContainer, tvMyDataMail, tvMyDataName,
          tvMyDataPhone, tvMyDataStreet, tvMyDataTitle);
    }
    // Converts the failing id into its resource name so the error says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
