/*
 * Binds the glide_damage_vehicle_sides_activity layout, a screen built around a fotoapparat
 * CameraView and FocusView. It also holds image buttons, three vehicle mask images, a zoom seek
 * bar with its level label, a TouchImageView result pane and texts for the side name, number and
 * help. inflate builds the tree and hands its root to bind, which looks up all twenty children in
 * a fixed order. bind stops at the first missing child and reports it by name; otherwise it
 * returns a holder whose fields all point at views that were found. getRoot returns the
 * ConstraintLayout at the top of the tree.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ortiz.touchview.TouchImageView;

import es.milevik.carsharing.R;
import es.milevik.carsharing.damages.views.VerticalSeekBar;

import io.fotoapparat.view.CameraView;
import io.fotoapparat.view.FocusView;

public final class GlideDamageVehicleSidesActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCamera;

  @NonNull
  public final AppCompatImageButton btnFlash;

  @NonNull
  public final AppCompatImageButton btnRotateCamera;

  /**
   * This view comes from the fotoapparat library; bind only locates and casts it, so any camera
   * setup is left to the code that holds this binding.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final FocusView focusView;

  @NonNull
  public final TouchImageView ivResult;

  @NonNull
  public final ImageView ivVehicleMaskCenter;

  @NonNull
  public final ImageView ivVehicleMaskLeft;

  @NonNull
  public final ImageView ivVehicleMaskRight;

  @NonNull
  public final ConstraintLayout layoutCameraActions;

  @NonNull
  public final ConstraintLayout layoutCapture;

  @NonNull
  public final RelativeLayout layoutResult;

  @NonNull
  public final ConstraintLayout layoutVehicleSide;

  @NonNull
  public final LinearLayout layoutZoom;

  /**
   * Typed as a plain View, so bind accepts any widget under R.id.pinchToZoomView without a
   * narrower cast.
   */
  @NonNull
  public final View pinchToZoomView;

  @NonNull
  public final TextView tvVehicleSideHelp;

  @NonNull
  public final TextView tvVehicleSideName;

  @NonNull
  public final TextView tvVehicleSideNumber;

  @NonNull
  public final TextView tvZoomLevel;

  /**
   * This is the VerticalSeekBar from the damages views package; the lookup's generic result is
   * cast to it on assignment, so a different widget type under this id fails with
   * ClassCastException.
   */
  @NonNull
  public final VerticalSeekBar zoomSeekBar;

  /**
   * Only bind calls this private constructor, after confirming each of the twenty views, so no
   * field of a built instance is null.
   */
  private GlideDamageVehicleSidesActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCamera, @NonNull AppCompatImageButton btnFlash,
      @NonNull AppCompatImageButton btnRotateCamera, @NonNull CameraView cameraView,
      @NonNull FocusView focusView, @NonNull TouchImageView ivResult,
      @NonNull ImageView ivVehicleMaskCenter, @NonNull ImageView ivVehicleMaskLeft,
      @NonNull ImageView ivVehicleMaskRight, @NonNull ConstraintLayout layoutCameraActions,
      @NonNull ConstraintLayout layoutCapture, @NonNull RelativeLayout layoutResult,
      @NonNull ConstraintLayout layoutVehicleSide, @NonNull LinearLayout layoutZoom,
      @NonNull View pinchToZoomView, @NonNull TextView tvVehicleSideHelp,
      @NonNull TextView tvVehicleSideName, @NonNull TextView tvVehicleSideNumber,
      @NonNull TextView tvZoomLevel, @NonNull VerticalSeekBar zoomSeekBar) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnFlash = btnFlash;
    this.btnRotateCamera = btnRotateCamera;
    this.cameraView = cameraView;
    this.focusView = focusView;
    this.ivResult = ivResult;
    this.ivVehicleMaskCenter = ivVehicleMaskCenter;
    this.ivVehicleMaskLeft = ivVehicleMaskLeft;
    this.ivVehicleMaskRight = ivVehicleMaskRight;
    this.layoutCameraActions = layoutCameraActions;
    this.layoutCapture = layoutCapture;
    this.layoutResult = layoutResult;
    this.layoutVehicleSide = layoutVehicleSide;
    this.layoutZoom = layoutZoom;
    this.pinchToZoomView = pinchToZoomView;
    this.tvVehicleSideHelp = tvVehicleSideHelp;
    this.tvVehicleSideName = tvVehicleSideName;
    this.tvVehicleSideNumber = tvVehicleSideNumber;
    this.tvZoomLevel = tvZoomLevel;
    this.zoomSeekBar = zoomSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideDamageVehicleSidesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so layout params on the root element of the resource are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideDamageVehicleSidesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false, so the inflater only borrows parent for layout params; the
    // addView below does the attaching and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.glide_damage_vehicle_sides_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree inflated from this layout, not only on trees made by inflate; the root
   * must be a ConstraintLayout for the final cast to succeed.
   */
  @NonNull
  public static GlideDamageVehicleSidesActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Twenty lookups follow in this order, each setting id before searching; because the first
      // null breaks out, views later in the sequence are never searched once one is missing.
      id = R.id.btn_camera;
      MaterialButton btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      AppCompatImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btn_rotate_camera;
      AppCompatImageButton btnRotateCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateCamera == null) {
        break missingId;
      }

      id = R.id.cameraView;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.focusView;
      FocusView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.iv_result;
      TouchImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.iv_vehicle_mask_center;
      ImageView ivVehicleMaskCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicleMaskCenter == null) {
        break missingId;
      }

      id = R.id.iv_vehicle_mask_left;
      ImageView ivVehicleMaskLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicleMaskLeft == null) {
        break missingId;
      }

      id = R.id.iv_vehicle_mask_right;
      ImageView ivVehicleMaskRight = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicleMaskRight == null) {
        break missingId;
      }

      id = R.id.layout_camera_actions;
      ConstraintLayout layoutCameraActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraActions == null) {
        break missingId;
      }

      id = R.id.layout_capture;
      ConstraintLayout layoutCapture = ViewBindings.findChildViewById(rootView, id);
      if (layoutCapture == null) {
        break missingId;
      }

      id = R.id.layout_result;
      RelativeLayout layoutResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutResult == null) {
        break missingId;
      }

      id = R.id.layout_vehicle_side;
      ConstraintLayout layoutVehicleSide = ViewBindings.findChildViewById(rootView, id);
      if (layoutVehicleSide == null) {
        break missingId;
      }

      id = R.id.layout_zoom;
      LinearLayout layoutZoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutZoom == null) {
        break missingId;
      }

      // The lookup result is declared as View, so unlike its neighbours this step cannot fail on
      // type, only on absence.
      id = R.id.pinchToZoomView;
      View pinchToZoomView = ViewBindings.findChildViewById(rootView, id);
      if (pinchToZoomView == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_side_help;
      TextView tvVehicleSideHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleSideHelp == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_side_name;
      TextView tvVehicleSideName = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleSideName == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_side_number;
      TextView tvVehicleSideNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleSideNumber == null) {
        break missingId;
      }

      id = R.id.tv_zoom_level;
      TextView tvZoomLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomLevel == null) {
        break missingId;
      }

      // This is the last lookup; once it succeeds, the only remaining path is the constructor call
      // below.
      id = R.id.zoomSeekBar;
      VerticalSeekBar zoomSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (zoomSeekBar == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which matches the lookup order;
      // swapping two views of the same type, such as the three mask images, would compile but bind
      // the wrong widgets.
      return new GlideDamageVehicleSidesActivityBinding((ConstraintLayout) rootView, btnCamera,
          btnFlash, btnRotateCamera, cameraView, focusView, ivResult, ivVehicleMaskCenter,
          ivVehicleMaskLeft, ivVehicleMaskRight, layoutCameraActions, layoutCapture, layoutResult,
          layoutVehicleSide, layoutZoom, pinchToZoomView, tvVehicleSideHelp, tvVehicleSideName,
          tvVehicleSideNumber, tvZoomLevel, zoomSeekBar);
    }
    // Only the labelled block's breaks lead here, with id naming the missing view; for example, a
    // missing tv_zoom_level puts its full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers that do not catch it fail at bind time, with
    // the missing id in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
