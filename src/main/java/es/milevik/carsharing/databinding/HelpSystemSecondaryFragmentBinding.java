/*
 * Binds the four required children of the help_system_secondary_fragment layout to final fields.
 * inflate builds the view tree and hands its root to bind. bind finds each child by id in turn,
 * and either builds the object or throws naming the first absent id. As a result, a built instance
 * holds no null field.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;
import es.milevik.carsharing.common.ui.widget.ZityToolbar;

public final class HelpSystemSecondaryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView helpMessage;

  @NonNull
  public final RecyclerView optionsRecyclerview;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final ZityToolbar zityToolbar;

  /**
   * Called only from bind, once every argument has passed its null check.
   */
  private HelpSystemSecondaryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView helpMessage, @NonNull RecyclerView optionsRecyclerview,
      @NonNull ScrollView scrollView3, @NonNull ZityToolbar zityToolbar) {
    this.rootView = rootView;
    this.helpMessage = helpMessage;
    this.optionsRecyclerview = optionsRecyclerview;
    this.scrollView3 = scrollView3;
    this.zityToolbar = zityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpSystemSecondaryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpSystemSecondaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only shapes the root's layout params here. The root comes back detached
    // and is added below when the flag asks for it.
    View root = inflater.inflate(R.layout.help_system_secondary_fragment, parent, false);
    if (attachToParent) {
      // A parent must be non-null whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpSystemSecondaryFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Checked first. If help_message and scrollView3 were both absent, the error would name
      // help_message, because the break leaves id at the first failure.
      id = R.id.help_message;
      TextView helpMessage = ViewBindings.findChildViewById(rootView, id);
      if (helpMessage == null) {
        break missingId;
      }

      id = R.id.options_recyclerview;
      RecyclerView optionsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerview == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.zityToolbar;
      ZityToolbar zityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zityToolbar == null) {
        break missingId;
      }

      // Builds the instance only after all four views were found. A root that is not a
      // ConstraintLayout fails the cast with ClassCastException.
      return new HelpSystemSecondaryFragmentBinding((ConstraintLayout) rootView, helpMessage,
          optionsRecyclerview, scrollView3, zityToolbar);
    }
    // getResourceName maps the numeric id back to its name, so the message shows a readable
    // resource name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
