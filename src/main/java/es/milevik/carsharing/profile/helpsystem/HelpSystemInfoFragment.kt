/*
 * Shows one help item from a SecondaryHelpItem: an optional image, a localized title and
 * description, and buttons chosen by the item's flags and type. newInstance stores the item. init
 * then reads it to fill the views and calls initListeners to wire the clicks. Each localized
 * string is looked up by the device language code and falls back to the translation's default. The
 * description goes through getAndReplaceText, which turns embedded JSON link blocks into colored
 * clickable spans that pass their link to MainActivity's deep link parser.
 */
package es.milevik.carsharing.profile.helpsystem

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.GenericUtils
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.databinding.HelpSystemInfoFragmentBinding
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.model.HelpItemType
import es.milevik.carsharing.model.SecondaryHelpItem
import es.milevik.carsharing.notifications.push.model.DeepLink
import java.util.Locale

class HelpSystemInfoFragment : ViewBindingBaseFragment<HelpSystemInfoFragmentBinding>() {

    companion object {

        private const val TAG = "HelpSystemInfoFragment"

        /**
         * init reads ticketConfig, so the fragment has to be created here; reading the lateinit
         * field before it is set throws UninitializedPropertyAccessException.
         */
        fun newInstance(config: SecondaryHelpItem): HelpSystemInfoFragment {
            return HelpSystemInfoFragment().apply {
                ticketConfig = config
            }
        }
    }

    interface Observer {
        fun onNextClicked()
    }

    private val observers = mutableSetOf<Observer>()

    private lateinit var ticketConfig: SecondaryHelpItem

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        HelpSystemInfoFragmentBinding::inflate

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun init() {

        val lang = Locale.getDefault().language
        delegateLoading = true
        initListeners()

        if (ticketConfig.url != null) {
            binding.tutorialImage.isVisible = true
            binding.tutorialImage.loadUrl(ticketConfig.url)
        }

        // If the lookup returns null or throws, the translation's default is used instead; the
        // description and the custom button label below follow the same rule.
        binding.zityToolbar.title = (
            try {
                GenericUtils.readInstanceProperty(
                    ticketConfig.titleScreenTranslate,
                    lang
                ) as String? ?: ticketConfig.titleScreenTranslate.default
            } catch (e: Exception) {
                ticketConfig.titleScreenTranslate.default
            }
        )


        val description = try {
            GenericUtils.readInstanceProperty(
                ticketConfig.descriptionTranslate,
                lang
            ) as String? ?: ticketConfig.descriptionTranslate.default
        } catch (e: Exception) {
            ticketConfig.descriptionTranslate.default
        }

        // The SPANNABLE buffer and LinkMovementMethod are what let the ClickableSpans set in
        // getAndReplaceText react to taps.
        binding.mainText.setText(getAndReplaceText(description), TextView.BufferType.SPANNABLE)
        binding.mainText.movementMethod = LinkMovementMethod.getInstance()

        if (ticketConfig.openTicket) {
            binding.openTicketBtn.isVisible = true
        }

        // This runs after the openTicket check, so a trip item hides the open ticket button even
        // when openTicket is true and shows trip selection instead.
        if (ticketConfig.type == HelpItemType.TEXT_IMAGE_TRIP) {
            binding.openTicketBtn.isVisible = false
            binding.selectTripButton.isVisible = true
        }

        if (ticketConfig.customButton != null) {
            binding.customButton.isVisible = true

            val buttonLabel = try {
                GenericUtils.readInstanceProperty(
                    ticketConfig.customButton!!,
                    lang
                ) as String? ?: ticketConfig.customButton!!.default
            } catch (e: Exception) {
                ticketConfig.customButton!!.default
            }

            binding.customButton.text = buttonLabel

            // When the open ticket button is shown, the custom button's bottom is re-anchored to
            // that button's top so the custom button sits above it.
            if (binding.openTicketBtn.isVisible) {
                ConstraintSet().also { set ->
                    set.clone(binding.root)
                    set.clear(binding.customButton.id, ConstraintSet.BOTTOM)
                    set.connect(binding.customButton.id, ConstraintSet.BOTTOM, binding.openTicketBtn.id, ConstraintSet.TOP)
                }.applyTo(binding.root)
            }

        } else {
            binding.customButton.isVisible = false
        }

    }

