/*
 * Shows a swipeable selfie tutorial whose look and texts come from configuration.
 * readConfiguration fills the public fields, and onCreateView reads them, so it must run first or
 * colors stay 0 (transparent) and texts empty. onCreateView builds two or three pages into a
 * TutorialPagerAdapter. It draws a dot row through updatePageIndicators and styles the continue
 * button with a gradient. When enabled, it also places a close button that broadcasts the
 * tutorial-finished action with false.
 */
package com.talbetro.vdphotoselfiecapture;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.ViewPager;

import com.talbetro.vdphotoselfiecapture.config.VDPhotoSelfieConfiguration;
import com.talbetro.vdphotoselfiecapture.model.VDPhotoSelfieViewModel;
import com.zenratro.config.Configuration;
import com.zenratro.config.IllegalColorValueException;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.display.DisplayOrientation;
import com.zenratro.fragment.DasFragment;
import com.zenratro.log.Log;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;
import com.zenratro.ui.UiComponent;

import java.util.ArrayList;
import java.util.List;

public class SelfieTutorialFragment extends DasFragment<VDPhotoSelfieConfiguration, VDPhotoSelfieViewModel> {

    /**
     * Used both as the log tag and inside the close log message.
     */
    private static final String TAG = "n1";

    /**
     * Serves as both the broadcast action and the key of its boolean extra.
     */
    private static final String BROADCAST_TUTORIAL_FINISHED = "com.zenratro.selfieCapture.selfieTutorialFragment.tutorialFinished";

    public static final int DEFAULT_FLAG = 0;

    public ViewPager mViewPager;
    public LinearLayout mPointsLayout;
    /**
     * True only when the closebutton setting equals YES, ignoring case.
     */
    public boolean mCloseButtonEnabled;
    public boolean mZenratroLogoShown;
    public int mBackgroundColor;
    public int mContinueTextColor;
    public String mStep1Title = "";
    public String mStep2Title = "";
    public String mStep3NgasTitle = "";
    public String mStep3SmileTitle = "";
    public String mDescription1 = "";
    public String mDescription2 = "";
    public String mNgasDescription3 = "";
    public String mSmileDescription3 = "";
    public String mContinueButtonText = "";
    public int mCurrentPointColor;
    public int mGradientStartColor;
    public int mGradientEndColor;

    public int mGeneralTitleColor;
    public String mGeneralTitle = "";
    public ImageButton mCloseButton = null;
    /**
     * False when closebuttonimage is the literal text undefined; setupCloseButton then passes an
     * empty image name.
     */
    public boolean mHasCloseImage;
    public String mCloseImageName;
    /**
     * True only when livephoto is on and a non-empty jwstoken is configured; it takes precedence
     * over the smile page in onCreateView.
     */
    public boolean mNgasTutorialEnabled;
    public boolean mSmileTutorialEnabled;

    /**
     * Created in onCreateView, and updatePageIndicators reads its step count, so that method must
     * not run before the view is built.
     */
    public TutorialPagerAdapter mPagerAdapter;
    /**
     * Created with the fragment and added to the pager in onCreateView.
     */
    public final TutorialPageChangeListener mPageChangeListener = new TutorialPageChangeListener(this);

    public SelfieTutorialFragment() {
        // Registered in the constructor so the listener is in place before any lifecycle callback
        // is delivered.
        this.addLifecycleListener(new SelfieFragmentLifecycle(this));
    }

