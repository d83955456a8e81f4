/*
 * Caches one Retrofit service proxy per interface, keyed by canonical class name: the first
 * getService call creates it through ApiClient's Retrofit, and later calls with the same class
 * return that same object.
 */
package net.garrobex;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    public static class Singleton {
        public static final ServiceRegistry instance = new ServiceRegistry();
    }

    public final Map<String, Object> instances = new HashMap<>();

    private ServiceRegistry() {
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        Object instance = instances.get(service.getCanonicalName());
        if (instance != null) {
            return (T) instance;
        }
        instance = ApiClient.getInstance().retrofit.create(service);
        instances.put(service.getCanonicalName(), instance);
        return (T) instance;
    }

}
