/*
 * Stand-in for the webMethods Integration Server library (com.wm.util.data), written from its callers here.
 */
package com.wm.util.data;

import com.wm.data.IData;
import com.wm.data.IDataCursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An IData held in memory that keeps its entries in order.
 */
public class MemData implements IData, Serializable {
    private static final long serialVersionUID = 1L;

    protected final List<String> keys = new ArrayList<String>();

    protected final List<Object> values = new ArrayList<Object>();

    public MemData newInstance() {
        return new MemData();
    }

    @Override
    public IDataCursor getCursor() {
        return new IDataCursor() {
            private int index = -1;

            @Override
            public boolean next() {
                if (index < keys.size()) {
                    index++;
                }
                return index < keys.size();
            }

            @Override
            public String getKey() {
                return keys.get(index);
            }

            @Override
            public Object getValue() {
                return values.get(index);
            }

            @Override
            public void setKey(String key) {
                if (index >= 0 && index < keys.size()) {
                    keys.set(index, key);
                }
            }

            @Override
            public void insertAfter(String key, Object value) {
                index = Math.min(index + 1, keys.size());
                keys.add(index, key);
                values.add(index, value);
            }

            @Override
            public void destroy() {
            }
        };
    }
}
