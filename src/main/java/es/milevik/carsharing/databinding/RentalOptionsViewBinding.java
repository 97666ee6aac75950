/*
 * Binds a layout of six rental action buttons that is inflated straight into a given parent
 * instead of into a root of its own. inflate adds the layout's views to parent and then binds
 * parent itself, so getRoot() returns that parent. bind looks up each button in a fixed order, and
 * the first miss ends it with a NullPointerException naming that resource. There is no inflate
 * overload without a parent, because the layout needs one to be added to.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class RentalOptionsViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnRentalOptionsCancel;

  @NonNull
  public final AppCompatButton btnRentalOptionsContinue;

  @NonNull
  public final AppCompatButton btnRentalOptionsFinish;

  @NonNull
  public final AppCompatButton btnRentalOptionsFinishStandby;

  @NonNull
  public final AppCompatButton btnRentalOptionsLogin;

  @NonNull
  public final AppCompatButton btnRentalOptionsStartStandby;

  private RentalOptionsViewBinding(@NonNull View rootView,
      @NonNull AppCompatButton btnRentalOptionsCancel,
      @NonNull AppCompatButton btnRentalOptionsContinue,
      @NonNull AppCompatButton btnRentalOptionsFinish,
      @NonNull AppCompatButton btnRentalOptionsFinishStandby,
      @NonNull AppCompatButton btnRentalOptionsLogin,
      @NonNull AppCompatButton btnRentalOptionsStartStandby) {
    this.rootView = rootView;
    this.btnRentalOptionsCancel = btnRentalOptionsCancel;
    this.btnRentalOptionsContinue = btnRentalOptionsContinue;
    this.btnRentalOptionsFinish = btnRentalOptionsFinish;
    this.btnRentalOptionsFinishStandby = btnRentalOptionsFinishStandby;
    this.btnRentalOptionsLogin = btnRentalOptionsLogin;
    this.btnRentalOptionsStartStandby = btnRentalOptionsStartStandby;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RentalOptionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required here: it is both where the layout's views are added and the view that
    // bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so they are already in place when
    // bind searches parent.
    inflater.inflate(R.layout.rental_options_view, parent);
    // Binds parent rather than the inflated view, so lookups cover all of parent's children. A
    // view already in parent with the same ID could be found instead of the one just added.
    return bind(parent);
  }

  @NonNull
  public static RentalOptionsViewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // Order matters for the error only: with cancel and login both absent, the message names
    // id/btn_rental_options_cancel.
    missingId: {
      id = R.id.btn_rental_options_cancel;
      AppCompatButton btnRentalOptionsCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnRentalOptionsCancel == null) {
        break missingId;
      }

      id = R.id.btn_rental_options_continue;
      AppCompatButton btnRentalOptionsContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnRentalOptionsContinue == null) {
        break missingId;
      }

      id = R.id.btn_rental_options_finish;
      AppCompatButton btnRentalOptionsFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnRentalOptionsFinish == null) {
        break missingId;
      }

      id = R.id.btn_rental_options_finish_standby;
      AppCompatButton btnRentalOptionsFinishStandby = ViewBindings.findChildViewById(rootView, id);
      if (btnRentalOptionsFinishStandby == null) {
        break missingId;
      }

      id = R.id.btn_rental_options_login;
      AppCompatButton btnRentalOptionsLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnRentalOptionsLogin == null) {
        break missingId;
      }

      id = R.id.btn_rental_options_start_standby;
      AppCompatButton btnRentalOptionsStartStandby = ViewBindings.findChildViewById(rootView, id);
      if (btnRentalOptionsStartStandby == null) {
        break missingId;
      }

      // rootView goes in uncast, so any View type works as the root here.
      return new RentalOptionsViewBinding(rootView, btnRentalOptionsCancel,
          btnRentalOptionsContinue, btnRentalOptionsFinish, btnRentalOptionsFinishStandby,
          btnRentalOptionsLogin, btnRentalOptionsStartStandby);
    }
    // getResourceName gives the missing view's name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
