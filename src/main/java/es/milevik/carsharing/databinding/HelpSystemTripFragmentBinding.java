/*
 * Binds the eleven required children of the help_system_trip_fragment layout to final fields. It
 * follows the same path as the other bindings: inflate builds the tree and calls bind, and bind
 * finds each child by id in a fixed order. bind throws a NullPointerException naming the first
 * missing id, or passes every view to the private constructor. Several ids here (help_message,
 * options_recyclerview, scrollView3, zityToolbar) are the same R.id constants that
 * HelpSystemSecondaryFragmentBinding looks up, but each binding searches only the tree it was
 * given.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class HelpSystemTripFragmentBinding implements ViewBinding {
  /**
   * The root view itself, exposed through getRoot. It is a different object from the two
   * ConstraintLayout children held below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView animation;

  @NonNull
  public final AppCompatButton callButton;

  /**
   * A nested ConstraintLayout found by id under the root. It is not the root, even though it has
   * the same type.
   */
  @NonNull
  public final ConstraintLayout dateLocationContainer;

  @NonNull
  public final ConstraintLayout feedbackView;

  @NonNull
  public final TextView helpHeaderTitle;

  @NonNull
  public final TextView helpMessage;

  @NonNull
  public final TextView helpTitle;

  @NonNull
  public final RecyclerView optionsRecyclerview;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final AppCompatButton whatsappButton;

  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Private, with arguments in the same order bind finds them. Reordering one side without the
   * other would silently swap views of equal type, such as the two AppCompatButtons or the three
   * TextViews.
   */
  private HelpSystemTripFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView animation, @NonNull AppCompatButton callButton,
      @NonNull ConstraintLayout dateLocationContainer, @NonNull ConstraintLayout feedbackView,
      @NonNull TextView helpHeaderTitle, @NonNull TextView helpMessage, @NonNull TextView helpTitle,
      @NonNull RecyclerView optionsRecyclerview, @NonNull ScrollView scrollView3,
      @NonNull AppCompatButton whatsappButton, @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.animation = animation;
    this.callButton = callButton;
    this.dateLocationContainer = dateLocationContainer;
    this.feedbackView = feedbackView;
    this.helpHeaderTitle = helpHeaderTitle;
    this.helpMessage = helpMessage;
    this.helpTitle = helpTitle;
    this.optionsRecyclerview = optionsRecyclerview;
    this.scrollView3 = scrollView3;
    this.whatsappButton = whatsappButton;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpSystemTripFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is unattached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpSystemTripFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument stays false so that the inflater returns the inflated root rather than
    // the parent. Attaching is handled separately just below.
    View root = inflater.inflate(R.layout.help_system_trip_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent has to be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpSystemTripFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // The first lookup. If animation and call_button were both missing, id would still hold
      // R.id.animation when the break runs, so the error names animation only.
      id = R.id.animation;
      ImageView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.call_button;
      AppCompatButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.date_location_container;
      ConstraintLayout dateLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateLocationContainer == null) {
        break missingId;
      }

      id = R.id.feedbackView;
      ConstraintLayout feedbackView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackView == null) {
        break missingId;
      }

      id = R.id.help_header_title;
      TextView helpHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpHeaderTitle == null) {
        break missingId;
      }

      // The same id name as in the secondary help layout. Only views under this rootView are
      // searched, so a match elsewhere does not count.
      id = R.id.help_message;
      TextView helpMessage = ViewBindings.findChildViewById(rootView, id);
      if (helpMessage == null) {
        break missingId;
      }

      id = R.id.help_title;
      TextView helpTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpTitle == null) {
        break missingId;
      }

      id = R.id.options_recyclerview;
      RecyclerView optionsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerview == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.whatsapp_button;
      AppCompatButton whatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappButton == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new HelpSystemTripFragmentBinding((ConstraintLayout) rootView, animation, callButton,
          dateLocationContainer, feedbackView, helpHeaderTitle, helpMessage, helpTitle,
          optionsRecyclerview, scrollView3, whatsappButton, zityToolbar);
    }
    // Converts the id of the first missing view into its resource name, so the error text shows
    // something like package:id/whatsapp_button rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates through inflate unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
