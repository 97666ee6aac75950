/*
 * Handles the session-level broadcasts that VDDocumentCapture registers at start, and turns each
 * into a capture-activity start, an SDK finish or a delegate callback. When the tutorial ends,
 * capture starts with the stored document ids. A captured image is read from its file and
 * described by two parallel lists built from the same document ids. Both delegate overloads are
 * called, and the file is then deleted. Each callback goes through VDDocumentCapture.mDelegate,
 * which is set only between start and finishSdk.
 */
package com.talbetro.vddocumentcapture

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talbetro.vddocumentcapture.other.VDDocument
import com.talbetro.vddocumentcapture.other.VDEnums
import com.talbetro.vddocumentcapture.other.VDEnums.VDDocumentType
import com.talbetro.vddocumentcapture.other.VDEnums.VDDocumentTypeTravel
import com.talbetro.vddocumentcapture.other.VDGroup
import com.zenratro.config.Configuration
import com.zenratro.di.CommonLibraryDepInjector
import com.zenratro.log.Log
import com.zenratro.resource.LegacyIdUtil
import com.zenratro.util.Util
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException

/**
 * Broadcast receiver for Document Capture actions.
 */
class DocumentCaptureReceiver(val configuration: Configuration) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.zenratro.documentCapture.documentTutorialFragment.tutorialFinished" -> {
                // A missing extra counts as finished. False means the tutorial was left, and the
                // session then ends as unsuccessful.
                if (intent.getBooleanExtra("com.zenratro.documentCapture.documentTutorialFragment.tutorialFinished", true)) {
                    // If the session was stopped during the tutorial, no capture activity is
                    // opened.
                    if (VDDocumentCapture.isStarted()) {
                        DocumentCaptureActivity2.start(context, configuration, VDDocumentCapture.mDocuments)
                    }
                } else {
                    VDDocumentCapture.finishSdk(context, false)
                }
            }
            "com.zenratro.documentCapture.documentClassificationActivity.finishSdk" -> {
                // A missing extra finishes the session as unsuccessful.
                val isSuccessful = intent.getBooleanExtra("com.zenratro.documentCapture.documentClassificationActivity.finishSdk", false)
                VDDocumentCapture.finishSdk(context, isSuccessful)
            }
            "com.zenratro.documentCapture.documentClassificationActivity.imageCapture" -> {
                // This is the blocking resources database, used below to look up each document id.
                val sdkDocumentCategory = CommonLibraryDepInjector.getBlockingResourcesDatabase(context)
                val obverse = intent.getStringExtra("com.zenratro.documentCapture.documentClassificationActivity.imageCapture")
                val vdCaptureType = intent.getSerializableExtra("com.zenratro.documentCapture.documentClassificationActivity.imageCapture.type") as VDEnums.VDCaptureType?
                val documentIds: List<String> = intent.getStringArrayListExtra("com.zenratro.documentCapture.documentClassificationActivity.imageCapture.documents")!!

                // Gives one legacy enum per id, in the same order. Ids with no legacy id become
                // VD_ERROR_DOCUMENT, so the list is always the same length as documentIds.
                val list = documentIds.map { documentId ->
                    val id = LegacyIdUtil.getLegacyIdFromDocumentId(documentId)
                    if (id != null) {
                        VDDocumentType.fromInt(id)
                    } else {
                        VDDocumentType.VD_ERROR_DOCUMENT
                    }
                }
                // Builds a parallel VDDocument list, always with type TD1. Ids missing from the
                // database get a null-ISO group, both sides marked as present, and the error enum.
                val listNew = documentIds.map { documentId ->
                    val doc = sdkDocumentCategory.getDocumentById(documentId)
                    VDDocument().apply {
                        this.documentType = VDDocumentTypeTravel.TD1
                        if (doc != null) {
                            this.group = VDGroup.VDGroupFromIsoCode(doc.countryIsoCode)
                            this.setObverse(doc.obverse != null)
                            this.setReverse(doc.reverse != null)
                            val id = LegacyIdUtil.getLegacyIdFromDocumentId(documentId)
                            if (id != null) {
                                // A known document with no legacy id keeps the default
                                // documentEnum of VDDocument.
                                this.documentEnum = VDDocumentType.fromInt(id)
                            }
                            // Shortens the literal words in the id. For example, "XX_IdCard_1"
                            // becomes "XX_ID_1".
                            this.name = doc.id.replace("DrivingLicense".toRegex(), "DL").replace("IdCard".toRegex(), "ID").replace("ResidencePermit".toRegex(), "RP")
                        } else {
                            this.group = VDGroup.VDGroupFromIsoCode(null)
                            this.setObverse(true)
                            this.setReverse(true)
                            this.documentEnum = VDDocumentType.VD_ERROR_DOCUMENT
                        }
                        this.setID(documentId)
                    }
                }

                val cut = intent.getBooleanExtra("com.zenratro.documentCapture.documentClassificationActivity.imageCapture.cut", false)
                val file = File(obverse)
                try {
                    // If the file does not exist, no callback runs, but the finally block still
                    // deletes the path.
                    if (file.exists()) {
                        val byteArray = Util.fileToByteArray(file)
                        val isObverse = ByteArrayInputStream(byteArray)
                        if (cut) {
                            // Each capture fires both overloads in turn: first the stream with the
                            // legacy list, then the same bytes with the VDDocument list.
                            VDDocumentCapture.mDelegate!!.VDDocumentCutCaptured(isObverse, vdCaptureType, list)
                            VDDocumentCapture.mDelegate!!.VDDocumentCutCaptured(byteArray, vdCaptureType, listNew)
                        } else {
                            VDDocumentCapture.mDelegate!!.VDDocumentCaptured(isObverse, vdCaptureType, list)
                            VDDocumentCapture.mDelegate!!.VDDocumentCaptured(byteArray, vdCaptureType, listNew)
                        }
                    }
                } catch (error: IOException) {
                    // An IOException from reading the file, or from the byte-array
                    // VDDocumentCaptured that declares it, is only logged. Any callback after the
                    // failing step is skipped.
                    Log.e(VDDocumentCapture.TAG, error)
                } finally {
                    // The image file is removed whether or not the callbacks ran. The delegate
                    // keeps only the bytes it received in memory.
                    Util.deleteRecursive(file)
                }
            }
            "com.zenratro.documentCapture.documentClassificationActivity.timeWithoutCapture" -> {
                // Defaults to 0 seconds. The activity side has already filled in its
                // timeoutSeconds when the count was missing.
                val seconds = intent.getIntExtra("com.zenratro.documentCapture.documentClassificationActivity.timeWithoutCapture.seconds", 0)
                val vdCaptureType = intent.getSerializableExtra("com.zenratro.documentCapture.documentClassificationActivity.timeWithoutCapture.type") as VDEnums.VDCaptureType?
                VDDocumentCapture.mDelegate!!.VDTimeWithoutPhotoTaken(seconds, vdCaptureType)
            }
        }
    }

}
