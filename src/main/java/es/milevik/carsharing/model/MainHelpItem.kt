/*
 * Builds help menu entries in the app instead of taking them from the server. The FAQ and email
 * helpers both go through getOptionItem, which repeats the title in all five translation slots and
 * stamps the entry with the current time.
 */
package es.milevik.carsharing.model

import java.util.Calendar

const val EMAIL_HELP_ITEM_UUID = "EMAIL_HELP_ITEM_UUID"
const val FAQ_HELP_ITEM_UUID = "94eccd56-ed20-488f-b095-41e63c218319"

/**
 * The url and locationId are passed in swapped order to match getOptionItem's parameter list.
 */
fun getFaqOptionItem(title: String, locationId: String, url: String) = getOptionItem(title, FAQ_HELP_ITEM_UUID, url, locationId)

fun getEmailOptionItem(title: String) = getOptionItem(title, EMAIL_HELP_ITEM_UUID)

fun getOptionItem(title: String, uuid: String, url: String = "", locationId: String = ""):HelpMainItem {
    val text = FieldTranslate("", "", "", "", "")
    val txtTitle = FieldTranslate(title, title, title, title, title)
    return HelpMainItem(
        "app",
        text,
        locationId,
        Calendar.getInstance().timeInMillis,
        "FAQ",
        url,
        uuid,
        "FAQ",
        "app",
        txtTitle,
        true,
        999999999
    )
}
