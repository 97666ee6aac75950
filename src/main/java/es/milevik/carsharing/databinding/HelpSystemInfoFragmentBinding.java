/*
 * Binds the views of the help_system_info_fragment layout to typed fields. inflate builds the view
 * tree and passes its root to bind, which looks up ten child views by id in a fixed order and
 * builds an instance only once every one is found. The first id not found ends the search and is
 * reported by resource name in a NullPointerException, so no returned instance has a null field.
 * Beyond these final references and the root, the class keeps no state.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

/**
 * The private constructor leaves bind as the only way to get an instance, and each field is final
 * and set once there.
 */
public final class HelpSystemInfoFragmentBinding implements ViewBinding {
  /**
   * bind casts the passed root to ConstraintLayout only after all lookups succeed, so a root of
   * another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppCompatButton customButton;

  @NonNull
  public final ScrollView mainContainer;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final AppCompatButton okGotItBtn;

  @NonNull
  public final AppCompatButton openTicketBtn;

  @NonNull
  public final AppCompatButton selectTripButton;

  @NonNull
  public final ImageView tutorialImage;

  @NonNull
  public final View view3;

  @NonNull
  public final ZityToolbar zityToolbar;

  private HelpSystemInfoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull AppCompatButton customButton,
      @NonNull ScrollView mainContainer, @NonNull TextView mainText,
      @NonNull AppCompatButton okGotItBtn, @NonNull AppCompatButton openTicketBtn,
      @NonNull AppCompatButton selectTripButton, @NonNull ImageView tutorialImage,
      @NonNull View view3, @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.customButton = customButton;
    this.mainContainer = mainContainer;
    this.mainText = mainText;
    this.okGotItBtn = okGotItBtn;
    this.openTicketBtn = openTicketBtn;
    this.selectTripButton = selectTripButton;
    this.tutorialImage = tutorialImage;
    this.view3 = view3;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpSystemInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpSystemInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters for the root; attaching is
    // done by the step below, not by the inflater.
    View root = inflater.inflate(R.layout.help_system_info_fragment, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpSystemInfoFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, so the code after
    // the block runs only on failure, with id naming the view that was not found.
    missingId: {
      // Order matters: if main_container is absent, the two views already found are dropped, the
      // exception names main_container, and the seven later ids are never checked.
      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.custom_button;
      AppCompatButton customButton = ViewBindings.findChildViewById(rootView, id);
      if (customButton == null) {
        break missingId;
      }

      id = R.id.main_container;
      ScrollView mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.okGotItBtn;
      AppCompatButton okGotItBtn = ViewBindings.findChildViewById(rootView, id);
      if (okGotItBtn == null) {
        break missingId;
      }

      id = R.id.openTicketBtn;
      AppCompatButton openTicketBtn = ViewBindings.findChildViewById(rootView, id);
      if (openTicketBtn == null) {
        break missingId;
      }

      id = R.id.selectTripButton;
      AppCompatButton selectTripButton = ViewBindings.findChildViewById(rootView, id);
      if (selectTripButton == null) {
        break missingId;
      }

      id = R.id.tutorialImage;
      ImageView tutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImage == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      return new HelpSystemInfoFragmentBinding((ConstraintLayout) rootView, buttonContainer,
          customButton, mainContainer, mainText, okGotItBtn, openTicketBtn, selectTripButton,
          tutorialImage, view3, zityToolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
