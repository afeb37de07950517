/*
 * Declares an internal open class adding no members to its superclass k.
 */
package kotlin.a

internal open class c : k() {
}
