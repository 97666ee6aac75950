/*
 * Binds the take_documents_activity layout, a ConstraintLayout root with an image view, a button,
 * two text views and a ZityToolbar. Inflation and bind follow the same path as the other bindings:
 * build or receive the tree, look up each id in turn, then construct. Each lookup's result is cast
 * to the field's declared type, so the layout must provide matching classes as well as ids.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class TakeDocumentsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardDocuments;

  @NonNull
  public final AppCompatButton continueBtn;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text2;

  /**
   * Typed as the app's ZityToolbar, so the view under the title id must be that class or a
   * subclass; a different toolbar class there throws ClassCastException at the lookup rather than
   * being reported as missing.
   */
  @NonNull
  public final ZityToolbar title;

  private TakeDocumentsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardDocuments, @NonNull AppCompatButton continueBtn,
      @NonNull TextView text, @NonNull TextView text2, @NonNull ZityToolbar title) {
    this.rootView = rootView;
    this.cardDocuments = cardDocuments;
    this.continueBtn = continueBtn;
    this.text = text;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TakeDocumentsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TakeDocumentsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; the optional attach below needs a non-null parent.
    View root = inflater.inflate(R.layout.take_documents_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TakeDocumentsActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in field order card_documents, continue_btn, text, text2, title, and the first
      // absent one is the one reported.
      id = R.id.card_documents;
      ImageView cardDocuments = ViewBindings.findChildViewById(rootView, id);
      if (cardDocuments == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      AppCompatButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // Last lookup, reached only when the four views before it were found.
      id = R.id.title;
      ZityToolbar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; another root class throws ClassCastException
      // instead of the missing-view error.
      return new TakeDocumentsActivityBinding((ConstraintLayout) rootView, cardDocuments,
          continueBtn, text, text2, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
