/*
 * Runs a console migration: main builds the driver, prints a banner, then gathers the source
 * directory (extracting it first when given an archive), the source version and the destination
 * directory and version, before processMigration imports or gathers the migration data, validates
 * it, updates the base driver, executes and exits. When the watt.migrate.silent property is
 * "true", each prompt is replaced by a system property or a MigrationException. performImportData
 * sets isDataImported and importedData, which execute later reads. extractDir is recorded whenever
 * an archive is unpacked, so cleanup can delete it at the end.
 */
package com.wm.app.b2b.server.migrate.cmd;

import com.wm.app.b2b.server.migrate.IMigrationImporter;
import com.wm.app.b2b.server.migrate.IMigratorClient;
import com.wm.app.b2b.server.migrate.InstallationData;
import com.wm.app.b2b.server.migrate.MigrationApp;
import com.wm.app.b2b.server.migrate.MigrationDriverLite;
import com.wm.app.b2b.server.migrate.MigrationException;
import com.wm.app.b2b.server.migrate.MigrationUtil;
import com.wm.app.b2b.server.migrate.MigratorContainer;
import com.wm.app.b2b.server.migrate.util.DirectoryProvider;
import com.wm.data.IData;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.util.Files;
import com.wm.util.Strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/******************************************************************************
 * Driver class for Command Line version of the Migration Tool. It presents a
 * welcome banner and contains entry point for the Command Line migration
 *****************************************************************************/
public class CmdLineToolMigrationDriver extends MigrationDriverLite
{
	/**
	 * Read from watt.migrate.silent by the argument constructor only; the five-argument
	 * constructor leaves it false.
	 */
	protected boolean isSilentMigrate;

	/**
	 * Set by performImportData; when true, execute applies importedData instead of gathering data
	 * interactively.
	 */
	protected boolean isDataImported;

	protected IData importedData;

	protected CmdLineProcessor cmdLineProcessor;

	/**
	 * Points at a temporary directory unpacked from a source archive; cleanup deletes it
	 * recursively when it is non-null.
	 */
	protected File extractDir;

	/**
	 * Path fragment that decides the default destination offered to the user and where migrate.dat
	 * and extracted archives are written.
	 */
	protected static final String IS_DIR = "IntegrationServer";

	protected CmdLineToolMigrationDriver(String[] args) throws MigrationException
	{
		cmdLineProcessor = new CmdLineProcessor(args);
		String isSilentMigrateStr = System.getProperty("watt.migrate.silent");
		// Boolean.parseBoolean gives false for a missing property or any value other than "true"
		// in any case, so interactive mode is the default.
		isSilentMigrate = Boolean.parseBoolean(isSilentMigrateStr);
	}

	/**
	 * Neither cmdLineProcessor nor isSilentMigrate is set here, so they stay null and false.
	 */
	protected CmdLineToolMigrationDriver(String srcDir, String srcVersion, String destDir, String destVersion,
			boolean isOverInstall) throws MigrationException
	{
		super(srcDir, srcVersion, destDir, destVersion, isOverInstall);
	}

	public CmdLineProcessor getCmdLineProcessor()
	{
		return cmdLineProcessor;
	}

	@Override
	public void displayMessage(String message)
	{
		System.out.println(message);
		// Flushing makes the message appear before any prompt that reads from the console next.
		System.out.flush();
	}

	@Override
	public void displayMessage(String message, Throwable ex)
	{
		// Only the message is printed; the throwable is not shown on the console.
		displayMessage(message);
	}

	@Override
	public void displayWarningMessage(String message)
	{
		// Warnings and errors go to standard error, keeping them apart from normal progress output
		// on standard out.
		System.err.println(message);
		System.err.flush();
	}

	@Override
	public void displayWarningMessage(String message, Throwable ex)
	{
		displayWarningMessage(message);
		System.err.flush();
	}

	@Override
	public void displayErrorMessage(String message)
	{
		System.err.println(message);
		System.err.flush();
	}

	@Override
	public void displayErrorMessage(String message, Throwable ex)
	{
		displayErrorMessage(message);
		System.err.flush();
	}

