/*
 * Tutorial screen shown before document capture. Its colours, texts, image paths and close-button
 * settings are read from the shared configuration into fields by loadConfiguration. onCreateView
 * then applies those fields to an inflated layout. Both the continue button and the optional close
 * button send a tutorialFinished broadcast, and the close path sends it with false and finishes
 * the hosting activity.
 */
package com.talbetro.vddocumentcapture;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.zenratro.config.Configuration;
import com.zenratro.config.IllegalColorValueException;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.log.Log;
import com.zenratro.misc.AssetsInfo;
import com.zenratro.ui.UiComponent;

public class DocumentTutorialFragment extends CaptureBaseFragment {
    public int tutorialBackgroundColor;
    public int tutorialTextColor;
    public int tutorialTitleColor;
    public int continueButtonColor;
    public int continueButtonTextColor;

    public String tutorialTitle = "";
    public String tutorialText = "";
    public String continueButtonText = "";

    public String tutorialGifPath;
    public String tutorialAlternativePath;

    public boolean showCloseButton;
    public boolean hasCloseButtonImage;
    public String closeButtonImage;
    /**
     * Tracked so that addCloseButton can remove the previous instance before adding a new one.
     */
    public ImageButton closeButton = null;

    public DocumentTutorialFragment() {
        // Registered at construction, so the listener is in place before any lifecycle event
        // arrives.
        addLifecycleListener(new DocumentCreatedAdapter(this));
    }

    /**
     * Reads every tutorial setting in one pass. If a key is missing or a colour is invalid, the
     * exception stops the pass at that key, and every later field keeps its previous value: an
     * empty string or null for text and paths, 0 for colours.
     */
    public final void loadConfiguration() {
        Configuration config = getConfiguration();

        try {
            closeButtonImage = config.getString("closebuttonimage");
            showCloseButton = config.getBoolean("closebutton");
            // The image counts as present unless its configured name equals "undefined", ignoring
            // case. When it is absent, an empty name is passed to the builder, which then uses the
            // fallback drawable.
            hasCloseButtonImage = !config.getString("closebuttonimage").equalsIgnoreCase("undefined");

            tutorialBackgroundColor = config.getColor("tutorialbackgroundcolor");
            tutorialAlternativePath = config.getString("tutorialalternativepath");
            tutorialGifPath = config.getString("tutorialgifpath");
            tutorialTextColor = config.getColor("tutorialtextcolor");
            continueButtonColor = config.getColor("tutorialcontinuebuttoncolor");
            continueButtonText = config.getString("tutorialcontinuebuttontext");
            continueButtonTextColor = config.getColor("tutorialcontinuebuttontextcolor");
            tutorialText = config.getString("tutorialtext");
            tutorialTitle = config.getString("tutorialtitle");
            tutorialTitleColor = config.getColor("tutorialtitlecolor");
        } catch (IllegalColorValueException | PropertyNameNotFoundException e) {
            Log.e("g0", e);
        }
    }

    /**
     * The close button ends here: the tutorial is reported as not finished, which ends the
     * capture. The continue button reports it finished (TutorialFinishListener).
     */
    public final void onContinueClicked(View v) {
        FragmentActivity activity = getActivity();
        Intent intent = new Intent("com.zenratro.documentCapture.documentTutorialFragment.tutorialFinished");
        intent.putExtra("com.zenratro.documentCapture.documentTutorialFragment.tutorialFinished", false);
        // The activity is captured before broadcasting and passed to FinishActivityTask, so the
        // broadcast is tied to finishing that activity.
        broadcastIntent(intent, new FinishActivityTask(activity));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_document_capture_tutorial, container, false);

        // Fields are applied as loaded; if loadConfiguration has not run, the text fields are
        // still empty strings when passed to fromHtml.
        view.setBackgroundColor(tutorialBackgroundColor);

        TextView textView = view.findViewById(R.id.vd_document_tutorial_title);
        textView.setText(HtmlCompat.fromHtml(tutorialTitle, HtmlCompat.FROM_HTML_MODE_LEGACY));
        textView.setTextColor(tutorialTitleColor);

        ImageView imageView = view.findViewById(R.id.vd_document_document_gif);
        Resources resources = getResources();
        AssetsInfo gifInfo = new AssetsInfo(tutorialGifPath);
        AssetsInfo altInfo = new AssetsInfo(tutorialAlternativePath);
        // Each path is checked against the resources. The GIF wins when both exist, and the
        // alternative is used only when the GIF is missing.
        boolean hasGif = gifInfo.exists(resources);
        boolean hasAlternativePath = altInfo.exists(resources);
        if (hasGif || hasAlternativePath) {
            gifInfo = hasGif ? gifInfo : altInfo;
            // A background colour of 0 is transparent, so the loaded image shows without the
            // layout's own background.
            imageView.setBackgroundColor(0);
            Glide.with(requireActivity()).load(gifInfo.getFullPath()).into(imageView);
        } else {
            // With neither asset present, the view is removed from layout rather than left empty.
            imageView.setVisibility(View.GONE);
        }

        TextView textView2 = view.findViewById(R.id.vd_document_document_steps);
        textView2.setText(HtmlCompat.fromHtml(tutorialText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        textView2.setTextColor(tutorialTextColor);

        Button button = view.findViewById(R.id.vd_document_document_continue_button);
        button.setText(HtmlCompat.fromHtml(continueButtonText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        button.setOnClickListener(new TutorialFinishListener(this));
        button.setBackgroundColor(continueButtonColor);
        button.setTextColor(continueButtonTextColor);

        resources = getResources();
        // getIdentifier returns 0 when the system resource does not exist, and the res > 0 check
        // covers that case before getBoolean is called.
        int res = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if ((res > 0) && (resources.getBoolean(res))) {
            LinearLayout theLayout = view.findViewById(R.id.vd_document_second_linear);
            // Extra bottom margin of 50dp while the navigation bar is shown.
            ViewGroup.MarginLayoutParams mpar = (ViewGroup.MarginLayoutParams) theLayout.getLayoutParams();
            int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                                50,
                                                                getResources().getDisplayMetrics());
            mpar.setMargins(0, 0, 0, bottomMargin);
        }

        if (showCloseButton) {
            // Only added when the configuration enables it, and added after the rest of the layout
            // is populated.
            addCloseButton(view);
        }

        return view;
    }

    /**
     * Builds the close button and attaches it top-left. The parent must be a RelativeLayout,
     * because both the removal and the addition cast to it.
     */
    public final void addCloseButton(View parent) {
        FragmentActivity activity = requireActivity();
        float lateralLength = activity.getResources().getDimension(R.dimen.vd_document_close_button_size);

        // Removing the earlier button means that calling this again, for example with a recreated
        // view, leaves only one close button attached.
        if (closeButton != null) {
            ((RelativeLayout) parent).removeView(closeButton);
        }

        closeButton = new UiComponent.CloseButtonBuilder()
                .imageName(hasCloseButtonImage ? closeButtonImage : "")
                .fallbackImageId(R.drawable.vd_document_closebutton)
                .displaySize(getDisplaySize())
                .activity(activity)
                .lateralLength(lateralLength)
                .relativeMarginWidth(0.2)
                .onClickListener(v -> onContinueClicked(v))
                .positionTopLeft()
                .build();

        ((RelativeLayout) parent).addView(closeButton);
    }
}
