/*
 * Builds one tutorial page view per TutorialPage for a ViewPager. Each instantiateItem call
 * inflates the item layout and reads optional button texts and colors from the configuration. It
 * fills the image, title and description from the step, parsing the title and description as HTML,
 * tints the arrow drawables, wires the shared next and previous click listeners and shows only the
 * buttons that fit the page's position. destroyItem removes the view again, and isViewFromObject
 * matches because the view itself serves as the page key.
 */
package com.talbetro.vdphotoselfiecapture;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.zenratro.config.Configuration;
import com.zenratro.config.IllegalColorValueException;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.log.Log;

import java.util.ArrayList;

/**
 * PagerAdapter responsible for displaying the tutorial steps interchangeably.
 */
public final class TutorialPagerAdapter extends PagerAdapter {

    // next button
    public NextPageClickListener nextListener;

    // previous button
    public PreviousPageClickListener previousListener;

    /**
     * The list size sets the page count, and positions index straight into it.
     */
    public final ArrayList<TutorialPage> steps;
    public final Context context;
    public final Configuration configuration;

    public TutorialPagerAdapter(
            final ArrayList<TutorialPage> steps,
            final Context context,
            final Configuration configuration
    ) {

        this.steps = steps;
        this.context = context;
        this.configuration = configuration;
    }

    @Override
    public final int getCount() {

        return this.steps.size();
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {

        // instantiateItem returns the view itself as the key, so the key can be cast back to a
        // View and removed.
        container.removeView((View)object);
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {

        final LayoutInflater li = LayoutInflater.from(this.context);
        // Inflated without attaching, so the layout params come from the container; it is added to
        // the container at the end.
        final View view = li.inflate(R.layout.tutorial_item, container, false);

        // Lookups stop at the first failure, so later values stay null and the layout's own
        // texts and colors are kept for them.
        Integer titleColorInt = null,
            descriptionColorInt = null,
            nextTextColorInt = null,
            previousTextColorInt = null;
        String nextButtonText = null,
            previousButtonText = null;
        // Lookups run in order and stop at the first failure. E.g. if the title color key is
        // missing, both button texts are already set but all four colors stay null, so the
        // layout's own colors stay in place.
        try {

            nextButtonText = this.configuration.getString("selfietutorialstepbuttonnexttext");
            previousButtonText = this.configuration.getString("selfietutorialstepbuttonprevioustext");
            titleColorInt = this.configuration.getColor("selfietutorialsteptitlecolor");
            descriptionColorInt = this.configuration.getColor("selfietutorialdescriptioncolor");
            nextTextColorInt = this.configuration.getColor("selfietutorialstepbuttonnexttextcolor");
            previousTextColorInt = this.configuration.getColor("selfietutorialstepbuttonprevioustextcolor");
        } catch (final IllegalColorValueException | PropertyNameNotFoundException e) {

            Log.e("c2", e);
        }

        final ImageView image = view.findViewById(R.id.imagetutorial);
        final TextView title = view.findViewById(R.id.tutorialtitle);
        final TextView text = view.findViewById(R.id.tutorialsteps);
        final Button nextButton = view.findViewById(R.id.nextButton);
        final Button previousButton = view.findViewById(R.id.previousButton);

        // The listeners are read on each instantiation, so they must be assigned before the
        // ViewPager asks for pages; a null listener leaves that button with no click handler.
        nextButton.setOnClickListener(this.nextListener);
        previousButton.setOnClickListener(this.previousListener);

        final TutorialPage step = this.steps.get(position);

        image.setImageResource(step.imageResource);
        title.setText(HtmlCompat.fromHtml(step.title, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Both strings are parsed as HTML with legacy mode, so markup in the step text is
        // rendered, not shown as-is.
        text.setText(HtmlCompat.fromHtml(step.description, HtmlCompat.FROM_HTML_MODE_LEGACY));

        if (titleColorInt != null) {
            title.setTextColor(titleColorInt);
        }
        if (descriptionColorInt != null) {
            text.setTextColor(descriptionColorInt);
        }

        if (nextButtonText != null) {
            nextButton.setText(HtmlCompat.fromHtml(nextButtonText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        // The arrow is attached even when no color is configured, keeping its own color in that
        // case.
        final Drawable arrow = this.context.getResources().getDrawable(R.drawable.vd_photo_nextbuttonarrow2);
        if (nextTextColorInt != null) {
            nextButton.setTextColor(nextTextColorInt);
            // MULTIPLY multiplies the arrow's pixels by the text color, so the arrow takes the
            // button text's color.
            arrow.setColorFilter(nextTextColorInt, PorterDuff.Mode.MULTIPLY);
        }
        nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                arrow,
                null);

        if (previousButtonText != null) {
            previousButton.setText(HtmlCompat.fromHtml(previousButtonText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        final Drawable arrow2 = this.context.getResources().getDrawable(R.drawable.vd_photo_previousbuttonarrow2);
        if (previousTextColorInt != null) {
            previousButton.setTextColor(previousTextColorInt);
            arrow2.setColorFilter(previousTextColorInt, PorterDuff.Mode.MULTIPLY);
        }
        // The previous arrow sits on the left of its button, while the next arrow sits on the
        // right.
        previousButton.setCompoundDrawablesWithIntrinsicBounds(arrow2, null, null, null);

        // The first page shows only next, the last page only previous, and middle pages both. With
        // a single page, position 0 is both first and last and the first branch wins, so only next
        // is shown.
        if (position == 0) {

            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.GONE);
        }else if (position == this.steps.size() - 1) {

            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.VISIBLE);
        } else {

            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        }
        // The page is added at child index 0 and returned as its own key.
        container.addView(view, 0);

        return view;
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {

        // Compares with equals because the key returned by instantiateItem is the view itself.
        return view.equals(object);
    }
}
