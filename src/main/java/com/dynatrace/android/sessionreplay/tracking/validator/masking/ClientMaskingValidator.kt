/*
 * Builds one validation over a View from the client's native masking settings. The rule that the
 * id is not in the non-masked ids goes in the blacklist, and the rules for masked view classes and
 * masked ids go in the whitelist.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.validator.CompoundValidation
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.MaskMaskedIdRule
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.MaskMaskedViewRule
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.MaskNotNonMaskedIdRule

internal class ClientMaskingValidator(config: TrackingConfigurationHolder) :
    CompoundValidation<View>(
        blacklistValidation = listOf(MaskNotNonMaskedIdRule(config)),
        whitelistValidation = listOf(MaskMaskedViewRule(config), MaskMaskedIdRule(config))
    )
