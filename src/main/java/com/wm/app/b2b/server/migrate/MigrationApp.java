package com.wm.app.b2b.server.migrate;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide state of the migration: the UserFeedbackProvider, the exit
 * request and the MigrationEvents recorded by the migrators.
 */
public class MigrationApp {
    private static UserFeedbackProvider userFeedbackProvider;

    private static boolean shouldExit;

    private static List<MigrationEvent> migrationEvents = new ArrayList<MigrationEvent>();

    public static UserFeedbackProvider getUserFeedbackProvider() {
        return userFeedbackProvider;
    }

    public static void setUserFeedbackProvider(UserFeedbackProvider provider) {
        userFeedbackProvider = provider;
    }

    public static boolean shouldExit() {
        return shouldExit;
    }

    public static void setShouldExit(boolean exit) {
        shouldExit = exit;
    }

    public static void addMigrationEvent(MigrationEvent event) {
        migrationEvents.add(event);
    }

    public static List<MigrationEvent> getMigrationEvents() {
        return migrationEvents;
    }

    /**
     * @return true when any recorded event is unsuccessful
     */
    public static boolean hasFailedMigration() {
        for (MigrationEvent event : migrationEvents) {
            if (!event.isSuccessful()) {
                return true;
            }
        }
        return false;
    }
}