    /**
     * Rebuilds the dot row from scratch with one small gray dot per adapter step, then enlarges
     * the dot at currentPosition and tints it mCurrentPointColor. currentPosition must lie in 0 to
     * steps - 1 whenever there are steps. For example, three pages at position 1 give gray, large
     * colored, gray.
     */
    public final void updatePageIndicators(int currentPosition) {
        List<View> pointViews = new ArrayList<>();
        mPointsLayout.removeAllViews();
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension multiplies dp by the display density and the cast truncates, so at
        // density 2.0 the dots are 16 px and 28 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        int selectedSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics);
        // Two drawables are loaded so the gray dots and the selected dot can carry different color
        // filters.
        Drawable grayPoint = resources.getDrawable(R.drawable.vd_photo_slide_circle);
        grayPoint.setColorFilter(resources.getColor(R.color.vd_photo_gray_tutorial_points_color), PorterDuff.Mode.SRC_IN);
        Drawable selectedPoint = resources.getDrawable(R.drawable.vd_photo_slide_circle);
        selectedPoint.setColorFilter(mCurrentPointColor, PorterDuff.Mode.SRC_IN);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(size, size);
        // Margins are given in raw pixels, not dp, so dot spacing does not scale with density.
        params.setMargins(4, 4, 4, 4);
        ViewGroup.MarginLayoutParams selectedParams = new LinearLayout.LayoutParams(selectedSize, selectedSize);
        selectedParams.setMargins(4, 4, 4, 4);
        for (int i = 0; i < mPagerAdapter.steps.size(); i++) {
            pointViews.add(new View(getContext()));
            pointViews.get(i).setBackground(grayPoint);
            pointViews.get(i).setLayoutParams(params);
            mPointsLayout.addView(pointViews.get(i));
        }
        // Guards the lookups below, because with zero steps index 0 would throw.
        if (!pointViews.isEmpty()) {
            pointViews.get(currentPosition).setBackground(selectedPoint);
            pointViews.get(currentPosition).setLayoutParams(selectedParams);
        }
    }

    /**
     * Reads every setting before the view is built. A missing key or bad color aborts the rest of
     * the reads, which then keep their defaults: false, 0, null or an empty text.
     */
    public final void readConfiguration() {
        Configuration config = getConfiguration();
        try {
            mCloseImageName = config.getString("closebuttonimage");
            // The comparison is case-insensitive, so yes, Yes and YES all enable the close button.
            mCloseButtonEnabled = config.getString("closebutton").equalsIgnoreCase("YES");
            // closebuttonimage is read a second time here; the literal undefined means no custom
            // image.
            mHasCloseImage = !config.getString("closebuttonimage").equals("undefined");
            mBackgroundColor = config.getColor("selfietutorialbackgroundcolor");
            mContinueTextColor = config.getColor("selfietutorialcontinuebuttontextcolor");
            mContinueButtonText = config.getString("selfietutorialcontinuebuttontext");
            mStep1Title = config.getString("selfietutorialstep1title");
            mStep2Title = config.getString("selfietutorialstep2title");
            mStep3NgasTitle = config.getString("selfiengastutorialstep3title");
            mStep3SmileTitle = config.getString("selfiesmiletutorialstep3title");
            mDescription1 = config.getString("selfietutorialdescription1");
            mDescription2 = config.getString("selfietutorialdescription2");
            mNgasDescription3 = config.getString("selfiengastutorialdescription3");
            mSmileDescription3 = config.getString("selfiesmiletutorialdescription3");
            mGeneralTitle = config.getString("selfietutorialgeneraltitle");
            mGeneralTitleColor = config.getColor("selfietutorialgeneraltitlecolor");
            mZenratroLogoShown = config.getBoolean("veridaslogoshow");
            mCurrentPointColor = config.getColor("selfietutorialcurrentpointcolor");
            mGradientStartColor = config.getColor("selfietutorialcontinuebuttonfirstgradientcolor");
            mGradientEndColor = config.getColor("selfietutorialcontinuebuttonsecondgradientcolor");
            mSmileTutorialEnabled = config.getBoolean("livephoto");
            // The && short-circuits, so jwstoken is not read when livephoto is false. Since this
            // is the last read, a failure on any earlier key leaves both tutorial flags false.
            mNgasTutorialEnabled = mSmileTutorialEnabled && !config.getString("jwstoken")
                .isEmpty();
        } catch (PropertyNameNotFoundException | IllegalColorValueException e) {
            // The error is logged and not rethrown, so the fragment goes on to build its view.
            Log.e(TAG, e);
        }
        DisplayOrientation orientation = viewModel.getDisplayOrientation();
        if (orientation == DisplayOrientation.LANDSCAPE) {

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_selfie_tutorial, container, false);

        v.setBackgroundColor(mBackgroundColor);

        ArrayList<TutorialPage> pagerPages = new ArrayList<>();
        pagerPages.add(new TutorialPage(R.drawable.vd_photo_tutorial1, mStep1Title, mDescription1));
        pagerPages.add(new TutorialPage(R.drawable.vd_photo_tutorial2, mStep2Title, mDescription2));
        // The ngas page wins over the smile page when both flags are true; with neither flag, the
        // pager holds only two pages.
        if (mNgasTutorialEnabled) {
            pagerPages.add(new TutorialPage(R.drawable.vd_photo_tutorial3_ngas, mStep3NgasTitle, mNgasDescription3));
        } else if (mSmileTutorialEnabled) {
            pagerPages.add(new TutorialPage(R.drawable.vd_photo_tutorial3_smile, mStep3SmileTitle, mSmileDescription3));
        }
        Configuration config = getConfiguration();
        mPagerAdapter = new TutorialPagerAdapter(pagerPages, getContext(), config);

        // INVISIBLE rather than GONE keeps the logo's space in the layout.
        if (!mZenratroLogoShown) {
            ((ImageView) v.findViewById(R.id.vd_photo_zenratro_logo)).setVisibility(View.INVISIBLE);
        }

        mPointsLayout = v.findViewById(R.id.linearPoints);

        mViewPager = v.findViewById(R.id.vd_photo_tutorial_view_pager);
        mViewPager.setAdapter(mPagerAdapter);
        // mPagerAdapter already exists here, as updatePageIndicators needs its steps, and 0 marks
        // the first page shown.
        updatePageIndicators(0);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mPagerAdapter.nextListener = new NextPageClickListener(this);
        mPagerAdapter.previousListener = new PreviousPageClickListener(this);

        TextView generalTitle = v.findViewById(R.id.vd_photo_tutorial_general_title);
        // Titles and button text are parsed as HTML, so configured strings may hold markup. A text
        // not reached by a failed read stays empty.
        generalTitle.setText(HtmlCompat.fromHtml(mGeneralTitle, HtmlCompat.FROM_HTML_MODE_LEGACY));
        generalTitle.setTextColor(mGeneralTitleColor);

        Button continueButton = v.findViewById(R.id.vd_photo_tutorial_continue_button);
        continueButton.setText(HtmlCompat.fromHtml(mContinueButtonText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Left-to-right gradient between the two configured colors; both are 0 if their reads were
        // skipped.
        GradientDrawable gradient = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{mGradientStartColor, mGradientEndColor});
        // 8dp corner radius truncated to whole pixels, for example 16 px at density 2.0.
        gradient.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics()));
        continueButton.setBackground(gradient);
        continueButton.setOnClickListener(new TutorialFinishedClickListener(this));
        continueButton.setTextColor(mContinueTextColor);