	/**
	 * Ask continue when the exception happens
	 * 
	 * @return boolean
	 */
	@Override
	public boolean continueOnError(String message)
	{
		boolean continueOnError = false;

		if (!isSilentMigrate)
		{
			try
			{
				message = MigrationUtil.formatMessage("cmdMigrationDriverPromptDuringError", message);

				// An IOException while reading the answer is treated as a "no", so migration stops
				// on the error.
				continueOnError = MigrationUtil.promptForYesOrNo(message);
			}
			catch (IOException ioex)
			{
				continueOnError = false;
			}
		}
		else
		{
			// Boolean.getBoolean reads the named system property and is true only when it equals
			// "true", so by default a silent run stops at the first error.
			continueOnError = Boolean.getBoolean("watt.migrate.error.continue");
		}
		return continueOnError;
	}

	@Override
	protected IMigratorClient getMigratorClient(MigratorContainer container)
	{
		return container.getCmdLineClient();
	}

	/**
	 * Tries the given file first; if the name is null, the file is not a readable regular file, or
	 * loading it throws, silent mode fails and interactive mode prompts until some file loads.
	 */
	private IMigrationImporter getIMigrationImporter(String importFileName, boolean isSilentMigrate)
			throws MigrationException, IOException
	{
		boolean continueForPrompt = true;
		IMigrationImporter importer = null;
		File importFile = null;

		if (importFileName != null)
		{
			importFile = new File(importFileName);
			if (importFile.isFile() && importFile.canRead())
			{
				importer = new CmdLineToolMigrationImporter();
				try
				{
					importer.loadConfiguration(importFile);
					continueForPrompt = false;
				}
				catch (Throwable ex)
				{
					// Catch-all for any failure while loading the import file
					MigrationUtil.promptMessage(MigrationUtil.formatMessage(
							"cmdMigrationDriverInvalidImportFileFormatMsg", new Object[] { importFileName,
									ex.getMessage() }));
					continueForPrompt = true;
				}
			}
		}
		// A silent run has no one to ask, so an unusable import file ends the run here.
		if (isSilentMigrate && continueForPrompt)
		{
			throw new MigrationException(MigrationUtil.formatMessage("cmdMigrationDriverInvalidImportFileMsg",
					importFileName));
		}

		// The loop ends only when a file loads; a blank or unreadable name just asks again.
		while (continueForPrompt)
		{
			importFileName = MigrationUtil.promptForMessage(MigrationUtil
					.formatMessage("cmdMigrationDriverPromptImportFileName"));
			importFile = new File(importFileName);
			if (importFile.isFile() && importFile.canRead())
			{
				importer = new CmdLineToolMigrationImporter();
				try
				{
					importer.loadConfiguration(importFile);
					continueForPrompt = false;
				}
				catch (Throwable ex)
				{
					// Same reason for catching Throwable as in the above catch-block
					MigrationUtil.promptMessage(MigrationUtil.formatMessage(
							"cmdMigrationDriverInvalidImportFileFormatMsg", new Object[] { importFileName,
									ex.getMessage() }));
				}
			}
		}
		return importer;
	}

	/**
	 * Called only after the version could not be found from a property or the source directory.
	 */
	private String getSrcVersion(String srcDir) throws MigrationException, IOException
	{
		String srcVersion = null;
		if (isSilentMigrate)
		{
			throw new MigrationException(MigrationUtil.formatMessage("cmdMigrationDriverNoSrcVersionMsg",
					productDataProvider.getAppName()));
		}

		boolean continueForPrompt = true;
		while (continueForPrompt && srcVersion == null)
		{
			srcVersion = MigrationUtil.promptForMessage(MigrationUtil.formatMessage(
					"cmdMigrationDriverPromptInputSrcVersion", new Object[] { migratorProvider.getSrcVersions(),
							productDataProvider.getAppName() }));
			// Any answer the migrator provider rejects is cleared and the prompt repeats with the
			// list of accepted versions.
			if (!migratorProvider.isValidSrcVersion(srcVersion))
			{
				continueForPrompt = true;
				srcVersion = null;
				MigrationUtil.promptMessage(MigrationUtil.formatMessage("cmdMigrationDriverInvalidSrcVersionMsg",
						migratorProvider.getSrcVersions()));
			}
			else
			{
				continueForPrompt = false;
			}
		}
		return srcVersion;
	}

