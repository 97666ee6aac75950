/*
 * Holds typed references to the eight child views of password_reset_phone_fragment, which has a
 * FrameLayout root. They are two EditTexts, a ZityErrorView, a FloatingActionButton, a ScrollView
 * and three TextViews. inflate builds the layout and delegates to bind. bind finds each view by id
 * in declaration order and fails fast on the first absent one with a NullPointerException naming
 * that id. The private constructor is reached only when every lookup succeeds, so none of the
 * public fields is ever null.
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

public final class PasswordResetPhoneFragmentBinding implements ViewBinding {
  /**
   * The FrameLayout that getRoot returns. bind casts the given view to this type, so a root of any
   * other type fails there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etPasswordResetPhoneCode;

  @NonNull
  public final EditText etPasswordResetPhonePhone;

  /**
   * Assigned from a generic findViewById, so the view with this id must be a ZityErrorView or a
   * subclass. Otherwise the implicit cast throws ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ZityErrorView evPasswordResetPhoneErrorView;

  @NonNull
  public final FloatingActionButton fabPasswordResetPhoneNext;

  @NonNull
  public final ScrollView svPasswordResetPhoneForm;

  @NonNull
  public final TextView tvPasswordResetPhoneHint;

  @NonNull
  public final TextView tvPasswordResetPhonePhoneLabel;

  @NonNull
  public final TextView tvPasswordResetPhoneTitle;

  /**
   * Private, so the only way to get an instance is through bind or the inflate methods that call
   * it.
   */
  private PasswordResetPhoneFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etPasswordResetPhoneCode, @NonNull EditText etPasswordResetPhonePhone,
      @NonNull ZityErrorView evPasswordResetPhoneErrorView,
      @NonNull FloatingActionButton fabPasswordResetPhoneNext,
      @NonNull ScrollView svPasswordResetPhoneForm, @NonNull TextView tvPasswordResetPhoneHint,
      @NonNull TextView tvPasswordResetPhonePhoneLabel,
      @NonNull TextView tvPasswordResetPhoneTitle) {
    this.rootView = rootView;
    this.etPasswordResetPhoneCode = etPasswordResetPhoneCode;
    this.etPasswordResetPhonePhone = etPasswordResetPhonePhone;
    this.evPasswordResetPhoneErrorView = evPasswordResetPhoneErrorView;
    this.fabPasswordResetPhoneNext = fabPasswordResetPhoneNext;
    this.svPasswordResetPhoneForm = svPasswordResetPhoneForm;
    this.tvPasswordResetPhoneHint = tvPasswordResetPhoneHint;
    this.tvPasswordResetPhonePhoneLabel = tvPasswordResetPhonePhoneLabel;
    this.tvPasswordResetPhoneTitle = tvPasswordResetPhoneTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordResetPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, which leaves adding the root to a hierarchy to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordResetPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the layout parameters even when the root is not attached. The attach branch
    // below needs parent to be non-null.
    View root = inflater.inflate(R.layout.password_reset_phone_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordResetPhoneFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup jumps past the return inside this block to the throw, with id naming the
    // view that was not found.
    missingId: {
      id = R.id.et_password_reset_phone_code;
      EditText etPasswordResetPhoneCode = rootView.findViewById(id);
      if (etPasswordResetPhoneCode == null) {
        break missingId;
      }

      id = R.id.et_password_reset_phone_phone;
      EditText etPasswordResetPhonePhone = rootView.findViewById(id);
      if (etPasswordResetPhonePhone == null) {
        break missingId;
      }

      id = R.id.ev_password_reset_phone_error_view;
      // findViewById searches the root and all its descendants, so the error view may sit at any
      // depth in the layout.
      ZityErrorView evPasswordResetPhoneErrorView = rootView.findViewById(id);
      if (evPasswordResetPhoneErrorView == null) {
        break missingId;
      }

      id = R.id.fab_password_reset_phone_next;
      FloatingActionButton fabPasswordResetPhoneNext = rootView.findViewById(id);
      if (fabPasswordResetPhoneNext == null) {
        break missingId;
      }

      id = R.id.sv_password_reset_phone_form;
      ScrollView svPasswordResetPhoneForm = rootView.findViewById(id);
      if (svPasswordResetPhoneForm == null) {
        break missingId;
      }

      id = R.id.tv_password_reset_phone_hint;
      TextView tvPasswordResetPhoneHint = rootView.findViewById(id);
      if (tvPasswordResetPhoneHint == null) {
        break missingId;
      }

      id = R.id.tv_password_reset_phone_phone_label;
      TextView tvPasswordResetPhonePhoneLabel = rootView.findViewById(id);
      if (tvPasswordResetPhonePhoneLabel == null) {
        break missingId;
      }

      id = R.id.tv_password_reset_phone_title;
      TextView tvPasswordResetPhoneTitle = rootView.findViewById(id);
      if (tvPasswordResetPhoneTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups have returned non-null views. The cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new PasswordResetPhoneFragmentBinding((FrameLayout) rootView, etPasswordResetPhoneCode,
          etPasswordResetPhonePhone, evPasswordResetPhoneErrorView, fabPasswordResetPhoneNext,
          svPasswordResetPhoneForm, tvPasswordResetPhoneHint, tvPasswordResetPhonePhoneLabel,
          tvPasswordResetPhoneTitle);
    }
    // Turns the failing int id into its resource name so the exception text says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
