/*
 * Builds the typed default settings of the selfie capture screen on top of the shared
 * Configuration base class, and offers a few flags derived from those settings. initialize first
 * pairs alias names with keys, marks two keys as protected, then registers a default for every
 * key, grouped by the typed setter used (long, boolean, integer, string, color). Text defaults are
 * read from the Resources handed in, while the other defaults are literal strings. isSelfieAlive
 * and isSelfieAlivePro combine LIVE_PHOTO with whether JWS_TOKEN is empty, and mustSaveToLocal
 * reads one boolean. Every key, alias and value constant lives in the companion object.
 */
package com.talbetro.vdphotoselfiecapture.config

import android.content.res.Resources
import android.text.TextUtils
import com.talbetro.vdphotoselfiecapture.R
import com.zenratro.config.Configuration
import com.zenratro.config.PropertyNameNotFoundException

/**
 * The constructor's Resources go straight to the base class, and string defaults are resolved from
 * the Resources that initialize receives.
 */
class VDPhotoSelfieConfiguration(resources: Resources) : Configuration(resources) {

    /**
     * Declared public although it overrides a base member, which Kotlin allows because an override
     * may widen visibility. Every default is passed as a String whatever its type, and the
     * setter's name picks how the base class treats it, so DESIRED_WIDTH goes in as "1920" through
     * setDefaultIntegerProperty. A resources.getString call throws Resources.NotFoundException if
     * its id has no value, and then none of the later lines here run.
     */
    public override fun initialize(resources: Resources) {
        // Each call pairs a key with its underscore spelling, for example JWS_TOKEN "jwstoken"
        // with "jws_token". Only these five keys get an alias.
        addAliasFor(JWS_TOKEN, JWS_TOKEN_ALIAS)
        addAliasFor(NGAS_FIRSTMOVEMENT_TIMEOUT, NGAS_FIRSTMOVEMENT_TIMEOUT_ALIAS)
        addAliasFor(SELFIEALIVE_SHOW_ARROWS, SELFIEALIVE_SHOW_ARROWS_ALIAS)
        addAliasFor(SELFIEALIVE_SHOW_GIF, SELFIEALIVE_SHOW_GIF_ALIAS)
        addAliasFor(SELFIEALIVE_ARROW_COLOR, SELFIEALIVE_ARROW_COLOR_ALIAS)

        // ALLOW_CHALLENGE_RETRY and SCREEN_ORIENTATION are listed here and also receive defaults
        // further down, "YES" and "portrait". A new list is built on every call to initialize.
        setProtectedProperties(mutableListOf(ALLOW_CHALLENGE_RETRY, SCREEN_ORIENTATION))

        /*
            * Long properties
            */
        setDefaultLongProperty(SMILE_TIMEOUT_SECONDS, "10")
        // Seconds values are given as strings, and the smile warning default of 5 is half the
        // smile timeout default of 10. These are long properties, kept apart from the
        // SMILE_TIMEOUT boolean below.
        setDefaultLongProperty(SMILE_WARNING_SECONDS, "5")

        /*
            * Boolean properties
            */
        setDefaultBooleanProperty(ALLOW_CHALLENGE_RETRY, "YES")
        // Booleans are written as "YES" or "NO" literals; of the eighteen boolean defaults, five
        // start as "NO": CLOSE_BUTTON, INFO_ALERT_SHOW, LIVE_PHOTO, MOBILE_OVAL and SAVE_TO_LOCAL.
        setDefaultBooleanProperty(CLOSE_BUTTON, "NO")
        setDefaultBooleanProperty(FACE_SHAPE_OVAL, "YES")
        setDefaultBooleanProperty(FINAL_TUTORIAL_ALERT_SHOW, "YES")
        setDefaultBooleanProperty(FIXED_OVAL, "YES")
        setDefaultBooleanProperty(INFO_ALERT_SHOW, "NO")
        // isSelfieAlive and isSelfieAlivePro both require getBoolean(LIVE_PHOTO) to be true, so
        // this default decides whether either can be true before any override.
        setDefaultBooleanProperty(LIVE_PHOTO, "NO")
        setDefaultBooleanProperty(MOBILE_OVAL, "NO")
        setDefaultBooleanProperty(ORIENTATION_OPACITY, "YES")
        // SAVE_TO_LOCAL is the key that mustSaveToLocal reads.
        setDefaultBooleanProperty(SAVE_TO_LOCAL, "NO")
        setDefaultBooleanProperty(SELFIEALIVE_SHOW_ARROWS, "YES")
        setDefaultBooleanProperty(SELFIEALIVE_SHOW_GIF, "YES")
        setDefaultBooleanProperty(SHOW_SELFIE, "YES")
        setDefaultBooleanProperty(SHOW_TUTORIAL, "YES")
        setDefaultBooleanProperty(SMART_SELFIE, "YES")
        setDefaultBooleanProperty(SMILE_TIMEOUT, "YES")
        setDefaultBooleanProperty(TICK_SHOW, "YES")
        setDefaultBooleanProperty(ZENRATRO_LOGO_SHOW, "YES")

        /*
            * Integer properties
            */
        setDefaultIntegerProperty(DESIRED_WIDTH, "1920")
        // NGAS_TIMEOUT defaults to 6 and NGAS_FIRSTMOVEMENT_TIMEOUT to 10; the second is also one
        // of the keys paired with an alias at the top.
        setDefaultIntegerProperty(NGAS_TIMEOUT, "6")
        setDefaultIntegerProperty(NGAS_FIRSTMOVEMENT_TIMEOUT, "10")

        /*
            * String properties
             */
        setDefaultStringProperty(ALERT_STYLE, "black")
        // Each resource lookup happens once, here, and the stored default is the resulting String.
        // A later locale change leaves these defaults unchanged until initialize runs again.
        setDefaultStringProperty(BRING_CLOSER_FACE_TEXT, resources.getString(R.string.vd_photo_bring_closer_face_text))
        setDefaultStringProperty(CENTER_FACE_TEXT, resources.getString(R.string.vd_photo_center_face_text))
        setDefaultStringProperty(CHECK_SELFIE_TEXT, resources.getString(R.string.vd_photo_check_selfie_text))
        setDefaultStringProperty(CONTINUE_BUTTON_TEXT, resources.getString(R.string.vd_photo_continue_text))
        // FACE_TIGHTNESS, FACING and QUALITY_LEVEL take companion constants rather than literals:
        // TIGHT "tight", FRONT "front" and HIGH "high".
        setDefaultStringProperty(FACE_TIGHTNESS, TIGHT)
        setDefaultStringProperty(FACING, FRONT)
        setDefaultStringProperty(INFO_ALERT, resources.getString(R.string.vd_photo_info_alert))
        // INFO_ALERT_TITLE, JWS_TOKEN and LOGGER_FACTORY_CLASS are the only string keys whose
        // default is an empty literal.
        setDefaultStringProperty(INFO_ALERT_TITLE, "")
        setDefaultStringProperty(PERMISSION_REFUSED, resources.getString(R.string.vd_photo_permission_camera))
        setDefaultStringProperty(PERMISSION_REFUSED_TITLE, resources.getString(R.string.vd_photo_permission_required))
        // POSITIVE_BUTTON_TEXT and CONTINUE_BUTTON_TEXT resolve the same resource,
        // vd_photo_continue_text, so they start equal but stay separate keys.
        setDefaultStringProperty(POSITIVE_BUTTON_TEXT, resources.getString(R.string.vd_photo_continue_text))
        setDefaultStringProperty(QUALITY_LEVEL, HIGH)
        setDefaultStringProperty(REPEAT_BUTTON_TEXT, resources.getString(R.string.vd_photo_repeat_text))
        setDefaultStringProperty(SCREEN_ORIENTATION, "portrait")
        setDefaultStringProperty(SMILE_REQUEST_MORE_SERIOUS, resources.getString(R.string.vd_photo_smile_request_more_serious))
        setDefaultStringProperty(SMILE_REQUEST_MORE_SMILE, resources.getString(R.string.vd_photo_smile_request_more_smile))
        setDefaultStringProperty(SMILE_REQUEST_SERIOUS, resources.getString(R.string.vd_photo_smile_request_serious))
        setDefaultStringProperty(SMILE_REQUEST_SMILE, resources.getString(R.string.vd_photo_smile_request_smile))
        setDefaultStringProperty(SMILE_TIMEOUT_MESSAGE, resources.getString(R.string.vd_photo_smile_timeout_message))
        // With this default TextUtils.isEmpty is true for JWS_TOKEN. Until a token is set,
        // isSelfieAlivePro stays false and only isSelfieAlive can be true.
        setDefaultStringProperty(JWS_TOKEN, "")
        setDefaultStringProperty(USER_INFO, resources.getString(R.string.vd_photo_user_info))
        setDefaultStringProperty(SELFIE_NGAS_ERROR_ALERT_TITLE, resources.getString(R.string.vd_photo_ngas_alert_error_title))
        setDefaultStringProperty(SELFIE_NGAS_ERROR_ALERT_DESCRIPTION, resources.getString(R.string.vd_photo_ngas_alert_error_description))
        setDefaultStringProperty(SELFIE_NGAS_ERROR_ALERT_STEP1, resources.getString(R.string.vd_photo_ngas_alert_error_step1))
        setDefaultStringProperty(SELFIE_NGAS_ERROR_ALERT_STEP2, resources.getString(R.string.vd_photo_ngas_alert_error_step2))
        setDefaultStringProperty(SELFIE_NGAS_ERROR_ALERT_STEP3, resources.getString(R.string.vd_photo_ngas_alert_error_step3))
        setDefaultStringProperty(SELFIE_NGAS_ERROR_ALERT_BUTTON_TEXT, resources.getString(R.string.vd_photo_ngas_alert_error_button))
        setDefaultStringProperty(SELFIE_NGAS_CHALLENGE_TOP_TEXT, resources.getString(R.string.vd_photo_movement_top))
        setDefaultStringProperty(SELFIE_NGAS_CHALLENGE_BOTTOM_TEXT, resources.getString(R.string.vd_photo_movement_bottom))
        setDefaultStringProperty(SELFIE_NGAS_CHALLENGE_LEFT_TEXT, resources.getString(R.string.vd_photo_movement_left))
        setDefaultStringProperty(SELFIE_NGAS_CHALLENGE_RIGHT_TEXT, resources.getString(R.string.vd_photo_movement_right))
        setDefaultStringProperty(SELFIE_NGAS_CHALLENGE_CENTER_TEXT, resources.getString(R.string.vd_photo_movement_center))
        setDefaultStringProperty(DEVICE_INCORRECT_POSITION, resources.getString(R.string.vd_photo_device_incorrect_position))
        setDefaultStringProperty(SEARCHING_FACE_STEP_INSTRUCTION, resources.getString(R.string.vd_photo_selfie_help_text))
        // These five icon and image keys share the literal "undefined" instead of a resource
        // value. REPEAT_BUTTOM_ICON maps to the key string "repeatbuttonicon".
        setDefaultStringProperty(CONTINUE_BUTTON_ICON, "undefined")
        setDefaultStringProperty(REPEAT_BUTTOM_ICON, "undefined")
        setDefaultStringProperty(CLOSE_BUTTON_IMAGE, "undefined")
        setDefaultStringProperty(SMILE_REQUEST_SMILE_IMAGE, "undefined")
        setDefaultStringProperty(SMILE_REQUEST_SERIOUS_IMAGE, "undefined")
        setDefaultStringProperty(SELFIE_TUTORIAL_CONTINUE_BUTTON_TEXT, resources.getString(R.string.vd_photo_like))
        setDefaultStringProperty(SELFIE_TUTORIAL_GENERAL_TITLE, resources.getString(R.string.vd_photo_selfie_tutorial_general_title))
        setDefaultStringProperty(SELFIE_TUTORIAL_STEP1_TITLE, resources.getString(R.string.vd_photo_selfie_tutorial_step1_title))
        setDefaultStringProperty(SELFIE_TUTORIAL_STEP2_TITLE, resources.getString(R.string.vd_photo_selfie_tutorial_step2_title))
        setDefaultStringProperty(SELFIE_NGAS_TUTORIAL_STEP3_TITLE, resources.getString(R.string.vd_photo_selfie_tutorial_ngas_step3_title))
        setDefaultStringProperty(SELFIE_SMILE_TUTORIAL_STEP3_TITLE, resources.getString(R.string.vd_photo_selfie_tutorial_smile_step3_title))
        setDefaultStringProperty(SELFIE_TUTORIAL_STEP1_DESCRIPTION, resources.getString(R.string.vd_photo_selfie_tutorial_step1_description))
        setDefaultStringProperty(SELFIE_TUTORIAL_STEP2_DESCRIPTION, resources.getString(R.string.vd_photo_selfie_tutorial_step2_description))
        setDefaultStringProperty(SELFIE_NGAS_TUTORIAL_STEP3_DESCRIPTION, resources.getString(R.string.vd_photo_selfie_tutorial_ngas_step3_description))
        setDefaultStringProperty(SELFIE_SMILE_TUTORIAL_STEP3_DESCRIPTION, resources.getString(R.string.vd_photo_selfie_tutorial_smile_step3_description))
        setDefaultStringProperty(SELFIE_TUTORIAL_STEP_BUTTON_NEXT_TEXT, resources.getString(R.string.vd_photo_next_button))
        setDefaultStringProperty(SELFIE_TUTORIAL_STEP_BUTTON_PREVIOUS_TEXT, resources.getString(R.string.vd_photo_previous_button))
        // VIDEO_QUALITY defaults to MEDIUM, while QUALITY_LEVEL above defaults to HIGH; both
        // values come from the same companion constants.
        setDefaultStringProperty(VIDEO_QUALITY, MEDIUM)
        setDefaultStringProperty(LOGGER_FACTORY_CLASS, "")

        /*
            * Color properties
             */
        setDefaultColorProperty(BACKGROUND_COLOR, "#CC808080")
        // Colors are hex strings of six or eight digits. In the usual #AARRGGBB reading the first
        // of eight digits are alpha, so "#CC808080" is gray at alpha CC (204 of 255), and a
        // six-digit value such as "#424242" carries no alpha pair.
        setDefaultColorProperty(CHECK_SELFIE_BACKGROUND_COLOR, "#424242")
        setDefaultColorProperty(CHECK_SELFIE_TEXT_COLOR, "#FFFFFFFF")
        setDefaultColorProperty(CONTINUE_BUTTON_BACKGROUND_COLOR, "#116466")
        setDefaultColorProperty(CONTINUE_BUTTON_TEXT_COLOR, "#FFFFFF")
        setDefaultColorProperty(FACE_DETECTED_NOT_CENTERED_COLOR, "#FC321E")
        setDefaultColorProperty(FACE_DETECTED_OK_COLOR, "#3b9dd6")
        setDefaultColorProperty(INFORMATIVE_TEXT_COLOR, "#1a5eb0")
        setDefaultColorProperty(INFORMATIVE_TEXT_BACKGROUND_COLOR, "#FFFFFF")
        setDefaultColorProperty(MOBILE_OVAL_COLOR, "#00CC00")
        setDefaultColorProperty(ORIENTATION_BACKGROUND_COLOR, "#CC00ECFF")
        setDefaultColorProperty(POPUP_VALIDATION_BACKGROUND_COLOR, "#AA000000")
        setDefaultColorProperty(POPUP_VALIDATION_TEXT_COLOR, "#FFFFFF")
        setDefaultColorProperty(REPEAT_BUTTON_BACKGROUND_COLOR, "#116466")
        setDefaultColorProperty(REPEAT_BUTTON_TEXT_COLOR, "#FFFFFF")
        setDefaultColorProperty(TEXT_BACKGROUND_COLOR, "#AA000000")
        setDefaultColorProperty(TICK_CIRCLE_COLOR, "#1a5eb0")
        setDefaultColorProperty(MOBILE_OVAL_COLOR, "#00CC00")
        setDefaultColorProperty(TICK_COLOR, "#FFFFFFFF")
        // SELFIEALIVE_ARROW_COLOR is one of the five aliased keys, paired with
        // "selfiealive_arrow_color".
        setDefaultColorProperty(SELFIEALIVE_ARROW_COLOR, "#1a5eb0")
        setDefaultColorProperty(SELFIE_NGAS_ERROR_ALERT_TITLE_COLOR, "#1a5eb0")
        setDefaultColorProperty(SELFIE_TUTORIAL_CURRENT_POINT_COLOR, "#1a5eb0")
        setDefaultColorProperty(SELFIE_TUTORIAL_CONTINUE_BUTTON_FIRST_GRADIENT_COLOR, "#3b9ed7")
        setDefaultColorProperty(SELFIE_TUTORIAL_CONTINUE_BUTTON_SECOND_GRADIENT_COLOR, "#1a5db0")
        setDefaultColorProperty(SELFIE_TUTORIAL_BACKGROUND_COLOR, "#ececec")
        setDefaultColorProperty(SELFIE_TUTORIAL_CONTINUE_BUTTON_TEXT_COLOR, "#ffffff")
        setDefaultColorProperty(SELFIE_TUTORIAL_GENERAL_TITLE_COLOR, "#1a5eb0")
        setDefaultColorProperty(SELFIE_TUTORIAL_STEP_TITLE_COLOR, "#1a5eb0")
        setDefaultColorProperty(SELFIE_TUTORIAL_STEP_DESCRIPTION_COLOR, "#868686")
        setDefaultColorProperty(SELFIE_TUTORIAL_STEP_BUTTON_NEXT_COLOR, "#1a5eb0")
        setDefaultColorProperty(SELFIE_TUTORIAL_STEP_BUTTON_PREVIOUS_COLOR, "#1a5eb0")
    }

