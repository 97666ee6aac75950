/*
 * Builds popup windows that display an HTML-formatted message and keeps every one it builds, so a
 * screen can dismiss them all together. A PopupWindowBuilder from createPopupWindowBuilder
 * collects a layout id, a text view id, the message and the window options. build inflates the
 * layout, fills the text view, wraps the view in a PopupWindow and appends it to the registry's
 * list under its lock. discard empties that list in one locked step and then dismisses each window
 * of the snapshot that is still showing. The builder is an inner class and adds to the list of the
 * registry that created it.
 */
package com.zenratro.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the popup windows of a screen and keeps them, so they can all be dismissed at once.
 */
public final class PopupWindowRegistry {

    /**
     * Shared by every builder of this registry; each access holds the list's own lock.
     */
    private final List<PopupWindow> windows = new ArrayList<>();

    public PopupWindowBuilder createPopupWindowBuilder() {
        return new PopupWindowBuilder();
    }

    public void discard() {
        final List<PopupWindow> current;
        synchronized (windows) {
            // Dismissing from a copy, outside the lock, keeps a window built during a dismiss
            // callback out of this loop and saves it for the next discard.
            current = new ArrayList<>(windows);
            windows.clear();
        }
        for (PopupWindow window : current) {
            if (window.isShowing()) {
                window.dismiss();
            }
        }
    }

    /**
     * Builds a popup window showing a message: the popup layout is inflated and the message,
     * parsed as HTML, is set on its text view.
     */
    public final class PopupWindowBuilder {
        private Context context;
        private LayoutInflater layoutInflater;
        private ViewGroup container;
        private int popupViewId;
        private int popupTextViewId;
        private String textColor;
        private String message;
        private boolean focusable;
        private boolean verticalScrollbarEnabled;
        private Integer backgroundColor;
        /**
         * Both default to wrap content, so the window takes the size the inflated view measures.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean touchable = true;
        private boolean outsideTouchable;
        private Drawable backgroundDrawable;

        public PopupWindowBuilder context(final Context context) {
            this.context = context;
            return this;
        }

        public PopupWindowBuilder layoutInflater(final LayoutInflater layoutInflater) {
            this.layoutInflater = layoutInflater;
            return this;
        }

        public PopupWindowBuilder container(final ViewGroup container) {
            this.container = container;
            return this;
        }

        public PopupWindowBuilder popupViewId(final int popupViewId) {
            this.popupViewId = popupViewId;
            return this;
        }

        public PopupWindowBuilder popupTextViewId(final int popupTextViewId) {
            this.popupTextViewId = popupTextViewId;
            return this;
        }

        /**
         * Text colour as "#RRGGBB" or "#AARRGGBB".
         */
        public PopupWindowBuilder textColor(final String textColor) {
            this.textColor = textColor;
            return this;
        }

        public PopupWindowBuilder message(final String message) {
            this.message = message;
            return this;
        }

        public PopupWindowBuilder focusable(final boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder verticalScrollbarEnabled(final boolean enabled) {
            this.verticalScrollbarEnabled = enabled;
            return this;
        }

        public PopupWindowBuilder backgroundColor(final int color) {
            this.backgroundColor = color;
            return this;
        }

        public PopupWindowBuilder width(final int width) {
            this.width = width;
            return this;
        }

        public PopupWindowBuilder height(final int height) {
            this.height = height;
            return this;
        }

        public PopupWindowBuilder touchable(final boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder outsideTouchable(final boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder backgroundDrawable(final Drawable drawable) {
            this.backgroundDrawable = drawable;
            return this;
        }

        public PopupWindow build() {
            // An inflater given to the builder wins; otherwise one is obtained from the context.
            final LayoutInflater inflater = layoutInflater != null ? layoutInflater : LayoutInflater.from(context);
            // With attachToRoot false, the container only supplies layout parameters for the root;
            // the view is not added to it.
            final View view = inflater.inflate(popupViewId, container, false);
            view.setVerticalScrollBarEnabled(verticalScrollbarEnabled);
            if (backgroundColor != null) {
                view.setBackgroundColor(backgroundColor);
            }
            // When the layout has no view with popupTextViewId, the message and text colour are
            // skipped and the window still builds.
            final TextView textView = view.findViewById(popupTextViewId);
            if (textView != null) {
                // A null message shows as empty text; legacy mode separates block elements such as
                // paragraphs with blank lines.
                textView.setText(HtmlCompat.fromHtml(message == null ? "" : message, HtmlCompat.FROM_HTML_MODE_LEGACY));
                if (textColor != null) {
                    try {
                        // Color.parseColor also accepts named colours such as "red"; an unknown
                        // string throws IllegalArgumentException.
                        textView.setTextColor(Color.parseColor(textColor));
                    } catch (IllegalArgumentException ignored) {
                        // An unreadable colour keeps the layout's text colour.
                    }
                }
            }
            final PopupWindow window = new PopupWindow(view, width, height, focusable);
            window.setTouchable(touchable);
            window.setOutsideTouchable(outsideTouchable);
            // A null drawable is passed through when none was set.
            window.setBackgroundDrawable(backgroundDrawable);
            synchronized (windows) {
                windows.add(window);
            }
            return window;
        }
    }
}
