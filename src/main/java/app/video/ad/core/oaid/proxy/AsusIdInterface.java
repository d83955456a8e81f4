package app.video.ad.core.oaid.proxy;

/** Client of the ASUS device id service. */
public interface AsusIdInterface {

    class AsusIdProxy {
        /**
         * OaidFetcher builds this proxy without the service's binder, so there is nothing to ask:
         * the id is "".
         */
        public String getOaid() {
            return "";
        }
    }
}
