/*
 * Binds the glide_faq_activity layout, a LinearLayout root holding a container and an included
 * toolbar, to typed fields. inflate builds the tree and forwards it to bind, which looks up each
 * child in turn and throws naming the first absent ID.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class GlideFaqActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout faqContainer;

  @NonNull
  public final ToolbarBinding toolbar;

  private GlideFaqActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout faqContainer, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.faqContainer = faqContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideFaqActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideFaqActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root itself; it is added to parent
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.glide_faq_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideFaqActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.faq_container;
      LinearLayout faqContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (faqContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because it is the root of an included layout. It is
      // then handed to ToolbarBinding.bind, and the resulting binding, not the raw view, is stored
      // in the toolbar field.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new GlideFaqActivityBinding((LinearLayout) rootView, faqContainer, binding_toolbar);
    }
    // id still holds the ID that was being looked up when the break happened, so the message names
    // the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