	/**
	 * In silent mode a missing or non-existent destination throws; interactively the user is
	 * prompted until a path that exists is entered. Only existence is checked, not whether the
	 * path is a directory.
	 */
	protected String gatherDestDir(String inDir) throws MigrationException, IOException
	{
		String destDir = inDir;
		if (destDir == null && isSilentMigrate)
		{
			throw new MigrationException(MigrationUtil.formatMessage("cmdMigrationDriverNoDestDirMsg",
					productDataProvider.getAppName()));
		}

		if (destDir != null && isSilentMigrate)
		{
			File f = new File(destDir);
			if (!f.exists())
			{
				throw new MigrationException(MigrationUtil.formatMessage("cmdMigrationDriverInvalidDestDirMsg", destDir));
			}

			return inDir;
		}
		// An existing path passed in is returned without prompting.
		boolean continueForPrompt = (inDir == null || !new File(destDir).exists());
		String userDir = System.getProperty("user.dir");
		while (continueForPrompt)
		{
			if (destDir != null)
			{
				MigrationUtil.promptMessage(MigrationUtil.formatMessage("cmdMigrationDriverInvalidDestDirMsg", destDir));
			}

			// When the working directory lies under an IntegrationServer directory, the path up to
			// and including the first occurrence is offered as the default, e.g.
			// /opt/x/IntegrationServer/bin gives /opt/x/IntegrationServer.
			if (userDir.contains(IS_DIR))
			{
				userDir = userDir.substring(0, userDir.indexOf(IS_DIR) + IS_DIR.length());

				destDir = MigrationUtil.promptForDefaultMessage(MigrationUtil.formatMessage(
						"cmdMigrationDriverPromptInputDestDir", productDataProvider.getAppName()), userDir);
			}
			else
			{
				destDir = MigrationUtil.promptForMessage(MigrationUtil.formatMessage("cmdMigrationDriverPromptInputDestDir",
						productDataProvider.getAppName()));
			}

			File f = new File(destDir);
			if (!f.exists())
			{
				continueForPrompt = true;
			}
			else
			{
				continueForPrompt = false;
			}
		}
		return destDir;
	}

	/**
	 * Silent mode accepts the directory only if it exists and the product provider validates it.
	 * Interactive mode keeps prompting until a valid source is given.
	 */
	private String getSrcDir(String inDir) throws MigrationException, IOException
	{
		String srcDir = inDir;
		if (srcDir == null && isSilentMigrate)
		{
			throw new MigrationException(MigrationUtil.formatMessage("cmdMigrationDriverNoSrcDirMsg",
					productDataProvider.getAppName()));
		}

		if (srcDir != null && isSilentMigrate)
		{
			File f = new File(srcDir);
			if (f.exists() && productDataProvider.isValidProductSrcDir(srcDir))
			{
				return srcDir;
			}
			throw new MigrationException(MigrationUtil.formatMessage("cmdMigrationDriverInvalidSrcDirMsg", srcDir));
		}

		boolean continueForPrompt = (inDir == null || srcDir == null || srcDir.trim().length() == 0
				|| !new File(srcDir).exists() || !productDataProvider.isValidProductSrcDir(srcDir));

		while (continueForPrompt)
		{
			// A null or blank previous value gets no "invalid" message, only the prompt.
			if (srcDir != null && srcDir.trim().length() != 0)
			{
				MigrationUtil.promptMessage(MigrationUtil.formatMessage("cmdMigrationDriverInvalidSrcDirMsg", srcDir));
			}

			srcDir = promptForSrcDir();

			if (srcDir != null)
			{
				File f = new File(srcDir);
				if (!f.exists())
				{
					continueForPrompt = true;
				}
				else
				{
					// A regular file is taken to be an archive: it is unpacked and the extracted
					// directory is used as the source, while extractDir records it for cleanup.
					if (f.isFile())
					{
						srcDir = extractZipFile(srcDir);
						isSrcZipFile = true;
						extractDir = new File(srcDir);
					}
					else
					{
						// A directory is resolved through getProductSrcDir, which subclasses can
						// override to move to a product subdirectory.
						srcDir = getProductSrcDir(f);
					}

					continueForPrompt = !productDataProvider.isValidProductSrcDir(srcDir);
					if (continueForPrompt)
					{
						// If the result is not a valid product source, the archive flag is reset
						// before the prompt repeats.
						isSrcZipFile = false;
					}
				}
			}
			else
			{
				continueForPrompt = true;
			}
		}
		return srcDir;
	}

