/*
 * The private constructor blocks instances; only the empty companion object exists.
 */
package app.util

class StaticHelpers private constructor() {
    companion object
}
