// Stand-in for ObjectBox's native store on machines with no native library (Arm); x86_64 builds use the real io.objectbox:objectbox-java and objectbox-linux.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Builds a query from conditions on stored values. Conditions are joined by AND; or() joins the last condition
 * with the next one. A condition on a value the object does not hold (null) does not match. Strings
 * compare without regard to case. Orders apply in the order they are given.
 */
public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Predicate<Map<Integer, Object>>> conditions = new ArrayList<>();
    private boolean combineOr;
    private Comparator<Map<Integer, Object>> comparator;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions), comparator);
    }

    public QueryBuilder<T> order(Property<T> property) {
        return order(property, false);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return order(property, true);
    }

    /** Orders by the property: nulls first and strings without regard to case, all reversed when descending. */
    private QueryBuilder<T> order(Property<T> property, boolean descending) {
        Comparator<Map<Integer, Object>> next = (a, b) -> {
            Object x = a.get(property.id);
            Object y = b.get(property.id);
            int result;
            if (x == null || y == null) {
                result = x == y ? 0 : x == null ? -1 : 1;
            } else if (x instanceof String) {
                result = ((String) x).compareToIgnoreCase((String) y);
            } else if (x instanceof Long && y instanceof Long) {
                result = Long.compare((Long) x, (Long) y);
            } else {
                result = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            }
            return descending ? -result : result;
        };
        comparator = comparator == null ? next : comparator.thenComparing(next);
        return this;
    }

    /** Joins the last condition and the next one by OR. */
    public QueryBuilder<T> or() {
        if (conditions.isEmpty()) {
            throw new IllegalStateException("No previous condition. Use or() only between two conditions.");
        }
        combineOr = true;
        return this;
    }

    private QueryBuilder<T> add(Property<T> property, Predicate<Object> test) {
        Predicate<Map<Integer, Object>> condition = row -> {
            Object value = row.get(property.id);
            return value != null && test.test(value);
        };
        if (combineOr) {
            condition = conditions.remove(conditions.size() - 1).or(condition);
            combineOr = false;
        }
        conditions.add(condition);
        return this;
    }

    private static long asLong(Object value) {
        return ((Number) value).longValue();
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return add(property, v -> asLong(v) == value);
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return equal(property, value ? 1 : 0);
    }

    public QueryBuilder<T> equal(Property<T> property, Date value) {
        return equal(property, value.getTime());
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        if (value == null) {
            throw new IllegalArgumentException("String is null");
        }
        return add(property, v -> ((String) v).equalsIgnoreCase(value));
    }

    public QueryBuilder<T> less(Property<T> property, long value) {
        return add(property, v -> asLong(v) < value);
    }

    public QueryBuilder<T> less(Property<T> property, Date value) {
        return less(property, value.getTime());
    }

    public QueryBuilder<T> greater(Property<T> property, long value) {
        return add(property, v -> asLong(v) > value);
    }

    public QueryBuilder<T> greater(Property<T> property, Date value) {
        return greater(property, value.getTime());
    }

    public QueryBuilder<T> in(Property<T> property, int[] values) {
        return add(property, v -> {
            for (int value : values) {
                if (asLong(v) == value) {
                    return true;
                }
            }
            return false;
        });
    }
}
