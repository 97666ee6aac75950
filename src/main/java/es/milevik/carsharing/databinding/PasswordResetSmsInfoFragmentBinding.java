/*
 * Binds the password_reset_sms_info_fragment layout, a FrameLayout holding an image, a scroll view
 * and three text views, into final fields. The inflate overloads create the view tree and pass its
 * root to bind. bind resolves the five children by id, in order, and throws a NullPointerException
 * naming the first absent id. Only a fully resolved tree reaches the private constructor.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class PasswordResetSmsInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPasswordResetSmsInfoImage;

  /**
   * Found through sv_password_reset_phone_form, the same id name that
   * PasswordResetPhoneFragmentBinding uses. Each bind searches only its own rootView, so the
   * shared id resolves within each layout separately.
   */
  @NonNull
  public final ScrollView svPasswordResetPhoneForm;

  @NonNull
  public final TextView tvPasswordResetSmsInfoOne;

  @NonNull
  public final TextView tvPasswordResetSmsInfoTitle;

  @NonNull
  public final TextView tvPasswordResetSmsInfoTwo;

  private PasswordResetSmsInfoFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPasswordResetSmsInfoImage, @NonNull ScrollView svPasswordResetPhoneForm,
      @NonNull TextView tvPasswordResetSmsInfoOne, @NonNull TextView tvPasswordResetSmsInfoTitle,
      @NonNull TextView tvPasswordResetSmsInfoTwo) {
    this.rootView = rootView;
    this.ivPasswordResetSmsInfoImage = ivPasswordResetSmsInfoImage;
    this.svPasswordResetPhoneForm = svPasswordResetPhoneForm;
    this.tvPasswordResetSmsInfoOne = tvPasswordResetSmsInfoOne;
    this.tvPasswordResetSmsInfoTitle = tvPasswordResetSmsInfoTitle;
    this.tvPasswordResetSmsInfoTwo = tvPasswordResetSmsInfoTwo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordResetSmsInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordResetSmsInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.password_reset_sms_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordResetSmsInfoFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block, skipping the constructor, and id keeps the value
    // of the lookup that failed.
    missingId: {
      id = R.id.iv_password_reset_sms_info_image;
      ImageView ivPasswordResetSmsInfoImage = rootView.findViewById(id);
      if (ivPasswordResetSmsInfoImage == null) {
        break missingId;
      }

      // This lookup runs second, so if both the image and the scroll view are missing, only the
      // image id is reported.
      id = R.id.sv_password_reset_phone_form;
      ScrollView svPasswordResetPhoneForm = rootView.findViewById(id);
      if (svPasswordResetPhoneForm == null) {
        break missingId;
      }

      id = R.id.tv_password_reset_sms_info_one;
      TextView tvPasswordResetSmsInfoOne = rootView.findViewById(id);
      if (tvPasswordResetSmsInfoOne == null) {
        break missingId;
      }

      id = R.id.tv_password_reset_sms_info_title;
      TextView tvPasswordResetSmsInfoTitle = rootView.findViewById(id);
      if (tvPasswordResetSmsInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_password_reset_sms_info_two;
      TextView tvPasswordResetSmsInfoTwo = rootView.findViewById(id);
      if (tvPasswordResetSmsInfoTwo == null) {
        break missingId;
      }

      // Every one of the five lookups succeeded to get here. The cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new PasswordResetSmsInfoFragmentBinding((FrameLayout) rootView,
          ivPasswordResetSmsInfoImage, svPasswordResetPhoneForm, tvPasswordResetSmsInfoOne,
          tvPasswordResetSmsInfoTitle, tvPasswordResetSmsInfoTwo);
    }
    // getResourceName gives the readable name of the missing id for the message. It throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
