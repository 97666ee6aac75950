/*
 * Binds the sign_up_email_fragment layout, holding the root FrameLayout and typed references to
 * thirteen views. Among them are three text fields with their labels, a toggle, a scroll form, an
 * error view and a next button. Either inflate overload builds the tree and passes it to bind,
 * which looks each id up once and fails fast if any is absent. A fragment can then use the public
 * fields directly for as long as it keeps the binding.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.NoCopyPasteEditText;
import es.milevik.carsharing.common.ui.widget.ZityErrorView;

public final class SignUpEmailFragmentBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the incoming view to FrameLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ConstraintLayout Barrier is itself a View, so bind finds it with findViewById like the
   * visible widgets.
   */
  @NonNull
  public final Barrier barrierErrorView;

  @NonNull
  public final EditText etSignUpEmailEmail;

  @NonNull
  public final EditText etSignUpEmailPassword;

  /**
   * Declared as NoCopyPasteEditText rather than EditText, so the view under this id must be that
   * class or a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final NoCopyPasteEditText etSignUpEmailRepeat;

  @NonNull
  public final ZityErrorView evSignUpEmailErrorView;

  @NonNull
  public final FloatingActionButton fabSignUpEmailNext;

  @NonNull
  public final LinearLayout llSignUpEmailCheckContainer;

  @NonNull
  public final ScrollView svSignUpEmailForm;

  @NonNull
  public final ToggleButton tbSignUpEmailShowPassword;

  @NonNull
  public final TextView tvSignUpEmailEmailLabel;

  @NonNull
  public final TextView tvSignUpEmailPasswordLabel;

  @NonNull
  public final TextView tvSignUpEmailRepeatLabel;

  @NonNull
  public final TextView tvSignUpEmailTitle;

  /**
   * Only bind calls this, after checking every argument for null, so the NonNull annotations hold
   * for each field.
   */
  private SignUpEmailFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Barrier barrierErrorView, @NonNull EditText etSignUpEmailEmail,
      @NonNull EditText etSignUpEmailPassword, @NonNull NoCopyPasteEditText etSignUpEmailRepeat,
      @NonNull ZityErrorView evSignUpEmailErrorView,
      @NonNull FloatingActionButton fabSignUpEmailNext,
      @NonNull LinearLayout llSignUpEmailCheckContainer, @NonNull ScrollView svSignUpEmailForm,
      @NonNull ToggleButton tbSignUpEmailShowPassword, @NonNull TextView tvSignUpEmailEmailLabel,
      @NonNull TextView tvSignUpEmailPasswordLabel, @NonNull TextView tvSignUpEmailRepeatLabel,
      @NonNull TextView tvSignUpEmailTitle) {
    this.rootView = rootView;
    this.barrierErrorView = barrierErrorView;
    this.etSignUpEmailEmail = etSignUpEmailEmail;
    this.etSignUpEmailPassword = etSignUpEmailPassword;
    this.etSignUpEmailRepeat = etSignUpEmailRepeat;
    this.evSignUpEmailErrorView = evSignUpEmailErrorView;
    this.fabSignUpEmailNext = fabSignUpEmailNext;
    this.llSignUpEmailCheckContainer = llSignUpEmailCheckContainer;
    this.svSignUpEmailForm = svSignUpEmailForm;
    this.tbSignUpEmailShowPassword = tbSignUpEmailShowPassword;
    this.tvSignUpEmailEmailLabel = tvSignUpEmailEmailLabel;
    this.tvSignUpEmailPasswordLabel = tvSignUpEmailPasswordLabel;
    this.tvSignUpEmailRepeatLabel = tvSignUpEmailRepeatLabel;
    this.tvSignUpEmailTitle = tvSignUpEmailTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root is returned unattached and without layout parameters derived
   * from a container.
   */
  @NonNull
  public static SignUpEmailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpEmailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToRoot false; attaching, if asked, happens on the
    // next line through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sign_up_email_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so bind is the only place that resolves ids.
    return bind(root);
  }

  @NonNull
  public static SignUpEmailFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id first and breaks out on null, which skips the constructor call and
    // leaves id equal to the first missing view. For example, it would hold
    // R.id.et_sign_up_email_repeat if only that field were removed from the layout.
    missingId: {
      id = R.id.barrier_error_view;
      Barrier barrierErrorView = rootView.findViewById(id);
      if (barrierErrorView == null) {
        break missingId;
      }

      id = R.id.et_sign_up_email_email;
      EditText etSignUpEmailEmail = rootView.findViewById(id);
      if (etSignUpEmailEmail == null) {
        break missingId;
      }

      id = R.id.et_sign_up_email_password;
      EditText etSignUpEmailPassword = rootView.findViewById(id);
      if (etSignUpEmailPassword == null) {
        break missingId;
      }

      id = R.id.et_sign_up_email_repeat;
      // The generic findViewById result is cast to the declared type here; a view of another class
      // under this id throws ClassCastException.
      NoCopyPasteEditText etSignUpEmailRepeat = rootView.findViewById(id);
      if (etSignUpEmailRepeat == null) {
        break missingId;
      }

      id = R.id.ev_sign_up_email_error_view;
      ZityErrorView evSignUpEmailErrorView = rootView.findViewById(id);
      if (evSignUpEmailErrorView == null) {
        break missingId;
      }

      id = R.id.fab_sign_up_email_next;
      FloatingActionButton fabSignUpEmailNext = rootView.findViewById(id);
      if (fabSignUpEmailNext == null) {
        break missingId;
      }

      id = R.id.ll_sign_up_email_check_container;
      LinearLayout llSignUpEmailCheckContainer = rootView.findViewById(id);
      if (llSignUpEmailCheckContainer == null) {
        break missingId;
      }

      id = R.id.sv_sign_up_email_form;
      ScrollView svSignUpEmailForm = rootView.findViewById(id);
      if (svSignUpEmailForm == null) {
        break missingId;
      }

      id = R.id.tb_sign_up_email_show_password;
      ToggleButton tbSignUpEmailShowPassword = rootView.findViewById(id);
      if (tbSignUpEmailShowPassword == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_email_email_label;
      TextView tvSignUpEmailEmailLabel = rootView.findViewById(id);
      if (tvSignUpEmailEmailLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_email_password_label;
      TextView tvSignUpEmailPasswordLabel = rootView.findViewById(id);
      if (tvSignUpEmailPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_email_repeat_label;
      TextView tvSignUpEmailRepeatLabel = rootView.findViewById(id);
      if (tvSignUpEmailRepeatLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_email_title;
      TextView tvSignUpEmailTitle = rootView.findViewById(id);
      if (tvSignUpEmailTitle == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups returned views; the cast fails with
      // ClassCastException if bind received a view that is not a FrameLayout.
      return new SignUpEmailFragmentBinding((FrameLayout) rootView, barrierErrorView,
          etSignUpEmailEmail, etSignUpEmailPassword, etSignUpEmailRepeat, evSignUpEmailErrorView,
          fabSignUpEmailNext, llSignUpEmailCheckContainer, svSignUpEmailForm,
          tbSignUpEmailShowPassword, tvSignUpEmailEmailLabel, tvSignUpEmailPasswordLabel,
          tvSignUpEmailRepeatLabel, tvSignUpEmailTitle);
    }
    // Resolves the failing id to its resource name so the error message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partly filled binding, so no field is ever seen as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
