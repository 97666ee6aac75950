/*
 * Turns the rating screen layout into typed references to its views. inflate builds the tree and
 * bind resolves a send button, a button row, a comment field and its text input, a vehicle image,
 * rating stars, a scroll view, a problems list and four labels. bind also wraps an included
 * toolbar in its own ToolbarBinding. Lookups run in a fixed order and the first miss aborts with a
 * NullPointerException naming that resource, so an instance only exists once every lookup has
 * succeeded.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.MSEditText;

public final class RatingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRatingSend;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final MSEditText etRatingCommentsLayout;

  @NonNull
  public final TextInputEditText etRatingCommentsText;

  @NonNull
  public final ImageView ivRatingVehicleImage;

  @NonNull
  public final RecyclerView problemsRecycler;

  @NonNull
  public final RatingBar rbRatingStars;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvRatingFirstSubtitle;

  @NonNull
  public final TextView tvRatingSecondSubtitle;

  @NonNull
  public final TextView tvRatingVehicleInfoId;

  @NonNull
  public final TextView tvRatingVehicleInfoName;

  private RatingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRatingSend, @NonNull LinearLayout buttonsLayout,
      @NonNull MSEditText etRatingCommentsLayout, @NonNull TextInputEditText etRatingCommentsText,
      @NonNull ImageView ivRatingVehicleImage, @NonNull RecyclerView problemsRecycler,
      @NonNull RatingBar rbRatingStars, @NonNull ScrollView scrollView,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvRatingFirstSubtitle,
      @NonNull TextView tvRatingSecondSubtitle, @NonNull TextView tvRatingVehicleInfoId,
      @NonNull TextView tvRatingVehicleInfoName) {
    this.rootView = rootView;
    this.btnRatingSend = btnRatingSend;
    this.buttonsLayout = buttonsLayout;
    this.etRatingCommentsLayout = etRatingCommentsLayout;
    this.etRatingCommentsText = etRatingCommentsText;
    this.ivRatingVehicleImage = ivRatingVehicleImage;
    this.problemsRecycler = problemsRecycler;
    this.rbRatingStars = rbRatingStars;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvRatingFirstSubtitle = tvRatingFirstSubtitle;
    this.tvRatingSecondSubtitle = tvRatingSecondSubtitle;
    this.tvRatingVehicleInfoId = tvRatingVehicleInfoId;
    this.tvRatingVehicleInfoName = tvRatingVehicleInfoName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: without a parent the root's layout_* attributes are not applied until
    // the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns this layout's root and not parent; the view
    // is then added by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.rating_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // The lookup order below decides which missing view gets reported when several are absent:
    // with both the rating bar and the scroll view gone, only rb_rating_stars is named.
    missingId: {
      id = R.id.btn_rating_send;
      AppCompatButton btnRatingSend = ViewBindings.findChildViewById(rootView, id);
      if (btnRatingSend == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.et_rating_comments_layout;
      MSEditText etRatingCommentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (etRatingCommentsLayout == null) {
        break missingId;
      }

      id = R.id.et_rating_comments_text;
      TextInputEditText etRatingCommentsText = ViewBindings.findChildViewById(rootView, id);
      if (etRatingCommentsText == null) {
        break missingId;
      }

      id = R.id.iv_rating_vehicle_image;
      ImageView ivRatingVehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivRatingVehicleImage == null) {
        break missingId;
      }

      id = R.id.problems_recycler;
      RecyclerView problemsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (problemsRecycler == null) {
        break missingId;
      }

      id = R.id.rb_rating_stars;
      RatingBar rbRatingStars = ViewBindings.findChildViewById(rootView, id);
      if (rbRatingStars == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is looked up as a plain View and then bound as its own layout; a failure
      // inside ToolbarBinding.bind comes from that method, not from this method's missing-ID
      // message.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_rating_first_subtitle;
      TextView tvRatingFirstSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingFirstSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_rating_second_subtitle;
      TextView tvRatingSecondSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingSecondSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_rating_vehicle_info_id;
      TextView tvRatingVehicleInfoId = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingVehicleInfoId == null) {
        break missingId;
      }

      id = R.id.tv_rating_vehicle_info_name;
      TextView tvRatingVehicleInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingVehicleInfoName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException even after every child lookup has succeeded.
      return new RatingActivityBinding((ConstraintLayout) rootView, btnRatingSend, buttonsLayout,
          etRatingCommentsLayout, etRatingCommentsText, ivRatingVehicleImage, problemsRecycler,
          rbRatingStars, scrollView, binding_toolbar, tvRatingFirstSubtitle, tvRatingSecondSubtitle,
          tvRatingVehicleInfoId, tvRatingVehicleInfoName);
    }
    // getResourceName gives the name in package:type/entry form, so a missing rating bar yields a
    // message ending in id/rb_rating_stars.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
