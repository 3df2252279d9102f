/*
 * Backs up or restores a set of installed files through a jar archive, with the mode chosen by
 * brType when the wizard calls execute. execute resolves the configured paths and fills the shared
 * fields fileSep, fileService and baseDir before it calls createJar or extractJar, and both of
 * those rely on these fields. createJar reads the shiplist, writes each listed file under baseDir
 * into the jar with its file attributes in the entry's extra field, and records the outcome in a
 * backup-success system property. extractJar writes each entry back to its stored path, skips
 * names that resolve outside baseDir, and reapplies the saved attributes. Errors go through
 * reportError, which logs them and publishes the latest reason in a system property.
 */
import com.installshield.util.FileAttributes;
import com.installshield.util.Log;
import com.installshield.wizard.AsynchronousWizardAction;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

public class BackupRestoreAction extends AsynchronousWizardAction implements
		Runnable {

	public BackupRestoreAction() {
	}

	/**
	 * Registers this class and the file and system services with the builder so getService can
	 * find them at run time; an IOException from registration is only logged.
	 */
	public void build(WizardBuilderSupport s) {
		System.out.println("enter BackupRestoreAction.build");
		try {
			s.putClass(getClass().getName());
			s.putRequiredService("fileService");
			s.putRequiredService("systemUtilService");
		} catch (IOException e) {
			logEvent(this, Log.ERROR, e);
		}
		System.out.println("leave BackupRestoreAction.build");
	}

	/**
	 * With brType "doNothing" the method returns before any field is set and leaves status
	 * unchanged. Every other path ends with status FINISHED, whether it returns early, completes,
	 * or catches an exception.
	 */
	public void execute(WizardBeanEvent ev) {
		try {
			if (brType.equalsIgnoreCase("doNothing")) {
				logEvent(this, Log.DBG, "Backup/Restore is not required.");
				return;
			}
			fileSep = System.getProperty("file.separator");
			fileService = (FileService) getService("fileService");
			systemService = (SystemUtilService) getService("systemUtilService");
			// Property references such as $P(...) are expanded before the file service normalises
			// the name; a null result skips normalisation.
			jarFile = resolveString(jarFile);
			if (jarFile != null)
				jarFile = fileService.normalizeFileName(jarFile);
			shiplistFile = resolveString(shiplistFile);
			if (shiplistFile != null)
				shiplistFile = fileService.normalizeFileName(shiplistFile);
			// baseDir becomes the install location plus a trailing separator, so appending a
			// shiplist line such as "bin/tool" gives "<install>/bin/tool".
			baseDir = resolveString("$P(beanProduct.installLocation)");
			baseDir += fileSep;
			baseDir = fileService.normalizeFileName(baseDir);
			// Only a case-insensitive "true" turns verbose logging on; any other value leaves
			// isVerbose as it was.
			if (verbose.equalsIgnoreCase("true"))
				isVerbose = true;
			logEvent(this, Log.DBG, new StringBuffer()
					.append("shiplistFile=").append(shiplistFile).append(
							" jarFile=").append(jarFile).append(" baseDir=")
					.append(baseDir).append(" verbose=").append(verbose)
					.toString());
			status = NOT_STARTED;
			RunnableWizardBeanState state = getState();
			// A null or empty busyMessage leaves the progress title and description unset;
			// otherwise the title is set only for the backup and restore types.
			if (busyMessage == null || busyMessage.length() == 0) {
				logEvent(this, Log.DBG,
						"No busyMessage when backuping/restoring");
			} else {
				if (brType.equalsIgnoreCase("backup"))
					state.setTitle(new StringBuffer()
							.append("backing up files to ").append(jarFile)
							.append(" ...").toString());
				else if (brType.equalsIgnoreCase("restore"))
					state.setTitle(new StringBuffer()
							.append("restoring files from ").append(jarFile)
							.append(" ...").toString());
				// The busy message is itself resolved for property references before it is shown.
				String b_msg = fileService.normalizeFileName(resolveString(busyMessage));
				state.setStatusDescription(b_msg);
				logEvent(this, Log.DBG,
						new StringBuffer()
								.append("busyMessage when performing ").append(
										brType).append(" : ").append(b_msg)
								.toString());
			}
			status = STARTED;
			// Backup needs the shiplist to exist and restore needs the jar to exist; a missing
			// input or an unknown brType is reported and sets status to FINISHED.
			if (brType.equalsIgnoreCase("backup")) {
				if (!fileService.fileExists(shiplistFile)) {
					reportError(new StringBuffer().append("shiplist file ")
							.append(shiplistFile).append(" does not exist.")
							.toString());
					status = FINISHED;
					return;
				}
				createJar();
			} else if (brType.equalsIgnoreCase("restore")) {
				if (!fileService.fileExists(jarFile)) {
					reportError(new StringBuffer().append("jar file ")
							.append(jarFile).append(" does not exist.")
							.toString());
					status = FINISHED;
					return;
				} else
					extractJar();
			} else {
				reportError(new StringBuffer().append(
						"Unknown brType: ").append(brType).toString());
				status = FINISHED;
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			reportError(new StringBuffer().append("Exception caught. ")
					.toString(), e);
		}
		status = FINISHED;
	}

	/**
	 * Sets the com.alrarix.installer.BackupSuccess property to "True" at the start. Every failure path
	 * sets it to "False", and a clean close of the jar keeps "True" only when nothing failed before.
	 */
	private void createJar() {
		RunnableWizardBeanState state = getState();
		System.setProperty("com.alrarix.installer.BackupSuccess", "True");
		try {
			// The parent directory is created only when the jar does not exist yet; a false result
			// from createParentDir means mkdirs failed.
			if (!fileService.fileExists(jarFile)
					&& !createParentDir(jarFile, fileSep)) {
				System.setProperty("com.alrarix.installer.BackupSuccess", "False");
				reportError(new StringBuffer().append(
						"Cannot create parent dir of ").append(jarFile)
						.toString());
				return;
			}
		} catch (Exception e) {
			System.setProperty("com.alrarix.installer.BackupSuccess", "False");
			reportError(new StringBuffer().append(
					"Failed to create parent directories for ").append(jarFile)
					.toString(), e);
		}
		JarOutputStream out = null;
		try {
			// Opening a FileOutputStream truncates any archive already at this path.
			out = new JarOutputStream(new FileOutputStream(jarFile));
		} catch (IOException ioe) {
			System.setProperty("com.alrarix.installer.BackupSuccess", "False");
			reportError(new StringBuffer().append(
					"Could not open file to write: ").append(jarFile)
					.toString(), ioe);
			return;
		}
		Vector al = new Vector();
		File file = null;
		String[] shiplist = null;
		try {
			shiplist = fileService.readAsciiFile(shiplistFile);
		} catch (Exception e) {
			System.setProperty("com.alrarix.installer.BackupSuccess", "False");
			reportError(new StringBuffer().append(
					"Failed to read ").append(shiplistFile).toString(), e);
			return;
		}
		logEvent(this, Log.DBG, new StringBuffer().append("file ").append(
				shiplistFile).append(" has ").append(shiplist.length).append(
				" lines").toString());
		// Each line is trimmed, and blank lines, lines starting with '#', and paths that do not
		// exist are skipped. Only regular files are collected, so a directory named in the
		// shiplist adds nothing.
		for (int i = 0; i < shiplist.length; i++) {
			shiplist[i] = shiplist[i].trim();
			if (shiplist[i].length() == 0)
				continue;
			if (shiplist[i].charAt(0) == '#')
				continue;
			// No separator is inserted here, which is why execute appends one to baseDir:
			// "/opt/app/" plus "bin/tool" gives "/opt/app/bin/tool".
			String p = new StringBuffer().append(baseDir).append(shiplist[i])
					.toString();
			file = new File(p);
			if (!file.exists())
				continue;
			if (file.isFile())
				al.add(file);
		}
		state.setPercentComplete(0);
		int count = 0;
		for (Enumeration el = al.elements(); el.hasMoreElements(); count++) {
			file = (File) el.nextElement();
			// Progress is reported before each file, so for n files it runs from 0 of n up to n-1
			// of n.
			state.setPercentComplete(count, al.size());
			JarEntry entry;
			if (file.isDirectory()) {
				entry = new JarEntry(new StringBuffer().append(file.getPath())
						.append(File.separatorChar).toString());
				entry.setTime(file.lastModified());
			} else {
				// The entry name is the file's full path as built from baseDir, and extractJar
				// writes the data back to that same path.
				entry = new JarEntry(file.getPath());
				entry.setTime(file.lastModified());
			}
			if (isVerbose)
				logEvent(this, Log.DBG,
						new StringBuffer().append("adding: ").append(
								entry.getName()).toString());
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The file's attributes are serialised into the entry's extra field for extractJar
				// to reapply; a ServiceException marks the backup failed but the file is still
				// written.
				FileAttributes fAttr = fileService.getFileAttributes(entry
						.getName());
				logEvent(this, Log.DBG, new StringBuffer().append(
						"== Attributes of File: ").append(entry.getName()).append(
						" is :").append(fAttr.getAttributes()).toString());
				try {
					fAttr.write(baos);
					entry.setExtra(baos.toByteArray());
				} catch (IOException ioe) {
					logEvent(this, Log.ERROR, new StringBuffer().append(
							"Could not write file attributes to bytearray, exception is: ").append(
							ioe.toString()).toString());
				}
			} catch (ServiceException se) {
				System.setProperty("com.alrarix.installer.BackupSuccess", "False");
				logEvent(this, Log.ERROR, new StringBuffer().append(
						"Could not get fileAttributes exception is: ").append(
						se.toString()).toString());
			}
			FileInputStream in = null;
			try {
				// The entry header must be written before its data; any failure from here on
				// reports the error and ends the backup.
				out.putNextEntry(entry);
			} catch (IOException ex) {
				System.setProperty("com.alrarix.installer.BackupSuccess", "False");
				reportError("Failed to put entry into jar", ex);
				return;
			}
			if (file.isFile()) {
				try {
					in = new FileInputStream(file);
				} catch (IOException ex) {
					System.setProperty("com.alrarix.installer.BackupSuccess",
							"False");
					reportError(new StringBuffer().append(
							"error opening").append(file).toString(), ex);
					return;
				}
				int len;
				// Data is copied in 1024-byte chunks, and totalIn counts the bytes read for the
				// verbose ratio below.
				byte[] buf = new byte[1024];
				int totalIn = 0;
				try {
					while ((len = in.read(buf)) != -1) {
						totalIn += len;
						out.write(buf, 0, len);
					}
				} catch (Exception ex4) {
					System.setProperty("com.alrarix.installer.BackupSuccess",
							"False");
					reportError("Error reading or writing files", ex4);
					return;
				}
				try {
					in.close();
				} catch (IOException ex2) {
					System.setProperty("com.alrarix.installer.BackupSuccess",
							"False");
					reportError(new StringBuffer().append("Error closing ")
							.append(file).toString(), ex2);
					return;
				}
				try {
					// Closing the entry finishes its compressed data and records the compressed
					// size that getCompressedSize returns below.
					out.closeEntry();
				} catch (IOException ex3) {
					System.setProperty("com.alrarix.installer.BackupSuccess",
							"False");
					reportError("Error closing jar entry", ex3);
					return;
				}
				if (isVerbose) {
					int compressed = (int) entry.getCompressedSize();
					// Example: 1000 bytes read and 300 compressed give deflated 30, so "(deflated
					// 70%)" is logged. For an empty file 0/0 is NaN, which casts to 0, so 100% is
					// logged.
					int deflated = (int) (((float) compressed / (float) totalIn) * 100);
					logEvent(this, Log.DBG, new StringBuffer().append(
							"(in = ").append(totalIn).append(") (out= ").append(
							entry.getCompressedSize()).append(")(deflated ")
							.append(100 - deflated).append("%)").toString());
				}
			} else {
				try {
					out.closeEntry();
				} catch (IOException ex2) {
					System.setProperty("com.alrarix.installer.BackupSuccess",
							"False");
					reportError("Error closing jar entry", ex2);
					return;
				}
				if (isVerbose) {
					logEvent(this, Log.DBG, "(in = 0) (out= 0)(deflated 0%)");
				}
			}
		}
		try {
			// Closing writes the jar's central directory. The property stays "False" if any
			// earlier step set it, and is otherwise confirmed as "True".
			out.close();
			if (!"False".equals(System.getProperty("com.alrarix.installer.BackupSuccess")))
				System.setProperty("com.alrarix.installer.BackupSuccess", "True");
		} catch (IOException ex) {
			System.setProperty("com.alrarix.installer.BackupSuccess", "False");
			reportError(new StringBuffer().append(
					"Error closing jarfile ").append(jarFile).toString(), ex);
			return;
		}
	}

	/**
	 * Restores each entry of jarFile to the path stored as its name and updates progress,
	 * modification times and the saved attributes as it goes. An entry outside baseDir is reported
	 * and skipped, but a failure while opening, writing or closing a file ends the whole restore
	 * at that entry.
	 */
	private void extractJar() {
		RunnableWizardBeanState state = getState();
		state.setPercentComplete(0);
		logEvent(this, Log.DBG, new StringBuffer().append(
				"extracting from jar file: ").append(jarFile).toString());
		JarFile jar = null;
		try {
			jar = new JarFile(jarFile);
		} catch (IOException e) {
			reportError(new StringBuffer().append(
					"Could not open JarFile ").append(jarFile).toString(), e);
			return;
		}
		Enumeration entries = jar.entries();
		JarEntry entry;
		int totalEntries = jar.size();
		int curEntry = 0;
		boolean isFirst = true;
		while (entries.hasMoreElements()) {
			entry = (JarEntry) entries.nextElement();
			// Progress uses the count before this entry, so with 4 entries the reports are 0, 1, 2
			// and 3 of 4.
			state.setPercentComplete(curEntry, totalEntries);
			curEntry++;
			// Names are compared after canonicalisation, so a name whose ../ segments lead outside
			// the install location is rejected here.
			if (!isWithinBaseDir(entry.getName())) {
				reportError(new StringBuffer().append("Jar entry ").append(
						entry.getName()).append(" is outside of ").append(
						baseDir).toString());
				continue;
			}
			// A name that ends in the platform separator is also treated as a directory, and it is
			// created with any missing parents.
			if (entry.isDirectory() || entry.getName().endsWith(File.separator)) {
				File d = new File(entry.getName());
				d.mkdirs();
				d.setLastModified(entry.getTime());
				if (isVerbose)
					logEvent(this, Log.DBG, new StringBuffer().append(
							"  created dir: ").append(entry.getName())
							.toString());
			} else {
				InputStream in = null;
				FileOutputStream out = null;
				try {
					in = jar.getInputStream(entry);
					// If the file cannot be opened, its parent directories are created and the
					// open is tried once more; a second failure is caught by the outer handler.
					try {
						out = new FileOutputStream(entry.getName());
					} catch (FileNotFoundException fnfe) {
						logEvent(this, Log.WARNING, fnfe);
						if (!createParentDir(entry.getName(), fileSep)) {
							reportError(new StringBuffer().append(
									"Cannot create parent dir of ").append(
									entry.getName()).toString());
							return;
						}
						out = new FileOutputStream(entry.getName());
					}
					int len;
					byte[] buf = new byte[1024];
					while ((len = in.read(buf)) != -1)
						out.write(buf, 0, len);
				} catch (Exception ex) {
					reportError("Error reading or writing files", ex);
					return;
				}
				try {
					// The saved modification time is applied after the stream is closed, when no
					// more writes can change it.
					out.close();
					File f = new File(entry.getName());
					f.setLastModified(entry.getTime());
				} catch (Exception e) {
					reportError(new StringBuffer().append(
							"Could not close file").append(entry.getName())
							.toString(), e);
					return;
				}
				try {
					in.close();
				} catch (Exception e) {
					reportError(new StringBuffer().append(
							"Could not close reading from jar file").append(
							jarFile).toString(), e);
					return;
				}
				if (isVerbose)
					logEvent(this, Log.DBG, new StringBuffer().append(
							"extraced: ").append(entry.getName()).toString());
			}
			// Attributes are restored for directories and files alike; a read or service failure
			// is only logged, and the loop goes on to the next entry.
			try {
				FileAttributes fAttr = new FileAttributes();
				try {
					// An entry with no extra field is read as an empty one, which has no attributes,
					// so that is logged below and the remaining entries are still restored.
					fAttr.read(new ByteArrayInputStream(entry.getExtra() != null ? entry.getExtra() : new byte[0]));
					// isFirst is cleared by the first entry that reaches this step; entries
					// skipped because they lie outside baseDir do not count.
					if (isFirst) {
						isFirst = false;
						// the first restored entry gets these attribute bits switched on
						fAttr.setAttributeState(2 | 1 | 4 | 8 | 0x20 | 0x40
								| 0x100, true);
					}
					fileService.setFileAttributes(entry.getName(), fAttr);
					logEvent(this, Log.DBG, new StringBuffer().append(
							"=++= Attributes of Restored File: ").append(
							entry.getName()).append(" is :").append(
							fAttr.getAttributes()).toString());
				} catch (IOException ioe) {
					logEvent(this, Log.ERROR, new StringBuffer().append(
							"Could not get fileAttributes bytearray, exception is: ").append(
							ioe.toString()).toString());
				}
			} catch (ServiceException se) {
				logEvent(this, Log.ERROR, new StringBuffer().append(
						"Could not get fileAttributes exception is: ").append(
						se.toString()).toString());
			}
		}
		// A failure to close the jar is only logged and does not go through reportError, so the
		// failure-message property is not changed.
		try {
			jar.close();
		} catch (IOException s_ioe) {
			logEvent(this, Log.ERROR, new StringBuffer().append(
					"Jar file did not close!! exception was: ").append(
					s_ioe.toString()).toString());
		}
	}

	/**
	 * The pathname of the jar archive.
	 * 
	 * if brType=backup: the files listed in the shiplist are written to this
	 * archive. if brType=restore: the files are extracted from this archive.
	 * 
	 * Property references such as $P(beanProduct.installLocation) are
	 * resolved before use.
	 */
	private String jarFile = "$P(beanProduct.installLocation)/install/backup/_QNX_PATCH_VER_DIR_/backup.jar";

	/**
	 * The path of the shiplist file. Each non-empty line that does not start
	 * with "#" names a file, relative to beanProduct.installLocation, to be
	 * backed up.
	 */
	private String shiplistFile = "$P(beanProduct.installLocation)/install/_QNX_PATCH_VER_DIR_/shiplist";

	/**
	 * Install location with a trailing separator, set by execute; shiplist lines are appended to
	 * it and restored names must resolve under it.
	 */
	String baseDir = null;

	String fileSep = null;

	/**
	 * Mode read by execute and compared case-insensitively with "backup", "restore" and
	 * "doNothing"; any other value is reported as unknown.
	 */
	private String brType = "backup";

	private String verbose = "true";

	/**
	 * One of NOT_STARTED, STARTED or FINISHED while execute runs; as a transient field it is
	 * skipped by Java serialisation.
	 */
	private transient int status = 0;

	public final int NOT_STARTED = 0;

	public final int STARTED = 1;

	public final int FINISHED = 2;

	private boolean isVerbose = false;

	/**
	 * System property that reportError overwrites with each reason, so it holds only the most
	 * recent error.
	 */
	static final String propFailureMessage = "qnx.brfailure.message";

	FileService fileService = null;

	SystemUtilService systemService = null;

	private String busyMessage = "";

	/**
	 * Both paths are made canonical, and a separator is added to the base before the prefix test.
	 * With base "/opt/app", "/opt/app/x" is accepted and "/opt/app2/x" is rejected. Relative names
	 * resolve against the working directory, and an IOException rejects the name.
	 */
	private boolean isWithinBaseDir(String name) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(name).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			logEvent(this, Log.ERROR, e);
			return false;
		}
	}

	/**
	 * Splits fileName at the last fileSeparator and creates the directory part with mkdirs if the
	 * file service reports it missing. Example: "a/b/c.txt" with "/" gives dirname "a/b/" and
	 * basename "c.txt", and the basename is only logged. Returns false only when mkdirs fails.
	 */
	public boolean createParentDir(String fileName, String fileSeparator)
			throws ServiceException {
		String basename;
		String dirname;
		basename = fileName;
		dirname = "";
		int f;
		f = basename.lastIndexOf(fileSeparator);
		if (f >= 0) {
			basename = basename.substring(f + 1);
			dirname = fileName.substring(0, f + 1);
		}
		logEvent(this, Log.DBG, new StringBuffer().append(
				"basename of ").append(fileName).append(" is:").append(basename)
				.toString());
		logEvent(this, Log.DBG, new StringBuffer().append(
				"dirname of ").append(fileName).append(" is:").append(dirname)
				.toString());
		if (!fileService.fileExists(dirname)) {
			File f1 = new File(dirname);
			if (!f1.mkdirs()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Present for the Runnable interface; a call to it is only logged as unexpected.
	 */
	public void run() {
		logEvent(this, Log.WARNING,
				"Unexpected: BackupRestoreAction.run is triggered");
	}

	public String getJarFile() {
		return jarFile;
	}

	public void setJarFile(String jarFile) {
		this.jarFile = jarFile;
	}

	public String getShiplistFile() {
		return shiplistFile;
	}

	public void setShiplistFile(String shiplistFile) {
		this.shiplistFile = shiplistFile;
	}

	public String getBrType() {
		return brType;
	}

	public void setBrType(String brType) {
		this.brType = brType;
	}

	public String getVerbose() {
		return verbose;
	}

	public void setVerbose(String verbose) {
		this.verbose = verbose;
	}

	void reportError(String reason, Exception e) {
		logEvent(this, Log.ERROR, e);
		reportError(reason);
	}

	/**
	 * Logs the reason and stores it in the failure-message system property, replacing any earlier
	 * reason.
	 */
	void reportError(String reason) {
		logEvent(this, Log.ERROR, reason);
		System.setProperty(propFailureMessage, reason);
	}

	public String getBusyMessage() {
		return busyMessage;
	}

	public void setBusyMessage(String busyMessage) {
		this.busyMessage = busyMessage;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
