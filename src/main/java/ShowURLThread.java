import com.installshield.wizard.WizardBean;

/**
 * Shutdown hook that opens the stored URL with the system's URL opener and does not wait for it.
 */
public class ShowURLThread extends Thread {
    String url = null;
    WizardBean bean = null;
    public ShowURLThread( String url, WizardBean bean ) {
      this.url = url;
      this.bean = bean;
    }
    public void showURL() {
        String[] cmdArray;
        // Windows hands the URL to rundll32's url.dll handler; every other system uses xdg-open.
        if( System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0 ) {
            cmdArray = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
        } else {
            cmdArray = new String[] { "xdg-open", url };
        }
        try {
            // The opener shares the installer's console, so it keeps running after the JVM exits.
            new ProcessBuilder(cmdArray).inheritIO().start();
            bean.logEvent(this, "dbg", "started "+cmdArray[0]+" on "+url);
        } catch( Exception e) {
            System.err.println("Class ShowURLThread::showURL exception: "+e);
            e.printStackTrace();
        }
    }
    public void run() {
      showURL();
    }
}
