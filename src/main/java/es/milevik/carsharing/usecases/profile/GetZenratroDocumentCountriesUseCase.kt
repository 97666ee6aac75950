/*
 * Requests the list of document countries from the server over the socket session and returns it
 * wrapped in a Result. The call runs on the IO dispatcher. A failure is logged under TAG and
 * converted with handleError into Result.Error, so callers never see the exception.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.CustomerZenratroTypesMessage
import es.milevik.carsharing.data.network.socket.model.ZenratroDocumentCountry
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetZenratroDocumentCountriesUseCase(
	private val sessionManager: SessionManager = Injector.sessionManager,
) {
	companion object {
		private const val TAG = "getZenratroDocumentCountriesUseCase"
	}

	suspend fun getZenratroCountries(): Result<List<ZenratroDocumentCountry>> = withContext(Dispatchers.IO) {
		try {
			// The message takes no arguments, and sendAndAwait suspends until the reply comes
			// back.
			val countries = CustomerZenratroTypesMessage().sendAndAwait(sessionManager)
			Result.Success(countries)
		} catch (e: Exception) {
			Logger.e(TAG, e.message.orEmpty(), e)
			Result.Error(e.handleError())
		}
	}
}
