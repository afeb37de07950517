/*
 * Offers a static generic function passing an array on to e.a.
 */
package kotlin.a

internal open class d : c() {
    companion object {
        @JvmStatic
        public fun <T> a(array: Array<out T>): List<T> {
            return e.a(array)
        }
    }
}
