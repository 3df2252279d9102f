/*
 * Asks for the five license key parts on a text console, one prompt per part with the stored value
 * as the default, then stores each answer back on the DiskCheckPanel for queryExit to join and
 * check.
 */
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class DiskCheckPanelConsoleImpl extends DefaultConsoleWizardPanelImpl
{  
  /**
   * Called internally when running in console mode. 
   */ 
  protected void consoleInteraction(TTYDisplay ttyDisplay)
  {
    super.consoleInteraction(ttyDisplay);
      
    ttyDisplay.setBaseIndent(3);
    String str1 = ttyDisplay.prompt("License Key field 1 (4 characters):", getDiskCheckPanel().getUserSpecifiedKey1());	
     String str2 = ttyDisplay.prompt("License Key field 2 (4 characters):", getDiskCheckPanel().getUserSpecifiedKey2());
	 String str3 = ttyDisplay.prompt("License Key field 3 (4 characters):", getDiskCheckPanel().getUserSpecifiedKey3());
	 String str4 = ttyDisplay.prompt("License Key field 4 (4 characters):", getDiskCheckPanel().getUserSpecifiedKey4());
	 String str5 = ttyDisplay.prompt("License Key field 5 (4 characters):", getDiskCheckPanel().getUserSpecifiedKey5());

     // Answers are stored without trimming or length checks, so queryExit joins exactly what was
     // entered.
     getDiskCheckPanel().setUserSpecifiedKey1("" + str1);
     getDiskCheckPanel().setUserSpecifiedKey2("" + str2);
     getDiskCheckPanel().setUserSpecifiedKey3("" + str3);
     getDiskCheckPanel().setUserSpecifiedKey4("" + str4);
     getDiskCheckPanel().setUserSpecifiedKey5("" + str5);

  }
  
  /**
   * Retrieves the panel and casts it to the appropriate type.
   */
  private DiskCheckPanel getDiskCheckPanel()
  {
    // The cast requires the panel to be a DiskCheckPanel; any other type fails with
    // ClassCastException.
    return( (DiskCheckPanel) getPanel() );
  }
}
