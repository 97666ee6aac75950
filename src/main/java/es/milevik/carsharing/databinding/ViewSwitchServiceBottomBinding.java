/*
 * Binds the bottom service-switching panel: a ConstraintLayout root with a blur overlay, a swipe
 * handle image, a BlurView popup, a ViewPager2 of services, a StepperView and a LinearLayout
 * switch area. Both inflate overloads load the layout and hand the root to bind. bind resolves
 * five children by ID and reuses the root itself as the container. A holder is built only if every
 * lookup succeeds; otherwise bind throws and names the first missing ID.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import eightbitlab.com.blurview.BlurView;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.StepperView;

public final class ViewSwitchServiceBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blurOverlay;

  @NonNull
  public final ImageView btnSwipper;

  /**
   * The same object as the root view; bind takes it from the root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BlurView popupContainer;

  @NonNull
  public final ViewPager2 servicesPager;

  @NonNull
  public final StepperView servicesStepper;

  @NonNull
  public final LinearLayout switchService;

  /**
   * Only bind calls this; rootView and container receive the same instance.
   */
  private ViewSwitchServiceBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blurOverlay, @NonNull ImageView btnSwipper,
      @NonNull ConstraintLayout container, @NonNull BlurView popupContainer,
      @NonNull ViewPager2 servicesPager, @NonNull StepperView servicesStepper,
      @NonNull LinearLayout switchService) {
    this.rootView = rootView;
    this.blurOverlay = blurOverlay;
    this.btnSwipper = btnSwipper;
    this.container = container;
    this.popupContainer = popupContainer;
    this.servicesPager = servicesPager;
    this.servicesStepper = servicesStepper;
    this.switchService = switchService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSwitchServiceBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSwitchServiceBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_switch_service_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order blurOverlay, btn_swipper, popup_container, services_pager,
   * services_stepper, switch_service; for example, a layout lacking only services_pager throws
   * with that name, and neither services_stepper nor switch_service is looked up.
   */
  @NonNull
  public static ViewSwitchServiceBottomBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so that its ID can be reported.
    int id;
    missingId: {
      // Typed as plain View, so any view type is accepted for this ID.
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

      // No lookup is done here, so this step can never break out; it fails only with
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.popup_container;
      // The generic return is cast to BlurView on assignment, so a view of another type with this
      // ID throws ClassCastException instead of breaking out.
      BlurView popupContainer = ViewBindings.findChildViewById(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      id = R.id.services_pager;
      ViewPager2 servicesPager = ViewBindings.findChildViewById(rootView, id);
      if (servicesPager == null) {
        break missingId;
      }

      id = R.id.services_stepper;
      StepperView servicesStepper = ViewBindings.findChildViewById(rootView, id);
      if (servicesStepper == null) {
        break missingId;
      }

      id = R.id.switch_service;
      LinearLayout switchService = ViewBindings.findChildViewById(rootView, id);
      if (switchService == null) {
        break missingId;
      }

      // The root is cast a second time here, for the private root field.
      return new ViewSwitchServiceBottomBinding((ConstraintLayout) rootView, blurOverlay, btnSwipper,
          container, popupContainer, servicesPager, servicesStepper, switchService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
