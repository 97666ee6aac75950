/*
 * Shows the captured document image so the user can confirm or repeat the capture, styled by
 * configurable colors, texts and icons, with an information popup. loadConfiguration fills the
 * configuration fields and the blur and brights flags from Configuration and the view model.
 * onCreateView then reads those fields to style the views, so loadConfiguration must run first or
 * the defaults (empty texts, zero colors, false flags, null display size) are used. The image is
 * decoded from the file path held by the view model. The content panel's layout bottom margin is
 * cached, and updateContentMargins adds the navigation bar height to it on creation and on each
 * configuration change.
 */
package com.talbetro.vddocumentcapture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenratro.config.Configuration;
import com.zenratro.config.IllegalColorValueException;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.display.DisplayUtils;
import com.zenratro.log.Log;
import com.zenratro.util.Util;

import java.io.File;
import java.io.IOException;

public class DocumentCheckFragment extends CaptureBaseFragment {

    /* Components. */
    public volatile Point displaySize;
    /**
     * Inflated root, set in onCreateView; updateContentMargins and the popup both use it, so they
     * need onCreateView to have run.
     */
    public View rootView;
    public ProgressBar loadingProgressBar = null;
    public ImageView documentImageView = null;
    public Button repeatButton = null;
    public Button continueButton = null;
    public ImageButton informationButton = null;
    public TextView confirmationTextView = null;

    /* Configuration. */
    public int validationBackgroundColor;
    public float validateButtonsWidthDivisor;
    public int continueButtonBackgroundColor;
    public int continueButtonTextColor;
    public int repeatButtonBackgroundColor;
    public int repeatButtonTextColor;
    /**
     * True unless the configured icon name is the literal "undefined"; only then is the name
     * looked up as a drawable.
     */
    public boolean hasContinueIcon;
    public String continueButtonText = "";
    public String continueButtonIcon;
    public boolean hasRepeatIcon;
    public String repeatButtonText = "";
    public String repeatButtonIcon;
    public String userInfo;
    public String badQualityPictureInfo;
    public String checkDocumentText = "";
    public int checkDocumentTextColor;
    /**
     * Kept as a raw string, unlike the other colors, and passed as is to the popup builder's
     * textColor.
     */
    public String popupValidationTextColor;
    public int popupValidationBackgroundColor;
    public boolean hasInformationIcon;
    public String informationButtonIcon;
    public String captureBrightsDetectionInfoText;

    /* Cached properties. */
    public boolean isBlurry = false;
    /**
     * Together with isBlurry this picks the popup message; the blur message wins when both are
     * set.
     */
    public boolean hasBrights = false;
    /**
     * The content panel's bottom margin as set in the layout, captured once in onCreateView;
     * updateContentMargins always adds the nav bar to this base, so repeated calls don't stack the
     * height.
     */
    public int bottomMargin;

    public DocumentCheckFragment() {
        addLifecycleListener(new CaptureLifecycleAdapter2(this));
    }

    /**
     * Loads configuration values from the view model and from {@link Configuration}.
     */
    public final void loadConfiguration() {
        /* Load the display size. */
        displaySize = getDisplaySize();

        // All keys are read in one try block, so a missing key or a bad color stops loading at
        // that key: the fields after it keep their defaults and the exception is only logged.
        Configuration configuration = getConfiguration();

        /* General configuration. */
        try {
            badQualityPictureInfo = configuration.getString("badqualitypictureinfo");
            captureBrightsDetectionInfoText = configuration.getString("capturebrightsdetectioninfotext");
            checkDocumentText = configuration.getString("checkdocumenttext");
            checkDocumentTextColor = configuration.getColor("checkdocumenttextcolor");
            continueButtonBackgroundColor = configuration.getColor("continuebuttonbackgroundcolor");
            continueButtonIcon = configuration.getString("continuebuttonicon");
            continueButtonText = configuration.getString("continuebuttontext");
            continueButtonTextColor = configuration.getColor("continuebuttontextcolor");
            // Any value other than the literal "undefined", an empty one included, is treated as a
            // drawable name.
            hasContinueIcon = !configuration.getString("continuebuttonicon").equals("undefined");
            hasRepeatIcon = !configuration.getString("repeatbuttonicon").equals("undefined");
            popupValidationBackgroundColor = configuration.getColor("popupvalidationbackgroundcolor");
            popupValidationTextColor = configuration.getString("popupvalidationtextcolor");
            repeatButtonBackgroundColor = configuration.getColor("repeatbuttonbackgroundcolor");
            repeatButtonIcon = configuration.getString("repeatbuttonicon");
            repeatButtonText = configuration.getString("repeatbuttontext");
            repeatButtonTextColor = configuration.getColor("repeatbuttontextcolor");
            userInfo = configuration.getString("userinfo");
            validateButtonsWidthDivisor = configuration.getFloat("validatedocumentbuttonswidthdivisor");
            validationBackgroundColor = configuration.getColor("validationbackgroundcolor");
            informationButtonIcon = configuration.getString("informationbuttonicon");
            hasInformationIcon = !configuration.getString("informationbuttonicon").equals("undefined");
        } catch (IllegalColorValueException | PropertyNameNotFoundException exception) {
            Log.e("v", exception);
        }

        /* View model configuration. */
        isBlurry = viewModel.isBlurry();
        // The view model flags are read outside the try block, so they are set even when the
        // configuration load failed.
        hasBrights = viewModel.getHasBrights();
    }

