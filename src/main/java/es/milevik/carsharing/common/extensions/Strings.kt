/*
 * Validates user input against regular expressions, checks a 16-character tax code with a
 * checksum, and picks a card brand from leading digits. Each regex is compiled on every call, and
 * matches requires the whole string to fit.
 */
package es.milevik.carsharing.common.extensions

/**
 * The first branch also accepts numbers with no prefix. The last takes any other + or 00 prefix
 * followed by 4 to 16 digits, and the lookahead leaves the listed codes to their own stricter
 * branches.
 */
private const val PHONE_NUMBER_REGEX =
    "^(?:(?:(?:\\+|00)34)?(?:[6-7][0-9]{8}|[8-9][1-9][0-9]{7})" +
            "|(?:\\+|00)376(?:[3-46][0-9]{5}|[7-8][0-9]{5})" +
            "|(?:\\+|00)351[2-9][0-9]{8}" +
            "|(?:\\+|00)33[1-79][0-9]{8}" +
            "|(?:\\+|00)49(?:[2-9][0-9]{9,10}|1[5-7][0-9]{8,9})" +
            "|(?:\\+|00)44(?:0?)(?:[1-2][0-9]{8,9}|7[1-57-9][0-9]{8}|7624[0-9]{6})" +
            "|(?:\\+|00)350(?:[2][0-9]{7}|5[46-8][0-9]{6})" +
            "|(?:\\+|00)(?!(?:34|376|351|33|49|44|350))[0-9]{4,16})$"
private const val EMAIL_REGEX = "^[A-Z0-9._%\\-+]+@[A-Z0-9.\\-]+\\.[A-Z]{2,}$"
private const val URL_REGEX = "(((http|https|rtsp|zity|file|ftp|content)(://))(.+))|(([a-z0-9]+)?(\\.[a-z0-9]+){1,2}(/.*)?)"
/**
 * Needs 8 to 1024 characters with a digit, a lowercase letter, an uppercase letter and one listed
 * symbol; it is compiled without IGNORE_CASE, so case counts.
 */
private const val PASSWORD_REGEX = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[\\[\\]\\\\{}|~_^;=?><:'%*!@#$&()`.+,/\"-]).{8,1024}$"
private const val NAME_REGEX = "^[A-ZÁÉÍÓÚÑª .\\\\-]{2,50}$"
private const val VISA_REGEX = "^4[0-9]{6,}$"
private const val MASTERCARD_REGEX = "^5[1-5][0-9]{5,}$"
private const val AMERICAN_EXPRESS_REGEX = "^3[47][0-9]{5,}$"
private const val DINERS_CLUB_REGEX = "^3(?:0[0-5]|[68][0-9])[0-9]{4,}$"
private const val DISCOVER_REGEX = "^6(?:011|5[0-9]{2})[0-9]{3,}$"
private const val JCB_REGEX = "^(?:2131|1800|35[0-9]{3})[0-9]{3,}$"

fun String.isNotValidEmail(): Boolean = EMAIL_REGEX.toRegex(RegexOption.IGNORE_CASE).matches(this).not()
fun String.isNotValidPassword(): Boolean = PASSWORD_REGEX.toRegex().matches(this).not()
fun String.isValidName(): Boolean = NAME_REGEX.toRegex(RegexOption.IGNORE_CASE).matches(this)
fun String.isNotValidPhoneNumber(): Boolean = PHONE_NUMBER_REGEX.toRegex().matches(this).not()

/**
 * Without a scheme, a bare host allows at most three dot-separated parts: "a.b.c" matches,
 * "a.b.c.d" does not.
 */
fun String.isValidUrl(): Boolean = URL_REGEX.toRegex(RegexOption.IGNORE_CASE).matches(this)

fun String?.isValidITTaxNumber(): Boolean {
    if (this.isNullOrBlank()) return true
    if (this.length != 16) return false

    val fiscalCode = this.uppercase()
    val alphabet: String = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    val digits: String = "0123456789"
    val alphaDigits: String = alphabet + digits
    val digitsAlphabet: String = digits + alphabet

    // Restricting to A-Z and 0-9 keeps every indexOf lookup below from returning -1.
    fiscalCode.forEach {
        if (!alphaDigits.contains(it)) return false
    }

    // Digits map to letters A-J; odd positions (1-based) are weighted by the second table
    val firstTranscoding: String = "ABCDEFGHIJABCDEFGHIJKLMNOPQRSTUVWXYZ"
    val secondTranscoding: String = "BAKPLCQDREVOSFTGUHMINJWZYX"

    var sum: Int = 0
    for (i in 1..13 step 2) {
        sum += alphabet.indexOf(
            firstTranscoding[digitsAlphabet.indexOf(fiscalCode[i])]
        )
    }
    for (i in 0..14 step 2) {
        sum += secondTranscoding.indexOf(
            firstTranscoding[digitsAlphabet.indexOf(fiscalCode[i])]
        )
    }

    // Char minus Char gives an Int, so a digit in the last place gives a negative number that no
    // sum % 26 can equal.
    if (sum % 26 != fiscalCode[15] - 'A') return false

    return true
}

/**
 * Input must be digits only, so spaces or dashes fall through to OTHER, as do numbers shorter than
 * each pattern's minimum.
 */
fun String.getCreditCardType(): CreditCard = when {
    VISA_REGEX.toRegex().matches(this) -> CreditCard.VISA
    MASTERCARD_REGEX.toRegex().matches(this) -> CreditCard.MASTERCARD
    AMERICAN_EXPRESS_REGEX.toRegex().matches(this) -> CreditCard.AMERICAN_EXPRESS
    DINERS_CLUB_REGEX.toRegex().matches(this) -> CreditCard.DINERS_CLUB
    DISCOVER_REGEX.toRegex().matches(this) -> CreditCard.DISCOVER
    JCB_REGEX.toRegex().matches(this) -> CreditCard.JCB
    else -> CreditCard.OTHER
}

fun String?.or(other: String) = this ?: other