    val isSelfieAlive: Boolean
        @Throws(PropertyNameNotFoundException::class)
        get() {
            // TextUtils.isEmpty treats both null and a zero-length string as empty, so a null
            // token value counts the same as the empty default. The token is read before
            // LIVE_PHOTO, so both lookups run even when the flag is false.
            val empty = TextUtils.isEmpty(getString(JWS_TOKEN))
            // Example: LIVE_PHOTO true and JWS_TOKEN "" gives true. LIVE_PHOTO true with any
            // non-empty token gives false here and true in isSelfieAlivePro. LIVE_PHOTO false
            // gives false in both.
            return getBoolean(LIVE_PHOTO) && empty
        }

    /**
     * Mirror of isSelfieAlive with the token test inverted. For the same property values the two
     * are never both true, and both are false whenever LIVE_PHOTO is false.
     */
    val isSelfieAlivePro: Boolean
        @Throws(PropertyNameNotFoundException::class)
        get() {
            val empty = TextUtils.isEmpty(getString(JWS_TOKEN))
            // A token that is only whitespace still counts as non-empty for TextUtils.isEmpty, so
            // it makes this getter true when LIVE_PHOTO is on.
            return getBoolean(LIVE_PHOTO) && !empty
        }

    /**
     * Reads SAVE_TO_LOCAL on every call; its default is "NO". Can throw
     * PropertyNameNotFoundException from the lookup, as the getters above can.
     */
    @Throws(PropertyNameNotFoundException::class)
    fun mustSaveToLocal(): Boolean = getBoolean(SAVE_TO_LOCAL)

