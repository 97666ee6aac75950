/*
 * Wraps the saving_pack_item layout in typed fields for its button, divider and text views so
 * callers skip repeated lookups. Both inflate overloads hand the inflated root to bind, which
 * finds each child id under that root and only then calls the private constructor. A missing id
 * yields no binding: bind throws a NullPointerException naming the first absent id in lookup
 * order, so a returned instance always has every field set.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class SavingPackItemBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows ViewBinding's View return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView expirationText;

  @NonNull
  public final TextView payText;

  @NonNull
  public final TextView payValue;

  @NonNull
  public final TextView receiveText;

  @NonNull
  public final AppCompatTextView receivedValue;

  @NonNull
  public final TextView title;

  /**
   * Private so instances come only from bind, after every lookup has returned a non-null view.
   */
  private SavingPackItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton button,
      @NonNull View divider, @NonNull TextView expirationText, @NonNull TextView payText,
      @NonNull TextView payValue, @NonNull TextView receiveText,
      @NonNull AppCompatTextView receivedValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.divider = divider;
    this.expirationText = expirationText;
    this.payText = payText;
    this.payValue = payValue;
    this.receiveText = receiveText;
    this.receivedValue = receivedValue;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavingPackItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without layout params from a container; use the
    // three-argument overload when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavingPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the new root, not parent, is returned and parent only
    // supplies layout params. Attaching is done by hand below, so attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.saving_pack_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavingPackItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expirationText;
      TextView expirationText = ViewBindings.findChildViewById(rootView, id);
      if (expirationText == null) {
        break missingId;
      }

      id = R.id.payText;
      TextView payText = ViewBindings.findChildViewById(rootView, id);
      if (payText == null) {
        break missingId;
      }

      id = R.id.payValue;
      TextView payValue = ViewBindings.findChildViewById(rootView, id);
      if (payValue == null) {
        break missingId;
      }

      id = R.id.receiveText;
      TextView receiveText = ViewBindings.findChildViewById(rootView, id);
      if (receiveText == null) {
        break missingId;
      }

      id = R.id.receivedValue;
      AppCompatTextView receivedValue = ViewBindings.findChildViewById(rootView, id);
      if (receivedValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new SavingPackItemBinding((ConstraintLayout) rootView, button, divider, expirationText,
          payText, payValue, receiveText, receivedValue, title);
    }
    // Reached only by a break: if payText is the first view not found, id holds R.id.payText and
    // the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
