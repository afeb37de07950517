// Stand-in for ObjectBox's native store on machines with no native library (Arm); x86_64 builds use the real io.objectbox:objectbox-java and objectbox-linux.
package io.objectbox;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Reads and writes the objects of one entity in a transaction. The generated subclass puts an object as a chain
 * of collect calls: the first (PUT_FLAG_FIRST) starts a row, each call adds the values whose property id is not
 * 0, and the last (PUT_FLAG_COMPLETE) stores the row under the given id, or under a new id when it is 0, and
 * returns that id.
 */
public abstract class Cursor<T> implements Closeable {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    /**
     * Cursor handles are numbers from this counter, starting at 1, whereas in ObjectBox the handle
     * points to a native cursor.
     */
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    protected boolean closed;
    private final BoxStore.Schema<T> schema;
    private Map<Integer, Object> row;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        this.schema = tx.getStore().schema(entityInfo.getEntityClass());
        OPEN.put(cursor, this);
    }

    static long newHandle() {
        return HANDLES.incrementAndGet();
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    public T get(long key) {
        // The row comes from the transaction's in-memory table and is rebuilt with schema.read,
        // where ObjectBox reads it through the native cursor.
        Map<Integer, Object> stored = tx.rows(schema.entityId).get(key);
        return stored == null ? null : schema.read(stored);
    }

    public List<T> getAll() {
        List<T> all = new ArrayList<>();
        for (Map<Integer, Object> stored : tx.rows(schema.entityId).values()) {
            all.add(schema.read(stored));
        }
        return all;
    }

    public boolean deleteEntity(long key) {
        return tx.writable(schema.entityId).rows.remove(key) != null;
    }

    public void deleteAll() {
        tx.writable(schema.entityId).rows.clear();
    }

    public long count(long maxCount) {
        long count = tx.rows(schema.entityId).size();
        return maxCount > 0 ? Math.min(count, maxCount) : count;
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            OPEN.remove(cursor);
        }
    }

    /** Adds the (property id, value) pairs to the row being put; stores the row when flags hold PUT_FLAG_COMPLETE. */
    private long collect(long key, int flags, Object... idsAndValues) {
        if ((flags & PUT_FLAG_FIRST) != 0 || row == null) {
            row = new HashMap<>();
        }
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int propertyId = (Integer) idsAndValues[i];
            Object value = idsAndValues[i + 1];
            if (propertyId != 0 && value != null) {
                row.put(propertyId, value instanceof byte[] ? ((byte[]) value).clone() : value);
            }
        }
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        Map<Integer, Object> complete = row;
        row = null;
        return store(key, complete);
    }

    private long store(long key, Map<Integer, Object> values) {
        BoxStore.Table table = tx.writable(schema.entityId);
        long id = key;
        if (id == 0) {
            id = ++table.lastId;
        } else if (id > table.lastId) {
            if (!schema.idAssignable) {
                throw new IllegalArgumentException("ID is higher or equal to internal ID sequence: " + id
                        + " (vs. " + (table.lastId + 1) + "). Use ID 0 (zero) to insert new entities.");
            }
            table.lastId = id;
        }
        values.put(schema.idPropertyId, id);
        table.rows.put(id, values);
        return id;
    }

    private static Cursor<?> of(long cursor) {
        Cursor<?> open = OPEN.get(cursor);
        if (open == null) {
            throw new IllegalStateException("Cursor " + cursor + " is closed");
        }
        return open;
    }

    /**
     * In ObjectBox the collect methods are native calls that write the values into the native
     * cursor; here each one forwards to collect(), and int values become long and float values
     * become double in the row map.
     */
    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idInt1, int valueInt1,
                                        int idInt2, int valueInt2, int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return of(cursor).collect(keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idBA1, valueBA1, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idInt1, (long) valueInt1, idInt2, (long) valueInt2, idInt3, (long) valueInt3,
                idFloat1, (double) valueFloat1, idDouble1, valueDouble1);
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return of(cursor).collect(keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2,
                idStr3, valueStr3, idStr4, valueStr4);
    }

    protected static long collect002033(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idFloat1, float valueFloat1, int idFloat2, float valueFloat2,
                                        int idFloat3, float valueFloat3, int idDouble1, double valueDouble1,
                                        int idDouble2, double valueDouble2, int idDouble3, double valueDouble3) {
        return of(cursor).collect(keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2,
                idFloat1, (double) valueFloat1, idFloat2, (double) valueFloat2, idFloat3, (double) valueFloat3,
                idDouble1, valueDouble1, idDouble2, valueDouble2, idDouble3, valueDouble3);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return of(cursor).collect(keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2,
                idLong3, valueLong3, idLong4, valueLong4);
    }
}
