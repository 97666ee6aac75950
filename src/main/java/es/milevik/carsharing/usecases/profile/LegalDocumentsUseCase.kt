/*
 * Loads the legal documents of a service from the BFF API and sends the user's accept and unaccept
 * choices back to it. getLegalDocuments marks each document as accepted if its ID is in the
 * acceptedLegalDocuments list of the locally stored user. The caller then toggles isAccept, and
 * acceptRemoveDocuments compares those flags against the same stored list to build the accept and
 * remove sets. If the service has no profile for the user yet, one is created first. After a
 * successful update, the member data is reloaded.
 */
package es.milevik.carsharing.usecases.profile

import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.authentication.signup.models.NewProfile
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.data.network.api.bff.BffApiRepository
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument
import es.milevik.carsharing.data.network.api.bff.model.LegalDocumentsUpdate
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LegalDocumentsUseCase(
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager,
    private val repository: Repository = Injector.repository,
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val carFlowObservers: Set<CarFlowObserver> = setOf(),
    private val apiObservers: Set<ApiObserver> = setOf(),
    private val apiRepository: BffApiRepository = Injector.bffRepository
) {

    interface CarFlowObserver {
        fun onGetDocumentsSucceeded()
        fun onGetDocumentsFailed(errorMessage: String)
    }

    interface ApiObserver {
        fun onGetDocumentsSucceeded()
        fun onGetDocumentsFailed(errorMessage: String)
    }

    /**
     * Network errors come back through Result.fromNetworkError, and any thrown exception becomes
     * Result.Error through handleError, so callers always receive a Result.
     */
    suspend fun getLegalDocuments(serviceId: String): Result<List<LegalDocument>> = withContext(Dispatchers.IO) {
        try {
            val legalDocuments = mutableListOf<LegalDocument>()

            val response = apiRepository.getLegalDocuments(serviceId)

            when(response) {
                is NetworkResponse.Success -> {
                    legalDocuments.addAll(response.body.legalDocuments)
                }
                is NetworkResponse.Error -> {
                    // return@withContext leaves the whole block at once, so no accepted marks are
                    // applied on failure.
                    return@withContext Result.fromNetworkError(response, Injector.appContext)
                }
            }

            // mark as accept the ones that are already accepted by the user
            localStorageManager.bffUser?.acceptedLegalDocuments?.forEach { acceptedDocument ->
                val document = legalDocuments.find { it.id == acceptedDocument }

                // Stored IDs with no matching fetched document are skipped; for example, stored
                // [a, c] against fetched [a, b] marks only a.
                if (document != null) {
                    // isAcceptInit keeps the state the document was loaded with, while isAccept is
                    // the flag the user toggles and acceptRemoveDocuments later compares.
                    document.isAcceptInit = true
                    document.isAccept = true
                }
            }

            Result.Success(legalDocuments)
        } catch(e: Exception) {
            Result.Error(handleError(e))
        }
    }

    /**
     * A null legalDocuments still sends an update, with both the accept and remove lists set to
     * null.
     */
    suspend fun acceptRemoveDocuments(
        legalDocuments: List<LegalDocument>?,
        zityServiceId: String? = null
    ): Result<Unit> {
        return withContext(Dispatchers.IO) {
            try {
                // when the user accept documents in a zity service that hasn't manage before
                // we will create a profile for the user in that zity service
                localStorageManager.bffUser.let { user ->
                    if (zityServiceId != null && user?.profiles?.find { it.serviceId == zityServiceId } == null) {
                        // Only documents flagged isAccept go into the new profile; a null list
                        // gives an empty one.
                        val legalDocumentsId = legalDocuments?.filter { it.isAccept }?.map { it.id } ?: emptyList()
                        val createProfile = NewProfile(zityServiceId, legalDocumentsId)
                        apiRepository.createProfile(createProfile)
                    }
                }


                // Only update the accepted that the user wasn't accepted yet
                val alreadyAcceptedLegalFiles = localStorageManager.bffUser?.acceptedLegalDocuments ?: emptyList()

                // For example, with stored accepted [a, b] and documents a(accept), b(unaccepted),
                // c(accept), acceptList is [c] and removeList is [b], while a is left out of both.
                val acceptList = legalDocuments
                    ?.filter{ it.isAccept && !alreadyAcceptedLegalFiles.contains(it.id) }
                    ?.map{ it.id }

                // In case the user has unaccepted a file that they already have accepted,
                // we call to our back-end to remove that file from the user
                val removeList = legalDocuments
                    ?.filter{ !it.isAccept && alreadyAcceptedLegalFiles.contains(it.id) }
                    ?.map{ it.id }


                val dto = LegalDocumentsUpdate(acceptList, removeList)
                val response = apiRepository.updateLegalDocuments(dto)

                // The member refresh runs only on success and is awaited before the result is
                // returned.
                when(response) {
                    is NetworkResponse.Success -> {
                        // refresh the member data after updating the documents
                        GetBffMemberUseCase().getMember()

                        Result.Success(response.body)
                    }
                    is NetworkResponse.Error -> {
                        Result.fromNetworkError(response, Injector.appContext)
                    }
                }
            } catch (e: Exception) {
                Result.Error(handleError(e))
            }
        }
    }
}
