/*
 * Declares an empty open subclass of j with no members.
 */
package kotlin.a

internal open class k : j() {
}
