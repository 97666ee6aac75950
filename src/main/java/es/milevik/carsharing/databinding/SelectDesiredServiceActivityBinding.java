/*
 * Gives typed, non-null access to the children of the select_desired_service_activity layout.
 * Either inflate overload builds the view tree and passes its root to bind, which looks up each
 * required child in a fixed order and constructs the single immutable instance. The first child it
 * cannot find aborts binding with a NullPointerException naming that resource. The toolbar child
 * is kept as its own ToolbarBinding rather than as a plain view.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class SelectDesiredServiceActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton chooseShareBtn;

  @NonNull
  public final AppCompatButton chooseZityBtn;

  @NonNull
  public final TextView glideInfo;

  @NonNull
  public final LinearLayout glideService;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A nested binding over the included toolbar view, so its children are reached as fields of this
   * object instead of by further id lookups.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView zityInfo;

  @NonNull
  public final LinearLayout zityService;

  private SelectDesiredServiceActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton chooseShareBtn, @NonNull AppCompatButton chooseZityBtn,
      @NonNull TextView glideInfo, @NonNull LinearLayout glideService,
      @NonNull ScrollView scrollView, @NonNull ToolbarBinding toolbar, @NonNull TextView zityInfo,
      @NonNull LinearLayout zityService) {
    this.rootView = rootView;
    this.chooseShareBtn = chooseShareBtn;
    this.chooseZityBtn = chooseZityBtn;
    this.glideInfo = glideInfo;
    this.glideService = glideService;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.zityInfo = zityInfo;
    this.zityService = zityService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDesiredServiceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come only from defaults, and the caller must add
    // getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDesiredServiceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach false lets the inflater build matching layout params without
    // adding the view, so the returned view is always this layout's root; the add, if asked for,
    // follows.
    View root = inflater.inflate(R.layout.select_desired_service_activity, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDesiredServiceActivityBinding bind(@NonNull View rootView) {
    // On the first missing child view, id still holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.choose_share_btn;
      AppCompatButton chooseShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseShareBtn == null) {
        break missingId;
      }

      id = R.id.choose_zity_btn;
      AppCompatButton chooseZityBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseZityBtn == null) {
        break missingId;
      }

      id = R.id.glide_info;
      TextView glideInfo = ViewBindings.findChildViewById(rootView, id);
      if (glideInfo == null) {
        break missingId;
      }

      id = R.id.glide_service;
      LinearLayout glideService = ViewBindings.findChildViewById(rootView, id);
      if (glideService == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, so bind never receives null here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.zity_info;
      TextView zityInfo = ViewBindings.findChildViewById(rootView, id);
      if (zityInfo == null) {
        break missingId;
      }

      id = R.id.zity_service;
      LinearLayout zityService = ViewBindings.findChildViewById(rootView, id);
      if (zityService == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the layout's root to be a
      // LinearLayout, otherwise a ClassCastException is thrown.
      return new SelectDesiredServiceActivityBinding((LinearLayout) rootView, chooseShareBtn,
          chooseZityBtn, glideInfo, glideService, scrollView, binding_toolbar, zityInfo,
          zityService);
    }
    // Example: if glide_info were absent, the first two lookups succeed, the third breaks with id
    // set to R.id.glide_info, and the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
