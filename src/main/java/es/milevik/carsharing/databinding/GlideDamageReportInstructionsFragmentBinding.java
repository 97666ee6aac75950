/*
 * Binds the glide_damage_report_instructions_fragment layout: a scroll view, two frame layouts
 * under the ko_image and ok_image ids, a switch, an understood button and the layout that holds
 * the buttons. inflate produces the tree and then defers to bind. bind resolves the six children
 * in order and returns a holder rooted at a ConstraintLayout, or throws, naming the first id it
 * could not find.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class GlideDamageReportInstructionsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final FrameLayout koImage;

  @NonNull
  public final FrameLayout okImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwitchCompat sw;

  @NonNull
  public final AppCompatButton understoodButton;

  private GlideDamageReportInstructionsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull FrameLayout koImage,
      @NonNull FrameLayout okImage, @NonNull ScrollView scrollView, @NonNull SwitchCompat sw,
      @NonNull AppCompatButton understoodButton) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.koImage = koImage;
    this.okImage = okImage;
    this.scrollView = scrollView;
    this.sw = sw;
    this.understoodButton = understoodButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideDamageReportInstructionsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params on the root element of the layout resource are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideDamageReportInstructionsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without attaching; attachment, if requested, happens through addView below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.glide_damage_report_instructions_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideDamageReportInstructionsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Each of the six lookups writes its id first; on a null result, the break jumps past the
      // return and carries that id to the error path.
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.ko_image;
      FrameLayout koImage = ViewBindings.findChildViewById(rootView, id);
      if (koImage == null) {
        break missingId;
      }

      id = R.id.ok_image;
      FrameLayout okImage = ViewBindings.findChildViewById(rootView, id);
      if (okImage == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sw;
      SwitchCompat sw = ViewBindings.findChildViewById(rootView, id);
      if (sw == null) {
        break missingId;
      }

      id = R.id.understoodButton;
      AppCompatButton understoodButton = ViewBindings.findChildViewById(rootView, id);
      if (understoodButton == null) {
        break missingId;
      }

      // This is reached only after all six views were found; the root cast fails with
      // ClassCastException if the tree's root is not a ConstraintLayout.
      return new GlideDamageReportInstructionsFragmentBinding((ConstraintLayout) rootView,
          buttonsLayout, koImage, okImage, scrollView, sw, understoodButton);
    }
    // For example, with buttonsLayout and ko_image present but ok_image absent, id still equals
    // R.id.ok_image, so the message reports that name and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
