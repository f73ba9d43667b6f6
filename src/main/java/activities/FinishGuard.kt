package activities

import java.util.concurrent.atomic.AtomicBoolean

/** Marks that the app itself asked an activity to finish (set just before it calls finish()). */
interface FinishGuard {
    val finishRequested: AtomicBoolean
}