    private fun initListeners() {
        binding.zityToolbar.setOnBackButtonClickListener { MainNavigator.goBack() }

        binding.openTicketBtn.setOnClickListener {
            MainNavigator.goToHelpSystemOpenTicket(ticketConfig, null, null)
        }

        binding.okGotItBtn.setOnClickListener {
            MainNavigator.goBack()
        }

        binding.customButton.setOnClickListener {
            val action = ticketConfig.customButton!!.action
            if (action.contains("zity://")) {
                try {
                    (activity as? MainActivity)?.parseDeepLink(DeepLink.from(action))
                } catch (e: Exception) {
                    Logger.e(TAG, "Could not open deeplink to: $action")
                }
            } else {
                launchUrl(binding.root.context, action)
            }
        }

        binding.selectTripButton.setOnClickListener {
            MainNavigator.goToHelpSystemPickTrip(ticketConfig)
        }
    }

    data class DeepLinkTutorial(
        @SerializedName("text") val text: String,
        @SerializedName("link") val link: String
    )

    // Replaces each $#{json}#$ block with its text, shown as a clickable deep link
    private fun getAndReplaceText(replaceable: String): SpannableStringBuilder {

        /**
         * The lookbehind and lookahead keep the $# and #$ markers out of each match. The lazy
         * quantifier stops at the first closing marker, so each value is only the JSON between the
         * markers.
         */
        val regex = Regex("(?<=\\$\\#)(.*?)(?=\\#\\$)")
        val regexMatch = regex.findAll(replaceable)
        val matchList = mutableListOf<DeepLinkTutorial>()

        /**
         * The try wraps the whole loop, so the first block that fails to parse ends parsing.
         * Blocks before it stay in matchList, later ones are dropped, and the loop below pairs
         * matchList[i] with the i-th $# in the text.
         */
        try {
            regexMatch.forEach { matchResult ->
                val itemType = object : TypeToken<DeepLinkTutorial>() {}.type
                val item: DeepLinkTutorial = Injector.serializer.fromJson(matchResult.value, itemType)
                matchList.add(item)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Could not deserialize match result.")
        }

        val spannable = SpannableStringBuilder("")

        /**
         * With no parsed block, the text is returned unchanged, markers included.
         */
        if (matchList.isEmpty()) {
            return spannable.append(replaceable)
        }

        /**
         * nextMatchIndex holds the position of the current $#, nextMatchEndIndex holds the
         * position of the previous #$ (0 before the first block), and i is the block being placed.
         */
        var nextMatchIndex = 0
        var nextMatchEndIndex = 0
        var i = 0

        while (nextMatchIndex != -1 && i < matchList.size) {

            nextMatchIndex = replaceable.indexOf("\$#", nextMatchEndIndex)

            // On the first pass, copy from the start of the text; on later passes, skip the two
            // characters of the previous #$.
            if (nextMatchEndIndex == 0) {
                spannable.append(
                    replaceable.substring(
                        nextMatchEndIndex,
                        nextMatchIndex
                    )
                )
            } else {
                spannable.append(
                    replaceable.substring(
                        nextMatchEndIndex + 2,
                        nextMatchIndex
                    )
                )
            }

            spannable.append(matchList[i].text)

            // start..end covers only the link text just appended; an empty text gives start == end
            // and gets no span.
            val start = spannable.length - matchList[i].text.length
            val end = spannable.length

            if (start >= 0 && start < end) {
                // i keeps changing after this pass, so the click handler captures a copy and opens
                // this block's link.
                val currIteration = i

                spannable.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(view: View) {
                            try {
                                (activity as? MainActivity)?.parseDeepLink(
                                    DeepLink.from(
                                        matchList[currIteration].link
                                    )
                                )
                            } catch (e: Exception) {
                                Logger.e(
                                    TAG,
                                    "Could not open deeplink to: ${matchList[currIteration].link}"
                                )
                            }
                        }
                    },
                    start,
                    end,
                    0
                )

                spannable.setSpan(
                    ForegroundColorSpan(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.citrus,
                            null
                        )
                    ),
                    start,
                    end,
                    0
                )
            }

            nextMatchEndIndex = replaceable.indexOf("#\$", nextMatchIndex)
            i++
        }


        spannable.append(
            replaceable.substring(
                replaceable
                    .indexOf("#\$", nextMatchIndex) + 2,
                replaceable.length
            )
        )

        return spannable
    }

}
