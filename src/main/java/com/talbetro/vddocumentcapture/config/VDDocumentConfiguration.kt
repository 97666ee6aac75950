/*
 * Registers each property of the document capture with its type and its default written as text:
 * YES/NO switches, numbers, free texts and option words, and colours as hex strings. Two getters
 * at the end interpret the one property whose value can take two forms.
 */
package com.talbetro.vddocumentcapture.config

import android.content.res.Resources
import com.zenratro.config.Configuration
import com.zenratro.config.PropertyNameNotFoundException

/**
 * Configuration of the document capture: every property the capture screens read, with its
 * default. Callers override them with the map given to the capture's start.
 */
class VDDocumentConfiguration(resources: Resources) : Configuration(resources) {

    /**
     * Every default is a string whatever its type, so numbers such as 8 and colours such as
     * #116466 are quoted. Names mix lower case, camel case and underscores, so code that reads a
     * property should reuse the exact string here or a constant from the companion object.
     */
    public override fun initialize(resources: Resources) {
        // Booleans
        setDefaultBooleanProperty("advanceddetectiondeferred", "NO")
        // Most switches default to NO; arrows, fixedrectangle, onpicturevibration, showdocument,
        // showtutorial and shutterbuttonshow default to YES.
        setDefaultBooleanProperty("advanceddetectionenabled", "NO")
        setDefaultBooleanProperty("arrows", "YES")
        setDefaultBooleanProperty("brightshelp", "NO")
        setDefaultBooleanProperty("capturebrightsdetectionenabled", "NO")
        setDefaultBooleanProperty("closebutton", "NO")
        setDefaultBooleanProperty("cut_screen", "NO")
        setDefaultBooleanProperty("cutimage", "NO")
        setDefaultBooleanProperty("drawrectangle", "NO")
        setDefaultBooleanProperty(EVALUATION_APP_BIDI_RETRIEVAL, "NO")
        setDefaultBooleanProperty("fixedrectangle", "YES")
        setDefaultBooleanProperty("fixedtemplate", "NO")
        setDefaultBooleanProperty("infoalertshow", "NO")
        setDefaultBooleanProperty("onpicturevibration", "YES")
        setDefaultBooleanProperty("showUserHelp", "NO")
        setDefaultBooleanProperty(SHOW_DOCUMENT, "YES")
        setDefaultBooleanProperty("showtutorial", "YES")
        setDefaultBooleanProperty("shutterbuttonshow", "YES")

        // Numbers
        setDefaultDoubleProperty("megapixels", "8")
        // This is the only float here, and megapixels above is the only double, so megapixels can
        // take a value like 2.5; the delays and seconds below are whole numbers.
        setDefaultFloatProperty("validatedocumentbuttonswidthdivisor", "3")
        setDefaultIntegerProperty("advanceddetectionobversedelay", "5")
        setDefaultIntegerProperty("advanceddetectionreversedelay", "5")
        setDefaultIntegerProperty("obversedetectiondelay", "0")
        // The reverse delay defaults to 1 and the obverse delay to 0, while both
        // advanced-detection delays are 5 and both shutter-button limits are 8. Each side has its
        // own property.
        setDefaultIntegerProperty("reversedetectiondelay", "1")
        // This name is camel case, secondsWithoutPicture, unlike the lower-case seconds properties
        // beside it, so it must be read with that spelling or with its constant.
        setDefaultIntegerProperty(SECONDS_WITHOUT_PICTURE, "20")
        setDefaultIntegerProperty("secondswithoutshutterbuttonobverse", "8")
        setDefaultIntegerProperty("secondswithoutshutterbuttonreverse", "8")
        setDefaultIntegerProperty("secondswithshutterbuttonmessage", "5")

        // Texts and options
        setDefaultStringProperty("alertstyle", "black")
        setDefaultStringProperty("badqualitypictureinfo", "The picture is not sharp enough. Please repeat it.")
        setDefaultStringProperty("brightshelptext", "Avoid reflections on the document.")
        setDefaultStringProperty("cameraerroralert", "The camera could not be opened.")
        setDefaultStringProperty("cameraerroralerttitle", "Camera error")
        setDefaultStringProperty("capturebrightsdetectioninfotext", "There are reflections on the document. Please repeat the picture.")
        setDefaultStringProperty("checkdocumenttext", "Check that the document can be read well.")
        // Image and icon properties default to the word undefined rather than an empty value, so
        // code that checks for a configured image sees that literal text when the caller gives
        // none.
        setDefaultStringProperty("closebuttonimage", "undefined")
        setDefaultStringProperty("continuebuttonicon", "undefined")
        setDefaultStringProperty("continuebuttontext", "Continue")
        setDefaultStringProperty("documentveryclose", "The document is too close.")
        setDefaultStringProperty("documentveryfar", "The document is too far.")
        // facing, priority, alertstyle and both orientations hold option words as plain text; only
        // their defaults, back, quality, black and portrait, are fixed here.
        setDefaultStringProperty("facing", "back")
        setDefaultStringProperty("infoalert", "Place the document inside the frame.")
        setDefaultStringProperty("infoalertpass", "Place the passport inside the frame.")
        setDefaultStringProperty("infoalerttitle", "")
        setDefaultStringProperty("infoalerttitlepass", "")
        setDefaultStringProperty("informationbuttonicon", "undefined")
        setDefaultStringProperty("loggerfactoryclass", "")
        setDefaultStringProperty("obversenotfoundtext", "Place the front of the document inside the frame.")
        // Registered with the texts although its default is NO, so a caller can give either YES/NO
        // or a list of document ids; the getters below tell the two apart.
        setDefaultStringProperty(ONLY_OBVERSE, "NO")
        setDefaultStringProperty("passportnotfoundtext", "Place the passport inside the frame.")
        setDefaultStringProperty("permissionrefused", "The camera permission is needed to capture the document.")
        setDefaultStringProperty("permissionrefusedtitle", "Permission required")
        // Though its default is a colour value, it is registered as a string, not with
        // setDefaultColorProperty like the colours below.
        setDefaultStringProperty("popupvalidationtextcolor", "#FFFFFF")
        setDefaultStringProperty("positivebuttontext", "Accept")
        setDefaultStringProperty("priority", "quality")
        setDefaultStringProperty("repeatbuttonicon", "undefined")
        setDefaultStringProperty("repeatbuttontext", "Repeat")
        setDefaultStringProperty("requirementsalertmessage", "This device does not have the camera the capture needs.")
        setDefaultStringProperty("requirementsalerttitle", "Camera not supported")
        setDefaultStringProperty("reversenotfoundtext", "Place the back of the document inside the frame.")
        // The capture screen and the tutorial have separate orientation properties, the other
        // being tutorialscreenorientation below, so changing one leaves the other at portrait.
        setDefaultStringProperty(SCREEN_ORIENTATION, "portrait")
        setDefaultStringProperty("shutterbuttonmessage", "Press the button to take the picture.")
        setDefaultStringProperty("tutorialalternativepath", "document_tutorial.png")
        setDefaultStringProperty("tutorialcontinuebuttontext", "Continue")
        setDefaultStringProperty("tutorialgifpath", "document_tutorial.gif")
        setDefaultStringProperty("tutorialscreenorientation", "portrait")
        setDefaultStringProperty("tutorialtext", "Place the document on a flat surface and fit it inside the frame.")
        setDefaultStringProperty("tutorialtitle", "Document capture")
        setDefaultStringProperty("userHelpDialogMessage", "Place the document inside the frame.")
        setDefaultStringProperty("userHelpDialogNegativeButton", "Cancel")
        setDefaultStringProperty("userHelpDialogPositiveButton", "Help")
        setDefaultStringProperty("userHelpDialogTitle", "Help")
        setDefaultStringProperty("userHelpText", "Documents that can be captured:")
        setDefaultStringProperty("userinfo", "The document must be sharp, without reflections and with its four corners visible.")

        // Colours
        setDefaultColorProperty("arrowcolor1", "#FF0000")
        // With arrowcolor1 above, the five arrow colours step from red through orange and yellow
        // to green; the three documentdetectedoklevel colours below run red, yellow, green in the
        // same way.
        setDefaultColorProperty("arrowcolor2", "#FF8000")
        setDefaultColorProperty("arrowcolor3", "#FFFF00")
        setDefaultColorProperty("arrowcolor4", "#80FF00")
        setDefaultColorProperty("arrowcolor5", "#00FF00")
        setDefaultColorProperty("brightshelpcirclecolor", "#FFFFFF")
        setDefaultColorProperty("brightshelpcolor", "#FF8000")
        // Eight-digit values put alpha first: #99000000 is black at 0x99 of 0xFF, 60 percent
        // opaque, and #AA000000 is about 67 percent opaque. Six-digit values are fully opaque.
        setDefaultColorProperty("capturebackgroundcolor", "#99000000")
        setDefaultColorProperty("checkdocumenttextcolor", "#FFFFFF")
        setDefaultColorProperty("continuebuttonbackgroundcolor", "#116466")
        setDefaultColorProperty("continuebuttontextcolor", "#FFFFFF")
        setDefaultColorProperty("documentdetectedoklevel1color", "#FF0000")
        setDefaultColorProperty("documentdetectedoklevel2color", "#FFFF00")
        setDefaultColorProperty("documentdetectedoklevel3color", "#00FF00")
        setDefaultColorProperty("documentdetectedveryclosecolor", "#FF0000")
        setDefaultColorProperty("documentdetectedveryfarcolor", "#FF0000")
        setDefaultColorProperty("informativetextcolor", "#FFFFFF")
        setDefaultColorProperty("popupvalidationbackgroundcolor", "#AA000000")
        setDefaultColorProperty("repeatbuttonbackgroundcolor", "#116466")
        setDefaultColorProperty("repeatbuttontextcolor", "#FFFFFF")
        setDefaultColorProperty("shutterbuttonbackgroundcolor", "#FFFFFF")
        setDefaultColorProperty("shutterbuttonbordercolor", "#116466")
        setDefaultColorProperty("shutterbuttonmessagebackgroundcolor", "#116466")
        setDefaultColorProperty("shutterbuttonmessagetextcolor", "#FFFFFF")
        setDefaultColorProperty("textbackgroundcolor", "#AA000000")
        setDefaultColorProperty("tickcirclecolor", "#116466")
        setDefaultColorProperty("tickcolor", "#FFFFFF")
        setDefaultColorProperty("tutorialbackgroundcolor", "#FFFFFF")
        setDefaultColorProperty("tutorialcontinuebuttoncolor", "#116466")
        setDefaultColorProperty("tutorialcontinuebuttontextcolor", "#FFFFFF")
        setDefaultColorProperty("tutorialtextcolor", "#424242")
        setDefaultColorProperty("tutorialtitlecolor", "#116466")
        setDefaultColorProperty("validationbackgroundcolor", "#000000")
    }

