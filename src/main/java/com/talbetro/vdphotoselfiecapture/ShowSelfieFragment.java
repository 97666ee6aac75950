/*
 * Shows the captured selfie with continue and repeat buttons, colours and texts from
 * configuration, and an information popup. loadConfiguration fills the public fields and
 * onCreateView reads them. So loadConfiguration must run before the view is created; otherwise
 * colours stay 0 (fully transparent), texts stay empty and no icons show. onCreateView picks the
 * image file, decodes it into the image view, styles both buttons and attaches their listeners. It
 * also builds a WebView popup from the configured HTML.
 */
package com.talbetro.vdphotoselfiecapture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.talbetro.vdphotoselfiecapture.config.VDPhotoSelfieConfiguration;
import com.talbetro.vdphotoselfiecapture.model.VDPhotoSelfieViewModel;
import com.zenratro.config.IllegalColorValueException;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.fragment.DasFragment;
import com.zenratro.log.Log;
import com.zenratro.util.Util;

import java.io.File;
import java.io.IOException;

/**
 * Shows the captured selfie so the user can continue or repeat the capture.
 */
public class ShowSelfieFragment extends DasFragment<VDPhotoSelfieConfiguration, VDPhotoSelfieViewModel> {

    public Button positiveButton;

    public Button negativeButton;

    /**
     * False only when the configured icon name is the literal "undefined"; the same rule sets
     * showRepeatIcon.
     */
    public boolean showContinueIcon;

    public boolean showRepeatIcon;

    public PopupWindow popupWindow;

    public View rootView;

    /**
     * When true, the frame image paths are shown instead of the full image paths.
     */
    public boolean selfieAlive = false;

    /**
     * Passed as a resource id, 0 means no drawable on the top, right and bottom sides of a button.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * The colour fields hold colour ints from config.getColor; left at 0, Android draws them fully
     * transparent.
     */
    public int checkSelfieBackgroundColor;

    public int checkSelfieTextColor;

    public int continueButtonBackgroundColor;

    public int continueButtonTextColor;

    public int popupValidationBackgroundColor;

    public int repeatButtonBackgroundColor;

    public int repeatButtonTextColor;

    public String checkSelfieText = "";

    public String continueButtonIcon;

    public String continueButtonText = "";

    /**
     * Kept as a string because it is inserted directly into the popup's CSS color property.
     */
    public String popupValidationTextColor;

    public String repeatButtonIcon;

    public String repeatButtonText = "";

    /**
     * Placed as-is inside the popup's HTML body, so it may hold markup.
     */
    public String userInfo;

    public ShowSelfieFragment() {
        // Registered in the constructor, before any lifecycle callback of the fragment.
        addLifecycleListener(new TutorialLifecycleAdapter(this));
    }

    @Override
    public final Class getConfigurationClass() {
        return VDPhotoSelfieConfiguration.class;
    }

