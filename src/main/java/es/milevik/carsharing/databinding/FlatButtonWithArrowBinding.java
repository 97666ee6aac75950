/*
 * Wraps the flat_button_with_arrow layout: a FrameLayout root holding one AppCompatButton, which
 * bind finds by id after inflate has created the tree.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class FlatButtonWithArrowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Never null once built, since bind throws rather than construct without it.
   */
  @NonNull
  public final AppCompatButton flatArrowButton;

  private FlatButtonWithArrowBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton flatArrowButton) {
    this.rootView = rootView;
    this.flatArrowButton = flatArrowButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlatButtonWithArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlatButtonWithArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only shapes layout params and the layout root is returned
    // for bind; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.flat_button_with_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlatButtonWithArrowBinding bind(@NonNull View rootView) {
    // With a single required child no labeled block is needed: a failed lookup throws straight
    // away, naming flat_arrow_button via getResourceName.
    int id = R.id.flat_arrow_button;
    AppCompatButton flatArrowButton = ViewBindings.findChildViewById(rootView, id);
    if (flatArrowButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the root is a FrameLayout; a different root type throws ClassCastException.
    return new FlatButtonWithArrowBinding((FrameLayout) rootView, flatArrowButton);
  }
}
