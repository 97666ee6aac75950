/*
 * Wraps a layout whose only view is a checkbox, so bind needs no child lookups: it checks the root
 * for null and casts it, and getRoot and damageCheckbox then return that same checkbox object.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class DamageTypeItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  @NonNull
  public final AppCompatCheckBox damageCheckbox;

  private DamageTypeItemBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox damageCheckbox) {
    this.rootView = rootView;
    this.damageCheckbox = damageCheckbox;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static DamageTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params and the root is attached by hand when asked, so
   * attachToParent true with a null parent throws NullPointerException from addView.
   */
  @NonNull
  public static DamageTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.damage_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DamageTypeItemBinding bind(@NonNull View rootView) {
    // The null check comes before the cast, so a null root fails with the message rootView; a
    // non-null root that is not an AppCompatCheckBox throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root view itself is the checkbox.
    AppCompatCheckBox damageCheckbox = (AppCompatCheckBox) rootView;
    return new DamageTypeItemBinding(damageCheckbox, damageCheckbox);
  }
}
