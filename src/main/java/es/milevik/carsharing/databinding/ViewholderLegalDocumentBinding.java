/*
 * Binds a legal document list row: a ConstraintLayout root with a checkbox, a title text and a
 * legal terms text. The inflate overloads load the row and hand it to bind, which resolves the
 * three children in order. The holder exists only when all three are present; otherwise bind
 * throws a NullPointerException naming the first absent ID.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ViewholderLegalDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TextView legalTermsField;

  @NonNull
  public final TextView titleField;

  /**
   * bind calls this only after all three lookups have succeeded.
   */
  private ViewholderLegalDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull TextView legalTermsField,
      @NonNull TextView titleField) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.legalTermsField = legalTermsField;
    this.titleField = titleField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderLegalDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderLegalDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the row is added to it only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_legal_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is checkbox, legal_terms_field, title_field: if the checkbox is found but
   * legal_terms_field is not, that ID is reported and title_field is not searched for.
   */
  @NonNull
  public static ViewholderLegalDocumentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.legal_terms_field;
      TextView legalTermsField = ViewBindings.findChildViewById(rootView, id);
      if (legalTermsField == null) {
        break missingId;
      }

      id = R.id.title_field;
      TextView titleField = ViewBindings.findChildViewById(rootView, id);
      if (titleField == null) {
        break missingId;
      }

      // The cast requires the row root to be a ConstraintLayout.
      return new ViewholderLegalDocumentBinding((ConstraintLayout) rootView, checkbox,
          legalTermsField, titleField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
