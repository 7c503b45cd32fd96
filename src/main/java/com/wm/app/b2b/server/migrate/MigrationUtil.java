package com.wm.app.b2b.server.migrate;

import com.wm.app.b2b.server.migrate.util.DirectoryProvider;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.util.FileUtil;
import com.wm.util.Files;
import com.wm.util.SortedPropertiesWriter;
import com.wm.util.Strings;
import com.wm.util.coder.IDataXMLCoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility class for the Migration.
 */
public class MigrationUtil {
    /**
	 * Buffered reader used to read from stdin
	 */
	private static BufferedReader input = new BufferedReader(new InputStreamReader(System.in));

	/**
	 * resource bundle name.
	 */
	private static final String BUNDLE_NAME = "com.wm.app.b2b.server.resources.MigrationMessageBundle";

	/**
	 * instance of the resource bundle.
	 */
	private static ResourceBundle _bundle = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());

	private static List<String> exceptionPackages = null;

	/**
	 * Migration logger
	 */
	private static Logger logger = LogManager.getLogger("Migration");

	/**
	 * the string value for performing an action on 'Yes'
	 */
	public static final String YES_STR ="Y";

	/**
	 * the string value for performing an action on 'No'
	 */
	public static final String NO_STR ="N";

	/**
	 * the string value for performing an action on 'All'
	 */
	public static final String ALL_STR ="All";

	/**
	 * the string value for performing an action on 'None'
	 */
	public static final String NONE_STR ="None";

	/**
	 * the string value for performing an action on 'Individual'
	 */
	public static final String INDIVIDUAL_STR ="Selected";

	/**
	 * the string value for performing an action on 'New'
	 */
	public static final String NEW_STR ="New";

	/**
	 * the string value for performing an action on 'Existing'
	 */
	public static final String EXISTING_STR ="Existing";

	/**
	 * the string value for performing an action on 'Choose'
	 */
	public static final String CHOOSE_STR ="Choose";

	/** 
	 * Send a message to the UserFeedbackProvider
	 * 
	 * 
	 */
	private static void spitMessage(String message) {
	    if(MigrationApp.getUserFeedbackProvider() != null) {
	        MigrationApp.getUserFeedbackProvider().displayMessage(message);
	    }
	}

    /** 
     * Send a message to the UserFeedbackProvider
     * 
     * 
     */
    private static void spitMessage(String message, Throwable ex) {
        if(MigrationApp.getUserFeedbackProvider() != null) {
            MigrationApp.getUserFeedbackProvider().displayMessage(message, ex);
        }
    }


	/** 
     * Send a warning message to the UserFeedbackProvider
     * 
     * 
     */
    private static void spitWarningMessage(String message) {
        if(MigrationApp.getUserFeedbackProvider() != null) {
            MigrationApp.getUserFeedbackProvider().displayWarningMessage(message);
        }
    }

    /** 
     * Send a warning message to the UserFeedbackProvider
     * 
     * 
     */
    private static void spitWarningMessage(String message, Throwable ex) {
        if(MigrationApp.getUserFeedbackProvider() != null) {
            MigrationApp.getUserFeedbackProvider().displayWarningMessage(message,
                                                                         ex);
        }
    }

    /** 
     * Send a error message to the UserFeedbackProvider
     * 
     * 
     */
	private static void spitErrorMessage(String message) {
	    if(MigrationApp.getUserFeedbackProvider() != null) {
	        MigrationApp.getUserFeedbackProvider().displayErrorMessage(message);
	    }
	}

    /** 
     * Send a error message to the UserFeedbackProvider
     * 
     * 
     */
    private static void spitErrorMessage(String message, Throwable ex) {
        if(MigrationApp.getUserFeedbackProvider() != null) {
            MigrationApp.getUserFeedbackProvider().displayErrorMessage(message,
                                                                       ex);
        }
    }
    
	/**
	 * Record the error message and the throwable.
	 * This uses  the migration resource bundle to get the message.
	 *
	 *
	 * @param key the key that we're to lookup
	 * @param args the object that goes in the message.
	 * @param ex the exception which is this message is being generated
	 */
	public static void recordError(String key, Object[] args, Throwable ex) {
		recordError(_bundle, key, args, ex);
	}

	/**
	 * Record the error message and the throwable.
	 *
	 *
	 * @param key the key that we're to lookup
	 * @param args the object that goes in the message.
	 * @param ex the exception which is this message is being generated
	 */
	public static void recordError(ResourceBundle bundle, String key, Object[] args, Throwable ex) {
		String msg = formatMessage(bundle, key, args);
		spitErrorMessage(msg, ex);

		msg = MigrationUtil.formatMessage("appErrMsg") + ' ' + msg;
		logger.error(msg, ex);
	}

	/**
	 * Record the error message and the throwable.
	 * This uses  the migration resource bundle to get the message.
	 *
	 *
	 * @param key the key that we're to lookup
     * @param arg the object that goes in the message.
	 * @param ex the exception which is this message is being generated
	 */
	public static void recordError(String key, Object arg, Throwable ex) {
		recordError(_bundle, key, new Object[] {arg}, ex);
	}

	/**
	 * Record the error message and the throwable.
	 *
	 *
	 * @param key the key that we're to lookup
	 * @param arg the object that goes in the message.
	 * @param ex the exception which is this message is being generated
	 */
	public static void recordError(ResourceBundle bundle, String key, Object arg, Throwable ex) {
		recordError(bundle, key, new Object[] {arg}, ex);
	}

	/**
	 * Record a error message.  
	 * This uses  the migration resource bundle to get the message.
     *
     *
     * @param key the key that we're to lookup
     * @param arg the object that goes in the message.
	 */
	public static void recordError(String key, Object arg) {
		recordError(key, new Object[] {arg});
	}

    /**
	 * Record a error message.
     *
     *
     * @param key the key that we're to lookup
     * @param arg the object that goes in the message.
	 */
	public static void recordError(ResourceBundle bundle, String key, Object arg) {
		recordError(bundle, key, new Object[] {arg});
	}

	/**
	 * Record an error message.
	 * This uses  the migration resource bundle to get the message.
     *
     *
     * @param key the key that we're to lookup
     * @param args the object that goes in the message.
	 */
	public static void recordError(String key, Object[] args) {
		recordError(_bundle, key, args);
	}

	/**
	 * Record a error message.
	 *
     *
     * @param key the key that we're to lookup
     * @param args the object that goes in the message.
	 */
	public static void recordError(ResourceBundle bundle, String key, Object[] args) {
		if (key == null) {
			return;
		}

		String msg = formatMessage(bundle, key, args);
		spitErrorMessage(msg);

		msg = MigrationUtil.formatMessage("appErrMsg") + ' ' + msg;
		logger.error(msg);
	}

	/**
	 * Record a warning message.
	 * This uses  the migration resource bundle to get the message.
     *
     *
     * @param key the key that we're to lookup
     * @param arg the object that goes in the message.
	 */
	public static void recordWarning(String key, Object arg) {
		recordWarning(_bundle, key, new Object[] {arg});
	}

	/**
	 * Record a warning message.
     *
     *
     * @param key the key that we're to lookup
     * @param arg the object that goes in the message.
	 */
	public static void recordWarning(ResourceBundle bundle, String key, Object arg) {
		recordWarning(bundle, key, new Object[] {arg});
	}

	/**
	 * Record a warning message.
	 * This uses  the migration resource bundle to get the message.
     *
     *
     * @param key the key that we're to lookup
     * @param args the object that goes in the message.
	 */
	public static void recordWarning(String key, Object[] args) {
		recordWarning(_bundle, key, args);
	}

	/**
	 * Record a warning message.
     *
     *
     * @param key the key that we're to lookup
     * @param args the object that goes in the message.
	 */
	public static void recordWarning(ResourceBundle bundle, String key, Object[] args) {
		if (key == null) {
			return;
		}

		String msg = formatMessage(bundle, key, args);
		spitWarningMessage(msg);

		msg = MigrationUtil.formatMessage("appWarnMsg") + ' ' + msg;
		logger.warn(msg);
	}

	/**
	 * Record an informational message.
	 * This uses  the migration resource bundle to get the message.
	 *
	 *
	 * @param key the key that we're to lookup
	 */
	public static void recordMessage(String key) {
		recordMessage(_bundle, key, (Object[]) null);
	}

	/**
	 * Record an informational message.
	 * This uses  the migration resource bundle to get the message.
	 *
	 * @param key the key that we're to lookup
     * @param printOnConsole flag indicating whether information
     *         must be displayed on console
	 */
	public static void recordMessage(String key, boolean printOnConsole) {
		recordMessage(_bundle, key, (Object[]) null, printOnConsole);
	}

	/**
	 * Record an informational message.
	 *
     *
     * @param key the key that we're to lookup
	 */
	public static void recordMessage(ResourceBundle bundle, String key) {
		recordMessage(bundle, key, (Object[]) null);
	}

	/**
	 * Record an informational message.
	 * This uses  the migration resource bundle to get the message.
     *
     *
     * @param key the key that we're to lookup
     * @param arg the object that goes in the message.
	 */
	public static void recordMessage(String key, Object arg) {
		recordMessage(_bundle, key, new Object[] {arg} );
	}

	/**
	 * Record an informational message and add a new line before the message.
	 * This uses  the migration resource bundle to get the message.
     *
     *
     * @param key the key that we're to lookup
     * @param arg the object that goes in the message.
	 */
	public static void recordMessageWithNewLine(String key, Object arg) {
		recordMessage("\n"); // prepend with a new line

		recordMessage(_bundle, key, new Object[] {arg});
	}

	/**
	 * Record an informational message.
     *
     *
     * @param key the key that we're to lookup
     * @param arg the object that goes in the message.
	 */
	public static void recordMessage(ResourceBundle bundle, String key, Object arg) {
		recordMessage(bundle, key, new Object[] {arg} );
	}

	/**
	 * Record an informational message.
	 * This uses  the migration resource bundle to get the message.
     *
     *
     * @param key the key that we're to lookup
     * @param args the object that goes in the message.
	 */
	public static void recordMessage(String key, Object[] args) {
		recordMessage(_bundle, key, args);
	}

	/**
	 * Record an informational message.
	 *
     *
     * @param key the key that we're to lookup
	 */
	public static void recordMessage(ResourceBundle bundle, String key, Object[] args) {
	    MigrationUtil.recordMessage(bundle, key, args, true);
	}

    /**
     * Record an informational message.
     *
     *
     * @param key the key that we're to lookup
     */
    public static void recordMessage(ResourceBundle bundle, String key, Object[] args, boolean printOnConsole) {
        if (key == null) {
            return;
        }

        String msg = formatMessage(bundle, key, args);
        if(printOnConsole) {
            spitMessage(msg);
        }
        logger.info(msg);
    }


	/**
	 * Record debugging message.
	 * This uses  the migration resource bundle to get the message.
     *
     * @param key the key that we're to lookup
	 */
	public static void recordDebugMessage(String key) {
		recordDebugMessage(_bundle, key, (Object[]) null);
	}


	/**
	 * Record an debugging message.
     *
     *
     * @param key the key that we're to lookup
	 */
	public static void recordDebugMessage(ResourceBundle bundle, String key) {
		recordDebugMessage(bundle, key, (Object[]) null);
	}


	/**
	 * Record debugging message.
	 * This uses  the migration resource bundle to get the message.
     *
     *
     * @param key the key that we're to lookup
     * @param arg the object that goes in the message.
	 */
	public static void recordDebugMessage(String key, Object arg) {
		recordDebugMessage(_bundle, key, new Object[] {arg} );
	}


	/**
	 * Record a debugging message.
     *
     *
     * @param key the key that we're to lookup
     * @param arg the object that goes in the message.
	 */
	public static void recordDebugMessage(ResourceBundle bundle, String key, Object arg) {
		recordDebugMessage(bundle, key, new Object[] {arg} );
	}


	/**
	 * Record debugging message.
	 * This uses  the migration resource bundle to get the message.
     *
     *
     * @param key the key that we're to lookup
     * @param args the object that goes in the message.
	 */
	public static void recordDebugMessage(String key, Object[] args) {
		recordDebugMessage(_bundle, key, args);
	}

	/**
	 * Record a debugging message.
	 *
     *
     * @param key the key that we're to lookup
	 */
	public static void recordDebugMessage(ResourceBundle bundle, String key, Object[] args) {
		if (key == null) {
			return;
		}

		String msg = formatMessage(bundle, key, args);

		logger.debug(msg);
	}


	/**
	 * Format an exception message to be displayed.
	 *
	 * This uses  the migration resource bundle to get the message.
	 *
     *
     * @param key the key that we're to lookup
	 */
	public static String formatMessage(String key) {
		return formatMessage(_bundle, key, null);
	}

	/**
	 * Format an exception message to be displayed.
	 *
	 * @param key the key to look up.
	 */
	public static String formatMessage(ResourceBundle bundle, String key) {
		return formatMessage(bundle, key, null);
	}

	/**
	 * Format an exception message to be displayed.
	 *
	 * This uses  the migration resource bundle to get the message.
	 *
     *
     * @param key the key that we're to lookup
	 */
	public static String formatMessage(String key, Object arg) {
		return formatMessage(key, new Object[] {arg});
	}

	/**
	 * Format an exception message to be displayed.
	 *
     *
     * @param key the key that we're to lookup
	 */
	public static String formatMessage(ResourceBundle bundle, String key, Object arg) {
		return formatMessage(bundle, key, new Object[] {arg});
	}

	/**
	 * Format an exception message to be displayed.
	 * This uses  the migration resource bundle to get the message.
	 *
     *
     * @param key the key that we're to lookup
     * @param args an array of arguments to passed to MessageFormat to
     *        format the message.
	 */
	public static String formatMessage(String key, Object[] args) {
		return formatMessage(_bundle, key, args);
	}

	/**
	 * Format an exception message to be displayed.
	 *
     *
     * @param key the key that we're to lookup
	 */
	public static String formatMessage(ResourceBundle bundle, String key, Object[] args) {
		String msg = null;

		try {
			msg = bundle.getString(key);

			if (msg == null) {
				String productBundleClass = System.getProperty("watt.migrate.product.bundle.name");

				if ((productBundleClass != null) && (productBundleClass.trim().length() > 0)) {
					ResourceBundle productBundle = ResourceBundle.getBundle(productBundleClass, Locale.getDefault());
					msg = productBundle.getString(key);
				} else {
					msg = key;
				}
			}
		} catch (MissingResourceException mre) {
			try {
				String productBundleClass = System.getProperty("watt.migrate.product.bundle.name");

				if ((productBundleClass != null) && (productBundleClass.trim().length() > 0)) {
					ResourceBundle productBundle = ResourceBundle.getBundle(productBundleClass, Locale.getDefault());
					msg = productBundle.getString(key);
				} else {
					msg = key;
				}
			} catch (MissingResourceException e) {
				msg = key;
			}
		}

		if (args == null) {
			return msg;
		} else {
			MessageFormat format = new MessageFormat(msg);
			StringBuffer formattedMsg = new StringBuffer();
			format.format(args, formattedMsg, null);

			return formattedMsg.toString();
		}
	}

	/**
	 * Asks a questions whose answer is one of "Y" or "N"
	 * "Y" indicates yes.
	 * "N" indicates no. 
	 * @param message message to be displayed
	 * @return  true if user responds "Y"
	 *          false if user responds "N"
	 * @throws IOException
	 */
	public static boolean promptForYesOrNo(String message) throws IOException {
		return promptForYesOrNo(message, true );

	}

	/**
	 * Asks a questions whose answer is one of "Y" or "N"
	 * "Y" indicates yes.
	 * "N" indicates no. 
	 * @param message message to be displayed
	 * @return  true if user responds "Y"
	 *          false if user responds "N"
	 * @throws IOException
	 */
	public static boolean promptForYesOrNo(String message, boolean addYesorNo) throws IOException {

		boolean retVal = false;

		System.out.println("");
		System.out.print(message); 
		if(addYesorNo) {
			System.out.print(formatMessage("cmdMigratorPromptYesNo"));
		}

		String response = null;
		while ( response == null) {
			response = input.readLine();

			if ("Y".equalsIgnoreCase(response)){
				retVal = true;
			}
			else if("N".equalsIgnoreCase(response)) {
				retVal = false;
			}
			else {
				response = null;
				System.out.print(formatMessage("cmdMigratorInvalidInput"));
			}
		}

		return retVal;		
	}

	/**
	 * Asks a questions whose answer is one of "All" or "None"
	 * @param message message to be displayed
	 * @return  ALL_STR if user responds "A"
	 *          NONE_STR if user responds "N"
	 * @throws IOException
	 */
	public static String promptForAllOrNone(String message) throws IOException {


		String retVal = null;

		System.out.println("");
		System.out.print(message);
		System.out.print(formatMessage("cmdMigratorPromptAllNone"));

		String response = null;
		while ( response == null) {
			response = input.readLine();

			if ("A".equalsIgnoreCase(response)){
				retVal = ALL_STR;
			}
			else if("N".equalsIgnoreCase(response)) {
				retVal = NONE_STR;
			}
			else {
				response = null;
				System.out.print(formatMessage("cmdMigratorInvalidInput"));
			}
		}

		return retVal;		
	}

	/**
	 * Asks a questions whose answer is one of "All" or "None" or "Selected"
	 * @param message message to be displayed
	 * @return  ALL_STR if user responds "A"
	 *          NONE_STR if user responds "N"
	 *          INDIVIDUAL_STR if user responds "S"
	 * @throws IOException
	 */
	public static String promptForAllOrNoneOrIndividual(String message) throws IOException {


		String retVal = null;

		System.out.println("");
		System.out.print(message);
		System.out.print(formatMessage("cmdMigratorPromptAllNoneIndividual"));

		String response = null;
		while ( response == null) {
			response = input.readLine();

			if ("A".equalsIgnoreCase(response)){
				retVal = ALL_STR;
			}
			else if("N".equalsIgnoreCase(response)) {
				retVal = NONE_STR;
			}
			else if("S".equalsIgnoreCase(response)) {
				retVal = INDIVIDUAL_STR;
			}
			else {
				response = null;
				System.out.print(formatMessage("cmdMigratorInvalidInput"));
			}
		}

		return retVal;		
	}

	/**
	 * Asks a questions whose answer is one of "New", "Existing", or "Choose"
	 * @param message message to be displayed
	 * @return one of the choice string
	 * @throws IOException
	 */
	public static String promptForNewOrExistingOrChoose(String message) throws IOException {
		System.out.println();
		System.out.print(message);
		System.out.print(formatMessage("cmdMigratorPromptNewExistChoose"));

		String retVal = null;
		String response = null;
		while ( response == null) {
			response = input.readLine();

			if ("N".equalsIgnoreCase(response)){
				retVal = NEW_STR;
			}
			else if("E".equalsIgnoreCase(response)) {
				retVal = EXISTING_STR;
			}
			else if("C".equalsIgnoreCase(response)) {
				retVal = CHOOSE_STR;
			}
			else {
				response = null;
				System.out.print(formatMessage("cmdMigratorInvalidInput"));
			}
		}

		return retVal;		
	}

	/**
	 * Asks a questions for a cluster configuration prop whose answer is one of the set of values
	 * passed in
	 * @param name the name of the property 
	 * @param newProp whether the property is a new property or an existing property
	 * @param values possible values for the property
	 * @param oldDefault the old default property value
	 * @param newDefault the new default value
	 * @return one of the choice string
	 * @throws IOException
	 */
	public static String promptForPropertySetting(String name, boolean newProp, String[] values, String oldDefault, String newDefault) throws IOException {
		System.out.println();
		System.out.print(buildPropertyPrompt(name, newProp, values, oldDefault, newDefault));

		String retVal = null;
		String response = null;
		while ( response == null) {
			boolean validResponse = true;
			response = input.readLine();
			int iVal = 0;
            try {
                iVal = Integer.parseInt(response);
                if(iVal < 1 || iVal > values.length) {
                    validResponse = false;
                }
            } catch(NumberFormatException nfe) {
                validResponse = false;
            }
            
            if(validResponse) {
                retVal = values[iVal-1]; 
            }
            else {
                response = null;
                System.out.print(formatMessage("cmdMigratorInvalidInput"));
            }
		}

		return retVal;		
	}

	/**
	 * Creates the prompt for the property
	 * @param name the name of the property 
	 * @param values possible values for the property
	 * @param oldDefault the old default property value
	 * @param newDefault the new default value
	 * @return the prompt
	 */
	private static String buildPropertyPrompt(String name, boolean newProp, String[] values, String oldDefault, String newDefault) {
		StringBuffer sb = new StringBuffer();
		sb.append(name).append(' ');
		sb.append(newProp ? "(new property): " : "(existing property): ");
        	for (int i = 0; i < values.length; i++) {
        		sb.append('[').append(i+1).append(']').append(values[i]);
			if (newProp) {
				if (newDefault.equals(values[i])) {
					sb.append(" (default)");
				}
			} else {
				if (newDefault.equals(values[i])) {
					sb.append(" (new default)");
				} else if(oldDefault.equals(values[i])) {
					sb.append(" (old default)");
				}
			}
			if (i < values.length - 1) {
				sb.append(" or ");
			}
        	}
		sb.append(": ");
		return sb.toString();
	}
	
	/**
	 * Does the response correspond to ALL.
	 * @param choice user response
	 * @return if the response is ALL.
	 */
	public static boolean isAll(String choice) {
		return MigrationUtil.ALL_STR.equalsIgnoreCase(choice);
	}

	
	/**
	 * Does the response correspond to None.
	 * @param choice user response
	 * @return if the response is None.
	 */
	public static boolean isNone(String choice) {
		return MigrationUtil.NONE_STR.equalsIgnoreCase(choice);
	}
	
	/**
	 * Does the response correspond to Individual.
	 * @param choice user response
	 * @return true if the response is Individual.
	 */
	public static boolean isIndividual(String choice) {
		return MigrationUtil.INDIVIDUAL_STR.equalsIgnoreCase(choice);
	}	

	/**
	 * Asks a questions whose answer is a string. Prompts for input on stdout
	 * followed by return, inputs the response from stdin.
	 */
	public static String promptForMessage(String message) throws IOException {
		System.out.println("");
		System.out.print(message);
		System.out.flush();
		return input.readLine();
	}

	/**
	 * Asks a questions whose answer is a string. Prompts for input on stdout
	 * followed by return, inputs the response from stdin.
	 * @param message message to be displayed.
	 * @return the response string
	 * @throws IOException
	 */
	public static String promptForMandatoryMessage(String message) throws IOException {
		System.out.println("");
		System.out.print(message);
		System.out.flush();

		String response = null;
		while ( response == null || "".equals(response.trim())) {
			response = input.readLine();
			if("".equals(response.trim())) {
				System.out.print(formatMessage("cmdMigratorInvalidInput"));
			}
		}
		return response;
	}

	/**
     * Asks for a password. Prompts for input on stdout
     * followed by return, reads the response from the console.
     * @param message message to be displayed.
     * @return the response, or null if no console is available
     * @throws IOException
     */
	public static char[] promptForPasswordMessage(String message) throws IOException {
		System.out.println("");
		System.out.print(message);
		System.out.flush();
		if(System.console() != null){
			return System.console().readPassword();
		}
		else{
			return null;
		}
	}

    /**
     * Asks for a password until a non-empty one is entered. Prompts for input on stdout
     * followed by return, reads the response from the console.
     * @param message message to be displayed.
     * @return the response, or null if no console is available
     * @throws IOException
     */
	public static char[] promptForMandatoryPasswordMessage(String message) throws IOException {
		char[] response = promptForPasswordMessage(message);

		while ( response != null && response.length == 0) {
			System.out.print(formatMessage("cmdMigratorInvalidInput"));
			response = System.console().readPassword();
		}
		return response;
	}

    /**
     * Displays a prompt, doesnt wait for user response. 
     * @param message message to be displayed.
     * @throws IOException
     */
	public static void promptMessage(String message) throws IOException {
		System.out.println("");
		System.out.print(message);
		System.out.flush();
	}

	/**
	 * Asks a questions whose answer is a string. Prompts for input on stdout
	 * followed by return, inputs the response from stdin.
	 * @param message message to be displayed.
	 * @param defaultValue - value to return if nothing is entered.
	 * @return the response string
	 * @throws IOException
	 */
	public static String promptForDefaultMessage(String message, String defaultValue) throws IOException {
		System.out.println("");
		System.out.print(message);
		System.out.flush();

		String retVal = null;
		String response = input.readLine();
		if (response != null && response.trim().length() == 0) {
			retVal = defaultValue;
		} else {
			retVal = response;
		}
		return retVal;
	}

	/**
     * Asks for a password. Prompts for input on stdout
     * followed by return, reads the response from the console.
     * @param message message to be displayed.
     * @param defaultValue - value to return if nothing is entered.
     * @return the response
     * @throws IOException
     */
	public static char[] promptForDefaultPasswordMessage(String message, char[] defaultValue) throws IOException {
		System.out.println("");
		System.out.print(message);
		System.out.flush();
		if(System.console() != null){
			char[] response = System.console().readPassword();
			if(response == null || response.length == 0){
				return defaultValue;
			}
			else{
				return response;
			}
		}
		else{
			return defaultValue;
		}
	}

	/**
	 * Wrapper around File.listFiles(FilenameFilter) which also sorts the File's
	 * by filename.
	 *
     *
     * @param dir directory containing the files
     * @param filter the filter to which the files should confirm
     * @return a list of File's
	 */
	public static List<File> getFiles(File dir, FilenameFilter filter) {
		File[] arrayOfFiles = dir.listFiles(filter);

		if (arrayOfFiles == null) {
			return new ArrayList<File>();
		}

		List<File> files = new ArrayList<File>(Arrays.asList(arrayOfFiles));
		Collections.sort(files);

		return files;
	}

	/**
	 * Wrapper around File.listFiles() which also sorts the File's
	 * by filename.
     *
     * @param dir directory containing the files
     * @return a list of File's
	 */
	public static List<File> getFiles(File dir) {
		File[] arrayOfFiles = dir.listFiles();

		if (arrayOfFiles == null) {
			return new ArrayList<File>();
		}

		List<File> files = new ArrayList<File>(Arrays.asList(arrayOfFiles));
		Collections.sort(files);

		return files;
	}

	/**
	 * Basically, returns childFile - the parentDir portion.
	 *
     *
     * @param parentDir parent directory
     * @param childFile child file
     * @return a string representing the relative file name
	 */
	public static String getRelativeFileName(File parentDir, File childFile) {
		String parentName = parentDir.getAbsolutePath();
		String childName = childFile.getAbsolutePath();

		if (childName.startsWith(parentName)) {
			return childName.substring(parentName.length() + 1);
		}

		return childName;
	}

	/**
	 * Basically, returns childFile - the parentDir portion.
	 *
     *
     * @param parentDir parent directory
     * @param childFile child file
     * @return a string representing the relative file name
	 */
	public static String getRelativeCanonicalFileName(File parentDir, File childFile) throws IOException {
		String parentName = parentDir.getCanonicalPath();
		String childName = childFile.getCanonicalPath();

		while(!childName.startsWith(parentName)) {
			parentDir = new File(parentName);
			parentName = parentDir.getParent();
		}

		if ((parentName != null) && (childName.startsWith(parentName))) {
			return childName.substring(parentName.length() + 1);
		}

		return childName;
	}

    /**
     * Continue on error.
     *
     * @param message the message to display to the user
     * @return true if the error should be continued on.
     */
    public static boolean continueOnError(String message) {
        boolean continueOnError = MigrationApp.getUserFeedbackProvider().continueOnError(message);
        if (!continueOnError)
            MigrationApp.setShouldExit(true);
        return continueOnError;
    }

    /**
	 * Create a backup of destFile in migrationbackup directory similar to destFile
	 * structure and copy source file to it.
	 *
	 * @param srcFile the file whose contents are to be copied
	 * @param destFile whose contents are to be backed up
	 * @return the back-up file.
	 * @throws IOException
	 *
	 * @see #backup(File)
	 */
	 public static File backup(File srcFile, File destFile) throws IOException {
		File backupFile = MigrationUtil.backup(destFile);
		destFile.getParentFile().mkdirs();

		if(srcFile.canWrite()) {
			FileUtil.copyPreservingTimestamp(srcFile, destFile);
		}
		else {
			FileUtil.copyTo(srcFile, destFile);
		}

		return backupFile;
	}

    /**
     * Create a backup of destFile in migrationbackup directory similar to destFile
     * structure.  Appends a suffix to create and backup file that is unique
     *
     * @param destFile - the file to backup
     *
     * @see Files#backup
     */
	public static File backup(File destFile) throws IOException {
		File backupFile = null;
		
		UserFeedbackProvider feedbackProvider = MigrationApp.getUserFeedbackProvider();
		if (feedbackProvider != null) {
			File rootDir = new File(feedbackProvider.getInstallationData().getDestDir());
			File backupDir = new File(rootDir, "migrationbackup");

			if (destFile.exists()) {
				backupFile = new File(backupDir, MigrationUtil.getRelativeFileName(rootDir, destFile));

				backupFile.getParentFile().mkdirs();

				backupFile = Files.backup(backupFile);
				MigrationUtil.recordMessage("createBackupMsg", new Object[] {destFile, backupFile});
				FileUtil.copyTo(destFile, backupFile);
			}
		} else {
			if (destFile.exists()) {
				backupFile = Files.backup (destFile);
				MigrationUtil.recordMessage("createBackupMsg", new Object[] {destFile, backupFile});
			}
		}

		return backupFile;
	}

    public static File backupUsingCanonicalFilePath(File destFile) throws IOException {
        File backupFile = null;

        UserFeedbackProvider feedbackProvider = MigrationApp.getUserFeedbackProvider();
        if (feedbackProvider != null) {
            File rootDir = new File(feedbackProvider.getInstallationData().getDestDir());
            File backupDir = new File(rootDir, "migrationbackup");

            if (destFile.exists()) {
                backupFile = new File(backupDir, MigrationUtil.getRelativeCanonicalFileName(rootDir, destFile));

                backupFile.getParentFile().mkdirs();

                backupFile = Files.backup(backupFile);
                MigrationUtil.recordMessage("createBackupMsg", new Object[] {destFile, backupFile});
                FileUtil.copyTo(destFile, backupFile);
            }
        } else {
            if (destFile.exists()) {
                backupFile = Files.backup (destFile);
                MigrationUtil.recordMessage("createBackupMsg", new Object[] {destFile, backupFile});
            }
        }

        return backupFile;
    }
    
    /**
     * extract the version without its last segment from the files manifest file
     * 
     * @param f the file to extract the version from
     * @return the shortened version, or null if none is found
     */
	public static String getVersionFromFile(File f) throws IOException {
        String version = null;
		if (f.exists()) {
    		JarFile jarFile = new JarFile(f);
    		Manifest mf = jarFile.getManifest();
    		
    		if (mf != null) {
                Map<String, Attributes> entries = mf.getEntries();
                Iterator<Attributes> iter = entries.values().iterator();
                while(iter.hasNext()) {
                    Attributes attrs = iter.next();
                    version  = attrs.getValue("Implementation-Version"); 
                    if(version != null) {
                        version = version.substring(0, version.lastIndexOf("."));
                        break;
                    }
                }
                
                // if we cant find it in any specified sections try the main section
                if(Strings.isEmpty(version)) {
                    Attributes attrs = mf.getMainAttributes();
                    version = (attrs != null ? attrs.getValue("Implementation-Version") : null);
                    if(version != null) {
                        version = version.substring(0, version.lastIndexOf("."));
                    }
                }
            }
		}
		
		return version;
	}
	
	/**
	 * Grabs the version from the manifest file in the "lib" directory under isDir.  The jar files should
	 * have the version number in section that is not the MainAttribute secion of the jar.
	 *
	 * @param isDir the location of the installation
	 */
	public static String getVersion(String isDir) throws IOException {
        File isDirLibFile = DirectoryProvider.getLibDir(new File(isDir));
        // If the wm-isserver.jar file is not existing then try server.jar,
        // which marks an older IS installation.
        File f = new File(isDirLibFile, "wm-isserver.jar");
        if(!f.exists()) {
            f = new File(isDirLibFile, "server.jar");
            if (f.exists()) {
                return "6.5";
            }
        }
        return getVersionFromFile(f);
	}

	/**
	 * Load the properties from the property file
	 *
	 * @param configFile
     * 						Property file
     *
	 * @return the properties
	 */
	public static Properties loadWattProperties(File configFile) {
	    
		Properties p = null;
		try {
			if (configFile.exists()) {
				p = new Properties();

				FileInputStream fis = new FileInputStream(configFile);
				p.load(fis);
				fis.close();
			}
		} catch (Exception ioe) {
		}

		return p;
	}

	/**
     * save the properties in the property file but in a sorted order
     * 
	 * @param configFile
     * 						Property file
     * @param wattProps
     * 						Properties to be written to the property file
     * @throws IOException 
	 */
	public static void saveWattProperties(File configFile, Properties wattProps) throws IOException {
	    
		FileOutputStream svrcnfOs = new FileOutputStream(configFile);
		SortedPropertiesWriter spw = new SortedPropertiesWriter(wattProps);
		spw.store(svrcnfOs, "webMethods Integration Server Configuration");
		svrcnfOs.close();
	}

	/**
	 * Get the buffered reader for reading the input from stdin.
	 *
	 * @return the buffered reader
	 */
	public static BufferedReader getBufferedReader() {
	    return input;
    }

	/**
	 * Returns node.ndf files in passed dir and all its sub
	 * dirs recursively.
	 */
	public static List<File> getNdfFilesRecursively(File dir) {
		FilenameFilter ndfFilter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				File newFile = new File(dir, name);
				if (newFile.isDirectory() || name.equals("node.ndf")) {
					return true;
				} else {
					return false;
				}
			}

		};
		List<File> ndfFiles = new LinkedList<File>();

		getFilesRecursively(dir, ndfFilter, ndfFiles);
		return ndfFiles;
	}
	
	/**
	 * Returns packages in package directory which are directory and not
	 * starting with Wm and all exceptional packages which are starting with Wm
	 * 
	 * @param isDir
	 */
	public static List<File> getListOfPackages(final File isDir)
	{
		File packageDir = DirectoryProvider.getPackageDir(isDir);
		List<File> packages = getFiles(packageDir, new FilenameFilter() {

			@Override
			public boolean accept(File d, String name) {
				File newPackage = new File(d, name);
				if (newPackage.isDirectory() && !name.startsWith("Wm")) {
					return true;
				} else if (name.startsWith("Wm")) {
					UserFeedbackProvider uf = MigrationApp.getUserFeedbackProvider();
					InstallationData installationData = uf.getInstallationData();
					String destIsDir = installationData.getDestDir();
					File migrateDir = DirectoryProvider.getMigrateDir(new File(destIsDir));
					File exceptionPackagesFile = new File(migrateDir, "packages.cnf");
					List<String> exceptionPackages = getExceptionPackages(exceptionPackagesFile);
					if (exceptionPackages.contains(name)) {
						return true;
					} else {
						return false;
					}

				} else {
					return false;
				}
			}
		});
		return packages;

	}
	
	/**
	 * Adds the files accepted by the filter in dir and its sub dirs
	 * to onlyFiles.
	 */
	public static void getFilesRecursively(File dir, FilenameFilter filter, List<File> onlyFiles) {
		File[] arrayOfFiles = dir.listFiles(filter);
		if (arrayOfFiles == null) {
			return;
		}

		for (File oneFile : arrayOfFiles) {
			if (oneFile.isFile()) {
				onlyFiles.add(oneFile);
			} else {
				getFilesRecursively(oneFile, filter, onlyFiles);
			}
		}
	}

	public static List<String> getExceptionPackages(File packagesFile) {
		if (exceptionPackages == null) {
			IDataXMLCoder coder = new IDataXMLCoder();
			coder.setUseOIDs(false);
			IData data = null;
			try {
				data = coder.readFromFile(packagesFile);
			} catch (IOException ex) {
				if (MigrationApp.getUserFeedbackProvider() != null) {
					MigrationUtil.recordError("pkgMigrationErrInReadingPackagesFile", new Object[] { packagesFile.getAbsolutePath(), ex.getLocalizedMessage() }, ex);
				} else {
					logger.error(ex.getMessage(), ex);
				}
			}

			exceptionPackages = new ArrayList<String>();
			if (data != null) {
				IData dataExceptionPackages = IDataUtil.getIData(data.getCursor(), "exceptionPackages");
				if (dataExceptionPackages != null) {
					IDataCursor cursor = dataExceptionPackages.getCursor();
					while (cursor.next()) {
						String key = cursor.getKey();
						exceptionPackages.add(key);
					}
				}
			}
		}
		return exceptionPackages;
	}

    /**
     * Record a message and display it on the console.
     *
     * @param message String message to record
     */
    public static void recordAndPromptMessage(String message) {
        System.out.println("");
        System.out.print(message);
        System.out.println("");
        System.out.flush();
        logger.info(message);
    }

    
}
