package suggestions

import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import config.SourceConfig

/** The items the recent-content notification suggests: the newest recents, at most the config's limit. */
class SuggestionsSource(private val repository: UserContentRepository, private val config: SourceConfig) {

    fun load(): List<UserSelectable> = repository.getRecents().map { it.selectable }.take(config.limit)
}
