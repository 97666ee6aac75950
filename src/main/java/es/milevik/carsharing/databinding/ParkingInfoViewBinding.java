/*
 * Wraps the parking_info_view layout in an object with one final field per child view. inflate
 * builds the view tree and passes its root to bind, which finds six children by id and gives them
 * to the private constructor along with the root. bind can also be used on its own with a root
 * obtained elsewhere. Construction is all or nothing: the first id that cannot be resolved aborts
 * it with an exception.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class ParkingInfoViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final View background;

  @NonNull
  public final ConstraintLayout infoWindowContainer;

  @NonNull
  public final LinearLayout llTextContainer;

  @NonNull
  public final TextView moreInfoText;

  @NonNull
  public final TextView title;

  /**
   * Plain assignment of the references found by bind. Nothing here validates them.
   */
  private ParkingInfoViewBinding(@NonNull FrameLayout rootView, @NonNull TextView addressText,
      @NonNull View background, @NonNull ConstraintLayout infoWindowContainer,
      @NonNull LinearLayout llTextContainer, @NonNull TextView moreInfoText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.background = background;
    this.infoWindowContainer = infoWindowContainer;
    this.llTextContainer = llTextContainer;
    this.moreInfoText = moreInfoText;
    this.title = title;
  }

  /**
   * Here the root is a FrameLayout, which matches the cast performed in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * A shortcut for inflating unattached and without a parent.
   */
  @NonNull
  public static ParkingInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static ParkingInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. parent only supplies layout parameters
    // here, and addView performs the attachment when the caller asks for it.
    View root = inflater.inflate(R.layout.parking_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingInfoViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this labeled block skips the return and falls through to the error path, with
    // id still set to the lookup that just failed. For instance, if address_text is found but
    // background is not, id holds R.id.background.
    missingId: {
      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.info_window_container;
      ConstraintLayout infoWindowContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContainer == null) {
        break missingId;
      }

      id = R.id.ll_text_container;
      LinearLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = R.id.more_info_text;
      TextView moreInfoText = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached after all six lookups have succeeded. A root that is not a FrameLayout fails
      // here with ClassCastException.
      return new ParkingInfoViewBinding((FrameLayout) rootView, addressText, background,
          infoWindowContainer, llTextContainer, moreInfoText, title);
    }
    // Reports the failing id by resource name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
