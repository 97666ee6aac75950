/*
 * Binds the map filter dialog's views, which include buttons, a list, a slider and several text
 * labels, to typed fields. Both inflate overloads lead into bind, which looks up the eleven child
 * views in declaration order and throws on the first one that is missing. Only a fully resolved
 * set reaches the private constructor. The binding holds references only and adds no behaviour to
 * the views.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class MapFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFilterApply;

  /**
   * Declared as TextView, so the lookup accepts a TextView or any subclass under
   * btn_filter_cancel. A view of another class fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView btnFilterCancel;

  @NonNull
  public final Button btnFilterRemove;

  @NonNull
  public final ConstraintLayout clFilterContainer;

  /**
   * Typed as plain View, so this lookup accepts a view of any class under filter_divider.
   */
  @NonNull
  public final View filterDivider;

  @NonNull
  public final RecyclerView rvFilterVehicleTypes;

  @NonNull
  public final SeekBar sliderFilterAutonomy;

  @NonNull
  public final TextView tvFilterAutonomy;

  @NonNull
  public final TextView tvFilterMaxAutonomy;

  @NonNull
  public final TextView tvFilterMinAutonomy;

  @NonNull
  public final TextView tvFilterSelectedAutonomy;

  private MapFilterDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFilterApply,
      @NonNull TextView btnFilterCancel, @NonNull Button btnFilterRemove,
      @NonNull ConstraintLayout clFilterContainer, @NonNull View filterDivider,
      @NonNull RecyclerView rvFilterVehicleTypes, @NonNull SeekBar sliderFilterAutonomy,
      @NonNull TextView tvFilterAutonomy, @NonNull TextView tvFilterMaxAutonomy,
      @NonNull TextView tvFilterMinAutonomy, @NonNull TextView tvFilterSelectedAutonomy) {
    this.rootView = rootView;
    this.btnFilterApply = btnFilterApply;
    this.btnFilterCancel = btnFilterCancel;
    this.btnFilterRemove = btnFilterRemove;
    this.clFilterContainer = clFilterContainer;
    this.filterDivider = filterDivider;
    this.rvFilterVehicleTypes = rvFilterVehicleTypes;
    this.sliderFilterAutonomy = sliderFilterAutonomy;
    this.tvFilterAutonomy = tvFilterAutonomy;
    this.tvFilterMaxAutonomy = tvFilterMaxAutonomy;
    this.tvFilterMinAutonomy = tvFilterMinAutonomy;
    this.tvFilterSelectedAutonomy = tvFilterSelectedAutonomy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is done by the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.map_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFilterDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Success returns from inside the block, so falling out of it means a break fired and id names
    // the absent view.
    missingId: {
      id = R.id.btn_filter_apply;
      Button btnFilterApply = rootView.findViewById(id);
      if (btnFilterApply == null) {
        break missingId;
      }

      id = R.id.btn_filter_cancel;
      TextView btnFilterCancel = rootView.findViewById(id);
      if (btnFilterCancel == null) {
        break missingId;
      }

      id = R.id.btn_filter_remove;
      Button btnFilterRemove = rootView.findViewById(id);
      if (btnFilterRemove == null) {
        break missingId;
      }

      id = R.id.cl_filter_container;
      ConstraintLayout clFilterContainer = rootView.findViewById(id);
      if (clFilterContainer == null) {
        break missingId;
      }

      id = R.id.filter_divider;
      View filterDivider = rootView.findViewById(id);
      if (filterDivider == null) {
        break missingId;
      }

      id = R.id.rv_filter_vehicle_types;
      RecyclerView rvFilterVehicleTypes = rootView.findViewById(id);
      if (rvFilterVehicleTypes == null) {
        break missingId;
      }

      id = R.id.slider_filter_autonomy;
      // Bound as a SeekBar; the binding does not set its range or listeners.
      SeekBar sliderFilterAutonomy = rootView.findViewById(id);
      if (sliderFilterAutonomy == null) {
        break missingId;
      }

      id = R.id.tv_filter_autonomy;
      TextView tvFilterAutonomy = rootView.findViewById(id);
      if (tvFilterAutonomy == null) {
        break missingId;
      }

      id = R.id.tv_filter_max_autonomy;
      TextView tvFilterMaxAutonomy = rootView.findViewById(id);
      if (tvFilterMaxAutonomy == null) {
        break missingId;
      }

      id = R.id.tv_filter_min_autonomy;
      TextView tvFilterMinAutonomy = rootView.findViewById(id);
      if (tvFilterMinAutonomy == null) {
        break missingId;
      }

      id = R.id.tv_filter_selected_autonomy;
      TextView tvFilterSelectedAutonomy = rootView.findViewById(id);
      if (tvFilterSelectedAutonomy == null) {
        break missingId;
      }

      // The cast runs after all lookups, so a layout with another top view type throws
      // ClassCastException only once every child has been found.
      return new MapFilterDialogBinding((ConstraintLayout) rootView, btnFilterApply,
          btnFilterCancel, btnFilterRemove, clFilterContainer, filterDivider, rvFilterVehicleTypes,
          sliderFilterAutonomy, tvFilterAutonomy, tvFilterMaxAutonomy, tvFilterMinAutonomy,
          tvFilterSelectedAutonomy);
    }
    // For example, if tv_filter_min_autonomy is absent, the nine earlier lookups succeed and id is
    // left at that id. The NullPointerException message then ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
