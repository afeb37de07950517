// Stand-in for ObjectBox's native store on machines with no native library (Arm); x86_64 builds use the real io.objectbox:objectbox-java and objectbox-linux.
package io.objectbox.internal;

/** Reads the id field of an entity. */
public interface IdGetter<T> {
    long getId(T object);
}
