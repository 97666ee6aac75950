/*
 * Binds the selector_country_fragment layout, exposing its seventeen required children as typed
 * final fields next to the ConstraintLayout root. The inflate overloads build the tree and call
 * bind, which looks each child up in the order below and stops at the first one absent. Only when
 * all seventeen are found is the immutable binding built. Because lookups run below the given
 * root, the same id name used in another layout, such as continue_btn, does not clash.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;

public final class SelectorCountryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cardOption;

  @NonNull
  public final ImageView checkIconCard;

  @NonNull
  public final AppCompatButton continueBtn;

  /**
   * Bound from its own id, contry_text, distinct from the country field's id; each must exist or
   * binding fails.
   */
  @NonNull
  public final AutoCompleteTextView contryText;

  @NonNull
  public final MSEditText country;

  @NonNull
  public final LinearLayout firstInstruction;

  @NonNull
  public final ImageView imageCard;

  @NonNull
  public final ImageView imagePaper;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final ImageView paperCheckIcon;

  @NonNull
  public final FrameLayout paperOption;

  @NonNull
  public final LinearLayout secondInstruction;

  @NonNull
  public final TextView textCard;

  @NonNull
  public final TextView textChoose;

  @NonNull
  public final TextView textPaper;

  @NonNull
  public final LinearLayout typeIdContainer;

  @NonNull
  public final TextView typeIdText;

  /**
   * Private, so instances come only from bind, which calls this only after every argument was
   * found.
   */
  private SelectorCountryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cardOption, @NonNull ImageView checkIconCard,
      @NonNull AppCompatButton continueBtn, @NonNull AutoCompleteTextView contryText,
      @NonNull MSEditText country, @NonNull LinearLayout firstInstruction,
      @NonNull ImageView imageCard, @NonNull ImageView imagePaper, @NonNull TextView instructions,
      @NonNull ImageView paperCheckIcon, @NonNull FrameLayout paperOption,
      @NonNull LinearLayout secondInstruction, @NonNull TextView textCard,
      @NonNull TextView textChoose, @NonNull TextView textPaper,
      @NonNull LinearLayout typeIdContainer, @NonNull TextView typeIdText) {
    this.rootView = rootView;
    this.cardOption = cardOption;
    this.checkIconCard = checkIconCard;
    this.continueBtn = continueBtn;
    this.contryText = contryText;
    this.country = country;
    this.firstInstruction = firstInstruction;
    this.imageCard = imageCard;
    this.imagePaper = imagePaper;
    this.instructions = instructions;
    this.paperCheckIcon = paperCheckIcon;
    this.paperOption = paperOption;
    this.secondInstruction = secondInstruction;
    this.textCard = textCard;
    this.textChoose = textChoose;
    this.textPaper = textPaper;
    this.typeIdContainer = typeIdContainer;
    this.typeIdText = typeIdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectorCountryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attaching; the caller then adds getRoot() where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectorCountryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than passed through, so the returned view is this
    // layout's root instead of the parent.
    View root = inflater.inflate(R.layout.selector_country_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectorCountryFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, id still holds its resource id for the error message.
    int id;
    missingId: {
      // Field names follow the view names, not always the id spelling: this one uses
      // R.id.cardOption, while the next comes from check_icon_card.
      id = R.id.cardOption;
      FrameLayout cardOption = ViewBindings.findChildViewById(rootView, id);
      if (cardOption == null) {
        break missingId;
      }

      id = R.id.check_icon_card;
      ImageView checkIconCard = ViewBindings.findChildViewById(rootView, id);
      if (checkIconCard == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      AppCompatButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.contry_text;
      // findChildViewById is generic, so the view's class is checked only at this assignment; a
      // view under contry_text that is not an AutoCompleteTextView throws a ClassCastException.
      AutoCompleteTextView contryText = ViewBindings.findChildViewById(rootView, id);
      if (contryText == null) {
        break missingId;
      }

      id = R.id.country;
      // The MSEditText type is checked here in the same way, so the layout must declare that class
      // under the country id.
      MSEditText country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.first_instruction;
      LinearLayout firstInstruction = ViewBindings.findChildViewById(rootView, id);
      if (firstInstruction == null) {
        break missingId;
      }

      id = R.id.image_card;
      ImageView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.image_paper;
      ImageView imagePaper = ViewBindings.findChildViewById(rootView, id);
      if (imagePaper == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.paperCheckIcon;
      ImageView paperCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (paperCheckIcon == null) {
        break missingId;
      }

      id = R.id.paperOption;
      FrameLayout paperOption = ViewBindings.findChildViewById(rootView, id);
      if (paperOption == null) {
        break missingId;
      }

      id = R.id.second_instruction;
      LinearLayout secondInstruction = ViewBindings.findChildViewById(rootView, id);
      if (secondInstruction == null) {
        break missingId;
      }

      id = R.id.text_card;
      TextView textCard = ViewBindings.findChildViewById(rootView, id);
      if (textCard == null) {
        break missingId;
      }

      id = R.id.text_choose;
      TextView textChoose = ViewBindings.findChildViewById(rootView, id);
      if (textChoose == null) {
        break missingId;
      }

      id = R.id.text_paper;
      TextView textPaper = ViewBindings.findChildViewById(rootView, id);
      if (textPaper == null) {
        break missingId;
      }

      id = R.id.type_id_container;
      LinearLayout typeIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeIdContainer == null) {
        break missingId;
      }

      id = R.id.type_id_text;
      TextView typeIdText = ViewBindings.findChildViewById(rootView, id);
      if (typeIdText == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the root view must be a ConstraintLayout
      // or this cast throws.
      return new SelectorCountryFragmentBinding((ConstraintLayout) rootView, cardOption,
          checkIconCard, continueBtn, contryText, country, firstInstruction, imageCard, imagePaper,
          instructions, paperCheckIcon, paperOption, secondInstruction, textCard, textChoose,
          textPaper, typeIdContainer, typeIdText);
    }
    // Example: if paperOption were missing, the ten lookups before it succeed, the eleventh breaks
    // with id equal to R.id.paperOption, and that name is placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Later children are never checked once one is missing, so a single run reports only the first
    // absent id in this order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
