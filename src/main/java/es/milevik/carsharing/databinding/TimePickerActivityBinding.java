/*
 * Collects the views of the time_picker_activity screen: a validate button, start and end
 * date-time pickers, a ViewPager, a TabLayout and the shared toolbar. inflate builds the layout,
 * and bind resolves each required view in order, stopping at the first one that is absent. The
 * toolbar is an included layout, so its own ToolbarBinding is built from the found view and kept
 * as a nested binding. getRoot returns the ConstraintLayout root for the caller to display.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.milevik.carsharing.R;
import es.milevik.carsharing.map.whenwhere.views.GlideDateTimePicker;

/**
 * View binding for the time_picker_activity layout. The two pickers are the pages of dtpViewPager.
 */
public final class TimePickerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnValidate;

  @NonNull
  public final GlideDateTimePicker dtpEnd;

  @NonNull
  public final GlideDateTimePicker dtpStart;

  @NonNull
  public final ViewPager dtpViewPager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Nested binding of the included toolbar layout, giving access to its back button and title
   * through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private TimePickerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnValidate, @NonNull GlideDateTimePicker dtpEnd,
      @NonNull GlideDateTimePicker dtpStart, @NonNull ViewPager dtpViewPager,
      @NonNull TabLayout tabLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.btnValidate = btnValidate;
    this.dtpEnd = dtpEnd;
    this.dtpStart = dtpStart;
    this.dtpViewPager = dtpViewPager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens below, so bind
    // always gets the layout root itself.
    View root = inflater.inflate(R.layout.time_picker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerActivityBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so the failure message after the block can name it.
    int id;
    missingId: {
      id = R.id.btn_validate;
      AppCompatButton btnValidate = ViewBindings.findChildViewById(rootView, id);
      if (btnValidate == null) {
        break missingId;
      }

      id = R.id.dtp_end;
      GlideDateTimePicker dtpEnd = ViewBindings.findChildViewById(rootView, id);
      if (dtpEnd == null) {
        break missingId;
      }

      id = R.id.dtp_start;
      GlideDateTimePicker dtpStart = ViewBindings.findChildViewById(rootView, id);
      if (dtpStart == null) {
        break missingId;
      }

      id = R.id.dtp_view_pager;
      ViewPager dtpViewPager = ViewBindings.findChildViewById(rootView, id);
      if (dtpViewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is the root of an included layout. Its own children
      // are resolved by ToolbarBinding.bind next.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Can throw on its own if the included layout lacks back_button or title. The message then
      // names that id, not toolbar.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new TimePickerActivityBinding((ConstraintLayout) rootView, btnValidate, dtpEnd,
          dtpStart, dtpViewPager, tabLayout, binding_toolbar);
    }
    // Reached only through a break. For example, a missing dtp_start leaves id at R.id.dtp_start,
    // after btn_validate and dtp_end were already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
