// Stand-in for ObjectBox's native store on machines with no native library (Arm); x86_64 builds use the real io.objectbox:objectbox-java and objectbox-linux.
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Puts, gets, counts and removes the objects of one entity. Each call runs in the thread's transaction, or in a
 * transaction of its own. Objects read are new copies; changing one changes the store only when it is put.
 */
public class Box<T> {
    private final BoxStore store;
    private final BoxStore.Schema<T> schema;

    Box(BoxStore store, BoxStore.Schema<T> schema) {
        this.store = store;
        this.schema = schema;
    }

    private <R> R write(Function<Cursor<T>, R> work) {
        return store.callInTxInternal(true, tx -> withCursor(tx, work));
    }

    private <R> R read(Function<Cursor<T>, R> work) {
        return store.callInTxInternal(false, tx -> withCursor(tx, work));
    }

    private <R> R withCursor(Transaction tx, Function<Cursor<T>, R> work) {
        Cursor<T> cursor = tx.createCursor(schema.info.getEntityClass());
        try {
            return work.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    private long getId(T entity) {
        return schema.info.getIdGetter().getId(entity);
    }

    public T get(long id) {
        return read(cursor -> cursor.get(id));
    }

    public List<T> getAll() {
        return read(Cursor::getAll);
    }

    public long count() {
        return read(cursor -> cursor.count(0));
    }

    /** Stores the object under its id, or under a new id when it is 0, and writes that id into the object. */
    public long put(T entity) {
        return write(cursor -> cursor.put(entity));
    }

    public void put(Collection<T> entities) {
        write(cursor -> {
            for (T entity : entities) {
                cursor.put(entity);
            }
            return null;
        });
    }

    public boolean remove(long id) {
        return write(cursor -> cursor.deleteEntity(id));
    }

    public boolean remove(T entity) {
        return remove(getId(entity));
    }

    public void remove(Collection<T> entities) {
        write(cursor -> {
            for (T entity : entities) {
                cursor.deleteEntity(getId(entity));
            }
            return null;
        });
    }

    public void removeAll() {
        write(cursor -> {
            cursor.deleteAll();
            return null;
        });
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** Runs work over the rows that the thread's transaction, or a transaction of its own, sees. */
    @Internal
    public <R> R internalRead(Function<Map<Long, Map<Integer, Object>>, R> work) {
        return store.callInTxInternal(false, tx -> work.apply(tx.rows(schema.entityId)));
    }

    /** The objects of the rows, in their order. */
    @Internal
    public List<T> internalObjects(Collection<Map<Integer, Object>> rows) {
        List<T> objects = new ArrayList<>(rows.size());
        for (Map<Integer, Object> row : rows) {
            objects.add(schema.read(row));
        }
        return objects;
    }

    /** Removes the rows with these ids in the thread's transaction, or in a transaction of its own. */
    @Internal
    public long internalRemove(Function<Map<Long, Map<Integer, Object>>, List<Long>> select) {
        return store.callInTxInternal(true, tx -> {
            List<Long> ids = select.apply(tx.rows(schema.entityId));
            Map<Long, Map<Integer, Object>> rows = tx.writable(schema.entityId).rows;
            for (Long id : ids) {
                rows.remove(id);
            }
            return (long) ids.size();
        });
    }
}
