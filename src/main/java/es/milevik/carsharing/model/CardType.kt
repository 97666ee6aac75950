/*
 * Links card brand strings to enum entries and their drawable icons. Gson uses the SerializedName
 * keys, and fromBrand matches value ignoring case.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.R

enum class CardType(val value: String, val imageRes: Int) {
    @SerializedName("visa")
    VISA("visa", R.drawable.cc_visa),

    @SerializedName("mastercard")
    MASTERCARD("mastercard", R.drawable.cc_mastercard),

    /**
     * ECMC and AMEX reuse the Mastercard and American Express icons under separate brand keys.
     */
    @SerializedName("ECMC")
    ECMC("ECMC", R.drawable.cc_mastercard),

    @SerializedName("AMEX")
    AMEX("AMEX", R.drawable.cc_american_express),
    
    @SerializedName("american-express")
    AMERICAN_EXPRESS("american-express", R.drawable.cc_american_express),

    @SerializedName("discover")
    DISCOVER("discover", R.drawable.cc_default_card),

    @SerializedName("jcb")
    JCB("jcb", R.drawable.cc_default_card),

    @SerializedName("diners")
    DINERS("diners", R.drawable.cc_default_card),

    @SerializedName("other")
    OTHER("other", R.drawable.cc_default_card);

    companion object {
        fun fromBrand(brand: String): CardType {
            // Returns the first entry whose value matches ignoring case, so "VISA" gives VISA. Any
            // unmatched brand falls back to OTHER, never null.
            return entries.firstOrNull { it.value.equals(brand, ignoreCase = true) } ?: OTHER
        }
    }
}
