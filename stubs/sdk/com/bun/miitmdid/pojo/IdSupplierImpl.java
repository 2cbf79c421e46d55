// Stand-in for the MSA OAID SDK's empty supplier: no id, not supported.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    @Override
    public String getOAID() {
        return "";
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
