/*
 * On invoke, kind 0 releases the results adapter's views and drops the adapter; any other kind
 * clears observersAttached so observers can be attached again.
 */
package app.search

class ResultsResetAction(
    private val fragment: SearchResultsFragment,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when(kind) {
            0 -> run {
                fragment.adapter?.apply {
                    releaseViews()
                }
                fragment.adapter = null
            }
            else -> run {
                fragment.observersAttached = false
            }
        }
    }

}
