/*
 * Binds the zity_loading_vehicles layout, a ConstraintLayout holding a CircularProgressIndicator
 * and a text view. inflate builds the tree, and bind finds both children by id, returning a
 * binding only when both exist.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import es.milevik.carsharing.R;

public final class ZityLoadingVehiclesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator piProgress;

  @NonNull
  public final TextView tvLoadingVehiclesText;

  private ZityLoadingVehiclesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator piProgress, @NonNull TextView tvLoadingVehiclesText) {
    this.rootView = rootView;
    this.piProgress = piProgress;
    this.tvLoadingVehiclesText = tvLoadingVehiclesText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZityLoadingVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZityLoadingVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout params from parent
    // without attaching it. Attaching happens on the next lines and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.zity_loading_vehicles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZityLoadingVehiclesBinding bind(@NonNull View rootView) {
    // The lookups run in a fixed order, pi_progress then tv_loading_vehicles_text, and the first
    // one that returns null ends the block. If both are missing, only pi_progress is named in the
    // exception.
    int id;
    missingId: {
      id = R.id.pi_progress;
      CircularProgressIndicator piProgress = ViewBindings.findChildViewById(rootView, id);
      if (piProgress == null) {
        break missingId;
      }

      id = R.id.tv_loading_vehicles_text;
      TextView tvLoadingVehiclesText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingVehiclesText == null) {
        break missingId;
      }

      return new ZityLoadingVehiclesBinding((ConstraintLayout) rootView, piProgress,
          tvLoadingVehiclesText);
    }
    // getResourceName turns the stored int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
