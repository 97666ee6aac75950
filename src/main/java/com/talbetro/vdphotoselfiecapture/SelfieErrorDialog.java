/*
 * Non-cancelable dialog that offers a restart of the selfie attempt. The owner creates it, assigns
 * listener and then calls show(); onCreate reads the texts and title color from the Configuration
 * and fills one of two arrangements of the same content view. With withImages set it shows the
 * title, the description, three steps with their images and a tinted button. Otherwise it shows
 * the title, the button and the smile-timeout message in the description field. A click on the
 * button goes to listener.
 */
package com.talbetro.vdphotoselfiecapture;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.zenratro.config.Configuration;
import com.zenratro.config.IllegalColorValueException;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.log.Log;

public final class SelfieErrorDialog extends Dialog {
        public final Configuration config;
        /**
         * Filled only in onCreate, so reading them before the dialog is shown gives empty strings.
         */
        public String title = "", description = "", buttonText = "", step1 = "", step2 = "", step3 = "", timeoutMessage = "";
        /**
         * Zero until loaded, and zero as an ARGB color int is fully transparent, so a missing
         * color key draws the title, line and button text transparent.
         */
        public int titleColor;
        public final boolean withImages;

        /**
         * Read once in onCreate: a value assigned after show() never reaches the button, and a
         * null value leaves the button with no click handler.
         */
        public RestartClickListener listener = null;

        /**
         * widthImages is stored as withImages; it is unboxed here, so a null Boolean throws
         * NullPointerException. setCancelable(false) keeps back presses and outside touches from
         * dismissing the dialog.
         */
        public SelfieErrorDialog(Context context, Boolean widthImages , Configuration config) {
            super(context);
            this.withImages = widthImages;
            this.config = config;
            this.setCancelable(false);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Both branches look up views in this one layout, so every id used below must exist in
            // it.
            setContentView(R.layout.alert_alive_selfie_error);

            try {
                // If any key is missing, the fields after it keep their defaults, 0 or an empty
                // string, which fromHtml below shows as no text.
                title = config.getString("selfiengaserroralerttitle");
                buttonText = config.getString("selfiengaserroralertbuttontext");
                description = config.getString("selfiengaserroralertdescription");
                step1 = config.getString("selfiengaserroralertstep1");
                step2 = config.getString("selfiengaserroralertstep2");
                step3 = config.getString("selfiengaserroralertstep3");
                titleColor = config.getColor("selfiengaserroralerttitlecolor");
                timeoutMessage = config.getString("smiletimeoutmessage");

            } catch (PropertyNameNotFoundException | IllegalColorValueException e) {
                // Logs and continues, so the dialog still shows with whatever values were read
                // before the failure.
                Log.e("ContentValues", e);
            }

            if (withImages) {
                TextView titleTextView = findViewById(R.id.alert_error_title);
                titleTextView.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));
                titleTextView.setTextColor(titleColor);
                findViewById(R.id.alert_error_title_line).setBackgroundColor(titleColor);

                Button button = findViewById(R.id.alert_error_button);
                button.setText(HtmlCompat.fromHtml(buttonText, HtmlCompat.FROM_HTML_MODE_LEGACY));
                button.setTextColor(titleColor);
                // Only this branch tints the button background with the title color; the other
                // branch keeps the layout's own background.
                button.getBackground().setTint(titleColor);
                button.setOnClickListener(listener);

                TextView descriptionTextView = findViewById(R.id.alert_error_description);
                descriptionTextView.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));

                TextView step1TextView = findViewById(R.id.alert_error_step1);
                TextView step2TextView = findViewById(R.id.alert_error_step2);
                TextView step3TextView = findViewById(R.id.alert_error_step3);

                step1TextView.setText(HtmlCompat.fromHtml(step1, HtmlCompat.FROM_HTML_MODE_LEGACY));
                step2TextView.setText(HtmlCompat.fromHtml(step2, HtmlCompat.FROM_HTML_MODE_LEGACY));
                step3TextView.setText(HtmlCompat.fromHtml(step3, HtmlCompat.FROM_HTML_MODE_LEGACY));

                // The step texts and images are made visible only here; in the other branch they
                // keep whatever visibility the layout gives them.
                step1TextView.setVisibility(View.VISIBLE);
                step2TextView.setVisibility(View.VISIBLE);
                step3TextView.setVisibility(View.VISIBLE);

                ImageView step1ImageView = findViewById(R.id.alert_error_step1_image);
                ImageView step2ImageView = findViewById(R.id.alert_error_step2_image);
                ImageView step3ImageView = findViewById(R.id.alert_error_step3_image);

                step1ImageView.setVisibility(View.VISIBLE);
                step2ImageView.setVisibility(View.VISIBLE);
                step3ImageView.setVisibility(View.VISIBLE);

                Resources resources = this.getContext().getResources();
                step1ImageView.setImageDrawable(resources.getDrawable(R.drawable.vd_photo_error1));
                step2ImageView.setImageDrawable(resources.getDrawable(R.drawable.vd_photo_error2));
                step3ImageView.setImageDrawable(resources.getDrawable(R.drawable.vd_photo_error3));

                // Replaces the dialog window's default background with a transparent one, so only
                // the layout's own drawing shows around the content.
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                TextView titleTextView = findViewById(R.id.alert_error_title);
                titleTextView.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));
                titleTextView.setTextColor(titleColor);
                findViewById(R.id.alert_error_title_line).setBackgroundColor(titleColor);

                Button button = findViewById(R.id.alert_error_button);
                button.setText(HtmlCompat.fromHtml(buttonText, HtmlCompat.FROM_HTML_MODE_LEGACY));
                button.setTextColor(titleColor);
                button.setOnClickListener(listener);

                TextView descriptionTextView = findViewById(R.id.alert_error_description);
                // In this branch the description field carries the smile timeout message, not the
                // description text read above.
                descriptionTextView.setText(HtmlCompat.fromHtml(timeoutMessage, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        }
    }
