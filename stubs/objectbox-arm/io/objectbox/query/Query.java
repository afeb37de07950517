// Stand-in for ObjectBox's native store on machines with no native library (Arm); x86_64 builds use the real io.objectbox:objectbox-java and objectbox-linux.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A built query: finds, counts or removes the objects whose stored values meet all its conditions. */
public class Query<T> {
    private final Box<T> box;
    private final List<Predicate<Map<Integer, Object>>> conditions;
    private final Comparator<Map<Integer, Object>> comparator;

    Query(Box<T> box, List<Predicate<Map<Integer, Object>>> conditions, Comparator<Map<Integer, Object>> comparator) {
        this.box = box;
        this.conditions = conditions;
        this.comparator = comparator;
    }

    /** The matching rows: in id order, then sorted by the query's orders. */
    private List<Map<Integer, Object>> matches(Map<Long, Map<Integer, Object>> rows) {
        List<Map<Integer, Object>> result = new ArrayList<>();
        for (Map<Integer, Object> row : rows.values()) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                result.add(row);
            }
        }
        if (comparator != null) {
            result.sort(comparator);
        }
        return result;
    }

    public List<T> find() {
        return box.internalRead(rows -> box.internalObjects(matches(rows)));
    }

    public T findFirst() {
        List<T> found = box.internalRead(rows -> {
            List<Map<Integer, Object>> matches = matches(rows);
            return box.internalObjects(matches.isEmpty() ? matches : matches.subList(0, 1));
        });
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return box.internalRead(rows -> (long) matches(rows).size());
    }

    /** Removes the matching objects and returns how many there were. */
    public long remove() {
        return box.internalRemove(rows -> {
            List<Long> ids = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> entry : rows.entrySet()) {
                if (conditions.stream().allMatch(condition -> condition.test(entry.getValue()))) {
                    ids.add(entry.getKey());
                }
            }
            return ids;
        });
    }
}
