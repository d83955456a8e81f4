package app.video.api;

import net.garrobex.ServiceRegistry;

/**
 * Base of the API classes: their Retrofit services come from the one ServiceRegistry.
 */
public class BaseServiceApi {

    public <T> T createService(Class<T> service) {
        return ServiceRegistry.Singleton.instance.getService(service);
    }
}
