/*
 * Binds the additional_fees_view layout to typed fields through the same path: both inflate
 * methods end in bind, and bind can also take a root inflated elsewhere. Nine child ids are
 * checked in order. One of them, progress, is found as a plain View and handed to
 * ZityProgressBinding.bind, so the views beneath it are reached through that nested object. The
 * object is built only when all nine are present.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class AdditionalFeesViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton acceptButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final TextView feesTitle;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final TextView primaryText;

  /**
   * A nested binding rather than a view: it holds the result of ZityProgressBinding.bind on the
   * view with id progress.
   */
  @NonNull
  public final ZityProgressBinding progress;

  @NonNull
  public final ImageView safetyIcon;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwitchCompat selectAlwaysText;

  private AdditionalFeesViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton acceptButton, @NonNull AppCompatButton cancelButton,
      @NonNull TextView feesTitle, @NonNull TextView linkText, @NonNull TextView primaryText,
      @NonNull ZityProgressBinding progress, @NonNull ImageView safetyIcon,
      @NonNull ScrollView scrollView, @NonNull SwitchCompat selectAlwaysText) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.cancelButton = cancelButton;
    this.feesTitle = feesTitle;
    this.linkText = linkText;
    this.primaryText = primaryText;
    this.progress = progress;
    this.safetyIcon = safetyIcon;
    this.scrollView = scrollView;
    this.selectAlwaysText = selectAlwaysText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given container layout params.
   */
  @NonNull
  public static AdditionalFeesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it.
   */
  @NonNull
  public static AdditionalFeesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.additional_fees_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalFeesViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.accept_button;
      AppCompatButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fees_title;
      TextView feesTitle = ViewBindings.findChildViewById(rootView, id);
      if (feesTitle == null) {
        break missingId;
      }

      id = R.id.link_text;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.progress;
      // Kept as a plain View and handed to ZityProgressBinding.bind at once, so any exception from
      // that call propagates before safety_icon and the later ids are looked up.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      ZityProgressBinding progressBinding = ZityProgressBinding.bind(progress);

      id = R.id.safety_icon;
      ImageView safetyIcon = ViewBindings.findChildViewById(rootView, id);
      if (safetyIcon == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.select_always_text;
      SwitchCompat selectAlwaysText = ViewBindings.findChildViewById(rootView, id);
      if (selectAlwaysText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after every lookup, so a root of another
      // class fails with ClassCastException instead of the missing-view error.
      return new AdditionalFeesViewBinding((ConstraintLayout) rootView, acceptButton, cancelButton,
          feesTitle, linkText, primaryText, progressBinding, safetyIcon, scrollView,
          selectAlwaysText);
    }
    // id still holds the value set just before the failed lookup. For example, it is
    // R.id.scroll_view when every earlier view exists but the scroll view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
