/*
 * Builds SpannableStrings that style chosen substrings of a text with colour, size, font, bold or
 * italic style, background or click handling. Each builder copies the text into a new
 * SpannableString, finds the first occurrence of each phrase with indexOf and sets spans over
 * [start, start + length) with flags 0. Phrases that are not found (index -1) are skipped.
 * Single-phrase overloads wrap the phrase in a one-element list and delegate to the list version.
 * Colours and fonts are resolved from resource ids through the given Context on each call, and the
 * object holds no state.
 */
package es.milevik.carsharing.common.utils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getColorRes
import es.milevik.carsharing.common.extensions.getFont
import java.util.Locale

object SpanUtils {
    /**
     * Colours the first occurrence of each phrase and, when mustIncreaseColouredText is set, also
     * scales it by 1.3. For example, text "Pay 5 now" with phrase "5" gives start 4 and end 5.
     */
    fun createColoredSpan(
        context: Context,
        text: String,
        phrases: ArrayList<String>,
        @ColorRes colorResId: Int,
        mustIncreaseColouredText: Boolean = false
    ): SpannableString {
        val spannableString = SpannableString(text)
        phrases.forEach { phrase ->
            val startIndex = text.indexOf(phrase)
            // Computed before the found check, so for a missing phrase it holds length - 1, but it
            // is read only inside the startIndex >= 0 branches.
            val endIndex = text.indexOf(phrase) + phrase.length
            if (startIndex >= 0) {
                val colorSpan = ForegroundColorSpan(
                        ResourcesCompat.getColor(
                                context.resources,
                                colorResId,
                                null
                        )
                )
                spannableString.setSpan(colorSpan, startIndex, endIndex, 0)
            }

            // Repeats the found check so the size span covers exactly the same range as the colour
            // span.
            if (mustIncreaseColouredText && startIndex >= 0) {
                val proportionSizeSpan = RelativeSizeSpan(1.3F)
                spannableString.setSpan(proportionSizeSpan, startIndex, endIndex, 0)
            }
        }
        return spannableString
    }

    /**
     * Applies the mblz_bold font through TypefaceSpan to the first occurrence of each phrase. An
     * empty phrase matches at index 0 and gets a zero-length span.
     */
    fun createBoldSpan(
        context: Context,
        text: String,
        phrases: ArrayList<String>
    ): SpannableString {
        val spannableString = SpannableString(text)
        phrases.forEach { phrase ->
            val startIndex = text.indexOf(phrase)
            val endIndex = phrase.length + startIndex
            if (startIndex >= 0) {
                val span = TypefaceSpan(
                        ResourcesCompat.getFont(
                                context,
                                R.font.mblz_bold
                        )
                )
                spannableString.setSpan(span, startIndex, endIndex, 0)
            }
        }
        return spannableString
    }

    fun createBoldSpan(
        context: Context,
        text: String,
        phrase: String
    ): SpannableString {
        val phrases: ArrayList<String> = arrayListOf(phrase)
        return createBoldSpan(context, text, phrases)
    }

    /**
     * Styles only the last character of phrase with the given size proportion and font. For
     * example, "12,50€" (length 6) gets spans over [5, 6), while an empty phrase gives startIndex
     * -1 and is returned unstyled.
     */
    fun createSpannedEuroWithFontAndSize(
        context: Context,
        phrase: String,
        font: Int,
        proportionSize: Float
    ): SpannableString {
        val spannableString = SpannableString(phrase)
        val startIndex = phrase.length - 1
        val endIndex = phrase.length
        if (startIndex >= 0) {
            val sizeSpan = RelativeSizeSpan(proportionSize)
            spannableString.setSpan(sizeSpan, startIndex, endIndex, 0)
            val span = TypefaceSpan(
                    ResourcesCompat.getFont(context, font)
            )
            spannableString.setSpan(span, startIndex, endIndex, 0)
        }
        return spannableString
    }

