// Stand-in for ObjectBox's native store on machines with no native library (Arm); x86_64 builds use the real io.objectbox:objectbox-java and objectbox-linux.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

/**
 * An in-memory store. Each entity has a table of rows (property id to value) under its id, and its own id
 * sequence. One write transaction runs at a time; it changes copies of the tables it touches and publishes them on
 * commit, so readers see the last committed state and an aborted transaction leaves no trace. Reads build new
 * objects from the rows, through the no-argument constructor and the fields that the model names.
 */
public class BoxStore implements Closeable {
    private static final AtomicInteger THREAD_NUMBER = new AtomicInteger();

    private final Map<Class<?>, Schema<?>> schemas = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final ExecutorService threadPool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ObjectBox-" + THREAD_NUMBER.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });
    final ThreadLocal<Transaction> activeTx = new ThreadLocal<>();
    private volatile Map<Integer, Table> committed = Collections.emptyMap();
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        Map<String, ModelBuilder.EntityModel> model = new HashMap<>();
        for (ModelBuilder.EntityModel entity : ModelBuilder.parse(builder.model)) {
            model.put(entity.name, entity);
        }
        for (EntityInfo<?> info : builder.entityInfoList) {
            ModelBuilder.EntityModel entity = model.get(info.getDbName());
            if (entity == null) {
                throw new IllegalArgumentException("Entity " + info.getDbName() + " is not in the model");
            }
            schemas.put(info.getEntityClass(), new Schema<>(info, entity));
        }
    }

    public <T> Box<T> boxFor(Class<T> entityClass) {
        @SuppressWarnings("unchecked")
        Box<T> box = (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, schema(entityClass)));
        return box;
    }

    @SuppressWarnings("unchecked")
    <T> Schema<T> schema(Class<T> entityClass) {
        Schema<T> schema = (Schema<T>) schemas.get(entityClass);
        if (schema == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return schema;
    }

    /** Begins a write transaction; it waits while another thread's write transaction is open. */
    Transaction beginTx() {
        checkOpen();
        writeLock.lock();
        return new Transaction(this, false, committed);
    }

    Transaction beginReadTx() {
        checkOpen();
        return new Transaction(this, true, committed);
    }

    void commit(Map<Integer, Table> changed) {
        Map<Integer, Table> next = new HashMap<>(committed);
        next.putAll(changed);
        committed = next;
    }

    void writeTxClosed() {
        writeLock.unlock();
    }

    /** Runs work in the thread's transaction, or in a transaction of its own that commits when work returns. */
    <R> R callInTxInternal(boolean write, Function<Transaction, R> work) {
        Transaction tx = activeTx.get();
        if (tx != null) {
            if (write && tx.isReadOnly()) {
                throw new IllegalStateException("Cannot write in a read transaction");
            }
            return work.apply(tx);
        }
        tx = write ? beginTx() : beginReadTx();
        try {
            R result = work.apply(tx);
            if (write) {
                tx.commit();
            }
            return result;
        } finally {
            tx.close();
        }
    }

    public void runInTx(Runnable runnable) {
        try {
            callInTx(() -> {
                runnable.run();
                return null;
            });
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void runInReadTx(Runnable runnable) {
        if (activeTx.get() != null) {
            runnable.run();
            return;
        }
        Transaction tx = beginReadTx();
        activeTx.set(tx);
        try {
            runnable.run();
        } finally {
            activeTx.remove();
            tx.close();
        }
    }

    /** Runs callable in a write transaction, which commits when it returns and is dropped when it throws. */
    public <R> R callInTx(Callable<R> callable) throws Exception {
        Transaction tx = activeTx.get();
        if (tx != null) {
            if (tx.isReadOnly()) {
                throw new IllegalStateException("Cannot start a write transaction inside a read transaction");
            }
            return callable.call();
        }
        tx = beginTx();
        activeTx.set(tx);
        try {
            R result = callable.call();
            tx.commit();
            return result;
        } finally {
            activeTx.remove();
            tx.close();
        }
    }

    /** Runs runnable in a write transaction on a pool thread, then calls callback with the error, if any. */
    public void runInTxAsync(Runnable runnable, TxCallback<Void> callback) {
        threadPool.submit(() -> {
            try {
                runInTx(runnable);
                if (callback != null) {
                    callback.txFinished(null, null);
                }
            } catch (Throwable failure) {
                if (callback != null) {
                    callback.txFinished(null, failure);
                }
            }
        });
    }

    /** Runs callable in a write transaction on a pool thread, then calls callback with its result or error. */
    public <R> void callInTxAsync(Callable<R> callable, TxCallback<R> callback) {
        threadPool.submit(() -> {
            try {
                R result = callInTx(callable);
                if (callback != null) {
                    callback.txFinished(result, null);
                }
            } catch (Throwable failure) {
                if (callback != null) {
                    callback.txFinished(null, failure);
                }
            }
        });
    }

    /**
     * Unlike ObjectBox, which keeps its data in files that a store opened later on the same
     * directory reads again, this store holds its committed tables only in this object, so a store
     * built after close starts empty; here close just marks the store closed and stops the async
     * pool, and from then on each new transaction throws IllegalStateException.
     */
    public void close() {
        closed = true;
        threadPool.shutdown();
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
    }

    /** The rows of one entity, in id order, and the last id it handed out. */
    static final class Table {
        final TreeMap<Long, Map<Integer, Object>> rows;
        long lastId;

        Table(TreeMap<Long, Map<Integer, Object>> rows, long lastId) {
            this.rows = rows;
            this.lastId = lastId;
        }

        Table copy() {
            return new Table(new TreeMap<>(rows), lastId);
        }
    }

    /** How one entity class maps to its model entity: its table id, its id property and the fields that reads fill. */
    static final class Schema<T> {
        final EntityInfo<T> info;
        final int entityId;
        final int idPropertyId;
        final boolean idAssignable;
        private final Constructor<T> constructor;
        private final List<Slot> slots = new ArrayList<>();

        Schema(EntityInfo<T> info, ModelBuilder.EntityModel entity) {
            this.info = info;
            this.entityId = entity.id;
            Map<String, Property<T>> byDbName = new HashMap<>();
            for (Property<T> property : info.getAllProperties()) {
                byDbName.put(property.dbName, property);
            }
            int idId = info.getIdProperty().id;
            boolean assignable = false;
            for (ModelBuilder.PropertyModel property : entity.properties) {
                if ((property.flags & ModelBuilder.FLAG_ID) != 0) {
                    idId = property.id;
                    assignable = (property.flags & ModelBuilder.FLAG_ID_SELF_ASSIGNABLE) != 0;
                }
                Field field = findField(info.getEntityClass(), property.name);
                Property<T> javaProperty = byDbName.get(property.name);
                PropertyConverter<Object, Object> converter = null;
                if (javaProperty != null && javaProperty.converterClass != null) {
                    converter = newConverter(javaProperty.converterClass);
                }
                slots.add(new Slot(property.id, field, converter != null ? dbType(property.type) : field.getType(), converter));
            }
            this.idPropertyId = idId;
            this.idAssignable = assignable;
            try {
                constructor = info.getEntityClass().getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(info.getEntityClass() + " has no no-argument constructor", e);
            }
        }

        /** A new object filled from a stored row: an absent value gives null, or 0 and false for a primitive field. */
        T read(Map<Integer, Object> row) {
            try {
                T entity = constructor.newInstance();
                for (Slot slot : slots) {
                    Object value = toJava(row.get(slot.propertyId), slot.valueType);
                    if (slot.converter != null) {
                        value = slot.converter.convertToEntityProperty(value);
                    }
                    slot.field.set(entity, value);
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read " + info.getEntityClass().getName(), e);
            }
        }

        private static Field findField(Class<?> type, String name) {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
            throw new IllegalArgumentException(type.getName() + " has no field " + name + " that the model names");
        }

        @SuppressWarnings("unchecked")
        private static PropertyConverter<Object, Object> newConverter(Class<?> converterClass) {
            try {
                Constructor<?> constructor = converterClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (PropertyConverter<Object, Object>) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + converterClass.getName(), e);
            }
        }

        /** The Java type that a converter takes for a model property type. */
        private static Class<?> dbType(int type) {
            switch (type) {
                case 1: return Boolean.class;
                case 2: return Byte.class;
                case 3: return Short.class;
                case 4: return Character.class;
                case 5: return Integer.class;
                case 6: return Long.class;
                case 7: return Float.class;
                case 8: return Double.class;
                case 9: return String.class;
                case 10: return Date.class;
                case 23: return byte[].class;
                // This stub handles only these model property types, and only for properties that
                // have a converter; any other type throws here, while ObjectBox itself also stores
                // property types outside this list.
                default: throw new IllegalArgumentException("Property type " + type + " is not supported");
            }
        }

        /** Converts a stored value (Long, Double, String or byte[]) to the given Java type. */
        private static Object toJava(Object stored, Class<?> type) {
            if (stored == null) {
                if (!type.isPrimitive()) {
                    return null;
                }
                stored = type == float.class || type == double.class ? (Object) 0.0 : (Object) 0L;
            }
            if (type == String.class || type == Object.class) {
                return stored;
            }
            if (type == byte[].class) {
                return ((byte[]) stored).clone();
            }
            Number number = (Number) stored;
            if (type == Date.class) {
                return new Date(number.longValue());
            } else if (type == boolean.class || type == Boolean.class) {
                return number.longValue() != 0;
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                return number.byteValue();
            } else if (type == char.class || type == Character.class) {
                return (char) number.intValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
            throw new IllegalStateException("Cannot store a field of " + type);
        }
    }

    private static final class Slot {
        final int propertyId;
        final Field field;
        final Class<?> valueType;
        final PropertyConverter<Object, Object> converter;

        Slot(int propertyId, Field field, Class<?> valueType, PropertyConverter<Object, Object> converter) {
            this.propertyId = propertyId;
            this.field = field;
            this.valueType = valueType;
            this.converter = converter;
        }
    }
}
