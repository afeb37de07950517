/*
 * Map capped at capacity keys that evicts in insertion order. It keeps a ring of key slots that a
 * cursor walks round, and each put overwrites the slot the cursor has reached.
 */
package com.mm.core.foundation;

import java.util.HashMap;
import java.util.Map;

public final class RingCache<K,T>
{
    private Map<K, T> entries;
    private Object[] slots;
    private int capacity;
    private int index;

    public RingCache(int size)
    {
        // A size of zero or less falls back to 10 slots.
        if (size <= 0)
            size = 10;
        this.capacity = size;
        this.slots = new Object[size];
        this.entries = new HashMap<K, T>();
    }

    public T put(K key, T value)
    {
        if ((key == null) || (value == null))
        {
            return null;
        }
        else
        {
            // a key that is put again gives up its earlier slot
            if (entries.containsKey(key))
            {
                // Clearing the old slot stops a later wrap-around from evicting the refreshed
                // value. With capacity 3, after a, b, c, putting a again reuses slot 0 without
                // evicting anything, and a following put of d evicts b from slot 1.
                for (int i = 0; i < capacity; i++)
                {
                    if (key.equals(slots[i]))
                        slots[i] = null;
                }
            }

            // evict the key that previously occupied this slot
            Object evictedKey = slots[(index % capacity)];
            if (evictedKey != null)
            {
                entries.remove(evictedKey);
            }

            slots[(index % capacity)] = key;
            entries.put(key, value);
            index = ((1 + index) % capacity);
            return value;
        }
    }

    public T get(K key)
    {
        if (key == null)
        {
            return null;
        }
        else
        {
            T value = entries.get(key);
            return value;
        }
    }
}