    /**
     * For each found phrase, sets the given font, the size proportion and the citrus colour. The
     * three span objects are created even for phrases that are not found.
     */
    fun createSpannedGreenTextWithFontAndSize(
            context: Context,
            text: String,
            phrases: ArrayList<String>,
            font: Int,
            proportionSize: Float
    ): SpannableString {
        val spannableString = SpannableString(text)
        phrases.forEach { phrase ->
            val startIndex = text.indexOf(phrase)
            val endIndex = phrase.length + startIndex
            val sizeSpan = RelativeSizeSpan(proportionSize)
            val typeFaceSpan = TypefaceSpan(context.getFont(font))
            val colorSpan = ForegroundColorSpan(getColorRes(context, R.color.citrus))


            if (startIndex >= 0) {
                spannableString.setSpan(typeFaceSpan, startIndex, endIndex, 0)
                spannableString.setSpan(sizeSpan, startIndex, endIndex, 0)
                spannableString.setSpan(colorSpan, startIndex, endIndex, 0)
            }
        }
        return spannableString
    }

    /**
     * Works like the green variant, but takes a caller-chosen colour resource and does not change
     * the size.
     */
    fun createSpanWithColorAndFont(
            context: Context,
            text: String,
            phrases: ArrayList<String>,
            font: Int,
            @ColorRes color: Int
    ): SpannableString {
        val spannableString = SpannableString(text)
        phrases.forEach { phrase ->
            val startIndex = text.indexOf(phrase)
            val endIndex = phrase.length + startIndex
            val typeFaceSpan = TypefaceSpan(context.getFont(font))
            val colorSpan = ForegroundColorSpan(getColorRes(context, color))


            if (startIndex >= 0) {
                spannableString.setSpan(typeFaceSpan, startIndex, endIndex, 0)
                spannableString.setSpan(colorSpan, startIndex, endIndex, 0)
            }
        }
        return spannableString
    }

