/*
 * Callback contract migration code uses to obtain installation data, show plain, warning or error
 * messages with optional cause, and ask whether to continue.
 */
package com.wm.app.b2b.server.migrate;

public interface UserFeedbackProvider {
    public InstallationData getInstallationData();
    public void displayMessage(String message);
    public void displayMessage(String message, Throwable t);
    public void displayWarningMessage(String message);
    public void displayWarningMessage(String message, Throwable t);
    public void displayErrorMessage(String message);
    public void displayErrorMessage(String message, Throwable t);
    public boolean continueOnError(String message);
}
