/*
 * Declares an empty open subclass of i, extended by k.
 */
package kotlin.a

internal open class j : i() {
}
