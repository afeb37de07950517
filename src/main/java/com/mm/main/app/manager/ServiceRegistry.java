/*
 * Process-wide map from string identifiers to Configurable objects, backed by a ConcurrentHashMap
 * so registration and lookup can happen on different threads.
 */
package com.mm.main.app.manager;

import com.mm.main.app.preference.Configurable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {
    private final Map<String, Configurable> services;

    private ServiceRegistry() {
        services = new ConcurrentHashMap<>();
    }

    private static final class InstanceHolder {
        private static final ServiceRegistry instance = new ServiceRegistry();
    }

    public static ServiceRegistry getInstance() {
        return InstanceHolder.instance;
    }

    public <T extends Configurable> void register(String identifier, T obj) {
        // A null object is ignored, and registering an existing identifier overwrites its entry.
        if (obj != null) {
            services.put(identifier, obj);
        }
    }

    public <T extends Configurable> T get(String identifier, Class<T> clazz) {
        // An unknown identifier gives null, while a registered object of another type makes
        // clazz.cast throw a ClassCastException.
        return (services.containsKey(identifier)) ? clazz.cast(services.get(identifier)) : null;
    }
}
