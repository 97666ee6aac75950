/*
 * Creates alert dialogs from settings gathered on a builder and remembers every dialog it builds,
 * so a screen can dismiss them together. A caller gets an AlertDialogBuilder from
 * createAlertDialogBuilder, sets a context and any other settings, and calls build. build turns
 * the settings into an androidx AlertDialog and passes it to register, which appends it to the
 * shared list. discard empties that list under the same lock and dismisses whatever in its
 * snapshot is still showing. The builder is an inner class, so each builder adds to the registry
 * that made it.
 */
package com.zenratro.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the dialogs of a screen and keeps them, so they can all be dismissed at once.
 */
public final class DialogRegistry {

    /**
     * Guarded by its own monitor in register and discard; dialogs stay here until discard, whether
     * showing or not.
     */
    private final List<Dialog> dialogs = new ArrayList<>();

    public AlertDialogBuilder createAlertDialogBuilder() {
        return new AlertDialogBuilder();
    }

    /**
     * Dismisses and forgets every dialog created by this registry.
     */
    public void discard() {
        final List<Dialog> current;
        synchronized (dialogs) {
            // Copying and clearing happen in one locked step, so a dialog registered while the
            // dismissals below run is kept for the next discard, and dismiss listeners run without
            // the lock held.
            current = new ArrayList<>(dialogs);
            dialogs.clear();
        }
        for (Dialog dialog : current) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void register(final Dialog dialog) {
        synchronized (dialogs) {
            dialogs.add(dialog);
        }
    }

    /**
     * Builds an alert dialog. The style "white" uses the context's default alert theme; any other
     * style uses the fallback theme.
     */
    public final class AlertDialogBuilder {
        private Context context;
        private String style;
        private int fallbackThemeId;
        private CharSequence title;
        private CharSequence message;
        private boolean cancelable = true;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private CharSequence positiveButtonText;
        private Integer positiveButtonTextColor;

        /**
         * Starts the description of an alert dialog.
         */
        public AlertDialogBuilder createAlertDialog() {
            return this;
        }

        public AlertDialogBuilder context(final Context context) {
            this.context = context;
            return this;
        }

        public AlertDialogBuilder style(final String style) {
            this.style = style;
            return this;
        }

        public AlertDialogBuilder fallbackThemeId(final int fallbackThemeId) {
            this.fallbackThemeId = fallbackThemeId;
            return this;
        }

        public AlertDialogBuilder title(final CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder message(final CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder cancelable(final boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder positiveButtonClickButtonListener(final DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public AlertDialogBuilder positiveButtonText(final CharSequence text) {
            this.positiveButtonText = text;
            return this;
        }

        public AlertDialogBuilder positiveButtonTextColor(final int color) {
            this.positiveButtonTextColor = color;
            return this;
        }

        public Dialog build() {
            if (context == null) {
                throw new IllegalArgumentException("The context can't be null.");
            }
            // The match ignores case, so "White" also selects the default theme; a null style
            // counts as not white.
            final boolean white = style != null && style.equalsIgnoreCase("white");
            // A zero fallbackThemeId also gives the default theme, so style "dark" with id 0
            // builds the same dialog as "white".
            final AlertDialog.Builder builder = (white || fallbackThemeId == 0)
                    ? new AlertDialog.Builder(context)
                    : new AlertDialog.Builder(context, fallbackThemeId);
            final AlertDialog dialog = builder
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveButtonText, positiveButtonClickListener)
                    .create();
            if (positiveButtonTextColor != null) {
                final int color = positiveButtonTextColor;
                // The positive button only exists once the dialog is shown, so the colour is
                // applied in the show listener; setting another show listener on the returned
                // dialog replaces this one and the colour is lost.
                dialog.setOnShowListener(shown ->
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color));
            }
            register(dialog);
            return dialog;
        }
    }
}
