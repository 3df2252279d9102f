/*
 * Defines a wizard panel that collects a five-part license key and decides in queryExit whether
 * the wizard may leave it. The UI implementations fill userSpecifiedKey1 to userSpecifiedKey5.
 * queryExit joins those parts with hyphens, resolves and parses the product number, passes both to
 * License.addLicense and reads the info back through License.getInfo. The key is accepted only
 * when that info exists, is not expired and passes LKProperties.checkProperties. Setting an
 * integer key1 to key5 property notifies the UI through propertyChanged. build packs this class,
 * its helper and license classes, and two required services into the installer, caching each
 * loaded Class in a static field.
 */
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.alrarix.install.License;
import com.alrarix.install.LicenseException;
import com.alrarix.install.LicenseInfo;

import java.io.IOException;

public class DiskCheckPanel extends WizardPanel
{
  /**
   * Integer key parts that are pushed to the UI through propertyChanged; queryExit reads the
   * userSpecifiedKey strings, not these.
   */
  private int key1=1;
  private int key2=2;
  private int key3=3;
  private int key4=4;
  private int key5=5;
  /**
   * Kept as a string because queryExit passes it through resolveString before Integer.parseInt, so
   * it can carry properties to be resolved.
   */
  private String productNumber = Integer.toString(1);
  /**
   * Set by queryExit right after parsing, before addLicense, and then passed to License and
   * LKProperties.
   */
  private int pn = 1;
  
  //these are defaults; they are changed in setNames()
  private String dllName = "qnxlm.dll";
  private String activatorName = "activation_win32.exe";
  /**
   * Raw text of each key part as last stored by the UI; queryExit joins the parts with hyphens, so
   * empty parts give adjacent hyphens, e.g. "1234","abcd","","","" becomes "1234-abcd---".
   */
  private String userSpecifiedKey1 = "";
  private String userSpecifiedKey2 = "";
  private String userSpecifiedKey3 = "";
  private String userSpecifiedKey4 = "";
  private String userSpecifiedKey5 = "";
  
  /**
   * Shown when no license info could be read, and also when a non-expired key fails
   * checkProperties.
   */
  private String badKeyMessage = "Please enter a valid license key.";
  private String expiredKeyMessage = "Your license key is expired. "
     + "Please enter a valid license key.";

  public void setProductNumber(String productNumberIn) {
     productNumber = productNumberIn;
  }
  public String getProductNumber() {
     return productNumber;
  }
  /**
   * Each setKeyN fires propertyChanged with the matching name, which the AWT implementation maps
   * to rewriting that field's text.
   */
  public void setKey1( int k ) 
  { 
      key1 = k; 
      propertyChanged( "key1" ); 
  }
  
  public int getKey1() 
  { 
      return key1; 
  }


  public void setKey2( int k ) 
  { 
      key2 = k; 
      propertyChanged( "key2" ); 
  }
  
  public int getKey2() 
  { 
      return key2; 
  }

  public void setKey3( int k ) 
  { 
      key3 = k; 
      propertyChanged( "key3" ); 
  }
  
  public int getKey3() 
  { 
      return key3; 
  }
  
   public void setKey4( int k ) 
  { 
      key4 = k; 
      propertyChanged( "key4" ); 
  }
  
  public int getKey4() 
  { 
      return key4; 
  }
  
  public void setKey5( int k ) 
  { 
      key5 = k; 
      propertyChanged( "key5" ); 
  }
  
  public int getKey5() 
  { 
      return key5; 
  }
    /**
     * These plain setters fire no event; the AWT exiting handler and the console interaction call
     * them to hand typed text to queryExit.
     */
    public void setUserSpecifiedKey1( String USK1 ) 
  { 
      userSpecifiedKey1 = USK1; 
  }
	 
	public String getUserSpecifiedKey1()
	{
	  return userSpecifiedKey1;
	}

    public void setUserSpecifiedKey2( String USK2 ) 
	{ 
	  userSpecifiedKey2 = USK2; 
	}
	 
	public String getUserSpecifiedKey2()
	{
	  return userSpecifiedKey2;
	}