        // The close button is looked up only when enabled; otherwise mCloseButton stays null.
        if (mCloseButtonEnabled) {
            mCloseButton = v.findViewById(R.id.vd_photo_close_button);
            setupCloseButton();
        }

        return v;
    }

    /**
     * Requires mCloseButton to be set, which onCreateView does just before calling this. It passes
     * the builder a lateral length of 37, a relative margin width of 0.2, the display size and the
     * activity, places the button top right, and shows it after build.
     */
    public final void setupCloseButton() {
        int lateralLength = 37;
        double relativeMargin = 0.2;
        new UiComponent.CloseButtonBuilder()
            .imageButton(mCloseButton)
            .imageName(mHasCloseImage ? mCloseImageName : "")
            .fallbackImageId(R.drawable.vd_photo_closebutton)
            .displaySize(getDisplaySize())
            .activity(requireActivity())
            .lateralLength(lateralLength)
            .relativeMarginWidth(relativeMargin)
            .onClickListener(v -> onCloseClicked(v))
            .positionTopRight()
            .build();
        mCloseButton.setVisibility(View.VISIBLE);
    }

    public final void onCloseClicked(View v) {
        // Logs the close under this fragment's tag, then broadcasts the tutorial-finished action
        // with false under the same key.
        VDLogger.log(Logger.Tag.CLOSE, "CLOSE button called in: %s", TAG);
        Intent broadcast = new Intent(BROADCAST_TUTORIAL_FINISHED);
        broadcast.putExtra(BROADCAST_TUTORIAL_FINISHED, false);
        broadcastIntent(broadcast);
    }

    @Override
    public final Class<VDPhotoSelfieConfiguration> getConfigurationClass() {
        return VDPhotoSelfieConfiguration.class;
    }

    @Override
    public final Class<VDPhotoSelfieViewModel> getViewModelClass() {
        return VDPhotoSelfieViewModel.class;
    }

}