    @Override
    public final Class getViewModelClass() {
        return VDPhotoSelfieViewModel.class;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_show_selfie, container, false);
        rootView.setBackgroundColor(checkSelfieBackgroundColor);
        String showSelfiePath = viewModel.getFullImagePath();
        String showSelfieCroppedPath = viewModel.getCroppedFullImagePath();
        // Chooses between full and frame images. For example, selfieAlive true gives the cropped
        // frame path, then the plain frame path as fallback.
        if (selfieAlive) {
            showSelfiePath = viewModel.getFrameImagePath();
            showSelfieCroppedPath = viewModel.getCroppedFrameImagePath();
        }
        File frameData = new File(showSelfieCroppedPath);
        // The cropped image is preferred; the uncropped path is used only when the cropped file is
        // missing, and it is not checked for existence.
        if (!frameData.exists()) {
            frameData = new File(showSelfiePath);
        }
        try {
            byte[] bytes = Util.fileToByteArray(frameData);
            // decodeByteArray returns null for undecodable bytes, so the image view then shows
            // nothing. A read failure is only logged and also leaves the view empty.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            ImageView frameView = (ImageView) rootView.findViewById(R.id.vd_photo_image);
            frameView.setImageBitmap(bitmap);
        } catch (IOException e) {
            Log.e("com.talbetro.vdphotoselfiecapture.v1", e);
        }
        positiveButton = (Button) rootView.findViewById(R.id.vd_photo_positive_button);
        // Button texts are parsed as HTML, so configured strings may carry markup; a text not
        // reached by a failed configuration load stays empty.
        positiveButton.setText(HtmlCompat.fromHtml(continueButtonText, 0));
        positiveButton.setTextColor(continueButtonTextColor);
        positiveButton.setBackgroundColor(continueButtonBackgroundColor);
        if (showContinueIcon) {
            Resources res = getResources();
            String mDrawableName = continueButtonIcon;
            // getIdentifier returns 0 when the package has no drawable of that name, so the button
            // then gets no icon.
            int resId = res.getIdentifier(mDrawableName, "drawable", getActivity().getPackageName());
            // The icon goes on the left side only.
            positiveButton.setCompoundDrawablesWithIntrinsicBounds(resId, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE);
        }
        positiveButton.setOnClickListener(new ContinueClickListener(this));
        negativeButton = (Button) rootView.findViewById(R.id.vd_photo_negative_button);
        negativeButton.setText(HtmlCompat.fromHtml(repeatButtonText, 0));
        negativeButton.setTextColor(repeatButtonTextColor);
        negativeButton.setBackgroundColor(repeatButtonBackgroundColor);
        if (showRepeatIcon) {
            Resources res = getResources();
            String mDrawableName = repeatButtonIcon;
            int resId = res.getIdentifier(mDrawableName, "drawable", getActivity().getPackageName());
            negativeButton.setCompoundDrawablesWithIntrinsicBounds(resId, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE);
        }
        negativeButton.setOnClickListener(new NegativeButtonClickListener(this));
        TextView text = (TextView) rootView.findViewById(R.id.vd_photo_check_selfie_text);
        text.setText(HtmlCompat.fromHtml(checkSelfieText, 0));
        text.setTextColor(checkSelfieTextColor);
        View popupWindowView = inflater.inflate(R.layout.vd_photo_popup_window, container, false);
        popupWindowView.setOnTouchListener(new ActivityTouchListener(this));
        WebView popup = (WebView) popupWindowView.findViewById(R.id.vd_photo_popup);
        // Builds the popup page with the configured text colour and userInfo, and Base64-encodes
        // it without padding. The page is loaded below with "base64" encoding, so the WebView
        // decodes it back.
        String substring = Base64.encodeToString(("<string name=\"help\">\n" +
                "<html>\n" +
                " <head></head>\n" +
                " <body style=\"text-align:justify;color:" + popupValidationTextColor + ";font-size:20px;background-color:transparent;margin-left:30px;margin-right:30px;margin-top:20px;margin-bottom:20px;\">\n" +
                userInfo +"\n" +
                " </body>\n" +
                "</html>\n" +
                "</string>").getBytes(), Base64.NO_PADDING);
        popup.setVerticalScrollBarEnabled(false);
        popup.loadData(substring, "text/html; charset=utf-8", "base64");
        popup.setBackgroundColor(popupValidationBackgroundColor);
        // The popup is created here but not shown. The final true makes it focusable, so it takes
        // focus while shown.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageButton informationButton = (ImageButton) rootView.findViewById(R.id.vd_photo_information);
        // The listener receives this fragment, and popupWindow has been assigned by the time a
        // click can occur.
        informationButton.setOnClickListener(new ActivityClickListener(this));
        return rootView;
    }

    /**
     * Every key is read in one try block, so the first missing key or bad colour stops the
     * remaining reads; later fields keep their defaults (0, null, empty text or false).
     */
    public final void loadConfiguration() {
        VDPhotoSelfieConfiguration config = getConfiguration();
        try {
            checkSelfieBackgroundColor = config.getColor("checkselfiebackgroundcolor");
            checkSelfieText = config.getString("checkselfietext");
            checkSelfieTextColor = config.getColor("checkselfietextcolor");
            continueButtonBackgroundColor = config.getColor("continuebuttonbackgroundcolor");
            continueButtonIcon = config.getString("continuebuttonicon");
            continueButtonText = config.getString("continuebuttontext");
            continueButtonTextColor = config.getColor("continuebuttontextcolor");
            // Reads continuebuttonicon a second time just to test it against "undefined".
            showContinueIcon = !config.getString("continuebuttonicon").equals("undefined");
            // Read before repeatButtonIcon, so a failure between them leaves showRepeatIcon set
            // but the icon name null. For example, a missing "popupvalidationbackgroundcolor" key
            // keeps both show flags but leaves the repeat texts, colours, userInfo and selfieAlive
            // at their defaults.
            showRepeatIcon = !config.getString("repeatbuttonicon").equals("undefined");
            popupValidationBackgroundColor = config.getColor("popupvalidationbackgroundcolor");
            popupValidationTextColor = config.getString("popupvalidationtextcolor");
            repeatButtonBackgroundColor = config.getColor("repeatbuttonbackgroundcolor");
            repeatButtonIcon = config.getString("repeatbuttonicon");
            repeatButtonText = config.getString("repeatbuttontext");
            repeatButtonTextColor = config.getColor("repeatbuttontextcolor");
            userInfo = config.getString("userinfo");
            // Either selfie-alive mode switches onCreateView to the frame images.
            selfieAlive = config.isSelfieAlive() || config.isSelfieAlivePro();
        } catch (PropertyNameNotFoundException | IllegalColorValueException e) {
            Log.e("com.talbetro.vdphotoselfiecapture.v1", e);
        }
    }
}
