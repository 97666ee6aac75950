/*
 * Builds the help screen through a listener registered in the constructor. The screen shows the
 * configured help text rendered as HTML, the document names from the launching intent joined into
 * one string, and a back button that finishes the activity.
 */
package com.talbetro.vddocumentcapture;

import android.widget.Button;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.zenratro.config.Configuration;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.log.Log;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class HelpActivity extends BaseDocumentActivity {
    public HelpActivity() {
        this.addActivityLifecycleListener(new ActivityCreatedAdapter(this));
    }

    public final void setupHelpView() {
        Configuration configuration = this.getConfiguration();
        this.setContentView(R.layout.activity_help);
        TextView textView = (TextView) this.findViewById(R.id.vd_document_text_view);
        StringBuilder builder = new StringBuilder();
        // The intent must carry this list: a missing extra gives null, and the iterator call then
        // throws.
        ArrayList<String> documents = this.getIntent().getStringArrayListExtra("com.zenratro.documentCapture.helpActivity.documents");
        Iterator<String> iterator = documents.iterator();

        while (iterator.hasNext()) {
            String document = iterator.next();
            // Each name is followed by a newline, so the names A and B become "A\nB\n" before HTML
            // rendering.
            builder.append(document).append("\n");
        }

        // A missing userHelpText property is only logged, and the first text view keeps whatever
        // text it had.
        try {
            textView.setText(HtmlCompat.fromHtml(configuration.getString("userHelpText"), 0));
        } catch (PropertyNameNotFoundException e) {
            Log.e(this.getClass().getSimpleName(), e);
        }

        textView = (TextView) this.findViewById(R.id.vd_document_documents_text_view);
        textView.setText(HtmlCompat.fromHtml(builder.toString(), 0));
        Button backButton = (Button) this.findViewById(R.id.vd_document_back_button);
        backButton.setOnClickListener(new BackButtonListener(this));
    }
}