	/**
	 * Default resolution: the installation directory itself, as an absolute path.
	 */
	protected String getProductSrcDir(File installDir)
	{
		return installDir.getAbsolutePath();
	}

	protected String promptForSrcDir() throws IOException
	{
		return MigrationUtil.promptForMessage(MigrationUtil.formatMessage("cmdMigrationDriverPromptInputSrcDir",
				productDataProvider.getAppName()));
	}

	public void installAsService() throws IOException
	{
		// Prompts only in interactive mode and only when the property is unset; storing the answer
		// in the property means a later call does not ask again.
		if (isSilentMigrate == false && System.getProperty("watt.migrate.installAsService") == null)
		{
			boolean installAsService = MigrationUtil.promptForYesOrNo(MigrationUtil
					.formatMessage("cmdMigrationDriverPromptInstallAsService"));

			System.setProperty("watt.migrate.installAsService", String.valueOf(installAsService));
		}
	}

	/**
	 * Checks in order that the source exists, that the destination exists (when asked to), and
	 * that the version is non-null and accepted by the migrator provider; the first failure
	 * throws.
	 */
	protected void validate(String srcDir, String destDir, String srcVersion, boolean validateDestDir)
			throws MigrationException
	{
		File f = new File(srcDir);
		if (!f.exists())
		{
			throw new MigrationException(MigrationUtil.formatMessage("cmdMigrationDriverInvalidSrcDirMsg", srcDir));
		}

		if (validateDestDir)
		{
			f = new File(destDir);
			if (!f.exists())
			{
				throw new MigrationException(MigrationUtil.formatMessage("cmdMigrationDriverInvalidDestDirMsg", destDir));
			}
		}

		if (srcVersion == null)
		{
			throw new MigrationException(MigrationUtil.formatMessage("cmdMigrationDriverInvalidSrcVersionMsg",
					migratorProvider.getSrcVersions()));
		}

		if (!migratorProvider.isValidSrcVersion(srcVersion))
		{
			throw new MigrationException(MigrationUtil.formatMessage(
					"cmdMigrationDriverInvalidSrcVersionWithVersionMsg", new Object[] {
							migratorProvider.getSrcVersions(), srcVersion }));
		}
	}

	protected void validate(String srcDir, String destDir, String srcVersion) throws MigrationException
	{
		validate(srcDir, destDir, srcVersion, true);
	}

	/**
	 * Centres the welcome text in the star rule: the padding is half the length difference,
	 * rounded down, so a message 21 characters shorter than the rule gets 10 leading spaces.
	 * Messages as long as the rule or longer get no padding.
	 */
	private static void displayBanner(String displayName) throws IOException
	{
		// prompt welcome message
		MigrationUtil.promptMessage("***********************************************************");

		// calculate space depending upon name to be displayed.
		String welcomeMessage = MigrationUtil.formatMessage("welcomeMessage");
		StringBuffer spacer = new StringBuffer();
		int markerStrLen = "***********************************************************".length();

		int welcomeStrLen = welcomeMessage.length();
		if (welcomeStrLen < markerStrLen)
		{
			int filler = (markerStrLen - welcomeStrLen) / 2;
			for (int i = 0; i < filler; i++)
			{
				spacer.append(" ");
			}
		}

		MigrationUtil.promptMessage(spacer + MigrationUtil.formatMessage("welcomeMessage"));
		MigrationUtil.promptMessage("***********************************************************");
		MigrationUtil.promptMessage("\n");
		MigrationUtil.promptMessage(MigrationUtil.formatMessage("productNameMessage", displayName));
		MigrationUtil.promptMessage("-----------------------------------------------------------");
		MigrationUtil.promptMessage("\n");
	}

