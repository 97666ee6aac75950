/*
 * Holds typed references to the choose_your_location_activity layout: a button row, an invitation
 * code button, a list, and a toolbar held as a nested binding. inflate builds the view tree and
 * passes its root to bind. bind finds each required child by id in a fixed order. For the toolbar,
 * bind wraps the found view with ToolbarBinding.bind so callers reach its parts through this
 * object. A missing id stops bind with a NullPointerException naming that id.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ChooseYourLocationActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final AppCompatButton invitationCodeButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding rather than a view: callers reach the toolbar's own views through it, and its
   * root is the view found under the toolbar id.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ChooseYourLocationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull AppCompatButton invitationCodeButton,
      @NonNull RecyclerView recyclerView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.invitationCodeButton = invitationCodeButton;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseYourLocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseYourLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root rather than the parent, while a non-null parent
    // still supplies layout params. A true attachToParent needs a non-null parent because addView
    // is called on it.
    View root = inflater.inflate(R.layout.choose_your_location_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseYourLocationActivityBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its id.
    int id;
    // id holds the id of the most recent lookup, so a break leaves it naming the first missing
    // view.
    missingId: {
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.invitationCodeButton;
      AppCompatButton invitationCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because the typed access comes from wrapping it in ToolbarBinding
      // next.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is known to be non-null. Whatever ToolbarBinding.bind
      // throws propagates from here unchanged.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException after
      // all lookups succeed.
      return new ChooseYourLocationActivityBinding((ConstraintLayout) rootView, buttonsLayout,
          invitationCodeButton, recyclerView, binding_toolbar);
    }
    // getResourceName turns the id left by the break into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
