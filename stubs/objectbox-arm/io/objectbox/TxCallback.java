// Stand-in for ObjectBox's native store on machines with no native library (Arm); x86_64 builds use the real io.objectbox:objectbox-java and objectbox-linux.
package io.objectbox;

/** Called when an async transaction has finished: with its result, or with the error that ended it. */
public interface TxCallback<T> {
    void txFinished(T result, Throwable error);
}