	/**
	 * Execute the migration process. This call functions similar to the execute call in the GUI runtime
	 */
	protected void execute() throws IOException, MigrationException
	{
		// Containers are fetched up front because the exporter needs them along with the
		// installation data.
		List<MigratorContainer> containers = getMigratorContainers();
		if (isDataImported)
		{
			setMigrationData(importedData);
		}
		else
		{
			gatherMigrationData();
		}

		confirmMigrationData();

		InstallationData installationData = getInstallationData();

		boolean exportData = false;
		// Export is offered only in interactive runs whose data was typed in, since imported data
		// already came from a file.
		if (!isSilentMigrate && !isDataImported)
		{
			exportData = MigrationUtil.promptForYesOrNo(MigrationUtil
					.formatMessage("cmdMigrationDriverPromptExportData"));
		}

		if (exportData)
		{
			// Create an exporter
			CmdLineToolMigrationExporter exporter = new CmdLineToolMigrationExporter(containers, installationData);

			try
			{
				// export into the migrate directory when it lies under the IntegrationServer directory
				File migrateDir = DirectoryProvider.getMigrateDir(DirectoryProvider.getDestinationDir());
				// The path comparison ignores case; otherwise migrate.dat is written to the
				// current working directory.
				if (migrateDir.toString().toLowerCase().contains(IS_DIR.toLowerCase()))
					export(exporter, new File(migrateDir, "migrate.dat"));
				else
					export(exporter, new File("migrate.dat"));
			}
			catch(MigrationException e){
			}
		}

		boolean continueMigration = true;
		// Silent runs always proceed to the migration.
		if (!isSilentMigrate)
		{
			continueMigration = MigrationUtil.promptForYesOrNo(MigrationUtil
					.formatMessage("cmdMigrationDriverPromptContinueMigration"));
		}

		if (continueMigration)
		{
			performMigration();
			summarizeMigration();
		}
		else
		{
			// Declining only records the end messages; nothing is migrated.
			MigrationUtil.recordMessage("cmdMigrationDriverNotContinueMigrationConfirm");
			MigrationUtil.recordMessage("cmdMigrationDriverEndMsg", productDataProvider.getAppDisplayName());
		}
	}

	public boolean isSilentMigrate()
	{
		return isSilentMigrate;
	}

	public boolean isDataImported()
	{
		return isDataImported;
	}

	public IData getImportedData()
	{
		return importedData;
	}

	/**
	 * Turns null or blank values into the literal text "null" so the mismatch message shows every
	 * field.
	 */
	private String getNullString(String in)
	{
		if (in == null || in.trim().length() == 0)
		{
			return "null";
		}
		return in;
	}

