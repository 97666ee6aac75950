/*
 * Wraps the view tree of the sign_up_document_validation_activity layout in one object that holds
 * the root ConstraintLayout and a typed reference to each of thirteen views with ids. Both inflate
 * overloads build the tree from that layout and pass it to bind. Callers that already hold a built
 * tree can call bind directly. bind resolves every id once, in a fixed order, so later code reads
 * the public fields with no lookups or null checks. A tree that lacks any required view fails
 * inside bind rather than at first use.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.milevik.carsharing.R;

public final class SignUpDocumentValidationActivityBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; its type is ConstraintLayout because bind casts the
   * incoming root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set only in the constructor, so one binding keeps pointing at
   * the same view objects; inflating again produces a separate binding over new views.
   */
  @NonNull
  public final AppBarLayout ablSignUpValidationAppBar;

  @NonNull
  public final ImageView btnSignUpValidationCamera;

  @NonNull
  public final ImageView btnSignUpValidationClose;

  @NonNull
  public final ImageView btnSignUpValidationFlash;

  @NonNull
  public final ConstraintLayout clSignUpValidationPreviewContainer;

  @NonNull
  public final FloatingActionButton fabSignUpValidationNext;

  @NonNull
  public final ImageView ivCameraTrigger;

  @NonNull
  public final ImageView ivDeletePreviewImage;

  @NonNull
  public final ImageView ivSignUpValidationPreview;

  /**
   * The preview surface type from the CameraX view library; the layout must declare this class or
   * a subclass under its id, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final PreviewView pvSignUpValidationPreview;

  @NonNull
  public final TextView tvSignUpValidationStep;

  @NonNull
  public final TextView tvSignUpValidationStepTitle;

  @NonNull
  public final TextView tvSignUpValidationTitle;

  /**
   * Private so instances come only from bind, which has already checked that no argument is null.
   */
  private SignUpDocumentValidationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablSignUpValidationAppBar, @NonNull ImageView btnSignUpValidationCamera,
      @NonNull ImageView btnSignUpValidationClose, @NonNull ImageView btnSignUpValidationFlash,
      @NonNull ConstraintLayout clSignUpValidationPreviewContainer,
      @NonNull FloatingActionButton fabSignUpValidationNext, @NonNull ImageView ivCameraTrigger,
      @NonNull ImageView ivDeletePreviewImage, @NonNull ImageView ivSignUpValidationPreview,
      @NonNull PreviewView pvSignUpValidationPreview, @NonNull TextView tvSignUpValidationStep,
      @NonNull TextView tvSignUpValidationStepTitle, @NonNull TextView tvSignUpValidationTitle) {
    this.rootView = rootView;
    this.ablSignUpValidationAppBar = ablSignUpValidationAppBar;
    this.btnSignUpValidationCamera = btnSignUpValidationCamera;
    this.btnSignUpValidationClose = btnSignUpValidationClose;
    this.btnSignUpValidationFlash = btnSignUpValidationFlash;
    this.clSignUpValidationPreviewContainer = clSignUpValidationPreviewContainer;
    this.fabSignUpValidationNext = fabSignUpValidationNext;
    this.ivCameraTrigger = ivCameraTrigger;
    this.ivDeletePreviewImage = ivDeletePreviewImage;
    this.ivSignUpValidationPreview = ivSignUpValidationPreview;
    this.pvSignUpValidationPreview = pvSignUpValidationPreview;
    this.tvSignUpValidationStep = tvSignUpValidationStep;
    this.tvSignUpValidationStepTitle = tvSignUpValidationStepTitle;
    this.tvSignUpValidationTitle = tvSignUpValidationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Supplies no parent, so the inflater neither attaches the root nor gives it layout parameters
   * from a container.
   */
  @NonNull
  public static SignUpDocumentValidationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpDocumentValidationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater with false lets it build layout parameters for the root from
    // that parent, while this method decides about attaching itself.
    View root = inflater.inflate(R.layout.sign_up_document_validation_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpDocumentValidationActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a forward jump: id is set before each lookup, so any break leaves
    // it holding the id of the first view found missing, and the code after the block reports that
    // id.
    missingId: {
      id = R.id.abl_sign_up_validation_app_bar;
      // findViewById searches rootView and all its descendants; the result is cast to the declared
      // type at this assignment, so a view with a matching id but an unrelated class throws
      // ClassCastException rather than yielding null.
      AppBarLayout ablSignUpValidationAppBar = rootView.findViewById(id);
      if (ablSignUpValidationAppBar == null) {
        break missingId;
      }

      id = R.id.btn_sign_up_validation_camera;
      ImageView btnSignUpValidationCamera = rootView.findViewById(id);
      if (btnSignUpValidationCamera == null) {
        break missingId;
      }

      id = R.id.btn_sign_up_validation_close;
      ImageView btnSignUpValidationClose = rootView.findViewById(id);
      if (btnSignUpValidationClose == null) {
        break missingId;
      }

      id = R.id.btn_sign_up_validation_flash;
      ImageView btnSignUpValidationFlash = rootView.findViewById(id);
      if (btnSignUpValidationFlash == null) {
        break missingId;
      }

      id = R.id.cl_sign_up_validation_preview_container;
      ConstraintLayout clSignUpValidationPreviewContainer = rootView.findViewById(id);
      if (clSignUpValidationPreviewContainer == null) {
        break missingId;
      }

      id = R.id.fab_sign_up_validation_next;
      FloatingActionButton fabSignUpValidationNext = rootView.findViewById(id);
      if (fabSignUpValidationNext == null) {
        break missingId;
      }

      id = R.id.iv_camera_trigger;
      ImageView ivCameraTrigger = rootView.findViewById(id);
      if (ivCameraTrigger == null) {
        break missingId;
      }

      id = R.id.iv_delete_preview_image;
      ImageView ivDeletePreviewImage = rootView.findViewById(id);
      if (ivDeletePreviewImage == null) {
        break missingId;
      }

      id = R.id.iv_sign_up_validation_preview;
      ImageView ivSignUpValidationPreview = rootView.findViewById(id);
      if (ivSignUpValidationPreview == null) {
        break missingId;
      }

      id = R.id.pv_sign_up_validation_preview;
      PreviewView pvSignUpValidationPreview = rootView.findViewById(id);
      if (pvSignUpValidationPreview == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_validation_step;
      TextView tvSignUpValidationStep = rootView.findViewById(id);
      if (tvSignUpValidationStep == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_validation_step_title;
      TextView tvSignUpValidationStepTitle = rootView.findViewById(id);
      if (tvSignUpValidationStepTitle == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_validation_title;
      TextView tvSignUpValidationTitle = rootView.findViewById(id);
      if (tvSignUpValidationTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // bind was handed something other than a ConstraintLayout, such as a child of the real root.
      return new SignUpDocumentValidationActivityBinding((ConstraintLayout) rootView,
          ablSignUpValidationAppBar, btnSignUpValidationCamera, btnSignUpValidationClose,
          btnSignUpValidationFlash, clSignUpValidationPreviewContainer, fabSignUpValidationNext,
          ivCameraTrigger, ivDeletePreviewImage, ivSignUpValidationPreview, pvSignUpValidationPreview,
          tvSignUpValidationStep, tvSignUpValidationStepTitle, tvSignUpValidationTitle);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message;
    // this String and the block label share the name missingId without conflict because Java keeps
    // labels and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
