/*
 * Binds the privacy_settings_fragment layout and exposes a LinearLayout of buttons, a
 * SwitchCompat, subtitle and body TextViews, a save AppCompatButton and a ZityToolbar.
 * containerActivity is not looked up by id but is the root itself, so containerActivity and
 * getRoot give the same ConstraintLayout. Both inflate overloads lead to bind, which finds the six
 * child views in a fixed order and throws on the first missing one, so a returned binding has
 * every field set.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class PrivacySettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ConstraintLayout containerActivity;

  @NonNull
  public final SwitchCompat privacySettingsSwitch;

  @NonNull
  public final TextView privacySubtitle;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final AppCompatButton saveButton;

  /**
   * If the view under the toolbar id is not a ZityToolbar, the assignment in bind throws
   * ClassCastException instead of reporting a missing id.
   */
  @NonNull
  public final ZityToolbar toolbar;

  private PrivacySettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull ConstraintLayout containerActivity,
      @NonNull SwitchCompat privacySettingsSwitch, @NonNull TextView privacySubtitle,
      @NonNull TextView privacyText, @NonNull AppCompatButton saveButton,
      @NonNull ZityToolbar toolbar) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.containerActivity = containerActivity;
    this.privacySettingsSwitch = privacySettingsSwitch;
    this.privacySubtitle = privacySubtitle;
    this.privacyText = privacyText;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacySettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacySettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false and done by hand, so bind receives the layout root instead of the
    // parent that inflate would return with attach true. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.privacy_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacySettingsFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the message names the first missing
    // view.
    int id;
    missingId: {
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      // The root is used directly, with no lookup and no null check; a root that is not a
      // ConstraintLayout makes this cast throw ClassCastException before the switch and the later
      // views are looked up.
      ConstraintLayout containerActivity = (ConstraintLayout) rootView;

      id = R.id.privacy_settings_switch;
      SwitchCompat privacySettingsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsSwitch == null) {
        break missingId;
      }

      id = R.id.privacy_subtitle;
      TextView privacySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (privacySubtitle == null) {
        break missingId;
      }

      id = R.id.privacy_text;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ZityToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the root passed here is the same object already
      // stored as containerActivity.
      return new PrivacySettingsFragmentBinding((ConstraintLayout) rootView, buttonsLayout,
          containerActivity, privacySettingsSwitch, privacySubtitle, privacyText, saveButton,
          toolbar);
    }
    // Only reached by a break; if saveButton is missing, for example, the message names it and the
    // toolbar lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
