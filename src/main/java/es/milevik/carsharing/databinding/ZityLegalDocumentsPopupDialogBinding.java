/*
 * Binds the zity_legal_documents_popup_dialog layout, whose root is a ConstraintLayout, and
 * exposes its accept button, inner container, title, RecyclerView and a select-all switch with its
 * label as fields. inflate creates the tree and passes it to bind. bind looks up each of the six
 * children by id in turn, then either builds the binding from all of them or throws naming the
 * first id that was not found.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ZityLegalDocumentsPopupDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnPopupAccept;

  @NonNull
  public final ConstraintLayout clPopupContainer;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SwitchCompat selectAllSwitch;

  @NonNull
  public final TextView selectAllText;

  private ZityLegalDocumentsPopupDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPopupAccept, @NonNull ConstraintLayout clPopupContainer,
      @NonNull TextView dialogTitle, @NonNull RecyclerView recyclerview,
      @NonNull SwitchCompat selectAllSwitch, @NonNull TextView selectAllText) {
    this.rootView = rootView;
    this.btnPopupAccept = btnPopupAccept;
    this.clPopupContainer = clPopupContainer;
    this.dialogTitle = dialogTitle;
    this.recyclerview = recyclerview;
    this.selectAllSwitch = selectAllSwitch;
    this.selectAllText = selectAllText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZityLegalDocumentsPopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZityLegalDocumentsPopupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can produce matching layout params. attachToRoot is
    // false, so the view is added to parent below only when attachToParent is true, and a null
    // parent then throws.
    View root = inflater.inflate(R.layout.zity_legal_documents_popup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZityLegalDocumentsPopupDialogBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the lookup that failed. For example, if dialog_title is absent, btn_popup_accept and
    // cl_popup_container are found and discarded, and the exception names dialog_title.
    int id;
    missingId: {
      id = R.id.btn_popup_accept;
      AppCompatButton btnPopupAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnPopupAccept == null) {
        break missingId;
      }

      id = R.id.cl_popup_container;
      ConstraintLayout clPopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPopupContainer == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.select_all_switch;
      SwitchCompat selectAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (selectAllSwitch == null) {
        break missingId;
      }

      id = R.id.select_all_text;
      TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ZityLegalDocumentsPopupDialogBinding((ConstraintLayout) rootView, btnPopupAccept,
          clPopupContainer, dialogTitle, recyclerview, selectAllSwitch, selectAllText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
