package kotlin.a

internal open class i : h() {
    companion object {
        /**
         * Returns the size of this iterable if it is known, or the specified [defaultValue] otherwise.
         */
        @JvmStatic
        public fun <T> a(iterable: Iterable<T>, defaultValue: Int): Int {
            // Iterables that are not collections are never traversed; defaultValue is returned for
            // them.
            return (iterable as? Collection<*>)?.size ?: defaultValue
        }
    }
}
