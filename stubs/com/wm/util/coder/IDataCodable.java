/*
 * Stand-in for the webMethods Integration Server library (com.wm.util.coder), written from its callers here.
 */
package com.wm.util.coder;

import com.wm.data.IData;

/**
 * An object that can be turned into an IData and set from one.
 */
public interface IDataCodable {
    public IData getIData();

    public void setIData(IData data);
}
