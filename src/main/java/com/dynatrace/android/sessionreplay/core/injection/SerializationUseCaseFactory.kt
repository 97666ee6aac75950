/*
 * Creates the serialization and beacon-building use cases, and each getter builds a new instance
 * on every call, so nothing is shared or cached between callers. Only the data and image beacon
 * builders get the configuration controller passed in at construction. They read the maximum
 * beacon size from it to split large payloads.
 */
package com.dynatrace.android.sessionreplay.core.injection

import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildDataBeaconsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildImageBeaconsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildReasonBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.BuildSelfMonitoringBeaconUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.BaseEventSerializer
import com.dynatrace.android.sessionreplay.core.usecases.serialization.RichEventSerializer
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeDeviceInfoUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeLogUseCase

/**
 * Builds the use cases that turn stored data into JSON and beacons.
 */
internal class SerializationUseCaseFactory(private val configurationController: ConfigurationController) {
    /**
     * The event serializer is composed from a base and a rich serializer, both created fresh here
     * along with the use case.
     */
    fun getSerializeEventUseCase() = SerializeEventUseCase(BaseEventSerializer(), RichEventSerializer())
    fun getSerializeLogUseCase() = SerializeLogUseCase()
    fun getSerializeDeviceInfoUseCase() = SerializeDeviceInfoUseCase()
    fun getBuildDataBeaconsUseCase() = BuildDataBeaconsUseCase(configurationController)
    fun getBuildImageBeaconsUseCase() = BuildImageBeaconsUseCase(configurationController)
    fun getBuildReasonBeaconUseCase() = BuildReasonBeaconUseCase()
    fun getBuildSelfMonitoringBeaconUseCase() = BuildSelfMonitoringBeaconUseCase()
}
