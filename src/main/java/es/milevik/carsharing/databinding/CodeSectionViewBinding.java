/*
 * Inflates the code_section_view layout and collects fifteen views found beneath its root into
 * typed public final fields. The ConstraintLayout root itself is kept private and returned by
 * getRoot. Both inflate overloads end in bind, and bind is the only caller of the private
 * constructor, so an instance exists only after every lookup has succeeded. bind checks the IDs in
 * alphabetical order of their names and stops at the first one that is absent. It reports that ID
 * as a NullPointerException rather than returning a partly filled binding. No field is reassigned
 * after construction.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

/**
 * Holds references only: nothing here creates, changes or releases views after inflation, so each
 * field points into whatever hierarchy rootView heads.
 */
public final class CodeSectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout codeContainer;

  @NonNull
  public final ConstraintLayout containerSmsSent;

  @NonNull
  public final TextView enterSix;

  @NonNull
  public final TextView messageErrorCode;

  @NonNull
  public final TextView notReceivedCode;

  /**
   * The six number EditTexts appear in the order their IDs sort (five, four, one, six, three,
   * two), not in numeric order, so code that walks them in sequence has to order them itself.
   */
  @NonNull
  public final EditText numberFive;

  @NonNull
  public final EditText numberFour;

  @NonNull
  public final EditText numberOne;

  @NonNull
  public final EditText numberSix;

  @NonNull
  public final EditText numberThree;

  @NonNull
  public final EditText numberTwo;

  @NonNull
  public final ImageView smsImage;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView wrongNumber;

  /**
   * Only bind calls this. Several parameters share a type (ten TextView or EditText pairs), so
   * arguments in the wrong order would still compile but would put views into the wrong fields.
   */
  private CodeSectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout codeContainer, @NonNull ConstraintLayout containerSmsSent,
      @NonNull TextView enterSix, @NonNull TextView messageErrorCode,
      @NonNull TextView notReceivedCode, @NonNull EditText numberFive,
      @NonNull EditText numberFour, @NonNull EditText numberOne, @NonNull EditText numberSix,
      @NonNull EditText numberThree, @NonNull EditText numberTwo, @NonNull ImageView smsImage,
      @NonNull TextView text, @NonNull TextView title, @NonNull TextView wrongNumber) {
    this.rootView = rootView;
    this.codeContainer = codeContainer;
    this.containerSmsSent = containerSmsSent;
    this.enterSix = enterSix;
    this.messageErrorCode = messageErrorCode;
    this.notReceivedCode = notReceivedCode;
    this.numberFive = numberFive;
    this.numberFour = numberFour;
    this.numberOne = numberOne;
    this.numberSix = numberSix;
    this.numberThree = numberThree;
    this.numberTwo = numberTwo;
    this.smsImage = smsImage;
    this.text = text;
    this.title = title;
    this.wrongNumber = wrongNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's XML layout_ attributes get no parent LayoutParams, so the
    // caller must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns this layout's own root rather than parent, which
    // bind needs because it casts that root to ConstraintLayout. Parent is still passed so the
    // root's layout params are built for the parent's type.
    View root = inflater.inflate(R.layout.code_section_view, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, means the binding wraps the inflated root whether or not
      // attachToParent is set.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, provided it is a ConstraintLayout with every listed
   * ID among its descendants. Otherwise it ends in ClassCastException or the NullPointerException
   * below.
   */
  @NonNull
  public static CodeSectionViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    // The block's only normal exit is the return at its end, so the lines after it run only after
    // a break, with id still holding the failed lookup.
    missingId: {
      id = R.id.code_container;
      // findChildViewById is generic, so the assignment's target type sets the expected class. A
      // view with this ID of another class throws ClassCastException here instead of yielding
      // null.
      LinearLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.container_sms_sent;
      ConstraintLayout containerSmsSent = ViewBindings.findChildViewById(rootView, id);
      if (containerSmsSent == null) {
        break missingId;
      }

      id = R.id.enter_six;
      TextView enterSix = ViewBindings.findChildViewById(rootView, id);
      if (enterSix == null) {
        break missingId;
      }

      id = R.id.message_error_code;
      TextView messageErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (messageErrorCode == null) {
        break missingId;
      }

      id = R.id.not_received_code;
      TextView notReceivedCode = ViewBindings.findChildViewById(rootView, id);
      if (notReceivedCode == null) {
        break missingId;
      }

      id = R.id.number_five;
      EditText numberFive = ViewBindings.findChildViewById(rootView, id);
      if (numberFive == null) {
        break missingId;
      }

      id = R.id.number_four;
      EditText numberFour = ViewBindings.findChildViewById(rootView, id);
      if (numberFour == null) {
        break missingId;
      }

      id = R.id.number_one;
      EditText numberOne = ViewBindings.findChildViewById(rootView, id);
      if (numberOne == null) {
        break missingId;
      }

      id = R.id.number_six;
      EditText numberSix = ViewBindings.findChildViewById(rootView, id);
      if (numberSix == null) {
        break missingId;
      }

      id = R.id.number_three;
      EditText numberThree = ViewBindings.findChildViewById(rootView, id);
      if (numberThree == null) {
        break missingId;
      }

      id = R.id.number_two;
      EditText numberTwo = ViewBindings.findChildViewById(rootView, id);
      if (numberTwo == null) {
        break missingId;
      }

      id = R.id.sms_image;
      ImageView smsImage = ViewBindings.findChildViewById(rootView, id);
      if (smsImage == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wrong_number;
      TextView wrongNumber = ViewBindings.findChildViewById(rootView, id);
      if (wrongNumber == null) {
        break missingId;
      }

      return new CodeSectionViewBinding((ConstraintLayout) rootView, codeContainer,
          containerSmsSent, enterSix, messageErrorCode, notReceivedCode, numberFive, numberFour,
          numberOne, numberSix, numberThree, numberTwo, smsImage, text, title, wrongNumber);
    }
    // getResourceName returns the full qualified name, so a missing number_one is reported with a
    // name ending in :id/number_one. If both number_five and number_one were absent, number_five
    // would be named, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
