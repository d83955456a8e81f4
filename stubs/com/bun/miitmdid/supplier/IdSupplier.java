// Stands in for the MSA device-id SDK's IdSupplier: what a supported device hands over. The
// stand-in device is not supported, so none is ever handed over.
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    String getOAID();

    void shutDown();
}