	public void setUserSpecifiedKey3( String USK3 ) 
	{ 
	  userSpecifiedKey3 = USK3; 
	}
	 
	public String getUserSpecifiedKey3()
	{
	  return userSpecifiedKey3;
	}

	public void setUserSpecifiedKey4( String USK4 ) 
	{ 
	  userSpecifiedKey4 = USK4; 
	}
	 
	public String getUserSpecifiedKey4()
	{
	  return userSpecifiedKey4;
	}

 	public void setUserSpecifiedKey5( String USK5 ) 
	{ 
	  userSpecifiedKey5 = USK5; 
	}
	 
	public String getUserSpecifiedKey5()
	{
	  return userSpecifiedKey5;
	}

  //picks the native library and activator names for the host os
  public void setNames(String osName) {
      // The Windows names are set first so that they remain when no branch matches; matching uses
      // case-sensitive indexOf, so osName must already be lower case, e.g. "Linux" matches no
      // branch and only prints the error.
      dllName = "qnxlm_win32.dll";
      activatorName = "activation_win32.exe";
      if (osName.indexOf("windows")>=0) {
          dllName = "qnxlm_win32.dll";
          activatorName = "activation_win32.exe";
      } else if (osName.indexOf("sunos")>=0 || osName.indexOf("solaris")>=0) {
          dllName = "qnxlm_solaris.so";
          activatorName = "activation_solaris";
      } else if (osName.indexOf("linux")>=0) {
          dllName = "qnxlm_linux.so";
          activatorName = "activation_linux";
      } else if(osName.indexOf("neutrino")>=0) {
          dllName = "qnxlm_neutrino.so";
          activatorName = "activation_neutrino";
      } else {
          System.out.println("ERROR: host os name not specified properly");
      }
  }

  /**
   * Prepares the bean to be loaded into a JAR file: bundles the classes and
   * services this panel requires.
   *<br><br>
   * @param support allows for customization of build operation.
   */
  public void build(WizardBuilderSupport support)
  {
    System.out.println("Enter DCPanel.build");
    super.build(support);
    try {
      support.putClass(getClass().getName());
      // Each Class is looked up once and cached in a static field so later builds reuse it; a
      // missing class raises NoClassDefFoundError from loadClass, which the IOException handler
      // below does not catch.
      if (keyTextFieldClass == null) {
    	  keyTextFieldClass = loadClass("KeyTextField");
      }
      support.putClass(keyTextFieldClass.getName());
      
      if (licenseClass == null) {
    	  licenseClass = loadClass("com.alrarix.install.License");
      }
      support.putClass(licenseClass.getName());
      
      if (licenseExceptionClass == null) {
    	  licenseExceptionClass = loadClass("com.alrarix.install.LicenseException");
      }
      support.putClass(licenseExceptionClass.getName());

      if (licenseInfoClass == null) {
    	  licenseInfoClass = loadClass("com.alrarix.install.LicenseInfo");
      }
      support.putClass(licenseInfoClass.getName());
      
      if (qnxProductClass == null) {
    	  qnxProductClass = loadClass("com.alrarix.install.QNXProduct");
      }
      support.putClass(qnxProductClass.getName());

      support.putRequiredService("fileService");
      support.putRequiredService("systemUtilService");
    } catch (IOException e) {
      logEvent(this, "err", e);
      System.out.println("Failed to bundle lib " + dllName +
    		  " or activator "+activatorName + " : "+e);
      e.printStackTrace();
    }

    System.out.println("Leave DCPanel.build");
  }

