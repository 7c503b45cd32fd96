/*
 * Stand-in for the webMethods Integration Server library (com.wm.data), written from its callers here.
 */
package com.wm.data;

/**
 * A position in an IData. A fresh cursor stands before the first entry.
 */
public interface IDataCursor {
    /** Moves onto the next entry; false when there is none. */
    public boolean next();

    public String getKey();

    public Object getValue();

    /** Renames the current entry; on a fresh cursor it changes nothing. */
    public void setKey(String key);

    /** Inserts an entry after the current position and moves onto it. */
    public void insertAfter(String key, Object value);

    public void destroy();
}
