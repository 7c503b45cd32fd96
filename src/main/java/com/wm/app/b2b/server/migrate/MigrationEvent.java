package com.wm.app.b2b.server.migrate;

/**
 * This is a data (information) class for one high level event or task. A task can be as small
 * as migrating one configuration item (ie "copySecurityCertificate") or a large piece 
 * (ie "migrationDriverComponentISSubsysClass"). Each Migrator will record at least one Event.
 */
public class MigrationEvent
{

	/**
	 *The succesfull indicator.
	 */
	private boolean isSuccessful;
	 
	private String resourceName;
	
	/**
	 *An error message.
	 */
	private String errorMessage;
	
	private String taskDescription;

	
	/**
	 * The migrator name 
	 */
	private String migratorName;
	
    private Throwable exception;

	/**
	 * At least one constructor must provide the following data:  
	 * 	resourceName - a key to resource name (for applications use)
	 * 	taskDescription - a description of the task (for applications use)
	 * 	migratorName - the converter being used for this event
	 * 
	 */
	public MigrationEvent( String migratorName, String resourceName, 
                                String taskDescription ) {
		this.migratorName  = migratorName;
		this.resourceName = resourceName;
		this.taskDescription = taskDescription;
		this.isSuccessful = true;
	}

	public MigrationEvent( String migratorName, String resourceName, 
                                String taskDescription, boolean isSuccessful ) {
                this(migratorName, resourceName, taskDescription);
		this.isSuccessful = isSuccessful;
	}
	
	/**
	 * Creates an event that also carries an error message and its cause.
	 */
	public MigrationEvent( String migratorName, String resourceName, 
                                String taskDescription, boolean isSuccessful, 
                                String errorMessage, Throwable ex ) {
                this(migratorName, resourceName, taskDescription, isSuccessful);
		this.errorMessage = errorMessage;
                this.exception = ex;
	}

	/**
         * Message would be Key lookup. Commonly would be output of Throwable's
         * getLocalizedMessage().
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
         * Message should be Key lookup. Commonly would be output of Throwable's
         * getLocalizedMessage().
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @return the taskDescription
	 */
	public String getTaskDescription() {
		return taskDescription;
	}

	/**
         * Task Description should be Key lookup from a message bundle.
	 * @param taskDescription the taskDescription to set
	 */
	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}

	/**
	 * @return the isSuccessful
	 */
	public boolean isSuccessful() {
		return isSuccessful;
	}

	/**
	 * @param isSuccessful the isSuccessful to set
	 */
	public void setSuccessful(boolean isSuccessful) {
		this.isSuccessful = isSuccessful;
	}

	/**
	 * @return the migratorName
	 */
	public String getMigratorName() {
		return migratorName;
	}

	/**
	 * @param migratorName the migratorName to set
	 */
	public void setMigratorName(String migratorName) {
		this.migratorName = migratorName;
	}

	public Throwable getException() {
	  return this.exception;
	}
	
	public void setException(Throwable exception) {
	  this.exception = exception;
	}
	
	/**
         * This value will be the name of the object that was migrated containing a
         * description of the result (Success, Skip, Error, ...)
	 * @return the resourceName
	 */
	public String getResourceName() {
		return resourceName;
	}

	/**
	 * @param resourceName the resourceName to set
	 */
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
}
