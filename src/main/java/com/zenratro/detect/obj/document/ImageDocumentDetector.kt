/*
 * Chooses a spatial detector for each request from the configuration of its first object
 * identifier. Passports use a shared passport detector, intelligent identifiers use per-identifier
 * cascade or template detectors that are built and cached on first use, and everything else goes
 * to a shared rectangle detector. Finish stops all of them and empties the caches, so later
 * requests rebuild them.
 */
package com.zenratro.detect.obj.document

import com.zenratro.detect.DetectableObjectConfiguration
import com.zenratro.detect.ObjectConfigurationCollection
import com.zenratro.detect.Request
import com.zenratro.detect.obj.ObjectDetector
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.detect.spatial.bridge.SpatialObjectDetectorFactory
import com.zenratro.lib.entities.resources.Document

class ImageDocumentDetector(
  val configurationCollection: ObjectConfigurationCollection,
  val spatialObjectDetectorFactory: SpatialObjectDetectorFactory
) : ObjectDetector<SpatialDetectionResult> {
  /**
   * Keyed by object identifier; entries are added by the create methods.
   */
  private val cascadeDetectorMap: MutableMap<String, SpatialObjectDetector> = mutableMapOf()
  private val templateDetectorMap: MutableMap<String, SpatialObjectDetector> = mutableMapOf()
  private val passportDetector: SpatialObjectDetector =
    spatialObjectDetectorFactory.createPassportSpatialObjectDetector(null, null)
  private val rectangleDetector: SpatialObjectDetector =
    spatialObjectDetectorFactory.createRectangleSpatialObjectDetector(null, null)

  override fun finish(): Boolean {
    rectangleDetector.finish()
    passportDetector.finish()
    cascadeDetectorMap.values.forEach { it.finish() }
    // Clearing means a later request builds fresh cascade and template detectors instead of
    // reusing finished ones.
    cascadeDetectorMap.clear()
    templateDetectorMap.values.forEach { it.finish() }
    templateDetectorMap.clear()
    return true
  }

  /**
   * Only the two shared detectors start here; cached ones are initialized when created.
   */
  override fun initialize(): Boolean {
    rectangleDetector.initialize()
    passportDetector.initialize()
    return true
  }

  /**
   * Initializes the detector before caching it, so the get methods hand out initialized detectors.
   */
  fun createCascadeSpatialObjectDetector(
    objectIdentifier: String,
    configuration: DetectableObjectConfiguration
  ) {
    val spatialDetector =
      spatialObjectDetectorFactory.createCascadeSpatialObjectDetector(null, configuration)
    spatialDetector.initialize()
    this.cascadeDetectorMap[objectIdentifier] = spatialDetector
  }

  fun createTemplateSpatialObjectDetector(
    objectIdentifier: String,
    configuration: DetectableObjectConfiguration
  ) {
    val spatialDetector =
      spatialObjectDetectorFactory.createTemplateSpatialObjectDetector(null, configuration)
    spatialDetector.initialize()
    this.templateDetectorMap[objectIdentifier] = spatialDetector
  }

  /**
   * The configuration matters only when nothing is cached yet; a later call with another
   * configuration for the same identifier returns the cached detector.
   */
  fun getCascadeSpatialObjectDetector(
    objectIdentifier: String,
    configuration: DetectableObjectConfiguration
  ): SpatialObjectDetector {
    if (!this.cascadeDetectorMap.contains(objectIdentifier)) {
      createCascadeSpatialObjectDetector(objectIdentifier, configuration)
    }
    return requireNotNull(this.cascadeDetectorMap[objectIdentifier])
  }

  fun getTemplateSpatialObjectDetector(
    objectIdentifier: String,
    configuration: DetectableObjectConfiguration
  ): SpatialObjectDetector {
    if (!this.templateDetectorMap.contains(objectIdentifier)) {
      createTemplateSpatialObjectDetector(objectIdentifier, configuration)
    }
    return requireNotNull(this.templateDetectorMap[objectIdentifier])
  }

  override fun request(request: Request): SpatialDetectionResult {
    // Only the first identifier decides the route, and an empty collection makes first throw
    // NoSuchElementException.
    var detectableObjectIdentifier = request.objectIdentifierCollection.elements.first()
    val detectableConfiguration = this.configurationCollection.configurations[detectableObjectIdentifier]

    val updateRequest = Request.Builder()
      .copyFrom(request)
      .build()

    // Checked before the passport test, so a passport identifier with no configuration goes to the
    // rectangle detector.
    return if (detectableConfiguration == null) {
      this.rectangleDetector.request(updateRequest)
    } else if (Document.isPassport(detectableObjectIdentifier)) {
      this.passportDetector.request(updateRequest)
    } else if (detectableConfiguration.isIntelligent) {
      var resultSpatialDetector: SpatialDetectionResult? = null
      // Fallback chain: cascade, then template, then rectangle, each tried only if capable and the
      // previous step gave null. For example, with both capabilities and a null cascade result,
      // the template result is returned.
      if (detectableConfiguration.cascadeDetectionCapable) {
        val spatialObjectDetector = getCascadeSpatialObjectDetector(
          detectableObjectIdentifier,
          detectableConfiguration
        )
        resultSpatialDetector = spatialObjectDetector.request(updateRequest)
      }
      if (resultSpatialDetector == null &&
        detectableConfiguration.templateDetectionCapable
      ) {
        val spatialObjectDetector = getTemplateSpatialObjectDetector(
          detectableObjectIdentifier,
          detectableConfiguration
        )
        resultSpatialDetector = spatialObjectDetector.request(updateRequest)
      }
      if (resultSpatialDetector == null) {
        resultSpatialDetector = this.rectangleDetector.request(updateRequest)
      }
      resultSpatialDetector
    } else {
      this.rectangleDetector.request(updateRequest)
    }
  }

  override fun isIntelligent(): Boolean = false
}
