/*
 * Binds the help_system_item_2 layout, whose one looked-up child is tv_about_item_title, held as a
 * TextView. inflate builds the tree and passes its root to bind, which returns an instance only
 * when that child is found and otherwise throws a NullPointerException naming the id.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class HelpSystemItem2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAboutItemTitle;

  private HelpSystemItem2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAboutItemTitle) {
    this.rootView = rootView;
    this.tvAboutItemTitle = tvAboutItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpSystemItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpSystemItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.help_system_item_2, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpSystemItem2Binding bind(@NonNull View rootView) {
    // The id is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_about_item_title;
      // Typed as TextView, so any TextView subclass under this id, including a button, passes this
      // lookup.
      TextView tvAboutItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutItemTitle == null) {
        break missingId;
      }

      // Reached only with a found child; a root that is not a ConstraintLayout fails this cast
      // with ClassCastException.
      return new HelpSystemItem2Binding((ConstraintLayout) rootView, tvAboutItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
