/*
 * Binds the views of the about_fragment layout into typed fields, so callers reach them without
 * repeated lookups. Both inflate overloads inflate the layout and hand its root to bind. bind
 * looks up five child views by id in a fixed order and throws an exception naming the first one
 * that is absent. The root must be a FrameLayout, since bind casts it.
 */
package es.milevik.carsharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import es.milevik.carsharing.R;

public final class AboutFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAboutImage;

  @NonNull
  public final RecyclerView optionsRecyclerview;

  @NonNull
  public final ScrollView svAboutContainer;

  @NonNull
  public final TextView tvAboutCopyright;

  @NonNull
  public final TextView tvAboutVersion;

  private AboutFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAboutImage,
      @NonNull RecyclerView optionsRecyclerview, @NonNull ScrollView svAboutContainer,
      @NonNull TextView tvAboutCopyright, @NonNull TextView tvAboutVersion) {
    this.rootView = rootView;
    this.ivAboutImage = ivAboutImage;
    this.optionsRecyclerview = optionsRecyclerview;
    this.svAboutContainer = svAboutContainer;
    this.tvAboutCopyright = tvAboutCopyright;
    this.tvAboutVersion = tvAboutVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout parameters, but the view is attached
    // only in the next step and only when requested, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.about_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves id
    // holding exactly the view that was not found.
    missingId: {
      id = R.id.iv_about_image;
      ImageView ivAboutImage = rootView.findViewById(id);
      if (ivAboutImage == null) {
        break missingId;
      }

      id = R.id.options_recyclerview;
      RecyclerView optionsRecyclerview = rootView.findViewById(id);
      if (optionsRecyclerview == null) {
        break missingId;
      }

      id = R.id.sv_about_container;
      ScrollView svAboutContainer = rootView.findViewById(id);
      if (svAboutContainer == null) {
        break missingId;
      }

      id = R.id.tv_about_copyright;
      TextView tvAboutCopyright = rootView.findViewById(id);
      if (tvAboutCopyright == null) {
        break missingId;
      }

      id = R.id.tv_about_version;
      TextView tvAboutVersion = rootView.findViewById(id);
      if (tvAboutVersion == null) {
        break missingId;
      }

      return new AboutFragmentBinding((FrameLayout) rootView, ivAboutImage, optionsRecyclerview,
          svAboutContainer, tvAboutCopyright, tvAboutVersion);
    }
    // Reached only after a break; getResourceName turns the numeric id into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
