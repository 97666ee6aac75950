/*
 * Prepares the overlay's not-found message for the current document: the passport text for
 * passports on either side, otherwise the obverse or reverse text chosen by isReverseSide. It sets
 * the background, HTML-parsed text and text color but leaves the text view INVISIBLE, so the
 * message stays hidden until something else makes it visible.
 */
package com.talbetro.vddocumentcapture;

import android.view.View;

import androidx.core.text.HtmlCompat;

import com.zenratro.lib.entities.resources.Document;

public final class DocumentTypeTextUpdater implements Runnable {

    public final DocumentOverlayView fragment;
    public final String documentType;
    public final boolean isReverseSide;

    public DocumentTypeTextUpdater(DocumentOverlayView fragment, String documentType, boolean isReverseSide) {
        this.fragment = fragment;
        this.documentType = documentType;
        this.isReverseSide = isReverseSide;
    }

    @Override
    public final void run() {
        // The reverse text is the default, kept only for a non-passport document on the reverse
        // side.
        CharSequence text = fragment.reverseNotFoundText;

        if (Document.isPassport(documentType)) {
            text = fragment.passportNotFoundText;
        } else if (!isReverseSide) {
            text = fragment.obverseNotFoundText;
        }

        fragment.textView.setBackgroundColor(fragment.textBackgroundColor);
        fragment.textView.setText(HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        fragment.textView.setTextColor(fragment.informativeTextColor);
        fragment.textView.setVisibility(View.INVISIBLE);
    }
}
