/*
 * Registers a shutdown hook that receives the installer's URL once the JVM exits. build records
 * this class, ShowURLThread and the file service for the built installer. execute must run after
 * the url property is set: it resolves variables in the url, normalizes it as a file name and
 * passes it to a ShowURLThread added to the runtime's shutdown hooks.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

public class AddLaunchBrowser extends WizardAction {
	private String url = null;
	public AddLaunchBrowser() {
	}
	public void build(WizardBuilderSupport support ) {
		System.out.println("enter AddLaunchBrowser.build");
		try {
			support.putClass(this.getClass().getName());
			support.putClass(ShowURLThread.class.getName());
			support.putRequiredService("fileService");
		} catch( IOException e ) {
			logEvent(this,"err", e );
		}
		System.out.println("leave AddLaunchBrowser.build");
    }

    public void execute( WizardBeanEvent event ) {
        try {
			FileService fileService =(FileService) getService("fileService");
			// Overwrites the url field with its resolved form, so a second execute resolves the
			// already resolved value.
			url = fileService.normalizeFileName(resolveString(url));
			// the URL is shown once the installer JVM shuts down
			ShowURLThread showURLThread = new ShowURLThread(url,this);
			Runtime.getRuntime().addShutdownHook( showURLThread );
			logEvent(this,"dbg","ShowURLThread has been added to ShutdownHook: "+url);
		 } catch(  Exception e  ) {
			e.printStackTrace();
            logEvent( this, "err", e );
        }
    }
    public String getUrl() {
       	return url;
    }
    public void setUrl( String url ) {
    	this.url = url;
   	}	
}
