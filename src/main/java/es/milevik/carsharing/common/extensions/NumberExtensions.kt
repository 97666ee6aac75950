package es.milevik.carsharing.common.extensions

fun Int?.orZero() = this ?: 0
fun Float?.orZero() = this ?: 0.0f
fun Double?.orZero() = this ?: 0.0
/**
 * The zero is created with the matching type for T, such as Long or Double.
 */
inline fun <reified T : Number> T?.orZero() = this ?: when (T::class) {
    Long::class -> 0L
    Short::class -> 0.toShort()
    Byte::class -> 0.toByte()
    Double::class -> 0.0
    Float::class -> 0.0f
    else -> 0
} as T

fun Float?.format(formatter: NumberFormats) = formatter.format(orZero())
fun Double?.format(formatter: NumberFormats) = formatter.format(orZero())

fun <T : Number> T?.formatAsCurrency(): String {
    var value: String = this.toString()
    // A value with only zero decimals drops them: "12.00" becomes "12". A single decimal is padded
    // to two: "12.5" becomes "12.50". Longer decimals are left as they are.
    if (Regex("""([0-9]+)(\.)(0+)$""").matches(value)) {
        value = value.replace(Regex("""(\.)(0+)"""), "")
    } else if (value.contains('.')) {
        val substring = value.substring(value.indexOf('.'))
        // The substring includes the dot, so a length of 2 means a single decimal digit
        if (substring.length == 2) value = value.padEnd(value.length + 1, '0')
    }
    return value
}
