/*
 * Fixed set of card brands; each entry holds its display name, with OTHER as the catch-all entry.
 */
package es.milevik.carsharing.common.extensions

/**
 * Card brands told apart by the card number (see getCreditCardType); value is the brand's name.
 */
enum class CreditCard(val value: String) {
    VISA("Visa"),
    MASTERCARD("MasterCard"),
    AMERICAN_EXPRESS("American Express"),
    DINERS_CLUB("Diners Club"),
    DISCOVER("Discover"),
    JCB("JCB"),
    OTHER("Other")
}