    /**
     * const val makes every entry a compile-time String. Java code can read them as static fields
     * of VDPhotoSelfieConfiguration.
     */
    companion object {
    /***
     * Configurations alias
     */
    private const val JWS_TOKEN_ALIAS = "jws_token"
    // The first two aliases are private, so only this class can refer to them. The three
    // SELFIEALIVE aliases are public.
    private const val NGAS_FIRSTMOVEMENT_TIMEOUT_ALIAS = "ngas_firstmovement_timeout"
    const val SELFIEALIVE_SHOW_ARROWS_ALIAS = "selfiealive_show_arrows"
    const val SELFIEALIVE_SHOW_GIF_ALIAS = "selfiealive_show_gif"
    const val SELFIEALIVE_ARROW_COLOR_ALIAS = "selfiealive_arrow_color"

    /*
        * Configurations keys
        */
    const val SMILE_TIMEOUT_SECONDS = "smiletimeoutseconds"
    // These strings are the keys that the typed setters and getters receive. Most are all
    // lowercase, but SAVE_TO_LOCAL "saveToLocal" and DESIRED_WIDTH "desiredWidth" keep capitals,
    // so a retyped lowercase spelling is a different string from the key. Use these constants
    // rather than literals.
    const val SMILE_WARNING_SECONDS = "smilewarningseconds"
    const val ALLOW_CHALLENGE_RETRY = "allowchallengeretry"
    const val CLOSE_BUTTON = "closebutton"
    const val FACE_SHAPE_OVAL = "faceshapeoval"
    const val FINAL_TUTORIAL_ALERT_SHOW = "finaltutorialalertshow"
    const val FIXED_OVAL = "fixedoval"
    const val INFO_ALERT_SHOW = "infoalertshow"
    const val LIVE_PHOTO = "livephoto"
    const val MOBILE_OVAL = "mobileoval"
    const val ORIENTATION_OPACITY = "orientationopacity"
    const val SAVE_TO_LOCAL = "saveToLocal"
    const val SELFIEALIVE_SHOW_ARROWS = "selfiealiveshowarrows"
    const val SELFIEALIVE_SHOW_GIF = "selfiealiveshowgif"
    const val SHOW_SELFIE = "showselfie"
    const val SHOW_TUTORIAL = "showtutorial"
    const val SMART_SELFIE = "smartselfie"
    const val SMILE_TIMEOUT = "smiletimeout"
    const val TICK_SHOW = "tickshow"
    const val ZENRATRO_LOGO_SHOW = "veridaslogoshow"
    const val DESIRED_WIDTH = "desiredWidth"
    const val NGAS_TIMEOUT = "ngastimeout"
    const val NGAS_FIRSTMOVEMENT_TIMEOUT = "ngasfirstmovementtimeout"
    const val ALERT_STYLE = "alertstyle"
    const val BRING_CLOSER_FACE_TEXT = "bringcloserfacetext"
    const val CENTER_FACE_TEXT = "centerfacetext"
    const val CHECK_SELFIE_TEXT = "checkselfietext"
    const val CONTINUE_BUTTON_TEXT = "continuebuttontext"
    const val FACE_TIGHTNESS = "facetightness"
    const val FACING = "facing"
    const val INFO_ALERT = "infoalert"
    const val INFO_ALERT_TITLE = "infoalerttitle"
    const val PERMISSION_REFUSED = "permissionrefused"
    const val PERMISSION_REFUSED_TITLE = "permissionrefusedtitle"
    const val POSITIVE_BUTTON_TEXT = "positivebuttontext"
    const val QUALITY_LEVEL = "qualitylevel"
    const val QUALITY_LEVEL_MEDIUM = "medium"
    const val REPEAT_BUTTON_TEXT = "repeatbuttontext"
    const val SCREEN_ORIENTATION = "screenorientation"
    const val SMILE_REQUEST_MORE_SERIOUS = "smilerequestmoreserious"
    const val SMILE_REQUEST_MORE_SMILE = "smilerequestmoresmile"
    const val SMILE_REQUEST_SERIOUS = "smilerequestserious"
    const val SMILE_REQUEST_SMILE = "smilerequestsmile"
    const val SMILE_TIMEOUT_MESSAGE = "smiletimeoutmessage"
    // JWS_TOKEN is read by both derived getters and is paired with the alias "jws_token".
    const val JWS_TOKEN = "jwstoken"
    const val USER_INFO = "userinfo"
    const val SELFIE_NGAS_ERROR_ALERT_TITLE = "selfiengaserroralerttitle"
    const val SELFIE_NGAS_ERROR_ALERT_DESCRIPTION = "selfiengaserroralertdescription"
    const val SELFIE_NGAS_ERROR_ALERT_STEP1 = "selfiengaserroralertstep1"
    const val SELFIE_NGAS_ERROR_ALERT_STEP2 = "selfiengaserroralertstep2"
    const val SELFIE_NGAS_ERROR_ALERT_STEP3 = "selfiengaserroralertstep3"
    const val SELFIE_NGAS_ERROR_ALERT_BUTTON_TEXT = "selfiengaserroralertbuttontext"
    const val SELFIE_NGAS_CHALLENGE_TOP_TEXT = "challengetoptext"
    const val SELFIE_NGAS_CHALLENGE_BOTTOM_TEXT = "challengebottomtext"
    const val SELFIE_NGAS_CHALLENGE_LEFT_TEXT = "challengelefttext"
    const val SELFIE_NGAS_CHALLENGE_RIGHT_TEXT = "challengerighttext"
    const val SELFIE_NGAS_CHALLENGE_CENTER_TEXT = "challengecentertext"
    const val DEVICE_INCORRECT_POSITION = "deviceincorrectposition"
    const val SEARCHING_FACE_STEP_INSTRUCTION = "searchingfacestepinstruction"
    const val CONTINUE_BUTTON_ICON = "continuebuttonicon"
    const val REPEAT_BUTTOM_ICON = "repeatbuttonicon"
    const val CLOSE_BUTTON_IMAGE = "closebuttonimage"
    const val SMILE_REQUEST_SMILE_IMAGE = "smilerequestsmileimage"
    const val SMILE_REQUEST_SERIOUS_IMAGE = "smilerequestseriousimage"
    const val SELFIE_TUTORIAL_CONTINUE_BUTTON_TEXT = "selfietutorialcontinuebuttontext"
    const val SELFIE_TUTORIAL_GENERAL_TITLE = "selfietutorialgeneraltitle"
    const val SELFIE_TUTORIAL_STEP1_TITLE = "selfietutorialstep1title"
    const val SELFIE_TUTORIAL_STEP2_TITLE = "selfietutorialstep2title"
    const val SELFIE_NGAS_TUTORIAL_STEP3_TITLE = "selfiengastutorialstep3title"
    const val SELFIE_SMILE_TUTORIAL_STEP3_TITLE = "selfiesmiletutorialstep3title"
    const val SELFIE_TUTORIAL_STEP1_DESCRIPTION = "selfietutorialdescription1"
    const val SELFIE_TUTORIAL_STEP2_DESCRIPTION = "selfietutorialdescription2"
    const val SELFIE_NGAS_TUTORIAL_STEP3_DESCRIPTION = "selfiengastutorialdescription3"
    const val SELFIE_SMILE_TUTORIAL_STEP3_DESCRIPTION = "selfiesmiletutorialdescription3"
    const val SELFIE_TUTORIAL_STEP_BUTTON_NEXT_TEXT = "selfietutorialstepbuttonnexttext"
    const val SELFIE_TUTORIAL_STEP_BUTTON_PREVIOUS_TEXT = "selfietutorialstepbuttonprevioustext"
    const val SELFIE_NGAS_ERROR_ALERT_TITLE_COLOR = "selfiengaserroralerttitlecolor"
    const val VIDEO_QUALITY = "videoquality"
    const val LOGGER_FACTORY_CLASS = "loggerfactoryclass"
    const val BACKGROUND_COLOR = "backgroundcolor"
    const val CHECK_SELFIE_BACKGROUND_COLOR = "checkselfiebackgroundcolor"
    const val CHECK_SELFIE_TEXT_COLOR = "checkselfietextcolor"
    const val CONTINUE_BUTTON_BACKGROUND_COLOR = "continuebuttonbackgroundcolor"
    const val CONTINUE_BUTTON_TEXT_COLOR = "continuebuttontextcolor"
    const val FACE_DETECTED_NOT_CENTERED_COLOR = "facedetectednotcenteredcolor"
    const val FACE_DETECTED_OK_COLOR = "facedetectedokcolor"
    const val INFORMATIVE_TEXT_COLOR = "informativetextcolor"
    const val INFORMATIVE_TEXT_BACKGROUND_COLOR = "informativetextbackgroundcolor"
    const val MOBILE_OVAL_COLOR = "mobileovalcolor"
    const val ORIENTATION_BACKGROUND_COLOR = "orientationbackgroundcolor"
    const val POPUP_VALIDATION_BACKGROUND_COLOR = "popupvalidationbackgroundcolor"
    const val POPUP_VALIDATION_TEXT_COLOR = "popupvalidationtextcolor"
    const val REPEAT_BUTTON_BACKGROUND_COLOR = "repeatbuttonbackgroundcolor"
    const val REPEAT_BUTTON_TEXT_COLOR = "repeatbuttontextcolor"
    const val TEXT_BACKGROUND_COLOR = "textbackgroundcolor"
    const val TICK_CIRCLE_COLOR = "tickcirclecolor"
    const val TICK_COLOR = "tickcolor"
    const val SELFIEALIVE_ARROW_COLOR = "selfiealivearrowcolor"
    const val SELFIE_TUTORIAL_CURRENT_POINT_COLOR = "selfietutorialcurrentpointcolor"
    const val SELFIE_TUTORIAL_CONTINUE_BUTTON_FIRST_GRADIENT_COLOR = "selfietutorialcontinuebuttonfirstgradientcolor"
    const val SELFIE_TUTORIAL_CONTINUE_BUTTON_SECOND_GRADIENT_COLOR = "selfietutorialcontinuebuttonsecondgradientcolor"
    const val SELFIE_TUTORIAL_BACKGROUND_COLOR = "selfietutorialbackgroundcolor"
    const val SELFIE_TUTORIAL_CONTINUE_BUTTON_TEXT_COLOR = "selfietutorialcontinuebuttontextcolor"
    const val SELFIE_TUTORIAL_GENERAL_TITLE_COLOR = "selfietutorialgeneraltitlecolor"
    const val SELFIE_TUTORIAL_STEP_TITLE_COLOR = "selfietutorialsteptitlecolor"
    const val SELFIE_TUTORIAL_STEP_DESCRIPTION_COLOR = "selfietutorialdescriptioncolor"
    const val SELFIE_TUTORIAL_STEP_BUTTON_NEXT_COLOR = "selfietutorialstepbuttonnexttextcolor"
    const val SELFIE_TUTORIAL_STEP_BUTTON_PREVIOUS_COLOR = "selfietutorialstepbuttonprevioustextcolor"

    /*
        * Constants
        */
    const val FRONT = "front"
    // FRONT, HIGH, MEDIUM and TIGHT are the value constants that initialize passes as defaults.
    const val LOW = "low"
    const val MEDIUM = "medium"
    const val HIGH = "high"
    const val TIGHT = "tight"
    const val LOOSE = "loose"
    const val TOP = "top"
    const val BOTTOM = "bottom"
    const val BACK = "back"
    const val CENTER = "center"
    const val COLOR_WHITE = "white"
}

}
