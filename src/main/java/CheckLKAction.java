/*
 * Looks up license information for a configured product number and, if it is present and not
 * expired, publishes its text in a system property and passes the number and info to
 * LKProperties.checkProperties, whose result is only logged. build registers this class and the
 * license classes with the builder, loading each one through loadClass and caching it in a static
 * field. Any error in execute is caught and logged and does not propagate.
 */
import com.installshield.util.Log;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.alrarix.install.License;
import com.alrarix.install.LicenseException;
import com.alrarix.install.LicenseInfo;

import java.io.IOException;

public class CheckLKAction extends WizardAction
{
    /**
     * Kept as a string so it can hold a property reference, which execute resolves and parses as
     * an int; the default is 1.
     */
    private String productNumber = Integer.toString(1);

    public CheckLKAction()
    {
    }

    public void build( WizardBuilderSupport s )
    {
	System.out.println( "Enter CheckLKAction.build" );
	super.build( s );
	try
	{
	    s.putClass( getClass().getName() );
            // Each class is loaded on first use and cached in its static field, so a later build
            // reuses it.
            s.putClass( ( lkPropertiesClass == null ? ( lkPropertiesClass = loadClass( "LKProperties" ) ) :
			lkPropertiesClass ).getName() );
            s.putClass( ( licenseClass == null ? ( licenseClass = loadClass( "com.alrarix.install.License" ) ) :
			licenseClass ).getName() );
            s.putClass( ( licenseExceptionClass == null ? ( licenseExceptionClass = loadClass( "com.alrarix.install.LicenseException" ) ) :
			licenseExceptionClass ).getName() );
            s.putClass( ( licenseInfoClass == null ? ( licenseInfoClass = loadClass( "com.alrarix.install.LicenseInfo" ) ) :
			licenseInfoClass ).getName() );
            s.putClass( ( qnxProductClass == null ? ( qnxProductClass = loadClass( "com.alrarix.install.QNXProduct" ) ) :
			qnxProductClass ).getName() );
	    s.putRequiredService( "fileService" );
	    s.putRequiredService( "systemUtilService" );
	}
	catch( IOException e )
	{
	    logEvent( this, Log.ERROR, e );
	    e.printStackTrace();
	}
	System.out.println( "Leave CheckLKAction.build" );
    }

    public void execute( WizardBeanEvent ev )
    {
	try
	{
	    LicenseInfo info = null;
	    String content = null;
	    boolean expired = false;
	    // A resolved value that is not a whole number throws NumberFormatException, which the
	    // outer catch logs, and the action then stops.
	    String resolvedProductNumber = resolveString( productNumber );
	    int productNumber = Integer.parseInt( resolvedProductNumber );
	    logEvent( this, Log.DBG, new StringBuffer().append( "resolvedProductNumber=" ).append( resolvedProductNumber ).append( " pn=" ).append( productNumber ).toString() );
	    try
	    {
		logEvent( this, Log.DBG, "before LicenseInfo.getInfo" );
		// A LicenseException leaves content null, so the check below returns early.
		info = License.getInfo( productNumber );
		content = info.toString();
		expired = info.isExpired();
	    }
	    catch( LicenseException e )
	    {
		logEvent( this, Log.ERROR, e );
	    }
	    logEvent( this, Log.DBG, new StringBuffer().append( "lk content is: " ).append( content ).toString() );
	    // If the license is missing or expired, no property is set and no feature check runs.
	    if( content == null || expired )
	    {
		return;
	    }

	    logEvent( this, Log.DBG, "lk content is ok" );
	    System.setProperty( "qnx.lk.content", content );
	    LKProperties prop = new LKProperties( this );
	    boolean rc = prop.checkProperties( productNumber, info );
	    logEvent( this, Log.DBG, new StringBuffer().append( "some features are l-ed:" ).append( rc ).toString() );
	}
	catch( Throwable e )
	{
	    logEvent( this, Log.ERROR, e );
	}
    }

    public String getProductNumber()
    {
	return productNumber;
    }

    public void setProductNumber( String pn )
    {
	productNumber = pn;
    }

    static Class lkPropertiesClass;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error that the IOException
     * handler in build does not catch.
     */
    static Class loadClass( String className )
    {
	try
	{
	    return Class.forName( className );
	}
	catch( ClassNotFoundException e )
	{
	    throw new NoClassDefFoundError( e.getMessage() );
	}
    }

    static Class licenseClass;

    static Class licenseExceptionClass;

    static Class licenseInfoClass;

    static Class qnxProductClass;
}