    /**
     * Optionally uppercases with Locale.ROOT so the result does not depend on the device locale.
     * For mandatory headers it then appends " *" and colours only that last asterisk orange. The
     * whole text, asterisk included, is set bold. For example, "name" gives "NAME *", length 6,
     * with the colour span over [5, 6).
     */
    fun createSpanMandatory(context: Context, headerTextValue: String, mandatory: Boolean, makeUpperCase: Boolean = true): SpannableString {
       var  headerText  = if(makeUpperCase) headerTextValue.uppercase(Locale.ROOT) else headerTextValue

        if (mandatory) {
            headerText = "$headerText *"
        }
        val spannableString = SpannableString(headerText)
        if (mandatory) {
            val span = ForegroundColorSpan(
                getColorRes(
                    context,
                    R.color.primary_orange_color
                )
            )

            spannableString.setSpan(span, headerText.length - 1, headerText.length, 0)
        }
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, headerText.length, 0)
        return spannableString
    }

    /**
     * Applies bold-italic to the first occurrence of phrase only.
     */
    fun createBoldItalicSpan(text: String, phrase: String): SpannableString {
        val spannableString = SpannableString(text)
        val startIndex = text.indexOf(phrase)
        val endIndex = phrase.length + startIndex

        if (startIndex >= 0) {
            val boldItalicSpan = StyleSpan(Typeface.BOLD_ITALIC)
            spannableString.setSpan(boldItalicSpan, startIndex, endIndex, 0)
        }
        return spannableString
    }

    /**
     * Public entry point for a single clickable phrase; textClicked defaults to a no-op and the
     * colour defaults to primary_orange_color.
     */
    fun createClickableSpan(
        context: Context,
        text: String,
        phrase: String,
        textClicked: () -> Unit = {},
        @ColorRes foregroundColorRes: Int = R.color.primary_orange_color

    ): SpannableString {
        val phrases: ArrayList<String> = arrayListOf(phrase)
        return createClickableSpan(context, text, phrases, textClicked, foregroundColorRes)
    }

    /**
     * Each found phrase gets its own ClickableSpan, which calls textClicked, plus a colour span.
     * The span reacts to taps only when the TextView showing it dispatches link clicks, for
     * example through LinkMovementMethod.
     */
    private fun createClickableSpan(
        context: Context, text: String,
        phrases: ArrayList<String>,
        textClicked: () -> Unit,
        foregroundColorRes: Int = R.color.primary_orange_color
    ): SpannableString {
        val spannableString = SpannableString(text)
        phrases.forEach { phrase ->
            val startIndex = text.indexOf(phrase)
            if (startIndex >= 0) {
                val endIndex = phrase.length + startIndex
                val colorSpan = ForegroundColorSpan(getColorRes(context, foregroundColorRes))
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        textClicked()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Keeps the default link drawing from super, then forces the underline on.
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }

                }
                spannableString.setSpan(clickableSpan, startIndex, endIndex, 0)
                spannableString.setSpan(colorSpan, startIndex, endIndex, 0)
            }
        }
        return spannableString
    }

    /**
     * Highlights each non-empty entry of highlighedTexts with bold font, 1.1 size and a dark_cream
     * background, then marks greenText bold in citrus.
     */
    private fun createBonusHighlightWithGreentextSpan(
            context: Context,
            text: String,
            highlighedTexts: ArrayList<String>,
            greenText: String
    ): SpannableString {
        val spannableString = SpannableString(text)

        // Filtering out empty entries matters because indexOf("") returns 0, which would pass the
        // found check. The public overload's default "" relies on this filter.
        highlighedTexts.filter { it.isNotEmpty() }.forEach {
            val startIndex = text.indexOf(it)
            val endIndex = it.length + startIndex
            val sizeSpan = RelativeSizeSpan(1.1F)
            val typeFaceSpan = TypefaceSpan(getFont(context, R.font.mblz_bold))
            val bgColorSpan = BackgroundColorSpan(getColorRes(context, R.color.dark_cream))


            if (startIndex >= 0) {
                spannableString.setSpan(typeFaceSpan, startIndex, endIndex, 0)
                spannableString.setSpan(sizeSpan, startIndex, endIndex, 0)
                spannableString.setSpan(bgColorSpan, startIndex, endIndex, 0)
            }
        }

        val startIndex = text.indexOf(greenText)
        val endIndex = greenText.length + startIndex
        // The endIndex > 0 check rejects an empty greenText, which would otherwise match at 0 with
        // an end of 0.
        if (startIndex >= 0 && endIndex > 0) {
            val typeFaceSpan = TypefaceSpan(getFont(context, R.font.mblz_bold))
            val colorSpan = ForegroundColorSpan(getColorRes(context, R.color.citrus))
            spannableString.setSpan(typeFaceSpan, startIndex, endIndex, 0)
            spannableString.setSpan(colorSpan, startIndex, endIndex, 0)
        }
        return spannableString
    }

    /**
     * With the default highlighedText, only greenText is styled.
     */
    fun createBonusHighlightWithGreentextSpan(
        context: Context,
        text: String,
        highlighedText: String = "",
        greenText: String
    ): SpannableString {
        val highlightedList = arrayListOf(highlighedText)
        return createBonusHighlightWithGreentextSpan(context, text, highlightedList, greenText)
    }

    /**
     * Despite its name, this sets only the mblz_bold font on each found phrase; no colour or
     * underline span is added.
     */
    fun createYellowUnderlinedSpan(
        context: Context,
        text: String,
        phrases: ArrayList<String>
    ): SpannableString {
        val spannableString = SpannableString(text)
        phrases.forEach { phrase ->
            val startIndex = text.indexOf(phrase)
            if (startIndex >= 0) {
                val spanEndIndex = startIndex + phrase.length
                val span = TypefaceSpan(getFont(context, R.font.mblz_bold))
                spannableString.setSpan(span, startIndex, spanEndIndex, 0)
            }
        }
        return spannableString
    }
}
