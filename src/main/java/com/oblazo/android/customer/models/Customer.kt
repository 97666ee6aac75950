/*
 * Holds one customer's identifiers and timestamps and writes them out as JSON. The primary
 * constructor always seeds customerId and applicationId from PreferenceUtils. The JSON constructor
 * then overwrites any field whose key is present, and it saves a received applicationId back to
 * preferences. toString turns the fields back into a JSON string using the same keys.
 */
package com.oblazo.android.customer.models

import android.content.Context
import com.oblazo.android.commons.utils.PreferenceUtils
import org.json.JSONObject

class Customer(context: Context) {
    private val ID :String = "id"
    private val CUSTOMER_ID :String = "customerId"
    private val APPLICATION_ID :String = "applicationId"
    private val CREATED_AT :String = "createdAt"
    private val UPDATED_AT :String = "updatedAt"


    var id: String? = null
    var customerId: String?=null
    var applicationId: String?=null
    var createdAt: String? = null
    var updatedAt: String? = null

    /**
     * Runs before the secondary constructor's body, so any value read from JSON replaces the
     * stored one and is not overwritten by it.
     */
    init {
        customerId=PreferenceUtils.getExternalId(context)
        applicationId= PreferenceUtils.getApplicationId(context)
    }

    /**
     * A null jsonObject, or any key that is absent, leaves that field at its preference-seeded
     * value or null. Only keys present in the object change fields.
     */
    constructor(context: Context,jsonObject: JSONObject?):this(context) {
        if (jsonObject != null) {
            if(jsonObject.has(CUSTOMER_ID)){
                customerId = jsonObject.getString(CUSTOMER_ID)
            }
            if(jsonObject.has(APPLICATION_ID)){
                applicationId = jsonObject.getString(APPLICATION_ID)
                // Saving here means later Customer(context) instances pick up this applicationId
                // in init.
                PreferenceUtils.setApplicationId(context,applicationId)
            }
            if(jsonObject.has(ID)){
                id = jsonObject.getString(ID)
            }
            if(jsonObject.has(CREATED_AT)){
                createdAt = jsonObject.getString(CREATED_AT)
            }
            if(jsonObject.has(UPDATED_AT)){
                updatedAt = jsonObject.getString(UPDATED_AT)
            }
        }

    }

    /**
     * With android's org.json, put with a null value removes the key, so unset fields are left out
     * of the string instead of appearing as null.
     */
    override fun toString(): String {
        val json = JSONObject()
        json.put(ID,id)
        json.put(CREATED_AT,createdAt)
        json.put(UPDATED_AT,updatedAt)
        json.put(CUSTOMER_ID,customerId)
        json.put(APPLICATION_ID,applicationId)
        return   json.toString()
    }
}
