/*
 * Builds the analytics Bundle for a document update: document type, user id, a fixed carflow label
 * and, only when present, the error.
 */
@file:JvmName("UpdateDocumentCarFlowEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

fun UpdateDocumentCarFlowEventData.asBundle(): Bundle =
    Bundle().apply {
        putString(
            "document_type",
            documentType
        )
        putString(
            "user_id",
            customerCode.ifEmpty { "null" }
        )
        putString(
            "carflow",
            "${MessageType.CUSTOMER}/${MessageSubType.ADD_OR_UPDATE_DOCUMENTS}"
        )
        // Without an error the key is left out rather than stored as null.
        error?.let { errorStr ->
            putString(
                "error",
                errorStr
            )
        }
    }
