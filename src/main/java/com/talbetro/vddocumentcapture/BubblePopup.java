/*
 * Builds a popup bubble from the bubble_popup layout that takes no touches and no focus. Its text
 * color, text background and arrow color come from configuration entries, and its text is
 * configured HTML. The arrow color is set through a LayerDrawable whose rotate layer wraps a
 * GradientDrawable, so the layout's drawables must have these types or the casts throw
 * ClassCastException.
 */
package com.talbetro.vddocumentcapture;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenratro.config.Configuration;
import com.zenratro.config.IllegalColorValueException;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.log.Log;

public final class BubblePopup extends PopupWindow {

	public BubblePopup(final FragmentActivity activity, final Configuration configuration) {

		// These defaults stay if a lookup throws. The lookups stop at the first failure, so a
		// missing border color also leaves the text color at 0 (fully transparent) and the text
		// empty.
		int bubbleBorderColor = 0;
		int bubbleTextColor = 0;
		String bubbleText = null;

		try {
			bubbleBorderColor = configuration.getColor("shutterbuttonmessagebackgroundcolor");
			bubbleTextColor = configuration.getColor("shutterbuttonmessagetextcolor");
			bubbleText = configuration.getString("shutterbuttonmessage");
		} catch (IllegalColorValueException | PropertyNameNotFoundException e) {
			Log.e("d", e);
		}

		final LayoutInflater popupLayout = (LayoutInflater) activity.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		final View layout = popupLayout.inflate(R.layout.bubble_popup, null);

		final TextView textView = layout.findViewById(R.id.vd_document_bubble_text);

		textView.setTextColor(bubbleTextColor);

		final LayerDrawable layerDrawable = (LayerDrawable) ((ImageView) layout.findViewById(
				R.id.vd_document_bubble_arrow)).getBackground();
		final RotateDrawable rotateDrawable = (RotateDrawable) layerDrawable.findDrawableByLayerId(
				R.id.vd_document_bubble_arrow_drawable);
		((GradientDrawable) rotateDrawable.getDrawable()).setColor(bubbleBorderColor);
		((GradientDrawable) textView.getBackground()).setColor(bubbleBorderColor);
		// A null text, when the lookup failed, shows an empty string instead of being passed to
		// the HTML parser. Flag 0 is the legacy HTML parsing mode.
		textView.setText(bubbleText != null ? HtmlCompat.fromHtml(bubbleText, 0) : "");
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// Not touchable and not focusable, so touches and key events reach the window beneath
		// while the bubble is shown.
		setOutsideTouchable(false);
		setTouchable(false);
		setFocusable(false);
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(layout);

	}
}
