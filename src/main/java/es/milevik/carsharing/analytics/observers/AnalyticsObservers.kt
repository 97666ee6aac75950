/*
 * Holds one shared instance of each analytics observer class, built on the first read of its
 * property through Kotlin's lazy delegate. Nothing is constructed until a caller reads the
 * property, and every later read returns that same object. Lazy's default synchronized mode means
 * concurrent first reads from several threads still yield a single instance. Properties can be
 * read in any order, and the object holds no state beyond these delegates.
 */
package es.milevik.carsharing.analytics.observers

import es.milevik.carsharing.analytics.observers.about.AnalyticsAboutClickObserver
import es.milevik.carsharing.analytics.observers.about.AnalyticsGetLegalDocumentApiObserver
import es.milevik.carsharing.analytics.observers.about.AnalyticsGetLegalDocumentCarFlowObserver
import es.milevik.carsharing.analytics.observers.authentication.login.AnalyticsLoginUseCaseObserver
import es.milevik.carsharing.analytics.observers.authentication.signup.AnalyticsAddPaymentMethodUseCaseObserver
import es.milevik.carsharing.analytics.observers.authentication.signup.AnalyticsCreatePaymentMethodUseCaseObserver
import es.milevik.carsharing.analytics.observers.authentication.signup.AnalyticsDocumentCaptureObserver
import es.milevik.carsharing.analytics.observers.authentication.signup.AnalyticsGetClientTokenUseCaseObserver
import es.milevik.carsharing.analytics.observers.authentication.signup.AnalyticsGetUrlUseCaseObserver
import es.milevik.carsharing.analytics.observers.authentication.signup.AnalyticsSignUpGdprObserver
import es.milevik.carsharing.analytics.observers.authentication.signup.AnalyticsSignUpLoginUseCaseObserver
import es.milevik.carsharing.analytics.observers.authentication.signup.AnalyticsSignUpPaymentObserver
import es.milevik.carsharing.analytics.observers.authentication.signup.AnalyticsUpdateDocumentUseCaseObserver
import es.milevik.carsharing.analytics.observers.authentication.signup.AnalyticsUploadImageUseCaseObserver
import es.milevik.carsharing.analytics.observers.main.AnalyticsInfoViewObserver
import es.milevik.carsharing.analytics.observers.main.AnalyticsCustomerServiceObserver
import es.milevik.carsharing.analytics.observers.main.AnalyticsMenuHeaderObserver
import es.milevik.carsharing.analytics.observers.main.AnalyticsMenuObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsAddIncidentReportObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsBannerObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsDamagesObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsFeesDialogObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsGetIncidentTypesObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsGetVehiclesApiObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsGetVehiclesCarFlowObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsGetZonesApiObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsGetZonesCarFlowObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsMapObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsOnCarouselCardClickListener
import es.milevik.carsharing.analytics.observers.map.AnalyticsOnRentalOptionsViewClickListener
import es.milevik.carsharing.analytics.observers.map.AnalyticsOnRentalViewClickListener
import es.milevik.carsharing.analytics.observers.map.AnalyticsRatingObserver
import es.milevik.carsharing.analytics.observers.map.AnalyticsUnder21DialogObserver
import es.milevik.carsharing.analytics.observers.profile.AnalyticsMyPaymentDeleteObserver
import es.milevik.carsharing.analytics.observers.profile.AnalyticsMyPaymentSwitchObserver
import es.milevik.carsharing.analytics.observers.profile.AnalyticsMyPaymentsObserver
import es.milevik.carsharing.analytics.observers.profile.AnalyticsMyPromosClaimObserver
import es.milevik.carsharing.analytics.observers.profile.AnalyticsMyPromosObserver
import es.milevik.carsharing.analytics.observers.profile.AnalyticsMyTripsObserver
import es.milevik.carsharing.analytics.observers.profile.AnalyticsProductsAndServicesObserver
import es.milevik.carsharing.analytics.observers.profile.AnalyticsProfileObserver
import es.milevik.carsharing.analytics.observers.startup.AnalyticsLandingObserver

/**
 * Singleton responsible for creating and providing instances of analytics observers.
 *
 * This object lazily initializes the analytics observers. It ensures each observer is
 * instantiated only once.
 */
object AnalyticsObservers {

    /**
     * Each initializer runs at most once after it succeeds. If an observer's constructor throws,
     * lazy caches nothing, so the exception reaches the caller and the next read tries the
     * construction again.
     */
    val signUpGdprObserver by lazy { AnalyticsSignUpGdprObserver() }
    val signUpLoginUseCaseObserver by lazy { AnalyticsSignUpLoginUseCaseObserver() }

    /**
     * These four properties are independent delegates. Reading documentCaptureObserver does not
     * create the three use-case observers below it, and each is built only when its own property
     * is read.
     */
    val documentCaptureObserver by lazy { AnalyticsDocumentCaptureObserver() }
    val singUpUploadImageObserver by lazy { AnalyticsUploadImageUseCaseObserver() }
    val singUpGetUrlObserver by lazy { AnalyticsGetUrlUseCaseObserver() }
    val singUpUpdateDocumentObserver by lazy { AnalyticsUpdateDocumentUseCaseObserver() }

    /**
     * The payment-related observers come in pairs of separate classes, so screen-level and
     * use-case-level events are handled by distinct objects that share no instance.
     */
    val signUpPaymentObserver by lazy { AnalyticsSignUpPaymentObserver() }
    val getClientTokenObserver by lazy { AnalyticsGetClientTokenUseCaseObserver() }

