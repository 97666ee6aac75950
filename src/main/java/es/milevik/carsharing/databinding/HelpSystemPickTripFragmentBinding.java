/*
 * Binds the children of the help_system_pick_trip_fragment layout to typed final fields, so
 * callers reach each view without their own lookups. Callers either use an inflate overload, which
 * builds the view tree and passes its root to bind, or call bind on a root they already hold. bind
 * looks up seven child ids in a fixed order and throws at the first one that is absent. The
 * private constructor is called only after every lookup succeeds, so any instance has no null
 * field.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MyTripsEmptyView;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class HelpSystemPickTripFragmentBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot. It is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final MyTripsEmptyView evMyTripsEmptyView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final RecyclerView rvMyTripsList;

  @NonNull
  public final SwipeRefreshLayout strMyTripsRefresh;

  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private HelpSystemPickTripFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button, @NonNull FrameLayout buttonContainer,
      @NonNull MyTripsEmptyView evMyTripsEmptyView, @NonNull TextView infoText,
      @NonNull RecyclerView rvMyTripsList, @NonNull SwipeRefreshLayout strMyTripsRefresh,
      @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.button = button;
    this.buttonContainer = buttonContainer;
    this.evMyTripsEmptyView = evMyTripsEmptyView;
    this.infoText = infoText;
    this.rvMyTripsList = rvMyTripsList;
    this.strMyTripsRefresh = strMyTripsRefresh;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpSystemPickTripFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent. The root gets no layout params from a parent and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpSystemPickTripFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach fixed to false, so the inflater returns the layout's own root rather
    // than the parent. A non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.help_system_pick_trip_fragment, parent, false);
    if (attachToParent) {
      // The root is attached here, after inflation. A true flag with a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpSystemPickTripFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // The lookups run in this order. If button and button_container are both absent, only button
      // is reported.
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_container;
      FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.ev_my_trips_empty_view;
      MyTripsEmptyView evMyTripsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (evMyTripsEmptyView == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.rv_my_trips_list;
      RecyclerView rvMyTripsList = ViewBindings.findChildViewById(rootView, id);
      if (rvMyTripsList == null) {
        break missingId;
      }

      id = R.id.str_my_trips_refresh;
      SwipeRefreshLayout strMyTripsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (strMyTripsRefresh == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new HelpSystemPickTripFragmentBinding((ConstraintLayout) rootView, button,
          buttonContainer, evMyTripsEmptyView, infoText, rvMyTripsList, strMyTripsRefresh,
          zityToolbar);
    }
    // Converts the int id left by the break into its full resource name, in package:type/entry
    // form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so inflate passes it straight to its own caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