  /**
   *	Validates the license key entered by the user.
   *
   *	@param evt    in WizardBeanEvent Object.
   *	@return       true if you want the panel to exit, false otherwise.
   */
  public boolean queryExit( WizardBeanEvent evt ) {
    // success starts true and is overwritten on every path below: by the expiry result, the
    // null-info case, checkProperties, or any thrown error.
    Boolean success = new Boolean(true);
    LicenseInfo lki = null;
    String pe=null;
    try {
      logEvent(this, "dbg", "Enter queryExit()");

      // Example: parts "AB12","CD34","EF56","GH78","IJ90" give "AB12-CD34-EF56-GH78-IJ90".
      String pk=userSpecifiedKey1+"-"+userSpecifiedKey2+"-"+userSpecifiedKey3+"-"+userSpecifiedKey4+"-"+userSpecifiedKey5;
      String options = "123";
      //attempt to add the license key
      logEvent(this, "dbg", "pk = "+pk);

      logEvent(this, "dbg", "raw productNumber="+productNumber);
      String resolvedProductNumber = resolveString(productNumber);
      logEvent(this, "dbg", "resolvedProductNumber="+resolvedProductNumber);

      // A non-numeric resolved value throws NumberFormatException, which the first outer handler
      // catches to keep the panel open with a format message.
      pn = Integer.parseInt( resolvedProductNumber );
      logEvent(this, "dbg", "parsed productNumber pn="+pn);

      try {
        logEvent(this, "dbg", "before addLicense, productNumber="+productNumber+" QNXProduct.QNXDEV="+1+" resolvedProductNumber="+resolvedProductNumber+" pn="+pn);
        // A LicenseException from any call in this block skips the rest of it and leaves pe null,
        // so the bad-key branch below runs.
        License.addLicense(pn,pk);
        logEvent(this, "dbg", "before LicenseInfo.getInfo");
        lki = License.getInfo(pn);
        pe = lki.toString();
        // At this point success only means "not expired"; it is still provisional until the checks
        // below.
        success = new Boolean(!(lki.isExpired()));
      } catch (LicenseException ex) {
        logEvent(this, "err", ex);
      }

      logEvent(this, "dbg", "lk content is: " + pe);
      // Three outcomes: no info read (bad-key message), info read but expired (expired message,
      // success already false), or valid info that must still pass checkProperties.
      if (pe==null) {
        getWizard().getUI().displayUserMessage(resolveString(getWizard().getTitle()),
        badKeyMessage, 4);
        success = new Boolean(false);
      } else if (!success.booleanValue()) {
        getWizard().getUI().displayUserMessage(resolveString(getWizard().getTitle()),
        expiredKeyMessage, 4);
      } else {
        logEvent(this, "dbg", "lk content is ok");
        //Store the LK if it passes the test, generally speaking.
        System.setProperty("qnx.lk.content", pe);
        LKProperties lkp = new LKProperties(this);
        // The checkProperties result, given pn and the info, is the final answer; false is
        // reported with the bad-key message.
        success = new Boolean(lkp.checkProperties(pn, lki));
        if (!success.booleanValue()) {
          logEvent(this, "dbg", "Well-formatted lk but no feature is licensed");
          getWizard().getUI().displayUserMessage(resolveString(getWizard().getTitle()),
          badKeyMessage, 4);
        }
      }
    } catch (NumberFormatException ex) {
      logEvent(this, "dbg", ex);
      success = new Boolean(false);
      getWizard().getUI().displayUserMessage(resolveString(getWizard().getTitle()),
      "Enter a hexadecimal number", 4);
    } catch (Exception ex) {
      logEvent(this, "err", ex);
      success = new Boolean(false);
      getWizard().getUI().displayUserMessage(resolveString(getWizard().getTitle()),
      ex.toString(), 4);
    } catch (Throwable t) {
      logEvent(this, "err", t);
      success = new Boolean(false);
      getWizard().getUI().displayUserMessage(resolveString(getWizard().getTitle()),
      t.toString(), 4);
    }
      // Returning false keeps the wizard on this panel so the user can correct the key.
      return( success.booleanValue() );
  }
  

  public DiskCheckPanel()
  {
    setDescription("Please supply the required information.\\n");
  }

   
  /**
   * Filled lazily by build; being static, one lookup is shared by all panel instances.
   */
  static Class keyTextFieldClass; 
  static Class licenseClass;
  static Class licenseExceptionClass;
  static Class licenseInfoClass;
  static Class qnxProductClass;


  /**
   * Turns the checked ClassNotFoundException into an Error so callers need no handler.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
