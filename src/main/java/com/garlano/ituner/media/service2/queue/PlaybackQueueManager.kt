package com.garlano.ituner.media.service2.queue

import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import kotlin.math.max
import kotlin.math.min

class PlaybackQueueManager {

    private val lock = Any()

    private val queue = mutableListOf<MediaServiceMediaId>()
    private var queueIndex: Int = -1
    private var loopQueue: Boolean = false

    /**
     * The loop flag is left as it is; setQueue sets it again for each non-empty list.
     */
    fun clearQueue() {
        synchronized(lock) {
            queue.clear()
            queueIndex = -1
        }
    }

    /** Get current playing item (or null) */
    fun getCurrentPlayable(): MediaServiceMediaId? {
        synchronized(lock) {
            // The index is -1 after clearing, and getOrNull turns that into null instead of
            // throwing.
            return queue.getOrNull(queueIndex)
        }
    }

    /** True when the queue has next elements, regardless of loop or not */
    val hasNext: Boolean
        get() {
            synchronized(lock) {
                // With looping on, a one-item queue still reports a next item.
                return queue.isNotEmpty() && (loopQueue || queueIndex < queue.lastIndex)
            }
        }

    /** True when the queue has previous elements, regardless of loop or not */
    val hasPrevious: Boolean
        get() {
            synchronized(lock) {
                return queue.isNotEmpty() && (loopQueue || queueIndex > 0)
            }
        }

    /** Set a new [queue], [startIndex] may be passed, must be valid for [queue] if not, built in 0 */
    fun setQueue(queue: List<MediaServiceMediaId>, startIndex: Int = 0, loopQueue: Boolean = false) {
        synchronized(lock) {
            // An empty list clears the queue and keeps the previous loop flag.
            if (queue.isNotEmpty()) {
                this.queue.clear()
                this.queue.addAll(queue)
                // Check start index
                this.queueIndex = if (startIndex >= 0 && startIndex < this.queue.size) {
                    startIndex
                } else {
                    0
                }
                // Set loop value
                this.loopQueue = loopQueue
            } else {
                clearQueue()
            }
        }
    }

    /** Skip to next item in the queue, null if there is none */
    fun skipToNext(): MediaServiceMediaId? {
        synchronized(lock) {
            // The index is only moved when there is something to point at, so the modulo below
            // never divides by zero.
            queue.isNotEmpty() || return null

            queueIndex++

            queueIndex = if (loopQueue) {
                // For example, size 3 at index 2 wraps to 3 % 3 = 0. Without looping the index
                // stays at 2, and the last item is returned again rather than null.
                queueIndex % queue.size
            } else {
                min(queueIndex, queue.size - 1)
            }

            return queue[queueIndex]
        }
    }

    /** Skip to previous item in the queue, null if there is none */
    fun skipToPrevious(): MediaServiceMediaId? {
        synchronized(lock) {
            queue.isNotEmpty() || return null

            // Kotlin's % keeps the sign of the dividend, so -1 % 3 is -1. Adding the size before
            // the second % gives (-1 + 3) % 3 = 2, the last item.
            queueIndex--

            queueIndex = if (loopQueue) {
                (queueIndex % queue.size + queue.size) % queue.size
            } else {
                max(queueIndex, 0)
            }

            return queue[queueIndex]
        }
    }
}
