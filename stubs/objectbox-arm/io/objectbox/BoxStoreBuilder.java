// Stand-in for ObjectBox's native store on machines with no native library (Arm); x86_64 builds use the real io.objectbox:objectbox-java and objectbox-linux.
package io.objectbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Collects the model and the entities of a store and opens it. The stand-in keeps everything in memory. */
public class BoxStoreBuilder {
    final byte[] model;
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    /** Where the native store keeps its files; the in-memory stand-in writes none. */
    public BoxStoreBuilder directory(File directory) {
        return this;
    }

    /** The Android context whose files directory the native store uses; the in-memory stand-in needs none. */
    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
