/*
 * Gives CompoundValidation three whitelist validations for a View: the client configuration rules,
 * the injected secured-view check and the mask-tag rule.
 */
package com.dynatrace.android.sessionreplay.tracking.validator.masking

import android.view.View
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.validator.CompoundValidation
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.MaskTagRule
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.SecuredViewValidator

internal class MaskingValidator(
    config: TrackingConfigurationHolder,
    securedViewValidator: SecuredViewValidator
) : CompoundValidation<View>(
    whitelistValidation =
    listOf(
        ClientMaskingValidator(config),
        securedViewValidator,
        MaskTagRule()
    )
)
