/*
 * Holds typed references to the cancellation_reasons_dialog layout: a close icon, a title, a list,
 * send and skip buttons, and a nested container. inflate builds the view tree and hands its root
 * to bind, and bind can also be called on an existing root. bind resolves six child ids in a fixed
 * order and constructs the binding only when all are present. Otherwise it throws with the
 * resource name of the first missing id.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class CancellationReasonsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  /**
   * A ConstraintLayout nested under the root; required like the other fields, so its absence fails
   * bind.
   */
  @NonNull
  public final ConstraintLayout howDidYouKnowUsContainer;

  /**
   * Only the RecyclerView reference is bound here. Its items and adapter are set up by whoever
   * uses this binding.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final AppCompatButton sendButton;

  @NonNull
  public final AppCompatButton skipButton;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding exists only after bind has found all six children.
   */
  private CancellationReasonsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull ConstraintLayout howDidYouKnowUsContainer,
      @NonNull RecyclerView recyclerview, @NonNull AppCompatButton sendButton,
      @NonNull AppCompatButton skipButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.howDidYouKnowUsContainer = howDidYouKnowUsContainer;
    this.recyclerview = recyclerview;
    this.sendButton = sendButton;
    this.skipButton = skipButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancellationReasonsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancellationReasonsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root while a non-null parent still
    // supplies layout params. Passing true for attachToParent requires a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.cancellation_reasons_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancellationReasonsDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its id.
    int id;
    // id tracks the most recent lookup, so a break leaves it naming the first view that was not
    // found.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.how_did_you_know_us_container;
      ConstraintLayout howDidYouKnowUsContainer = ViewBindings.findChildViewById(rootView, id);
      if (howDidYouKnowUsContainer == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.send_button;
      AppCompatButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      AppCompatButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // Searches descendants only. A view with this id anywhere under rootView satisfies it,
      // whatever its nesting.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; any other type throws
      // ClassCastException after the lookups succeed.
      return new CancellationReasonsDialogBinding((ConstraintLayout) rootView, closeIcon,
          howDidYouKnowUsContainer, recyclerview, sendButton, skipButton, title);
    }
    // getResourceName converts the failing numeric id into its package:type/entry name so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
