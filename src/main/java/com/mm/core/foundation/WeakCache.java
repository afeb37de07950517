/*
 * Per-key cache whose values last only while something else holds them strongly; a cleared or
 * absent entry is rebuilt through the factory and stored again as a weak reference. Lookups and
 * creation run under one lock.
 */
package com.mm.core.foundation;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class WeakCache<T>
{
    public static interface Factory<T>
    {
        public abstract T create(String key, Map<String, Object> params);
    }

    private Map<String, WeakReference<T>> cache;
    private WeakCache.Factory<T> factory;

    public WeakCache(WeakCache.Factory<T> factory)
    {
        this.factory = factory;
        this.cache = new HashMap<String, WeakReference<T>>();
    }

    public T get(String key)
    {
        return getOrCreate(key, null);
    }

    public synchronized T getOrCreate(String key, Map<String, Object> paramsMap)
    {
        if ((key == null) || (key.length() == 0))
            return null;
        WeakReference<T> reference = cache.get(key);
        Object weak_reference;
        if (reference != null)
        {
            weak_reference = reference.get();
            if (weak_reference != null)
                return (T) weak_reference;
        }
        if (factory != null)
        {
            // paramsMap reaches the factory only when a value is created; a live cached value is
            // returned whatever params are passed, and a null from the factory is not cached.
            weak_reference = factory.create(key, paramsMap);
            if (weak_reference != null)
                cache.put(key, new WeakReference<T>((T)weak_reference));
            return (T) weak_reference;
        }
        return null;
    }
    
}
