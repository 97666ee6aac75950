/*
 * Fixes the environment that AdjustHelper passes into its Adjust configuration.
 */
package es.milevik.carsharing.common.adjust

import com.adjust.sdk.AdjustConfig

const val ADJUST_ENVIRONMENT = AdjustConfig.ENVIRONMENT_PRODUCTION
