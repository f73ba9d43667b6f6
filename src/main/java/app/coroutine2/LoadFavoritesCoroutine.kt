/*
 * Loads the favorites in two stages: the repository's response becomes a failure or success
 * outcome, then a successful string body is parsed as XML with the holder's parse context. Any
 * error, including an EmptyResultException when no parsed value comes out, ends up as a failed
 * Result instead of propagating.
 */
package app.coroutine2

import app.common.ResponseParser
import app.config.Query
import app.model.FavoritesData
import app.network.ApiError
import app.network.ApiSuccess
import app.network.FailureOutcome
import app.diagnostics2.Outcome
import app.network.SuccessOutcome
import app.requests.FavoritesRequest
import app.util.Outcomes

import com.garlano.mytunerlib.data.errors.EmptyResultException

class LoadFavoritesCoroutine(private val cache: RepositoryHolder) {

    suspend operator fun invoke(): Result<FavoritesData> {
        return runCatching {
            val favoritesRepository = cache.repository
            val dataSource = favoritesRepository.contextProvider()
            val request = FavoritesRequest(Query.byIndex(425))

            val xmlString = when (val result = favoritesRepository.execute(dataSource, request)) {
                is ApiError -> FailureOutcome(result.error)
                is ApiSuccess -> SuccessOutcome(result.body)
            }

            // A null body is not parsed and stays a SuccessOutcome holding null.
            val outcome: Outcome = when (xmlString) {
                is FailureOutcome -> FailureOutcome(xmlString.error)
                is SuccessOutcome -> SuccessOutcome(
                    (xmlString.value as String?)?.let { ResponseParser.parseXml(it, cache.parseContext) }
                )
            }

            Outcomes.valueOrNull(outcome) as FavoritesData? ?: throw EmptyResultException()
        }
    }
}
