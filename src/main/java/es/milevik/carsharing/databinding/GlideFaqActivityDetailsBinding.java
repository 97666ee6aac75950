/*
 * Gives typed access to the glide_faq_activity_details layout: question and answer text views, a
 * bottom button with its own container, an inner container and an included toolbar, all under a
 * LinearLayout root. Callers either inflate the layout or bind an existing view. bind checks the
 * six IDs in a fixed order and either builds the object from all of them or throws naming the
 * first one absent, so no partial instance is returned.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.milevik.carsharing.R;

public final class GlideFaqActivityDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final AppCompatButton bottomButton;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private so instances only come from bind, after every lookup has succeeded.
   */
  private GlideFaqActivityDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answerText, @NonNull AppCompatButton bottomButton,
      @NonNull FrameLayout bottomContainer, @NonNull LinearLayout container,
      @NonNull TextView questionText, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.answerText = answerText;
    this.bottomButton = bottomButton;
    this.bottomContainer = bottomContainer;
    this.container = container;
    this.questionText = questionText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlideFaqActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlideFaqActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.glide_faq_activity_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlideFaqActivityDetailsBinding bind(@NonNull View rootView) {
    int id;
    // For example, if bottom_container is absent, the first two lookups succeed, id is then set to
    // R.id.bottom_container, and the null check breaks out. The exception message ends with that
    // ID's resource name, and container, question_text and toolbar are never looked up.
    missingId: {
      id = R.id.answer_text;
      TextView answerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.bottom_button;
      AppCompatButton bottomButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      FrameLayout bottomContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included toolbar root is wrapped in its own binding, so callers reach its inner views
      // through toolbar instead of searching this tree.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new GlideFaqActivityDetailsBinding((LinearLayout) rootView, answerText, bottomButton,
          bottomContainer, container, questionText, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
