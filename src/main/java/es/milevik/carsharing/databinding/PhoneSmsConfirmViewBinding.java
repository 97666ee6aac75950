/*
 * Inflates or wraps the phone_sms_confirm_view layout and exposes its views as typed final fields:
 * six View and TextView pairs named for the numbers one to six, plus an InvisibleEditText. Both
 * inflate overloads end in bind, and bind is the one place where views are looked up; the private
 * constructor only stores what bind found. bind either returns a binding with every field set or
 * throws, so callers never get a half-filled object. The root must be a ConstraintLayout, because
 * bind casts it and getRoot returns it as that type.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.InvisibleEditText;

public final class PhoneSmsConfirmViewBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View numberFive;

  @NonNull
  public final TextView numberFiveText;

  @NonNull
  public final View numberFour;

  @NonNull
  public final TextView numberFourText;

  @NonNull
  public final View numberOne;

  @NonNull
  public final TextView numberOneText;

  @NonNull
  public final View numberSix;

  @NonNull
  public final TextView numberSixText;

  @NonNull
  public final View numberThree;

  @NonNull
  public final TextView numberThreeText;

  @NonNull
  public final View numberTwo;

  @NonNull
  public final TextView numberTwoText;

  /**
   * If the view under the textfield id is not an InvisibleEditText, the assignment in bind throws
   * ClassCastException instead of taking the missing-id path.
   */
  @NonNull
  public final InvisibleEditText textfield;

  private PhoneSmsConfirmViewBinding(@NonNull ConstraintLayout rootView, @NonNull View numberFive,
      @NonNull TextView numberFiveText, @NonNull View numberFour,
      @NonNull TextView numberFourText, @NonNull View numberOne, @NonNull TextView numberOneText,
      @NonNull View numberSix, @NonNull TextView numberSixText, @NonNull View numberThree,
      @NonNull TextView numberThreeText, @NonNull View numberTwo, @NonNull TextView numberTwoText,
      @NonNull InvisibleEditText textfield) {
    this.rootView = rootView;
    this.numberFive = numberFive;
    this.numberFiveText = numberFiveText;
    this.numberFour = numberFour;
    this.numberFourText = numberFourText;
    this.numberOne = numberOne;
    this.numberOneText = numberOneText;
    this.numberSix = numberSix;
    this.numberSixText = numberSixText;
    this.numberThree = numberThree;
    this.numberThreeText = numberThreeText;
    this.numberTwo = numberTwo;
    this.numberTwoText = numberTwoText;
    this.textfield = textfield;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneSmsConfirmViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the inflated root are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneSmsConfirmViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and attaching is done by hand below, because inflate with attach
    // true returns the parent, and bind needs the layout's own root; the parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.phone_sms_confirm_view, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneSmsConfirmViewBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set before each lookup, so after any break it
    // still holds the id that was not found; if number_four_text is absent, the message names that
    // resource and no later lookups run.
    int id;
    // Lookups stop at the first failure, so reaching the end of the block means all thirteen child
    // views were found.
    missingId: {
      id = R.id.number_five;
      View numberFive = ViewBindings.findChildViewById(rootView, id);
      if (numberFive == null) {
        break missingId;
      }

      id = R.id.number_five_text;
      TextView numberFiveText = ViewBindings.findChildViewById(rootView, id);
      if (numberFiveText == null) {
        break missingId;
      }

      id = R.id.number_four;
      View numberFour = ViewBindings.findChildViewById(rootView, id);
      if (numberFour == null) {
        break missingId;
      }

      id = R.id.number_four_text;
      TextView numberFourText = ViewBindings.findChildViewById(rootView, id);
      if (numberFourText == null) {
        break missingId;
      }

      id = R.id.number_one;
      View numberOne = ViewBindings.findChildViewById(rootView, id);
      if (numberOne == null) {
        break missingId;
      }

      id = R.id.number_one_text;
      TextView numberOneText = ViewBindings.findChildViewById(rootView, id);
      if (numberOneText == null) {
        break missingId;
      }

      id = R.id.number_six;
      View numberSix = ViewBindings.findChildViewById(rootView, id);
      if (numberSix == null) {
        break missingId;
      }

      id = R.id.number_six_text;
      TextView numberSixText = ViewBindings.findChildViewById(rootView, id);
      if (numberSixText == null) {
        break missingId;
      }

      id = R.id.number_three;
      View numberThree = ViewBindings.findChildViewById(rootView, id);
      if (numberThree == null) {
        break missingId;
      }

      id = R.id.number_three_text;
      TextView numberThreeText = ViewBindings.findChildViewById(rootView, id);
      if (numberThreeText == null) {
        break missingId;
      }

      id = R.id.number_two;
      View numberTwo = ViewBindings.findChildViewById(rootView, id);
      if (numberTwo == null) {
        break missingId;
      }

      id = R.id.number_two_text;
      TextView numberTwoText = ViewBindings.findChildViewById(rootView, id);
      if (numberTwoText == null) {
        break missingId;
      }

      id = R.id.textfield;
      InvisibleEditText textfield = ViewBindings.findChildViewById(rootView, id);
      if (textfield == null) {
        break missingId;
      }

      // The cast runs only after every child was found and throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new PhoneSmsConfirmViewBinding((ConstraintLayout) rootView, numberFive, numberFiveText,
          numberFour, numberFourText, numberOne, numberOneText, numberSix, numberSixText,
          numberThree, numberThreeText, numberTwo, numberTwoText, textfield);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, which fits the non-null contract on
    // every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
