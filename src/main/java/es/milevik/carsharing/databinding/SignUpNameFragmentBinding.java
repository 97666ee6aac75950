/*
 * Binds the sign_up_name_fragment layout: the root FrameLayout plus ten typed views. These are
 * three EditText fields with a label for each, an error view, a next button, a scroll form and a
 * title. The inflate overloads create the tree and hand it to bind, which finds each id once under
 * the root and throws if one is absent. Once a binding exists, its public fields are all set.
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

public final class SignUpNameFragmentBinding implements ViewBinding {
  /**
   * Private; getRoot is the only accessor, and bind's cast guarantees it is a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as plain EditText, so any EditText subclass in the layout under this id also
   * satisfies bind's lookup.
   */
  @NonNull
  public final EditText etSignUpNameLocation;

  @NonNull
  public final EditText etSignUpNameName;

  @NonNull
  public final EditText etSignUpNameSurname;

  @NonNull
  public final ZityErrorView evSignUpNameErrorView;

  @NonNull
  public final FloatingActionButton fabSignUpNameNext;

  @NonNull
  public final ScrollView svSignUpNameForm;

  @NonNull
  public final TextView tvSignUpNameLocationLabel;

  @NonNull
  public final TextView tvSignUpNameNameLabel;

  @NonNull
  public final TextView tvSignUpNameSurnameLabel;

  @NonNull
  public final TextView tvSignUpNameTitle;

  /**
   * Private constructor; bind passes views it has already null-checked, in the same order as the
   * parameters.
   */
  private SignUpNameFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etSignUpNameLocation, @NonNull EditText etSignUpNameName,
      @NonNull EditText etSignUpNameSurname, @NonNull ZityErrorView evSignUpNameErrorView,
      @NonNull FloatingActionButton fabSignUpNameNext, @NonNull ScrollView svSignUpNameForm,
      @NonNull TextView tvSignUpNameLocationLabel, @NonNull TextView tvSignUpNameNameLabel,
      @NonNull TextView tvSignUpNameSurnameLabel, @NonNull TextView tvSignUpNameTitle) {
    this.rootView = rootView;
    this.etSignUpNameLocation = etSignUpNameLocation;
    this.etSignUpNameName = etSignUpNameName;
    this.etSignUpNameSurname = etSignUpNameSurname;
    this.evSignUpNameErrorView = evSignUpNameErrorView;
    this.fabSignUpNameNext = fabSignUpNameNext;
    this.svSignUpNameForm = svSignUpNameForm;
    this.tvSignUpNameLocationLabel = tvSignUpNameLocationLabel;
    this.tvSignUpNameNameLabel = tvSignUpNameNameLabel;
    this.tvSignUpNameSurnameLabel = tvSignUpNameSurnameLabel;
    this.tvSignUpNameTitle = tvSignUpNameTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot derive layout parameters for the root, and nothing is
   * attached.
   */
  @NonNull
  public static SignUpNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent, when present, still lets it build
    // layout parameters for the root before the optional addView below.
    View root = inflater.inflate(R.layout.sign_up_name_fragment, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, so parent must not be null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpNameFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id before searching, so breaking out on the first null leaves id
    // naming that view. For instance, if the surname field were absent, the exception would report
    // the et_sign_up_name_surname id and the later lookups would never run.
    missingId: {
      id = R.id.et_sign_up_name_location;
      EditText etSignUpNameLocation = rootView.findViewById(id);
      if (etSignUpNameLocation == null) {
        break missingId;
      }

      id = R.id.et_sign_up_name_name;
      EditText etSignUpNameName = rootView.findViewById(id);
      if (etSignUpNameName == null) {
        break missingId;
      }

      id = R.id.et_sign_up_name_surname;
      EditText etSignUpNameSurname = rootView.findViewById(id);
      if (etSignUpNameSurname == null) {
        break missingId;
      }

      id = R.id.ev_sign_up_name_error_view;
      ZityErrorView evSignUpNameErrorView = rootView.findViewById(id);
      if (evSignUpNameErrorView == null) {
        break missingId;
      }

      id = R.id.fab_sign_up_name_next;
      FloatingActionButton fabSignUpNameNext = rootView.findViewById(id);
      if (fabSignUpNameNext == null) {
        break missingId;
      }

      id = R.id.sv_sign_up_name_form;
      ScrollView svSignUpNameForm = rootView.findViewById(id);
      if (svSignUpNameForm == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_name_location_label;
      TextView tvSignUpNameLocationLabel = rootView.findViewById(id);
      if (tvSignUpNameLocationLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_name_name_label;
      TextView tvSignUpNameNameLabel = rootView.findViewById(id);
      if (tvSignUpNameNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_name_surname_label;
      TextView tvSignUpNameSurnameLabel = rootView.findViewById(id);
      if (tvSignUpNameSurnameLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_name_title;
      TextView tvSignUpNameTitle = rootView.findViewById(id);
      if (tvSignUpNameTitle == null) {
        break missingId;
      }

      // Executes only when all ten views were found; the cast throws ClassCastException if bind
      // got a root that is not a FrameLayout.
      return new SignUpNameFragmentBinding((FrameLayout) rootView, etSignUpNameLocation,
          etSignUpNameName, etSignUpNameSurname, evSignUpNameErrorView, fabSignUpNameNext,
          svSignUpNameForm, tvSignUpNameLocationLabel, tvSignUpNameNameLabel, tvSignUpNameSurnameLabel,
          tvSignUpNameTitle);
    }
    // Maps the numeric id back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
