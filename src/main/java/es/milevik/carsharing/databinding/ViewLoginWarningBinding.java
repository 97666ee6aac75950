/*
 * Binds the view_login_warning layout, a ConstraintLayout root holding an overlay View, a BlurView
 * container, a LinearLayout, the btnSwipper ImageView, a message TextView and an AppCompatButton.
 * bind resolves six fields by id in a fixed order and fails on the first absent one. The seventh
 * field, viewWarning, needs no lookup because it is the root itself, so getRoot() and viewWarning
 * return the same object.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eightbitlab.com.blurview.BlurView;

import es.milevik.carsharing.R;

public final class ViewLoginWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View blurOverlay;

  @NonNull
  public final ImageView btnSwipper;

  @NonNull
  public final BlurView containerLoggedWarning;

  @NonNull
  public final AppCompatButton loginButtonWarning;

  @NonNull
  public final TextView messageLoggedWarning;

  /**
   * Same instance as rootView; bind takes it from the root rather than finding it among the
   * children.
   */
  @NonNull
  public final ConstraintLayout viewWarning;

  @NonNull
  public final LinearLayout warningLoggedLayout;

  private ViewLoginWarningBinding(@NonNull ConstraintLayout rootView, @NonNull View blurOverlay,
      @NonNull ImageView btnSwipper, @NonNull BlurView containerLoggedWarning,
      @NonNull AppCompatButton loginButtonWarning, @NonNull TextView messageLoggedWarning,
      @NonNull ConstraintLayout viewWarning, @NonNull LinearLayout warningLoggedLayout) {
    this.rootView = rootView;
    this.blurOverlay = blurOverlay;
    this.btnSwipper = btnSwipper;
    this.containerLoggedWarning = containerLoggedWarning;
    this.loginButtonWarning = loginButtonWarning;
    this.messageLoggedWarning = messageLoggedWarning;
    this.viewWarning = viewWarning;
    this.warningLoggedLayout = warningLoggedLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attachToRoot false lets the parent shape the root's layout
    // params, while the returned view stays the inflated root.
    View root = inflater.inflate(R.layout.view_login_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginWarningBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order: blurOverlay, btn_swipper, container_logged_warning,
      // loginButtonWarning, message_logged_warning, warning_logged_layout. The earliest missing
      // one is reported.
      id = R.id.blurOverlay;
      View blurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blurOverlay == null) {
        break missingId;
      }

      id = R.id.btn_swipper;
      ImageView btnSwipper = ViewBindings.findChildViewById(rootView, id);
      if (btnSwipper == null) {
        break missingId;
      }

      id = R.id.container_logged_warning;
      BlurView containerLoggedWarning = ViewBindings.findChildViewById(rootView, id);
      if (containerLoggedWarning == null) {
        break missingId;
      }

      id = R.id.loginButtonWarning;
      AppCompatButton loginButtonWarning = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonWarning == null) {
        break missingId;
      }

      id = R.id.message_logged_warning;
      TextView messageLoggedWarning = ViewBindings.findChildViewById(rootView, id);
      if (messageLoggedWarning == null) {
        break missingId;
      }

      // findChildViewById skips the root view itself, so this view is taken straight from
      // rootView. id is not updated here, which has no effect because the next lookup sets it
      // before any break.
      ConstraintLayout viewWarning = (ConstraintLayout) rootView;

      id = R.id.warning_logged_layout;
      LinearLayout warningLoggedLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLoggedLayout == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as viewWarning.
      return new ViewLoginWarningBinding((ConstraintLayout) rootView, blurOverlay, btnSwipper,
          containerLoggedWarning, loginButtonWarning, messageLoggedWarning, viewWarning,
          warningLoggedLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
