package kotlin.a

import java.util.Arrays

internal open class e {
    companion object {
        /**
         * Returns a list that wraps the given array.
         */
        @JvmStatic
        public fun <T> a(array: Array<out T>): List<T> = Arrays.asList(*array)
    }
}
