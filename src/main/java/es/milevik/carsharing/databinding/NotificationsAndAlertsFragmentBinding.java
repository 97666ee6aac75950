/*
 * Gives typed access to the notifications_and_alerts_fragment layout, whose root must be a
 * LinearLayout, and to its save button, two radio groups, five switches and an included toolbar.
 * Both inflate overloads inflate the layout and call bind. bind finds each child by id in a fixed
 * order, wraps the toolbar view in a ToolbarBinding, and constructs the instance only when all
 * nine lookups succeed. The first absent child stops bind with a NullPointerException naming its
 * resource. The binding holds only final references; reading or changing switch and radio states
 * is left to whoever uses the fields.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class NotificationsAndAlertsFragmentBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns the root with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final RadioGroup radioGroupBeforeArrival;

  @NonNull
  public final RadioGroup radioGroupBeforeDeparture;

  @NonNull
  public final SwitchCompat toggleAllowPushNotifications;

  @NonNull
  public final SwitchCompat toggleBeforeArrival;

  @NonNull
  public final SwitchCompat toggleBeforeDeparture;

  @NonNull
  public final SwitchCompat toggleCallCenterCharges;

  @NonNull
  public final SwitchCompat togglePersonalCharges;

  /**
   * Holds the binding of the included toolbar, not the raw view, so the toolbar's inner views are
   * reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private; bind is the only caller and passes every view only after finding it.
   */
  private NotificationsAndAlertsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSave, @NonNull RadioGroup radioGroupBeforeArrival,
      @NonNull RadioGroup radioGroupBeforeDeparture,
      @NonNull SwitchCompat toggleAllowPushNotifications,
      @NonNull SwitchCompat toggleBeforeArrival, @NonNull SwitchCompat toggleBeforeDeparture,
      @NonNull SwitchCompat toggleCallCenterCharges, @NonNull SwitchCompat togglePersonalCharges,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.radioGroupBeforeArrival = radioGroupBeforeArrival;
    this.radioGroupBeforeDeparture = radioGroupBeforeDeparture;
    this.toggleAllowPushNotifications = toggleAllowPushNotifications;
    this.toggleBeforeArrival = toggleBeforeArrival;
    this.toggleBeforeDeparture = toggleBeforeDeparture;
    this.toggleCallCenterCharges = toggleCallCenterCharges;
    this.togglePersonalCharges = togglePersonalCharges;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsAndAlertsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsAndAlertsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the attach below is separate and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.notifications_and_alerts_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing child throws even when root is already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static NotificationsAndAlertsFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    // If toggle_before_departure is missing, the five earlier lookups have succeeded, id holds
    // R.id.toggle_before_departure at the break, and that is the name reported below.
    missingId: {
      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.radio_group_before_arrival;
      RadioGroup radioGroupBeforeArrival = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupBeforeArrival == null) {
        break missingId;
      }

      id = R.id.radio_group_before_departure;
      RadioGroup radioGroupBeforeDeparture = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupBeforeDeparture == null) {
        break missingId;
      }

      id = R.id.toggle_allow_push_notifications;
      SwitchCompat toggleAllowPushNotifications = ViewBindings.findChildViewById(rootView, id);
      if (toggleAllowPushNotifications == null) {
        break missingId;
      }

      id = R.id.toggle_before_arrival;
      SwitchCompat toggleBeforeArrival = ViewBindings.findChildViewById(rootView, id);
      if (toggleBeforeArrival == null) {
        break missingId;
      }

      id = R.id.toggle_before_departure;
      SwitchCompat toggleBeforeDeparture = ViewBindings.findChildViewById(rootView, id);
      if (toggleBeforeDeparture == null) {
        break missingId;
      }

      id = R.id.toggle_call_center_charges;
      SwitchCompat toggleCallCenterCharges = ViewBindings.findChildViewById(rootView, id);
      if (toggleCallCenterCharges == null) {
        break missingId;
      }

      id = R.id.toggle_personal_charges;
      SwitchCompat togglePersonalCharges = ViewBindings.findChildViewById(rootView, id);
      if (togglePersonalCharges == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only the include's root was checked above; the view is then passed to ToolbarBinding.bind,
      // whose result the field keeps.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast to LinearLayout, so any other root type fails with ClassCastException
      // even after every child was found.
      return new NotificationsAndAlertsFragmentBinding((LinearLayout) rootView, btnSave,
          radioGroupBeforeArrival, radioGroupBeforeDeparture, toggleAllowPushNotifications,
          toggleBeforeArrival, toggleBeforeDeparture, toggleCallCenterCharges,
          togglePersonalCharges, binding_toolbar);
    }
    // getResourceName expands the failing id to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
