/*
 * Binds the six child views of the help_system_fragment layout, rooted at a ConstraintLayout, to
 * final typed fields. These are a title and message, an options RecyclerView, a nested
 * ConstraintLayout container, a button and a ZityToolbar. inflate builds the tree and hands its
 * root to bind, which looks up each id in field-name order. bind throws a NullPointerException
 * naming the first absent id, so only a full set reaches the private constructor.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class HelpSystemFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested under the root ConstraintLayout; it is a separate view from
   * rootView, found by its own id.
   */
  @NonNull
  public final ConstraintLayout dateLocationContainer;

  @NonNull
  public final TextView helpMessage;

  @NonNull
  public final TextView helpTitle;

  @NonNull
  public final RecyclerView optionsRecyclerview;

  @NonNull
  public final AppCompatButton whatsappButton;

  /**
   * Unlike the toolbar in the payment layout, this one is found directly as a widget class, not as
   * an included layout wrapped in a nested binding.
   */
  @NonNull
  public final ZityToolbar zityToolbar;

  private HelpSystemFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dateLocationContainer, @NonNull TextView helpMessage,
      @NonNull TextView helpTitle, @NonNull RecyclerView optionsRecyclerview,
      @NonNull AppCompatButton whatsappButton, @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.dateLocationContainer = dateLocationContainer;
    this.helpMessage = helpMessage;
    this.helpTitle = helpTitle;
    this.optionsRecyclerview = optionsRecyclerview;
    this.whatsappButton = whatsappButton;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpSystemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpSystemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, comes back for bind. Attaching is done
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.help_system_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpSystemFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each id is set before its lookup. With only zityToolbar absent, five lookups pass and the
    // break names zityToolbar.
    missingId: {
      id = R.id.date_location_container;
      ConstraintLayout dateLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateLocationContainer == null) {
        break missingId;
      }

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

      // The cast requires the layout root to be a ConstraintLayout, otherwise a ClassCastException
      // is thrown here.
      return new HelpSystemFragmentBinding((ConstraintLayout) rootView, dateLocationContainer,
          helpMessage, helpTitle, optionsRecyclerview, whatsappButton, zityToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
