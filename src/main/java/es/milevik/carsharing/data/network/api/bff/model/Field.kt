/*
 * Models one form field sent by the backend: Gson fills its settings (type, mandatory flag, size
 * bounds, translations, visibility condition), and the client keeps its own state in value,
 * filePath and the disabled, error and visibility flags. isValid and isNotEmptyAndMandatory check
 * value or filePath according to fieldType. getLocalizedLabel picks a label by device language.
 * Parceling writes and reads every property in one fixed order, with an int flag of 1 or 0 before
 * each nullable object, so writeToParcel and the private constructor must change together.
 */
package es.milevik.carsharing.data.network.api.bff.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.common.utils.SpanUtils
import java.util.Locale
import kotlinx.parcelize.parcelableCreator

/**
 * The last five properties have no SerializedName, so they hold client state, and they are
 * parceled like the rest.
 */
data class Field(
    @SerializedName("name") val name: String?,
    @SerializedName("placeHolder") val placeHolder: String?,
    @SerializedName("fieldType") var fieldType: FieldType? = FieldType.STRING,
    @SerializedName("mandatory") val mandatory: Boolean = false,
    @SerializedName("fileToValidate") val fileToValidate: String?,
    @SerializedName("order") val order: Int?,
    @SerializedName("regex") val regex: String?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("behavior") val behavior: String?,
    @SerializedName("minimumSize") val minimumSize: Int = 0,
    @SerializedName("maximumSize") val maximumSize: Int = Int.MAX_VALUE,
    @SerializedName("id") val id: String?,
    @SerializedName("custom") val custom: Boolean,
    @SerializedName("translations") val translations: List<Translation>?,
    @SerializedName("visibilityCondition") val visibilityCondition: ConditionedField? = null,
    @SerializedName("serviceId") val serviceId: String? = null,
                 var isDisabled: Boolean = false,
                 var value: String? = null,
                 var filePath: String? = null,
                 var showError: Boolean = false,
                 var isVisible: Boolean = true

) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel wrote them. A flag of 0 gives null.
     * minimumSize and maximumSize are read back as plain ints.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else FieldType.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else arrayListOf<Translation>().apply {
            // The element count comes before the elements. Each Translation is read by its
            // parcelize creator, so its layout must match what Translation.writeToParcel writes.
            repeat(parcel.readInt()) {
                add(parcelableCreator<Translation>().createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else ConditionedField.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    /**
     * STRING checks length against the bounds, and a maximumSize of 0 or less means no upper
     * limit. For example, with min 3 and max 10, "ab" fails, "abcd" passes, and an empty value
     * passes only when the field is not mandatory. NUMERIC, KYC, CREDITCARD and a null type are
     * always valid. regex is not checked here.
     */
    fun isValid(): Boolean {
        when (fieldType) {
            FieldType.BOOLEAN -> {
                // A mandatory checkbox needs the exact string "true". A null value or "TRUE"
                // fails.
                if (mandatory && !value.equals("true")) return false
            }
            FieldType.STRING -> {
                val length = value?.length ?: 0
                if (length == 0) return !mandatory
                if (length < minimumSize || (maximumSize > 0 && length > maximumSize)) return false
            }
            FieldType.DROPDOWN -> {
                if (mandatory && value.isNullOrEmpty()) return false
            }
            FieldType.FILE -> {
                // A mandatory file counts as given when either value or filePath is non-empty.
                if (mandatory && value.isNullOrEmpty() && filePath.isNullOrEmpty()) return false
            }
            else -> return true
        }

        return true
    }

    /**
     * Checks only presence: non-mandatory fields always pass, and size bounds are ignored. The
     * else branch covers STRING, DROPDOWN, the other types and a null type.
     */
    fun isNotEmptyAndMandatory(): Boolean {
        if (!mandatory) return true
        return when (fieldType) {
            FieldType.BOOLEAN -> value.equals("true")
            FieldType.FILE -> !value.isNullOrEmpty() || !filePath.isNullOrEmpty()
            else -> !value.isNullOrEmpty()
        }
    }

    /**
     * Fallback order: the device language, then "en", then name, then "". For example, on a device
     * set to "fr" with only "es" and "en" translations, the "en" label is used. The mandatory flag
     * and whether the type is not BOOLEAN go to SpanUtils.
     */
    fun getLocalizedLabel(context: Context): CharSequence {
        val language = Locale.getDefault().language
        var label: String? = getLocalizedLabel(language)
        if (TextUtils.isEmpty(label)) {
            label = getLocalizedLabel("en")
        }
        if (TextUtils.isEmpty(label)) {
            label = name
        }
        return SpanUtils.createSpanMandatory(context, label ?: "", mandatory, fieldType != FieldType.BOOLEAN)
    }

    /**
     * Returns the first translation whose language equals the code exactly. "es" does not match
     * "es-ES".
     */
    private fun getLocalizedLabel(locale: String): String? {
        translations?.forEach {
            if (it.language?.equals(locale) == true) {
                return it.label
            }
        }

        return null
    }

    /**
     * Each nullable object is written as a flag followed by its data. Any reorder here must be
     * repeated in the private constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
        parcel.writeString(this.placeHolder)
        if (this.fieldType != null) {
            parcel.writeInt(1)
            parcel.writeString(this.fieldType?.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (this.mandatory) 1 else 0)
        parcel.writeString(this.fileToValidate)
        if (this.order != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.order)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.regex)
        parcel.writeString(this.comment)
        parcel.writeString(this.behavior)
        parcel.writeInt(this.minimumSize)
        parcel.writeInt(this.maximumSize)
        parcel.writeString(this.id)
        parcel.writeInt(if (this.custom) 1 else 0)
        if (this.translations != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.translations.size)
            this.translations.forEach {
                it.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        if (this.visibilityCondition != null) {
            parcel.writeInt(1)
            this.visibilityCondition.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.serviceId)
        parcel.writeInt(if (this.isDisabled) 1 else 0)
        parcel.writeString(this.value)
        parcel.writeString(this.filePath)
        parcel.writeInt(if (this.showError) 1 else 0)
        parcel.writeInt(if (this.isVisible) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android needs this static CREATOR field to rebuild Field objects from a Parcel.
     */
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Field> {
            override fun createFromParcel(parcel: Parcel): Field {
                return Field(parcel)
            }

            override fun newArray(size: Int): Array<Field?> {
                return arrayOfNulls(size)
            }
        }
    }

}
