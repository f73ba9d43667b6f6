/*
 * Runs one filtered search. It reads config values and the default locale, packs them with the
 * constructor's filter fields into a FilteredSearchRequest, and executes that on the repository's
 * data source. The response becomes an Outcome: ApiError turns into FailureOutcome and ApiSuccess
 * into SuccessOutcome with the body.
 */
package app.coroutine2

import app.config.Query
import app.filters.FilteredSearchRequest
import app.network.ApiError
import app.network.ApiSuccess
import app.network.FailureOutcome
import app.diagnostics2.Outcome
import app.network.SuccessOutcome

import java.util.ArrayList
import java.util.Locale

class FilteredSearchCoroutine(
    private val cache: RepositoryHolder,
    private val stateIndex: Int,
    private val ids: ArrayList<*>,
    private val filterNumber: Long,
    private val filterId: Int?,
    private val types: List<*>
) {

    suspend operator fun invoke(): Outcome {
        val favoritesRepository = cache.repository
        val dataSource = favoritesRepository.contextProvider()
        // The default locale in toString form, such as en_US, passed as the last request argument.
        val order = Locale.getDefault().toString()
        val filterSelectedId = Query.byKey("filter_selected_id", "-1.607")

        val result = FilteredSearchRequest(
            Query.byIndex(425),
            types,
            stateIndex,
            filterNumber,
            filterSelectedId,
            ids,
            filterId,
            order
        )

        return when (val response = favoritesRepository.execute(dataSource, result)) {
            is ApiError -> FailureOutcome(response.error)
            is ApiSuccess -> SuccessOutcome(response.body)
        }
    }
}
