// Stand-in for the MSA OAID SDK's IdSupplier (a device identifier service; plain).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
