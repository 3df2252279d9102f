import com.installshield.wizard.AsynchronousWizardAction;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

/**
 * Action bean that deletes one file or directory named by source; the wizard calls execute, and
 * run only logs a warning.
 */
public class DeleteFileAction extends AsynchronousWizardAction implements Runnable
{ 
   /**
    * Values stored in status; they are instance constants, so each bean carries its own copy.
    */
   public final int NOT_STARTED = 0;
   public final int STARTED = 1;
   public final int FINISHED = 2;
      
   /**
   * Prepares the bean to be loaded into a JAR file: bundles this class and
   * the file service it requires.
   *<br><br>
   * @param support allows for customization of build operation.
   */
  public void build(WizardBuilderSupport support)
  {
	//print the following for trouble shooting if needed
    System.out.println("enter DeleteFileAction.build");

	// An IOException here is only logged, so the build goes on without this class or the file
	// service bundled.
	try
	{
		//This is a must, or you will get class fault: NoClassDefFoundError
		support.putClass( getClass().getName());
	
		//Let's set up some of the services we may want to use
		support.putRequiredService("fileService");
	}
	catch (IOException e)
	{
		//print the error when it occurs
       logEvent(this, "err", e);
	}

    //print the following for trouble shooting if needed
    System.out.println("leave DeleteFileAction.build");
  }
  /**
   * The core method of the action bean. Deletes the source directory or file.
   */
  public void execute(WizardBeanEvent evt)
  {
		// Holds the unresolved source until resolveString runs, so a failure before that point
		// logs the raw property text.
		String curFile = source;
		FileService fs;
		try {
		
			fs = (FileService) getService("fileService");
			RunnableWizardBeanState rwbs = getState();
  			// An empty or null busyMessage leaves the title and status text unchanged.
  			if(busyMessage!=null && busyMessage.length()!=0)
			{
				rwbs.setTitle("Deleting files ...");
				//Resolve any properties contained in the busyMessage
				String message = resolveString(busyMessage);
				//Normalize the resolved busyMessage.
				message = fs.normalizeFileName(message);
				rwbs.setStatusDescription(message);
				logEvent(this, "dbg", "busyMessage when deleting file: "+ source + " is: " + message);
	    }
			else
			{
				logEvent(this, "dbg", "No busyMessage when deleting file: "+ source );
			}
			
			 // status moves to STARTED and FINISHED only on the directory branch; a plain file
			 // delete leaves it at NOT_STARTED.
			 status = NOT_STARTED;
			 
			 // Properties such as $P(...) in source are resolved on every execute, so a changed
			 // property value is picked up.
			 curFile = resolveString(source);
			 fs = (FileService) getService("fileService");
			 // A path that is neither a directory nor an existing file is skipped silently with no
			 // log entry.
			 if ( fs.isDirectory(curFile) ) 
			 {
					status = STARTED;
					logEvent(this, "dbg", "Delete dir: "+curFile+" "+onlyIfDirEmpty+" "+deleteSubDirectories );
					// onlyIfDirEmpty and deleteSubDirectories go straight to the file service,
					// which decides how they combine.
					fs.deleteDirectory(curFile, onlyIfDirEmpty, deleteSubDirectories);
					status = FINISHED;
			 } 
			 else 
			 {
					if (fs.fileExists(curFile)) 
					{
						logEvent(this, "dbg", "Delete file: "+curFile );
						fs.deleteFile( curFile );
					} 
			 }							
    }  
    catch (Exception e) 
    {    
		// Any failure ends the action with a warning and error log only; the wizard is not
		// stopped.
		e.printStackTrace();
		logEvent( this, "wrn", "Can not remove the file or directory: " +  curFile );
        logEvent(this, "err", e);
    } 
  }


	/**
   * Not expected to be called; only logs a warning.
   */
  public void run()
  {
	logEvent(this, "wrn", "Unexpected: DeleteFileAction.run is triggered");
  }
   
  public void setSource(String v)
  {
      // A null source becomes "invalidDirectory", which is resolved and looked up like any other
      // path.
      if ( v != null ) 
        source = v.trim();
      else 
        source = "invalidDirectory";
  }
  
  public String getSource()
  {
      return source;
  }

  public boolean getOnlyIfDirEmpty()
  {
      return onlyIfDirEmpty;
  }
  

  public void setOnlyIfDirEmpty(boolean v)
  {
      onlyIfDirEmpty = v;
  }
  
  public boolean getDeleteSubDirectories()
  {
      return deleteSubDirectories;
  }
  
  public void setDeleteSubDirectories(boolean v)
  {
      deleteSubDirectories = v;
  }  
  
  /**
   *	Determines the message to display when deleting files.
   */
  public String getBusyMessage()
  {
    return busyMessage;
  }
  
  public void setBusyMessage(String message)
  {
	  busyMessage = message;
  }
  
  public int getStatus()
  {
      return status;
  } 
	
  public void setStatus(int v)
  {
      status = v;
  }  
	
  // source is the directory or file to delete
  private String source = "$P(beanProduct.installLocation)"; 
  private boolean onlyIfDirEmpty = false;
  private boolean deleteSubDirectories = true;
  private String busyMessage = "";
  /**
   * Transient, so the progress state is not saved with the bean.
   */
  private transient int status = NOT_STARTED;

}
