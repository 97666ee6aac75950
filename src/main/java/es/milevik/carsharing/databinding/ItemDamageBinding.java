/*
 * Holds typed references to the four views of the item_damage layout: two image views and two text
 * views under a ConstraintLayout root. Either inflate overload turns the layout into views and
 * hands the root to bind. bind looks up each child by id and builds the immutable holder. Callers
 * then read the public fields or call getRoot.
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

public final class ItemDamageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final ImageView damagePicture;

  @NonNull
  public final TextView damageType;

  @NonNull
  public final TextView damageZone;

  private ItemDamageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnRight,
      @NonNull ImageView damagePicture, @NonNull TextView damageType,
      @NonNull TextView damageZone) {
    this.rootView = rootView;
    this.btnRight = btnRight;
    this.damagePicture = damagePicture;
    this.damageType = damageType;
    this.damageZone = damageZone;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDamageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDamageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent's layout params apply to the root, while attaching
    // stays under attachToParent; a true attachToParent with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_damage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDamageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the missing one.
    int id;
    // Lookups run in field order, and the first one that returns null breaks out with id still
    // set; for a layout missing both damage_type and damage_zone, only damage_type is reported.
    missingId: {
      id = R.id.btn_right;
      ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.damage_picture;
      ImageView damagePicture = ViewBindings.findChildViewById(rootView, id);
      if (damagePicture == null) {
        break missingId;
      }

      id = R.id.damage_type;
      TextView damageType = ViewBindings.findChildViewById(rootView, id);
      if (damageType == null) {
        break missingId;
      }

      id = R.id.damage_zone;
      TextView damageZone = ViewBindings.findChildViewById(rootView, id);
      if (damageZone == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemDamageBinding((ConstraintLayout) rootView, btnRight, damagePicture,
          damageType, damageZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
