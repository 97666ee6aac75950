/*
 * Builds a titled form section with one input view per company custom field, so that fields can be
 * shown or hidden by the value of an earlier boolean field. Setting customFields rebuilds the
 * inputs. Boolean fields get a CustomFieldInputViewBoolean that reports value changes back to this
 * view, and every other field type gets a CustomFieldInputViewText. After the rebuild, each
 * boolean's current value is replayed through onCustomFieldValueChanged, which shows or hides the
 * fields whose visibleCondition points at that boolean's position. isInputValid and getData read
 * back the direct children of the content layout.
 */
package es.milevik.carsharing.booking.views.customfields

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.allViews
import androidx.core.view.children
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.data.network.api.glide.model.CustomFiledType
import es.milevik.carsharing.data.network.api.glide.model.GlideCompanyCustomField
import es.milevik.carsharing.data.network.api.glide.model.GlideCustomValue
import es.milevik.carsharing.databinding.ViewSectionWithTitleBinding

class CustomFieldsFormView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OnCustomFieldValueChangedListener {

  private val binding: ViewSectionWithTitleBinding =
    ViewSectionWithTitleBinding.inflate(
      LayoutInflater.from(context),
      this,
      true
    )

  /**
   * The initializer does not run the setter, so visibility and the title stay as inflated until
   * the first assignment. A null or empty list hides the whole section.
   */
  var customFields: List<GlideCompanyCustomField>? = arrayListOf()
    set(value) {
      field = value
      visibility = if (value.isNullOrEmpty()) {
        View.GONE
      } else {
        View.VISIBLE
      }
      binding.tvTitle.setText(R.string.GL_CAR_DETAILS_HEADER_6)
      binding.contentLayout.removeAllViews()
      value?.forEach {
        addInput(it)
      }
      // This replay makes dependent fields start in the right state before any user input. A field
      // waiting on a still-null boolean is then shown only if it expects false.
      binding.contentLayout.allViews
        .filter { it is CustomFieldInputViewBoolean }
        .forEach {
          val cfivb = it as? CustomFieldInputViewBoolean
          onCustomFieldValueChanged(cfivb?.customValue)
        }
    }

  /**
   * Each input goes into the content layout in list order, with a top margin of getDp(12).
   */
  private fun addInput(customField: GlideCompanyCustomField) {
    val view = when (customField.fieldType) {
      CustomFiledType.BOOLEAN -> {
        val customValue = getCustomFieldValue(customField)
        CustomFieldInputViewBoolean(context, customValue, this)
      }
      else -> {
        val customValue = getCustomFieldValue(customField)
        CustomFieldInputViewText(context, customValue)
      }
    }

    val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    params.setMargins(0, getDp(12), 0, 0)
    view.layoutParams = params
    binding.contentLayout.addView(view)
  }

  /**
   * Every rebuild starts each field with a null value, so values entered earlier are not kept.
   */
  private fun getCustomFieldValue(customField: GlideCompanyCustomField): GlideCustomValue {
    return GlideCustomValue(
      companyCustomField = customField,
      value = null,
      companyCustomFieldId = customField.id
    )
  }

  fun isInputValid(): Boolean {
    // The isInputValid call sits on the left of &&, so it runs on every input even after one has
    // failed.
    return binding.contentLayout.children.fold(true) { validInput, it ->
      return@fold if (it is CustomFieldInputView) {
        it.isInputValid() && validInput
      } else {
        validInput
      }
    }
  }

  /**
   * Inputs without a customValue are skipped. Visibility is not checked, so hidden fields are
   * still collected.
   */
  fun getData(): List<GlideCustomValue> {
    return binding.contentLayout.children.fold(
      arrayListOf()
    ) { result, it ->
      (it as? CustomFieldInputView)?.customValue?.let { customValue ->
        result.add(customValue)
      }
      return@fold result
    }
  }

  override fun onCustomFieldValueChanged(value: GlideCustomValue?) {
    // Only boolean fields drive visibility; changes from other field types are ignored.
    if (value?.companyCustomField?.fieldType == CustomFiledType.BOOLEAN) {
      allViews
        .filter {
          val dependsOnThisField =
            it is CustomFieldInputView &&
              it.customValue?.companyCustomField?.visibleCondition?.dependsOnPosition ==
              value?.companyCustomField?.position
          dependsOnThisField
        }
        .forEach {
          val customFieldView = (it as? CustomFieldInputView)
          val expectedValue =
            customFieldView?.customValue?.companyCustomField?.visibleCondition
              ?.expectedValueForPosition
          // value.value is a nullable String, and toBoolean on it is true only for "true" in any
          // letter case, so null counts as false. For example, if the field at position 3 becomes
          // "true", a field with dependsOnPosition 3 and expectedValueForPosition true is shown. A
          // field expecting false is hidden, and a null expectation never matches, so that field
          // stays hidden.
          val shouldBeVisible = expectedValue == (value?.value.toBoolean())
          it.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
        }
    }
  }
}