    /**
     * True when "onlyobverse" is the boolean YES: no document needs its reverse captured.
     */
    val isOnlyObverseBooleanAndTrue: Boolean
        /**
         * Comparing with == true makes both NO and any non-boolean value, such as a list of ids,
         * give false. A PropertyNameNotFoundException from getString passes on to the caller.
         */
        @Throws(PropertyNameNotFoundException::class)
        get() = parseBoolean(getString(ONLY_OBVERSE)) == true

    /**
     * When "onlyobverse" is not a boolean, the comma-separated ids of the documents whose reverse
     * is not captured; otherwise null.
     */
    val onlyObverseDocuments: List<String>?
        @Throws(PropertyNameNotFoundException::class)
        get() {
            val value = getString(ONLY_OBVERSE)
            // A value read as a boolean gives null here, so at most one getter reports: YES gives
            // true above and null here, and a list gives false above and the ids here.
            if (parseBoolean(value) != null) return null
            // Entries are trimmed and blanks dropped, so A1, ,B2, gives [A1, B2]; order and
            // duplicates are kept as written.
            return value.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        }

    /**
     * Only these five properties have constants, usable from other classes; every other property
     * is named by a literal string in initialize.
     */
    companion object {
        const val EVALUATION_APP_BIDI_RETRIEVAL = "evaluation_app_bidi_retrieval"
        const val ONLY_OBVERSE = "onlyobverse"
        const val SCREEN_ORIENTATION = "screenorientation"
        const val SECONDS_WITHOUT_PICTURE = "secondsWithoutPicture"
        const val SHOW_DOCUMENT = "showdocument"
    }
}