    val createPaymentMethodObserver by lazy { AnalyticsCreatePaymentMethodUseCaseObserver() }
    val addPaymentMethodObserver by lazy { AnalyticsAddPaymentMethodUseCaseObserver() }

    /**
     * AnalyticsBackNavigationObserver has no import, so the compiler resolves it from this
     * object's own package.
     */
    val backNavigationObserver by lazy { AnalyticsBackNavigationObserver() }
    val onCarouselCardClickListener by lazy { AnalyticsOnCarouselCardClickListener() }
    /**
     * An internal property can be read only from code in the same module; any other module that
     * reads it fails to compile. The public properties around it carry no such limit.
     */
    internal val onRentalViewClickListener by lazy { AnalyticsOnRentalViewClickListener() }
    val onRentalOptionsViewClickListener by lazy { AnalyticsOnRentalOptionsViewClickListener() }

    /**
     * The landing and login use-case observers are created independently, so whichever is read
     * first is constructed first, regardless of their order here.
     */
    val landingObserver by lazy { AnalyticsLandingObserver() }
    val loginUseCaseObserver by lazy { AnalyticsLoginUseCaseObserver() }

    /**
     * Menu, menu header and customer service each get their own lazily built observer, and none
     * depends on another being created first.
     */
    val menuObserver by lazy { AnalyticsMenuObserver() }
    val menuHeaderObserver by lazy { AnalyticsMenuHeaderObserver() }
    val customerServiceObserver by lazy { AnalyticsCustomerServiceObserver() }

    /**
     * The about section pairs an API observer and a CarFlow observer for legal documents; they are
     * distinct classes with separate lazy holders, so both exist only if both are read.
     */
    val aboutOptionsObserver by lazy { AnalyticsAboutClickObserver() }
    val aboutGetDocumentsApiObserver by lazy { AnalyticsGetLegalDocumentApiObserver() }
    val aboutGetDocumentsCarFlowObserver by lazy { AnalyticsGetLegalDocumentCarFlowObserver() }

    /**
     * Every profile observer from here through claimBonusObserver is internal, which keeps all of
     * them inside this module.
     */
    internal val profileObserver by lazy { AnalyticsProfileObserver() }
    internal val myTripsObserver by lazy { AnalyticsMyTripsObserver() }
    internal val myPaymentsObserver by lazy { AnalyticsMyPaymentsObserver() }
    internal val myPaymentSwitchObserver by lazy { AnalyticsMyPaymentSwitchObserver() }
    internal val myPaymentDeleteObserver by lazy { AnalyticsMyPaymentDeleteObserver() }
    internal val myPromosObserver by lazy { AnalyticsMyPromosObserver() }
    internal val claimBonusObserver by lazy { AnalyticsMyPromosClaimObserver() }

    /**
     * Vehicles and zones each have an Api observer and a CarFlow observer. Each is a separate lazy
     * singleton, so code that reads only one of a pair never constructs the other.
     */
    val mapObserver by lazy { AnalyticsMapObserver() }
    val getVehiclesApiObserver by lazy { AnalyticsGetVehiclesApiObserver() }
    val getVehiclesCarFlowObserver by lazy { AnalyticsGetVehiclesCarFlowObserver() }
    val getZonesApiObserver by lazy { AnalyticsGetZonesApiObserver() }
    val getZonesCarFlowObserver by lazy { AnalyticsGetZonesCarFlowObserver() }

    /**
     * The map-screen observers below mix public and internal visibility. ratingObserver and
     * under21DialogObserver are internal, while the rest can be read from other modules.
     */
    val infoViewObserver by lazy { AnalyticsInfoViewObserver() }
    val damagesObserver by lazy { AnalyticsDamagesObserver() }
    val getIncidentTypesObserver by lazy { AnalyticsGetIncidentTypesObserver() }
    val addIncidentReportObserver by lazy { AnalyticsAddIncidentReportObserver() }
    val bannerObserver by lazy { AnalyticsBannerObserver() }
    internal val ratingObserver by lazy { AnalyticsRatingObserver() }
    val feesDialogObserver by lazy { AnalyticsFeesDialogObserver() }
    internal val under21DialogObserver by lazy { AnalyticsUnder21DialogObserver() }
    /**
     * Although listed among the map-screen observers, this property builds a class from the
     * profile package and is internal like the other profile observers.
     */
    internal val productsAndServicesObserver by lazy { AnalyticsProductsAndServicesObserver() }

    /**
     * These properties name their classes by fully qualified name instead of an import. The lazy,
     * one-instance behavior is the same as for the imported ones above.
     */
    val loginObserver by lazy { es.milevik.carsharing.analytics.observers.authentication.login.AnalyticsLoginObserver() }
    val passwordResetObserver by lazy { es.milevik.carsharing.analytics.observers.authentication.passwordreset.AnalyticsPasswordResetObserver() }
    val loginPasswordResetUseCaseObserver by lazy { es.milevik.carsharing.analytics.observers.authentication.passwordreset.AnalyticsLoginPasswordResetUseCaseObserver() }
    /**
     * The three my-data observers are internal and come from the profile package. Each is created
     * on its own first read, like every other property in this object.
     */
    internal val myDataObserver by lazy { es.milevik.carsharing.analytics.observers.profile.AnalyticsMyDataObserver() }
    internal val myDataAcceptDocumentObserver by lazy { es.milevik.carsharing.analytics.observers.profile.AnalyticsMyDataAcceptDocumentObserver() }
    internal val myDataDeleteDocumentObserver by lazy { es.milevik.carsharing.analytics.observers.profile.AnalyticsMyDataDeleteDocumentObserver() }
}
