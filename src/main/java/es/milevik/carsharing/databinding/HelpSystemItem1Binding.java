/*
 * Binds the help_system_item_1 layout, whose one looked-up child is tv_about_item_title, held as
 * an AppCompatButton. inflate builds the tree and hands the root to bind, which returns an
 * instance only if that child is found and otherwise throws a NullPointerException naming the id.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class HelpSystemItem1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton tvAboutItemTitle;

  private HelpSystemItem1Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton tvAboutItemTitle) {
    this.rootView = rootView;
    this.tvAboutItemTitle = tvAboutItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpSystemItem1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpSystemItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; it must be non-null when attachToParent is
    // true, since addView is then called on it.
    View root = inflater.inflate(R.layout.help_system_item_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpSystemItem1Binding bind(@NonNull View rootView) {
    // The id is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_about_item_title;
      // HelpSystemItem2Binding binds the same id as a TextView; here the found view must be an
      // AppCompatButton or the assignment throws ClassCastException.
      AppCompatButton tvAboutItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutItemTitle == null) {
        break missingId;
      }

      return new HelpSystemItem1Binding((ConstraintLayout) rootView, tvAboutItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
