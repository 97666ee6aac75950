/*
 * Binds the glide_damage_report_details layout: title and value text pairs for date, damage zone,
 * type of damage and comments, plus a damage picture and a toolbar. inflate builds the tree from
 * the layout and passes its root to bind, and bind can also be used alone on a tree that is
 * already inflated. bind resolves every child in a fixed order and wraps the toolbar view in a
 * ToolbarBinding. Only then does it build the holder, so each public field of a returned instance
 * refers to a view that was found.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class GlideDamageReportDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commentsTitle;

  @NonNull
  public final TextView commentsValue;

  @NonNull
  public final ImageView damagePicture;

  @NonNull
  public final TextView damageZoneTitle;

  @NonNull
  public final TextView damageZoneValue;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final TextView dateValue;

  /**
   * Unlike the other fields, this is a nested binding rather than a widget; the toolbar's own
   * children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView typeOfDamageTitle;

  @NonNull
  public final TextView typeOfDamageValue;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * each argument was found, matching the NonNull markers.
   */
  private GlideDamageReportDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commentsTitle, @NonNull TextView commentsValue,
      @NonNull ImageView damagePicture, @NonNull TextView damageZoneTitle,
      @NonNull TextView damageZoneValue, @NonNull TextView dateTitle, @NonNull TextView dateValue,
      @NonNull ToolbarBinding toolbar, @NonNull TextView typeOfDamageTitle,
      @NonNull TextView typeOfDamageValue) {
    this.rootView = rootView;
    this.commentsTitle = commentsTitle;
    this.commentsValue = commentsValue;
    this.damagePicture = damagePicture;
    this.damageZoneTitle = damageZoneTitle;
    this.damageZoneValue = damageZoneValue;
    this.dateTitle = dateTitle;
    this.dateValue = dateValue;
    this.toolbar = toolbar;
    this.typeOfDamageTitle = typeOfDamageTitle;
    this.typeOfDamageValue = typeOfDamageValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideDamageReportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideDamageReportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it is used only for layout params during inflation; attaching is
    // left to addView, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.glide_damage_report_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideDamageReportDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in a fixed order and stop at the first absent view; id is overwritten
      // before each one, so it names whatever was being searched for when the break happened.
      id = R.id.comments_title;
      TextView commentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentsTitle == null) {
        break missingId;
      }

      id = R.id.comments_value;
      TextView commentsValue = ViewBindings.findChildViewById(rootView, id);
      if (commentsValue == null) {
        break missingId;
      }

      id = R.id.damage_picture;
      ImageView damagePicture = ViewBindings.findChildViewById(rootView, id);
      if (damagePicture == null) {
        break missingId;
      }

      id = R.id.damage_zone_title;
      TextView damageZoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (damageZoneTitle == null) {
        break missingId;
      }

      id = R.id.damage_zone_value;
      TextView damageZoneValue = ViewBindings.findChildViewById(rootView, id);
      if (damageZoneValue == null) {
        break missingId;
      }

      id = R.id.date_title;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.date_value;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is located as a plain View and then passed to ToolbarBinding.bind, which
      // resolves the toolbar's own children; that call runs before the remaining two lookups.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.type_of_damage_title;
      TextView typeOfDamageTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeOfDamageTitle == null) {
        break missingId;
      }

      id = R.id.type_of_damage_value;
      TextView typeOfDamageValue = ViewBindings.findChildViewById(rootView, id);
      if (typeOfDamageValue == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; a tree with the same ids but
      // another root type fails here with a ClassCastException.
      return new GlideDamageReportDetailsBinding((ConstraintLayout) rootView, commentsTitle,
          commentsValue, damagePicture, damageZoneTitle, damageZoneValue, dateTitle, dateValue,
          binding_toolbar, typeOfDamageTitle, typeOfDamageValue);
    }
    // If, say, date_title is missing, the break leaves id at R.id.date_title, and getResourceName
    // turns it into its full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
