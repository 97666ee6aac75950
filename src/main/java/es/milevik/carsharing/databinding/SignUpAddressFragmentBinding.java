/*
 * Wraps the sign_up_address_fragment layout under a FrameLayout root: four EditText inputs, a
 * ZityErrorView, a FloatingActionButton, a ScrollView and five TextViews. The inflate overloads
 * create the tree and hand it to bind. bind resolves all twelve ids in a fixed order and either
 * builds the binding or throws with the resource name of the first missing one. Widgets are then
 * reached through the public final fields.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityErrorView;

public final class SignUpAddressFragmentBinding implements ViewBinding {
  /**
   * FrameLayout root, stored from the cast that bind applies to its argument.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etSignUpAddress;

  @NonNull
  public final EditText etSignUpAddressCity;

  @NonNull
  public final EditText etSignUpAddressExtra;

  @NonNull
  public final EditText etSignUpAddressZipCode;

  /**
   * ZityErrorView is this app's own widget class from its common ui widget package. The id must
   * name a view of that class or a subclass.
   */
  @NonNull
  public final ZityErrorView evSignUpAddressErrorView;

  @NonNull
  public final FloatingActionButton fabSignUpAddressNext;

  @NonNull
  public final ScrollView svSignUpAddressForm;

  @NonNull
  public final TextView tvSignUpAddressCityLabel;

  @NonNull
  public final TextView tvSignUpAddressExtraLabel;

  @NonNull
  public final TextView tvSignUpAddressLabel;

  @NonNull
  public final TextView tvSignUpAddressTitle;

  @NonNull
  public final TextView tvSignUpAddressZipCodeLabel;

  /**
   * Private and called only from bind, once all twelve lookups have returned non-null.
   */
  private SignUpAddressFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etSignUpAddress, @NonNull EditText etSignUpAddressCity,
      @NonNull EditText etSignUpAddressExtra, @NonNull EditText etSignUpAddressZipCode,
      @NonNull ZityErrorView evSignUpAddressErrorView,
      @NonNull FloatingActionButton fabSignUpAddressNext, @NonNull ScrollView svSignUpAddressForm,
      @NonNull TextView tvSignUpAddressCityLabel, @NonNull TextView tvSignUpAddressExtraLabel,
      @NonNull TextView tvSignUpAddressLabel, @NonNull TextView tvSignUpAddressTitle,
      @NonNull TextView tvSignUpAddressZipCodeLabel) {
    this.rootView = rootView;
    this.etSignUpAddress = etSignUpAddress;
    this.etSignUpAddressCity = etSignUpAddressCity;
    this.etSignUpAddressExtra = etSignUpAddressExtra;
    this.etSignUpAddressZipCode = etSignUpAddressZipCode;
    this.evSignUpAddressErrorView = evSignUpAddressErrorView;
    this.fabSignUpAddressNext = fabSignUpAddressNext;
    this.svSignUpAddressForm = svSignUpAddressForm;
    this.tvSignUpAddressCityLabel = tvSignUpAddressCityLabel;
    this.tvSignUpAddressExtraLabel = tvSignUpAddressExtraLabel;
    this.tvSignUpAddressLabel = tvSignUpAddressLabel;
    this.tvSignUpAddressTitle = tvSignUpAddressTitle;
    this.tvSignUpAddressZipCodeLabel = tvSignUpAddressZipCodeLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpAddressFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root is not attached and has no parent layout attributes applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpAddressFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A given parent only informs how the root's layout
    // attributes are read, and the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.sign_up_address_fragment, parent, false);
    // Passing true with a null parent fails, because addView is called on parent without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the attach means a missing view throws while the root is already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static SignUpAddressFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id left at the failing view, so the throw
    // after it runs only on a miss. If et_sign_up_address_extra and fab_sign_up_address_next are
    // both absent, only et_sign_up_address_extra is named, because it comes first.
    missingId: {
      id = R.id.et_sign_up_address;
      // findViewById searches the whole tree under rootView. A view with this id but of another
      // class throws ClassCastException at this assignment instead of yielding null.
      EditText etSignUpAddress = rootView.findViewById(id);
      if (etSignUpAddress == null) {
        break missingId;
      }

      id = R.id.et_sign_up_address_city;
      EditText etSignUpAddressCity = rootView.findViewById(id);
      if (etSignUpAddressCity == null) {
        break missingId;
      }

      id = R.id.et_sign_up_address_extra;
      EditText etSignUpAddressExtra = rootView.findViewById(id);
      if (etSignUpAddressExtra == null) {
        break missingId;
      }

      id = R.id.et_sign_up_address_zip_code;
      EditText etSignUpAddressZipCode = rootView.findViewById(id);
      if (etSignUpAddressZipCode == null) {
        break missingId;
      }

      id = R.id.ev_sign_up_address_error_view;
      // Same lookup for the app's custom error widget; its class has to match, just as for the
      // framework views.
      ZityErrorView evSignUpAddressErrorView = rootView.findViewById(id);
      if (evSignUpAddressErrorView == null) {
        break missingId;
      }

      id = R.id.fab_sign_up_address_next;
      // The FloatingActionButton comes from the Material Components library, so the layout must
      // declare that class or a subclass under this id.
      FloatingActionButton fabSignUpAddressNext = rootView.findViewById(id);
      if (fabSignUpAddressNext == null) {
        break missingId;
      }

      id = R.id.sv_sign_up_address_form;
      ScrollView svSignUpAddressForm = rootView.findViewById(id);
      if (svSignUpAddressForm == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_address_city_label;
      TextView tvSignUpAddressCityLabel = rootView.findViewById(id);
      if (tvSignUpAddressCityLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_address_extra_label;
      TextView tvSignUpAddressExtraLabel = rootView.findViewById(id);
      if (tvSignUpAddressExtraLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_address_label;
      TextView tvSignUpAddressLabel = rootView.findViewById(id);
      if (tvSignUpAddressLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_address_title;
      TextView tvSignUpAddressTitle = rootView.findViewById(id);
      if (tvSignUpAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_address_zip_code_label;
      TextView tvSignUpAddressZipCodeLabel = rootView.findViewById(id);
      if (tvSignUpAddressZipCodeLabel == null) {
        break missingId;
      }

      // Reached only after all twelve views were found; the cast requires rootView to be a
      // FrameLayout.
      return new SignUpAddressFragmentBinding((FrameLayout) rootView, etSignUpAddress,
          etSignUpAddressCity, etSignUpAddressExtra, etSignUpAddressZipCode,
          evSignUpAddressErrorView, fabSignUpAddressNext, svSignUpAddressForm,
          tvSignUpAddressCityLabel, tvSignUpAddressExtraLabel, tvSignUpAddressLabel,
          tvSignUpAddressTitle, tvSignUpAddressZipCodeLabel);
    }
    // getResourceName turns the failing id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing a required view fails here at bind time with NullPointerException, so the
    // @NonNull fields are never left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
