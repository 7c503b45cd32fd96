/*
 * Reads command-line arguments as flag/value pairs, stores each pair, and copies known flags into
 * watt.migrate system properties. It then fills unset properties from watt.installer.migrate
 * fallbacks. The constructor does all of this, so the properties are set as soon as the object is
 * built. srcDir is resolved last because it depends on the overInstall and destDir values resolved
 * before it.
 */
package com.wm.app.b2b.server.migrate.cmd;

import java.util.HashMap;
import java.util.Map;

public class CmdLineProcessor {
	private String[] args;
	
	/**
	 * Keys are stored exactly as typed, so lookups here are case-sensitive, while flag matching
	 * below ignores case.
	 */
	private Map<String, String> argsKeyValue = new HashMap<String, String>();

	public String[] getArgs() {
		return args;
	}

	
	public Map<String, String> getArgsKeyValue() {
		return argsKeyValue;
	}

	public CmdLineProcessor(String[] args) {
		super();
		this.args = args;
		processArgs(args);
	}
	
	private void processArgs(String[] args) {
		for ( int i = 0; i < args.length; i++) {
			// Arguments are used two at a time, and a final argument with no value is ignored; for
			// {"-srcDir","/a","-silent"}, srcDir becomes "/a" and "-silent" is dropped.
			if (args.length > i + 1) {
				argsKeyValue.put(args[i], args[i + 1]);
				if (args[i].equalsIgnoreCase("-srcDir")) {
					System.setProperty("watt.migrate.srcDir", args[i + 1]);
				} else if (args[i].equalsIgnoreCase("-srcFile")) {
					System.setProperty("watt.migrate.srcFile", args[i + 1]);
				} else if (args[i].equalsIgnoreCase("-destDir")) {
					System.setProperty("watt.migrate.destDir", args[i + 1]);
				} else if (args[i].equalsIgnoreCase("-srcVersion")) {
					System.setProperty("watt.migrate.srcVersion", args[i + 1]);
				} else if (args[i].equalsIgnoreCase("-overInstall")) {
					System.setProperty("watt.migrate.isOverInstall", args[i + 1]);
				} else if (args[i].equalsIgnoreCase("-silent")) {
					System.setProperty("watt.migrate.silent", args[i + 1]);
				} else if (args[i].equalsIgnoreCase("-importFile")) {
					System.setProperty("watt.migrate.import.file", args[i + 1]);
				}  else if (args[i].equalsIgnoreCase("-continueOnError")) {
					System.setProperty("watt.migrate.error.continue", args[i + 1]);
				} else if (args[i].equalsIgnoreCase("-exitOnEnd")) {
					System.setProperty("watt.migrate.exit.onEnd", args[i + 1]);
				} else if (args[i].equalsIgnoreCase("-cloneDbURL")) {
					System.setProperty("watt.migrate.cloned.dburl", args[i + 1]);
				} else if (args[i].equalsIgnoreCase("-cloneDbUser")) {
					System.setProperty("watt.migrate.cloned.dbuser", args[i + 1]);
				} else if (args[i].equalsIgnoreCase("-cloneDbPassword")) {
					System.setProperty("watt.migrate.cloned.dbpswd", args[i + 1]);
				} else if (args[i].equalsIgnoreCase("-installService")) {
					System.setProperty("watt.migrate.installAsService", args[i + 1]);
				}
				// Skips the value just used, so the next pass starts at the next flag. Unknown
				// flags stay in the map but set no property.
				i++;
			}
		}

		// A value from the command line wins. The installer property is read only when nothing is
		// set, and a blank installer value is not copied.
		String srcVersion = System.getProperty("watt.migrate.srcVersion");
		if (srcVersion == null) {
			srcVersion = System.getProperty("watt.installer.migrate.srcVersion");
			if (srcVersion != null && srcVersion.trim().length() != 0) {
				System.setProperty("watt.migrate.srcVersion", srcVersion);
			}
		}

		String overInstall = System.getProperty("watt.migrate.isOverInstall");
		if (overInstall == null) {
			overInstall = System.getProperty("watt.installer.migrate.isOverInstall");
			if (overInstall != null && overInstall.trim().length() != 0) {
				System.setProperty("watt.migrate.isOverInstall", overInstall);
			}
		}

		String destDir = System.getProperty("watt.migrate.destDir");
		if (destDir == null) {
			destDir = System.getProperty("watt.installer.migrate.destDir");
			if (destDir != null && destDir.trim().length() != 0) {
				System.setProperty("watt.migrate.destDir", destDir);
			}
		}

		String srcDir = System.getProperty("watt.migrate.srcDir");
		// srcDir is derived only when overInstall is known and no source was given;
		// Boolean.valueOf treats "TRUE" as true and anything else as false.
		if (overInstall != null && srcDir == null) {
			boolean isOverInstall = Boolean.valueOf(overInstall);
			//an over-install migrates in place, so the source is the destination directory
			if (isOverInstall) {
				srcDir = destDir;
			} else {
				// For a separate install, the source can only come from the installer property.
				srcDir = System.getProperty("watt.installer.migrate.srcDir");
			}
			// If the chosen source is null or blank, as when an over-install has no destDir, the
			// property stays unset.
			if (srcDir != null && srcDir.trim().length() != 0) {
				System.setProperty("watt.migrate.srcDir", srcDir);
			}
		}
	}
}