    /**
     * Updates the margins of the content panel according to the {@link #bottomMargin} and the bottom
     * navigation bar available height.
     */
    public final void updateContentMargins() {
        // Needs rootView and a captured bottomMargin; e.g. a 24 px layout margin and a 48 px nav
        // bar give a 72 px bottom margin, and a second call still gives 72 px.
        Context context = getContext();
        // The nav bar height comes in pixels and is added to the bottom margin, also in pixels.
        int navBarSize = DisplayUtils.getNavBarHeight(DisplayUtils.getDefaultDisplay(context));

        View contentPanel = rootView.findViewById(R.id.vd_document_content_panel);
        ViewGroup.LayoutParams uncastedParams = contentPanel.getLayoutParams();
        // The cast assumes the content panel sits inside a RelativeLayout; any other parent type
        // would throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) uncastedParams;

        // Only the bottom margin changes; left, top and right are passed back as they are, and the
        // params object is edited in place.
        layoutParams.setMargins(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            layoutParams.rightMargin,
            bottomMargin + navBarSize
        );

        rootView.invalidate();
    }

    @Override
    public final void onConfigurationChanged(android.content.res.Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // Recomputes the bottom margin so the nav bar height is read again for the new
        // configuration, on top of the unchanged base.
        updateContentMargins();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view.
        rootView = inflater.inflate(R.layout.fragment_ckeck_document, container, false);

        /* Find all the layouts and components and configure them. */
        View fullScreen = rootView.findViewById(R.id.vd_document_fullScreen);
        View contentPanel = rootView.findViewById(R.id.vd_document_content_panel);

        fullScreen.setBackgroundColor(validationBackgroundColor);

        repeatButton = rootView.findViewById(R.id.vd_document_repeat_button);
        // A button text not reached by a failed configuration load stays empty.
        repeatButton.setText(HtmlCompat.fromHtml(repeatButtonText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        repeatButton.setTextColor(repeatButtonTextColor);
        repeatButton.setBackgroundColor(repeatButtonBackgroundColor);
        // Both buttons start disabled and are enabled only after the image step below, whether or
        // not the image loaded.
        repeatButton.setEnabled(false);

        FragmentActivity activity = requireActivity();
        Resources resources = activity.getResources();

        if (hasRepeatIcon) {
            // getIdentifier returns 0 for a name that isn't a drawable of the app, and 0 passed as
            // the left drawable means no icon.
            int resourceId = resources.getIdentifier(repeatButtonIcon, "drawable", activity.getPackageName());
            repeatButton.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
        }

        repeatButton.setOnClickListener(new DenyDocumentListener(this));
        continueButton = rootView.findViewById(R.id.vd_document_like_button);
        continueButton.setText(HtmlCompat.fromHtml(continueButtonText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        continueButton.setTextColor(continueButtonTextColor);
        continueButton.setBackgroundColor(continueButtonBackgroundColor);
        continueButton.setEnabled(false);

        if (hasContinueIcon) {
            int resourceId = resources.getIdentifier(continueButtonIcon, "drawable", activity.getPackageName());
            continueButton.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
        }

        continueButton.setOnClickListener(new ConfirmDocumentListener(this));
        loadingProgressBar = rootView.findViewById(R.id.vd_document_loading);
        loadingProgressBar.setVisibility(View.VISIBLE);

        documentImageView = rootView.findViewById(R.id.vd_document_document_image);
        documentImageView.setAdjustViewBounds(true);
        documentImageView.setVisibility(View.VISIBLE);
        // Hidden again in the same call, before the image is decoded synchronously below.
        loadingProgressBar.setVisibility(View.GONE);

        // A null path, a missing file or an IOException each leave the image view empty and are
        // only logged; the screen still shows with both buttons enabled.
        String checkImagePath = viewModel.getCheckImagePath();

        if (checkImagePath != null) {
            File imageFile = new File(checkImagePath);

            try {
                if (imageFile.exists()) {
                    byte[] data = Util.fileToByteArray(imageFile);
                    final int offset = 0;

                    // The whole file is read into memory and decoded at full size; if
                    // decodeByteArray returns null for undecodable data, the image view is left
                    // cleared.
                    Bitmap picture = BitmapFactory.decodeByteArray(data, offset, data.length);
                    documentImageView.setImageBitmap(picture);
                } else {
                    Log.e("v", "File does not exist.");
                }
            } catch (IOException exception) {
                Log.e("v", exception);
            }
        } else {
            Log.e("v", "File path is empty.");
        }

        // Enabling the buttons only here lets the user act once the image view has been filled or
        // the failure logged.
        if (continueButton != null) {
            continueButton.setEnabled(true);
            repeatButton.setEnabled(true);
        }

        /* Update the content panel margins. */
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentPanel.getLayoutParams();
        // Captured before updateContentMargins so the layout's own margin becomes the base;
        // calling the update first would fold the nav bar height into it.
        bottomMargin = contentParams.bottomMargin;

        updateContentMargins();

        // The listener receives every global layout pass of the root view.
        LayoutSizingListener listener = new LayoutSizingListener(this);
        ViewTreeObserver treeObserver = rootView.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(listener);

        confirmationTextView = rootView.findViewById(R.id.vd_document_confirmation_text);
        confirmationTextView.setTextColor(checkDocumentTextColor);
        confirmationTextView.setText(HtmlCompat.fromHtml(checkDocumentText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        informationButton = rootView.findViewById(R.id.vd_document_information);

        if (hasInformationIcon) {
            int resourceId = resources.getIdentifier(informationButtonIcon, "drawable", activity.getPackageName());
            informationButton.setImageResource(resourceId);
        }

        // The lambda keeps the inflater and container from this call to build the popup on each
        // later tap.
        informationButton.setOnClickListener(informationButtonView -> {
            showInformationPopup(inflater, container, informationButtonView);
        });

        return rootView;
    }

    /**
     * Shows the information popup centered over the root view.
     *
     * @param inflater the {@link LayoutInflater} to inflate the popup panel.
     * @param container the container of the rootView.
     * @param informationButton the information button.
     */
    public final void showInformationPopup(LayoutInflater inflater, ViewGroup container, View informationButton) {
        /* Discard any existing popup. */
        popupWindowRegistry.discard();

        FragmentActivity activity = requireActivity();
        // Message order: blur text if blurry, else the brights text if brights were detected, else
        // the general user info; e.g. both flags true still gives the blur text.
        String message = userInfo;

        if (isBlurry) {
            message = badQualityPictureInfo;
        } else if (hasBrights) {
            message = captureBrightsDetectionInfoText;
        }

        // Two thirds of the display width cached by loadConfiguration, so displaySize must be set;
        // e.g. 1080 px gives Math.round(720.036) = 720 px.
        int popupWidth = Math.round((displaySize.x * 0.6667f));

        // The height wraps the message, and touchable with outsideTouchable lets a tap outside the
        // popup reach it.
        PopupWindow popupWindow = popupWindowRegistry.createPopupWindowBuilder()
                                                     .context(activity)
                                                     .layoutInflater(inflater)
                                                     .container(container)
                                                     .popupViewId(R.layout.popup_window)
                                                     .popupTextViewId(R.id.vd_document_popup_id)
                                                     .textColor(popupValidationTextColor)
                                                     .message(message)
                                                     .focusable(true)
                                                     .verticalScrollbarEnabled(false)
                                                     .backgroundColor(ContextCompat.getColor(activity, R.color.vd_document_transparent))
                                                     .width(popupWidth)
                                                     .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                                     .touchable(true)
                                                     .outsideTouchable(true)
                                                     .backgroundDrawable(new ColorDrawable(popupValidationBackgroundColor))
                                                     .build();

        if (!popupWindow.isShowing()) {
            // Centered over the whole root view with no x or y offset.
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }
}
