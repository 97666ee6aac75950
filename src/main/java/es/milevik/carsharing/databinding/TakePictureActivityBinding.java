/*
 * Binds the take_picture_activity layout: a ConstraintLayout root with sixteen descendant views.
 * These include camera and focus views from the io.fotoapparat library, a TouchImageView, three
 * nested ConstraintLayouts, zoom controls and a ZityToolbar. inflate builds the tree and hands it
 * to bind, which checks every id in a fixed order before calling the private constructor. Callers
 * therefore either get a binding with all sixteen views or an exception, never a partial one. Each
 * lookup's result is cast to its field's declared type, so a wrong class under an id fails with
 * ClassCastException rather than the missing-view message.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import es.milevik.carsharing.common.ui.widget.ZityToolbar;
import es.milevik.carsharing.damages.views.VerticalSeekBar;

import io.fotoapparat.view.CameraView;
import io.fotoapparat.view.FocusView;

public final class TakePictureActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCamera;

  /**
   * btnFlash and btnRotateCamera share a type, so only their ids tell them apart; swapping the ids
   * in the layout would swap the fields without any error.
   */
  @NonNull
  public final AppCompatImageButton btnFlash;

  @NonNull
  public final AppCompatImageButton btnRotateCamera;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final FocusView focusView;

  @NonNull
  public final TouchImageView ivResult;

  /**
   * layoutCameraActions, layoutCapture and layoutResult are nested ConstraintLayouts, separate
   * objects from rootView even though they share its class.
   */
  @NonNull
  public final ConstraintLayout layoutCameraActions;

  @NonNull
  public final ConstraintLayout layoutCapture;

  @NonNull
  public final ConstraintLayout layoutResult;

  @NonNull
  public final LinearLayout layoutZoom;

  /**
   * Declared as plain View, so any widget class under this id satisfies the binding; only its
   * presence is checked.
   */
  @NonNull
  public final View pinchToZoomView;

  @NonNull
  public final TextView retakePhotoMessage;

  @NonNull
  public final TextView tvZoomLevel;

  @NonNull
  public final ZityToolbar zityToolbar;

  @NonNull
  public final VerticalSeekBar zoomSeekBar;

  /**
   * Several parameters share a type, so passing them in a different order would still compile; the
   * call in bind must keep the same order as this parameter list.
   */
  private TakePictureActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCamera, @NonNull AppCompatImageButton btnFlash,
      @NonNull AppCompatImageButton btnRotateCamera, @NonNull LinearLayout buttonsLayout,
      @NonNull CameraView cameraView, @NonNull FocusView focusView,
      @NonNull TouchImageView ivResult, @NonNull ConstraintLayout layoutCameraActions,
      @NonNull ConstraintLayout layoutCapture, @NonNull ConstraintLayout layoutResult,
      @NonNull LinearLayout layoutZoom, @NonNull View pinchToZoomView,
      @NonNull TextView retakePhotoMessage, @NonNull TextView tvZoomLevel,
      @NonNull ZityToolbar zityToolbar, @NonNull VerticalSeekBar zoomSeekBar) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnFlash = btnFlash;
    this.btnRotateCamera = btnRotateCamera;
    this.buttonsLayout = buttonsLayout;
    this.cameraView = cameraView;
    this.focusView = focusView;
    this.ivResult = ivResult;
    this.layoutCameraActions = layoutCameraActions;
    this.layoutCapture = layoutCapture;
    this.layoutResult = layoutResult;
    this.layoutZoom = layoutZoom;
    this.pinchToZoomView = pinchToZoomView;
    this.retakePhotoMessage = retakePhotoMessage;
    this.tvZoomLevel = tvZoomLevel;
    this.zityToolbar = zityToolbar;
    this.zoomSeekBar = zoomSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TakePictureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TakePictureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; with attachToParent true, parent must be non-null or the addView
    // below throws NullPointerException.
    View root = inflater.inflate(R.layout.take_picture_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TakePictureActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Sixteen lookups follow in this order, and the first absent id stops the block. For
      // example, if iv_result and tv_zoom_level were both missing, only iv_result would be
      // reported, because it comes seventh and tv_zoom_level fourteenth.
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

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      // findChildViewById's result is cast to the assigned type. A view of another class under
      // cameraView throws ClassCastException on this line; it does not take the break.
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
      ConstraintLayout layoutResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutResult == null) {
        break missingId;
      }

      id = R.id.layout_zoom;
      LinearLayout layoutZoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutZoom == null) {
        break missingId;
      }

      // Type is unconstrained here, so this check only guards against the id being absent from the
      // tree.
      id = R.id.pinchToZoomView;
      View pinchToZoomView = ViewBindings.findChildViewById(rootView, id);
      if (pinchToZoomView == null) {
        break missingId;
      }

      id = R.id.retake_photo_message;
      TextView retakePhotoMessage = ViewBindings.findChildViewById(rootView, id);
      if (retakePhotoMessage == null) {
        break missingId;
      }

      id = R.id.tv_zoom_level;
      TextView tvZoomLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomLevel == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // Last of the sixteen checks, reached only when the fifteen before it all found their views.
      id = R.id.zoomSeekBar;
      VerticalSeekBar zoomSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (zoomSeekBar == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; any other root class throws ClassCastException
      // at this point.
      return new TakePictureActivityBinding((ConstraintLayout) rootView, btnCamera, btnFlash,
          btnRotateCamera, buttonsLayout, cameraView, focusView, ivResult, layoutCameraActions,
          layoutCapture, layoutResult, layoutZoom, pinchToZoomView, retakePhotoMessage,
          tvZoomLevel, zityToolbar, zoomSeekBar);
    }
    // getResourceName turns the numeric id left in id into its full resource name, so the message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
