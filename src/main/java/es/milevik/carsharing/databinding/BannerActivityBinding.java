/*
 * Holds typed references to the four child views of banner_activity together with its root. Both
 * inflate overloads inflate the layout and then delegate to bind, and bind can also be called
 * directly on a root that is already inflated. bind finds every required child by ID before it
 * calls the constructor, so an instance exists only when all of them were found. Otherwise it
 * throws a NullPointerException that names the first missing ID. The root is cast to
 * ConstraintLayout, so the layout's top-level element must be one.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

/**
 * {@link ViewBinding} for {@code banner_activity.xml}.
 */
public final class BannerActivityBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; it is the very view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBannerDismiss;

  @NonNull
  public final AppCompatButton btnBannerMoreInfo;

  @NonNull
  public final AppCompatButton btnBannerOk;

  @NonNull
  public final ImageView ivBannerImage;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private BannerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBannerDismiss, @NonNull AppCompatButton btnBannerMoreInfo,
      @NonNull AppCompatButton btnBannerOk, @NonNull ImageView ivBannerImage) {
    this.rootView = rootView;
    this.btnBannerDismiss = btnBannerDismiss;
    this.btnBannerMoreInfo = btnBannerMoreInfo;
    this.btnBannerOk = btnBannerOk;
    this.ivBannerImage = ivBannerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view afterwards, so root stays the
    // inflated layout rather than the parent LayoutInflater would return when attaching; parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.banner_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null despite its Nullable annotation, or
      // this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_banner_dismiss;
      AppCompatButton btnBannerDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerDismiss == null) {
        break missingId;
      }

      id = R.id.btn_banner_more_info;
      AppCompatButton btnBannerMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerMoreInfo == null) {
        break missingId;
      }

      id = R.id.btn_banner_ok;
      AppCompatButton btnBannerOk = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerOk == null) {
        break missingId;
      }

      id = R.id.iv_banner_image;
      ImageView ivBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerImage == null) {
        break missingId;
      }

      return new BannerActivityBinding((ConstraintLayout) rootView, btnBannerDismiss,
          btnBannerMoreInfo, btnBannerOk, ivBannerImage);
    }
    // Reached only through a break, with id holding the ID that was not found; getResourceName
    // turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
