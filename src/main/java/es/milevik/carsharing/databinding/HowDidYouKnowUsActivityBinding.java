/*
 * Binds the seven required children of the how_did_you_know_us_activity layout to final fields. An
 * inflate overload builds the tree and passes the root to bind, or a caller can pass an existing
 * root to bind directly. bind checks each id in a fixed order and either constructs the binding
 * with all views or throws, naming the first id it could not find. The root is cast to
 * ConstraintLayout and returned by getRoot.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class HowDidYouKnowUsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView announcementImg;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final AppCompatButton continueBtn;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final AppCompatButton skipButton;

  /**
   * Typed as ZityToolbar despite its name; it is the view whose id is title.
   */
  @NonNull
  public final ZityToolbar title;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private HowDidYouKnowUsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView announcementImg, @NonNull LinearLayout buttonsContainer,
      @NonNull AppCompatButton continueBtn, @NonNull RadioGroup radioGroup,
      @NonNull ScrollView scrollview, @NonNull AppCompatButton skipButton,
      @NonNull ZityToolbar title) {
    this.rootView = rootView;
    this.announcementImg = announcementImg;
    this.buttonsContainer = buttonsContainer;
    this.continueBtn = continueBtn;
    this.radioGroup = radioGroup;
    this.scrollview = scrollview;
    this.skipButton = skipButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowDidYouKnowUsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HowDidYouKnowUsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout's root even when a parent is passed.
    // The parent, if present, contributes layout params.
    View root = inflater.inflate(R.layout.how_did_you_know_us_activity, parent, false);
    if (attachToParent) {
      // The root is attached here when requested. With a null parent and a true flag, this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowDidYouKnowUsActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Checks run top to bottom. If announcement_img is present but radio_group and title are
      // absent, the break happens at radio_group, and only that id is reported.
      id = R.id.announcement_img;
      ImageView announcementImg = ViewBindings.findChildViewById(rootView, id);
      if (announcementImg == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      AppCompatButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.skip_button;
      AppCompatButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The last check. Reaching the constructor below means all seven views were found.
      id = R.id.title;
      ZityToolbar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the layout root has any other
      // type.
      return new HowDidYouKnowUsActivityBinding((ConstraintLayout) rootView, announcementImg,
          buttonsContainer, continueBtn, radioGroup, scrollview, skipButton, title);
    }
    // Resolves the id at which the break happened into its resource name, for the exception
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
