/*
 * Returns true only for null input, for use as a filter predicate.
 */
package app.nullcheck

object IsNullPredicate : (Any?) -> Boolean {
    override fun invoke(item: Any?) = item == null
}
