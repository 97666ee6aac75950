/*
 * Holds a field id, service id and editable value; fieldType is a JVM transient field.
 */
package es.milevik.carsharing.data.network.api.bff.model

data class CustomField(
	val id: String?,
	var value: String?,
	val serviceId: String?,
	@Transient var fieldType: FieldType? = null,
)
