/*
 * Holds typed references to the views of basic_data_activity: a continue button, a RecyclerView of
 * fields, a ScrollView and a nested binding for the included toolbar. The inflate overloads
 * inflate the layout and hand the result to bind. bind looks up each child in declaration order,
 * builds the ToolbarBinding from the toolbar view it found, and only then constructs the instance.
 * A missing child stops the lookup at once with a NullPointerException naming that ID.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

/**
 * {@link ViewBinding} for {@code basic_data_activity.xml}.
 */
public final class BasicDataActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton continueBtn;

  @NonNull
  public final RecyclerView fieldsRecyclerView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A binding rather than a view: its root is the descendant found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private BasicDataActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton continueBtn, @NonNull RecyclerView fieldsRecyclerView,
      @NonNull ScrollView scrollView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.fieldsRecyclerView = fieldsRecyclerView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicDataActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicDataActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same scheme as the banner binding: parent only supplies layout params here, and attachment
    // happens separately below.
    View root = inflater.inflate(R.layout.basic_data_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicDataActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.continue_btn;
      AppCompatButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.fields_recycler_view;
      RecyclerView fieldsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fieldsRecyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar ID names the included layout's root, so the views inside it are resolved by
      // ToolbarBinding.bind, which can throw its own missing-view exception.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new BasicDataActivityBinding((ConstraintLayout) rootView, continueBtn,
          fieldsRecyclerView, scrollView, binding_toolbar);
    }
    // id still holds the last ID assigned before the break, the one lookup that returned null; for
    // example, a layout without scroll_view fails here after continue_btn and fields_recycler_view
    // were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