	protected void performImportData(String srcVersion, String destVersion) throws IOException, MigrationException
	{
		String importFileName = System.getProperty("watt.migrate.import.file");

		// The value "none" (trimmed, any case) counts as an import of empty data, so execute
		// applies an empty IData instead of gathering data.
		if (!Strings.isEmpty(importFileName) && importFileName.trim().equalsIgnoreCase("none"))
		{
			isDataImported = true;
			importedData = IDataFactory.create();
			return;
		}
		// Any other non-null name, even an empty one, turns on import; an unusable name is then
		// handled by getIMigrationImporter.
		if (importFileName != null)
		{
			isDataImported = true;
		}
		else
		{
			if (isSilentMigrate())
			{
				// Silent runs must name an import file or "none" through watt.migrate.import.file.
				throw new MigrationException(MigrationUtil.formatMessage("cmdMigrationDriverNoImportFileMsg"));
			}
			isDataImported = MigrationUtil.promptForYesOrNo(MigrationUtil
					.formatMessage("cmdMigrationDriverPromptImportData"));
		}

		if (isDataImported)
		{
			boolean isImportFileValid = false;
			// Each pass may prompt for a new file; the loop ends only when the file's versions
			// match the run's versions, or when an exception is thrown.
			while (!isImportFileValid)
			{
				IMigrationImporter importer = getIMigrationImporter(importFileName, isSilentMigrate());

				IData data = importer.getDataImported();
				String importSrcVersion = IDataUtil.getString(data.getCursor(), "srcVersion");
				String importDestVersion = IDataUtil.getString(data.getCursor(), "destVersion");

				// If the import file has no destVersion, default it to 10.7.0
				if (importDestVersion == null || importDestVersion.trim().length() == 0)
				{
					importDestVersion = "10.7.0";
				}
				// The file's source and destination versions must both match, e.g. a run from 9.12
				// rejects a file recorded with srcVersion 9.10.
				if (!Strings.areEqual(srcVersion, importSrcVersion)
						|| !Strings.areEqual(destVersion, importDestVersion))
				{
					if (isSilentMigrate())
					{
						throw new MigrationException(MigrationUtil.formatMessage(
								"cmdMigrationDriverInvalidImportFileContentMsg", new Object[] {
										getNullString(srcVersion), getNullString(destVersion),
										getNullString(importSrcVersion), getNullString(importDestVersion) }));
					}

					MigrationUtil.promptMessage(MigrationUtil.formatMessage(
							"cmdMigrationDriverInvalidImportFileContentMsg", new Object[] { getNullString(srcVersion),
									getNullString(destVersion), getNullString(importSrcVersion),
									getNullString(importDestVersion) }));
					// Clearing the name makes the next getIMigrationImporter call prompt for a
					// different file instead of reloading the same one.
					importFileName = null;
				}
				else
				{
					importedData = importer.getDataImported();
					isImportFileValid = true;
				}
			}
		}
	}

	protected String gatherSrcDir() throws IOException, MigrationException
	{
		String srcDir = null;
		// The watt.migrate.srcFile property names an archive that is unpacked and used as the
		// source; if it is unset or blank, the provider's default directory is used.
		String srcFile = System.getProperty("watt.migrate.srcFile");
		if (srcFile == null || srcFile.trim().length() == 0)
		{
			srcDir = productDataProvider.getSrcDir();
		}
		else
		{
			srcDir = extractZipFile(srcFile);
			isSrcZipFile = true;
			extractDir = new File(srcDir);
		}
		// Whichever path is chosen still passes through getSrcDir, which validates it and may
		// prompt.
		return getSrcDir(srcDir);
	}

	/**
	 * initialize display message and banner
	 * 
	 * @throws IOException
	 */
	protected void init() throws IOException
	{
		// The provider's bundle name is applied only when no bundle name was set as a property, so
		// an explicit property value wins.
		String resourceBundle = System.getProperty("watt.migrate.product.bundle.name");
		if ((resourceBundle == null || resourceBundle.trim().length() == 0)
				&& productDataProvider.getResourceBundleName() != null)
		{
			System.setProperty("watt.migrate.product.bundle.name", productDataProvider.getResourceBundleName());
		}

		MigrationUtil.recordMessage("", false);
		MigrationUtil.recordMessage("migartionInfoAppErrMsg", false);
		MigrationUtil.recordMessage("", false);
		MigrationUtil.recordMessage("migartionInfoAppWarnMsg", false);
		MigrationUtil.recordMessage("", false);

		MigrationUtil.recordMessage(MigrationUtil.formatMessage("cmdMigrationDriverStartMsg",
				productDataProvider.getAppDisplayName()));

		// The banner is printed after the start message has been recorded.
		displayBanner(getProductDataProvider().getAppDisplayName());
	}

	protected void cleanup()
	{
		if (extractDir != null)
		{
			Files.rmrf(extractDir, true);
		}
	}

