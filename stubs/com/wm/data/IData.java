/*
 * Stand-in for the webMethods Integration Server library (com.wm.data), written from its callers here.
 */
package com.wm.data;

/**
 * An ordered collection of key/value pairs.
 */
public interface IData {
    public IDataCursor getCursor();
}
