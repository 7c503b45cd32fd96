package com.wm.app.b2b.server.migrate;

/**
 * A failure of the migration or of one of its migrators.
 */
public class MigrationException extends Exception {
    private static final long serialVersionUID = 1L;

    public MigrationException(String message) {
        super(message);
    }

    public MigrationException(Throwable cause) {
        super(cause);
    }
}