	protected String gatherSrcVersion(String srcDir) throws IOException, MigrationException
	{
		// Precedence: the watt.migrate.srcVersion property, then detection from srcDir by the
		// provider, then a prompt (which throws in silent mode).
		String srcVersion = System.getProperty("watt.migrate.srcVersion", null);
		if (srcVersion == null)
		{
			srcVersion = productDataProvider.getVersion(srcDir);
			if (srcVersion == null)
			{
				srcVersion = getSrcVersion(srcDir);
			}
		}
		return srcVersion;
	}

	/**
	 * Returns the provider's default only; main passes the result to gatherDestDir(String) to
	 * check or prompt for it.
	 */
	protected String gatherDestDir()
	{
		return productDataProvider.getDestDir();
	}
	
	protected String gatherDestVersion()
	{
		return productDataProvider.getDestVersion();
	}

	protected void processMigration(String srcDir, String destDir, String srcVersion, String destVersion,
			boolean validateDestDir) throws MigrationException, IOException
	{
		// Import must come first, since it can prompt for files and sets the state that execute
		// reads.
		performImportData(srcVersion, destVersion);
		validate(srcDir, destDir, srcVersion, validateDestDir);
		
		// The final argument sets isOverInstall to false for this update.
		update(srcDir, srcVersion, destDir, destVersion, false);
		execute();
		// by default exit after end of each migration sequence
		if (Boolean.parseBoolean(System.getProperty("watt.migrate.exit.onEnd", "true")))
		{
			cleanup();
			if (MigrationApp.hasFailedMigration() == false)
			{
				System.exit(0);
			}
			else
			{
				System.exit(1);
			}
		}
	}

	public static void main(String[] args) throws MigrationException, IOException
	{
		CmdLineToolMigrationDriver migrationDriver = null;
		try
		{
			migrationDriver = new CmdLineToolMigrationDriver(args);
			migrationDriver.init();

			// The order matters: the source version is read from the chosen source directory, and
			// the provider's destination default is looked up before it is checked or prompted
			// for.
			String srcDir = migrationDriver.gatherSrcDir();
			String srcVersion = migrationDriver.gatherSrcVersion(srcDir);

			String destDir = migrationDriver.gatherDestDir();
			String destVersion = migrationDriver.gatherDestVersion();
			destDir = migrationDriver.gatherDestDir(destDir);
			migrationDriver.processMigration(srcDir, destDir, srcVersion, destVersion, true);
		}
		catch (Exception ex)
		{
			// Any failure is recorded with its localized message and the process exits with status
			// 1.
			MigrationUtil.recordError("cmdMigrationDriverErrorMsg", ex.getLocalizedMessage(), ex);
			System.exit(1);
			return;
		}
		finally
		{
			migrationDriver.cleanup();
		}
	}

	/**
	 * Static, so it does not set extractDir; callers record the returned directory themselves so
	 * cleanup can remove it.
	 */
	public static String extractZipFile(String srcFile) throws IOException
	{
		MigrationUtil.recordAndPromptMessage(MigrationUtil.formatMessage("extractZipFile"));

		String userDir = DirectoryProvider.getMigrateDir(DirectoryProvider.getDestinationDir()).toString();
		File srcZipFile = new File(srcFile);

		FileInputStream inStream = new FileInputStream(srcZipFile);
		File extractDir;

		// Each extraction goes to a new directory named "extracted" plus a fourteen-digit
		// year-to-second timestamp, so runs in different seconds do not collide.
		String extractDirSuffix = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
		// extract under the migrate directory when it lies under the IntegrationServer directory
		if (userDir.toLowerCase().contains(IS_DIR.toLowerCase()))
			extractDir = new File(userDir, "extracted" + extractDirSuffix);
		else
			extractDir = new File(System.getProperty("user.dir"), "extracted" + extractDirSuffix);
		
		// The archive is unpacked into the chosen directory, and its absolute path becomes the
		// source directory.
		Files.unzip(inStream, extractDir);
		return extractDir.getAbsolutePath();
	}
}
