// Stand-in for ObjectBox's native store on machines with no native library (Arm); x86_64 builds use the real io.objectbox:objectbox-java and objectbox-linux.
package io.objectbox;

import java.io.Closeable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A read or write transaction. It reads the tables that were committed when it began; a write transaction
 * changes copies of them, which commit() publishes.
 */
public class Transaction implements Closeable {
    private final BoxStore store;
    private final boolean readOnly;
    private final Map<Integer, BoxStore.Table> snapshot;
    private final Map<Integer, BoxStore.Table> changed = new HashMap<>();
    private boolean active = true;
    private boolean closed;

    Transaction(BoxStore store, boolean readOnly, Map<Integer, BoxStore.Table> snapshot) {
        this.store = store;
        this.readOnly = readOnly;
        this.snapshot = snapshot;
    }

    public <T> Cursor<T> createCursor(Class<T> entityClass) {
        checkActive();
        return store.schema(entityClass).info.getCursorFactory().createCursor(this, Cursor.newHandle(), store);
    }

    public void commit() {
        checkActive();
        if (!readOnly) {
            store.commit(changed);
        }
        active = false;
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            active = false;
            changed.clear();
            if (!readOnly) {
                store.writeTxClosed();
            }
        }
    }

    public BoxStore getStore() {
        return store;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** The rows of an entity as this transaction sees them. */
    Map<Long, Map<Integer, Object>> rows(int entityId) {
        checkActive();
        BoxStore.Table table = changed.containsKey(entityId) ? changed.get(entityId) : snapshot.get(entityId);
        return table == null ? Collections.emptyMap() : Collections.unmodifiableMap(table.rows);
    }

    /** The table of an entity that this write transaction may change. */
    BoxStore.Table writable(int entityId) {
        checkActive();
        if (readOnly) {
            throw new IllegalStateException("Cannot write in a read transaction");
        }
        BoxStore.Table table = changed.get(entityId);
        if (table == null) {
            BoxStore.Table last = snapshot.get(entityId);
            table = last != null ? last.copy() : new BoxStore.Table(new TreeMap<>(), 0);
            changed.put(entityId, table);
        }
        return table;
    }

    private void checkActive() {
        if (!active) {
            throw new IllegalStateException("Transaction is not active");
        }
    }
}
