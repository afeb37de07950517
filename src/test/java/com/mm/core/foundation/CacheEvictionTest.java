/*
 * Checks when each of three caches lets an entry go. RingCache has a fixed capacity, WeakCache
 * keeps values the garbage collector may clear, and DiskCache gives each written entry a lifetime.
 * Each test builds its own cache. The disk test first registers the Robolectric application with
 * ActivityTracker.
 */
package com.mm.core.foundation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * When each cache lets an entry go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheEvictionTest {

    @Test
    public void ringCacheDropsTheOldestKeyWhenFull() {
        RingCache<String, Integer> cache = new RingCache<>(3);
        cache.put("a", 1);
        cache.put("b", 2);
        cache.put("c", 3);
        // Reading "a" doesn't renew it: at capacity 3, putting "d" still drops "a", the first put,
        // so eviction follows insertion order, not use.
        cache.get("a");
        cache.put("d", 4);
        assertNull(cache.get("a"));
        assertEquals(Integer.valueOf(2), cache.get("b"));
        assertEquals(Integer.valueOf(4), cache.get("d"));
    }

    @Test
    public void weakCacheRebuildsAnEntryOnceItIsCollected() {
        final AtomicInteger created = new AtomicInteger();
        WeakCache<Object> cache = new WeakCache<>(new WeakCache.Factory<Object>() {
            @Override
            public Object create(String key, Map<String, Object> params) {
                created.incrementAndGet();
                return new Object();
            }
        });
        Object held = cache.get("k");
        // While the test holds a strong reference, the second get returns the same object and the
        // factory has run once.
        assertSame(held, cache.get("k"));
        assertEquals(1, created.get());

        WeakReference<Object> ref = new WeakReference<>(held);
        // Dropping the only strong reference lets the collector clear the value. System.gc is only
        // a request, so it is repeated up to 50 times until the weak reference reads null.
        held = null;
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
        }
        assertNull(ref.get());
        // Once the value is gone, the cache calls the factory again, which makes two creations in
        // all.
        Object rebuilt = cache.get("k");
        assertNotNull(rebuilt);
        assertEquals(2, created.get());
    }

    @Test
    public void diskCacheEntryExpiresAfterItsLifetime() throws Exception {
        ActivityTracker.init((Application) RuntimeEnvironment.getApplication());
        DiskCache cache = new DiskCache("eviction-test");
        // The last argument is the entry's lifetime. "kept", with 0, is still there after the
        // wait, while "short", with 1, is gone after a 20 ms sleep.
        cache.write("kept", new byte[] {1, 2}, 0);
        cache.write("short", new byte[] {3}, 1);
        Thread.sleep(20);
        assertNull(cache.read("short"));
        assertArrayEquals(new byte[] {1, 2}, cache.read("kept"));
    }
}
