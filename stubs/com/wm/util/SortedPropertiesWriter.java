/*
 * Stand-in for the webMethods Integration Server library (com.wm.util), written from its callers here.
 */
package com.wm.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Writes properties in the format of Properties.store, with the keys sorted.
 */
public class SortedPropertiesWriter {
    private final Properties properties;

    public SortedPropertiesWriter(Properties properties) {
        this.properties = properties;
    }

    public void store(OutputStream out, String comments) throws IOException {
        Properties sorted = new Properties() {
            private static final long serialVersionUID = 1L;

            @Override
            public Set<Map.Entry<Object, Object>> entrySet() {
                return new TreeMap<Object, Object>(properties).entrySet();
            }
        };
        sorted.store(out, comments);
    }
}
