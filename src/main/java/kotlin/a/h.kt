package kotlin.a

import java.util.Collections

internal open class h {
    companion object {
        /**
         * Returns an immutable list containing only the specified object [element].
         */
        @JvmStatic
        public fun <T> a(element: T): List<T> = Collections.singletonList(element)
    }
}
