/*
 * Models one company-defined form field and chooses its display label for the device language.
 * getLocalizedLabel tries the device language, then English, then the raw name, and can append an
 * asterisk for required fields. The Parcel constructor and writeToParcel are a matched pair that
 * read and write the same fields in the same order. A 0 or 1 marker precedes every nullable value
 * except the two plain strings. A change on one side must be mirrored on the other, or every later
 * field is read from the wrong position.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import kotlinx.parcelize.parcelableCreator

data class GlideCompanyCustomField(
    val id: String,
    val companyCustomFieldLabels: List<CompanyCustomFieldLabel>?,
    val customFileToValidate: List<CustomFiledFile>?,
    val defaultValue: String?,
    val fieldType: CustomFiledType,
    val form: Form?,
    val mandatory: CustomFieldBoolean?,
    val mandatoryCondition: ConditionedField?,
    val max: Int?,
    val min: Int?,
    val name: String?,
    val position: Int?,
    val usageType: CustomFieldUsageType?,
    val visible: CustomFieldBoolean?,
    val visibleCondition: ConditionedField?,
) : Parcelable {
    // Label in the device language, falling back to English and then to the field name.
    fun getLocalizedLabel(isMandatory: Boolean = false): String? {

        // Locale.getDefault().language is the bare language code, such as "es", so regional
        // variants share one label. For example, a device set to "es" with labels only for "en"
        // gets the English text.
        val currentLocale = Locale.getDefault().language
        var label = getLocalizedLabel(currentLocale)

        // isNullOrEmpty treats a translation that is present but empty the same as a missing one,
        // so it also falls through to English.
        if (label.isNullOrEmpty()) {
            label = getLocalizedLabel("en")
        }

        if (label.isNullOrEmpty()) {
            label = name
        }

        // Example: label "Plate" with isMandatory true returns "Plate *".
        return if (isMandatory) "$label *" else label
    }

    private fun getLocalizedLabel(locale: String): String? {
        // Takes the first label whose language equals the code exactly, so the match is
        // case-sensitive. A null label list or no match gives null.
        companyCustomFieldLabels?.firstOrNull { field ->
            field.language.equals(locale)
        }?.let {
            return it.label
        }

        return null
    }

    /**
     * Reads values in the order writeToParcel writes them. A 0 marker means null and no value
     * follows it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) {
            null
        } else {
            // After the 1 marker comes the element count, then each element as its own parcel
            // data. The elements carry no type tag, so the known element type's creator rebuilds
            // them.
            val size = parcel.readInt()
            val list = mutableListOf<CompanyCustomFieldLabel>()
            for (i in 0 until size) {
                list.add(parcelableCreator<CompanyCustomFieldLabel>().createFromParcel(parcel))
            }
            list
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = mutableListOf<CustomFiledFile>()
            for (i in 0 until size) {
                list.add(parcelableCreator<CustomFiledFile>().createFromParcel(parcel))
            }
            list
        },
        parcel.readString(),
        CustomFiledType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else Form.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else CustomFieldBoolean.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcelableCreator<ConditionedField>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else CustomFieldUsageType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else CustomFieldBoolean.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcelableCreator<ConditionedField>().createFromParcel(parcel)
    )

    /**
     * Writes markers and values in exactly the sequence the Parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (companyCustomFieldLabels == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size follows the presence marker so the reader knows how many elements to
            // consume.
            parcel.writeInt(companyCustomFieldLabels.size)
            companyCustomFieldLabels.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (customFileToValidate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(customFileToValidate.size)
            customFileToValidate.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // writeString accepts null and readString returns it, so defaultValue and name need no
        // presence marker.
        parcel.writeString(defaultValue)
        // Enums are stored by constant name and restored with valueOf, which throws if the name
        // does not match a constant. fieldType is non-null, so it has no marker and is read with
        // !!.
        parcel.writeString(fieldType.name)
        if (form == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(form.name)
        }

        if (mandatory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(mandatory.name)
        }

        if (mandatoryCondition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mandatoryCondition.writeToParcel(parcel, flags)
        }

        if (max == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(max)
        }

        if (min == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(min)
        }
        parcel.writeString(name)

        if (position == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(position)
        }

        if (usageType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(usageType.name)
        }

        if (visible == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(visible.name)
        }

        if (visibleCondition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            visibleCondition.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's static CREATOR field to rebuild instances, and naming the
     * companion CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<GlideCompanyCustomField> {
        override fun createFromParcel(parcel: Parcel): GlideCompanyCustomField {
            return GlideCompanyCustomField(parcel)
        }

        override fun newArray(size: Int): Array<GlideCompanyCustomField?> {
            return arrayOfNulls(size)
        }
    }
}
