package com.garlano.ituner.media.service2.dependencies.quality

import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper

/**
 * Reports how each playable and each of its stream wrappers fared: a playable is opened with
 * reportPlayableBegin, and each wrapper read inside it with reportWrapperBegin.
 */
interface StreamQualityReporter {

    fun reportPlayableBegin(playable: Playable, statisticsOpenSource: String?)

    fun reportPlayableEndWithSuccess()

    /**
     * The playable ended by itself (its stream closed): the stream read last counts as failed.
     */
    fun reportPlayableEndWithFailure() {
        reportWrapperError()
    }

    fun reportPlayableParseError()

    fun reportPlayerError(tag: String?, type: Int, code: Int)

    fun reportWrapperBegin(wrapper: StreamWrapper)

    fun reportWrapperError()

    fun reportWrapperHasMetadata()

    fun reportWrapperPrepared()
}
