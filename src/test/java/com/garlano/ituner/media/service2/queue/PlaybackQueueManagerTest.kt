/*
 * Checks skipping at the ends of a three-station PlaybackQueueManager queue. With looping, next
 * from the last index wraps to the first and previous wraps back; without looping, next stays put
 * at the end.
 */
package com.garlano.ituner.media.service2.queue

import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.tordato.radios.nz.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaybackQueueManagerTest {

    @Test
    fun nextAndPreviousWrapOnlyInALoopingQueue() {
        val stations = (1L..3L).map { MediaServiceMediaId.RadioId(it) }
        val queue = PlaybackQueueManager()

        queue.setQueue(stations, startIndex = 2, loopQueue = true)
        // From index 2, next wraps to index 0, and previous from 0 wraps back to 2.
        assertEquals(stations[0], queue.skipToNext())
        assertEquals(stations[2], queue.skipToPrevious())

        // setQueue resets the position to index 2 with looping off.
        queue.setQueue(stations, startIndex = 2)
        // At the end of the queue, next returns the same last station rather than null.
        assertEquals(stations[2], queue.skipToNext())
        // Previous moves back to id 2, which is also round-tripped through its media session id.
        assertEquals(MediaServiceMediaId.RadioId(2), MediaServiceMediaId.fromMediaId(queue.skipToPrevious()!!.toMediaSessionId()))
        assertEquals("BeldaNex", RuntimeEnvironment.getApplication().getString(R.string.app_name))
    }
}
