/*
 * Builds a command line from a command and up to six arguments and schedules it to run when the
 * installer JVM shuts down. By default the line runs the installed JVM with the uninstaller jar as
 * classpath and the argument run. build records this class, AsyncCmdThread and the file service
 * for the built installer. execute resolves variables in each non-empty value, normalizes it as a
 * file name and packs the values into cmdArray without gaps. It then adds an AsyncCmdThread
 * holding that array to the shutdown hooks.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

public class AddShutdownCmd extends WizardAction {
	private String command = "$P(beanProduct.installLocation)/_jvm/bin/java";
	private String arg1 = "-cp";
	private String arg2 = "$P(beanProduct.installLocation)/_uninst/uninstall.jar";
	private String arg3 = "run";
	private String arg4 = null;
	private String arg5 = null;
	private String arg6 = null;
	private String[] cmdArray = null;
	public AddShutdownCmd() {
	}
	public void build(WizardBuilderSupport support ) {
		System.out.println("enter AddShutdownCmd.build");
		try {
			support.putClass( getClass().getName() );
			support.putClass( AsyncCmdThread.class.getName() );
			support.putRequiredService( "fileService" );
		} catch( IOException e ) {
			logEvent(this,"err", e );
		}
		System.out.println("leave AddShutdownCmd.build");
    }

    public void execute( WizardBeanEvent event ) {
        try {
			FileService fileService =(FileService) getService("fileService");
			command = fileService.normalizeFileName(resolveString(command));
			// maxarg counts the non-empty arguments and is also the next free slot in counted;
			// with the defaults (arg1 to arg3 set, arg4 to arg6 null) it ends at 3.
			int maxarg = 0;
			String[] counted = new String[6];
			// Each argument is checked for null and empty before resolution, so skipped ones never
			// reach resolveString, and resolved values are stored back into the fields.
			if( arg1 != null && arg1.length() != 0 ) {
				arg1 = fileService.normalizeFileName(resolveString(arg1));
				counted[maxarg++] = arg1;
			}
			if( arg2 != null && arg2.length() != 0 ) {
				arg2 = fileService.normalizeFileName(resolveString(arg2));
				counted[maxarg++] = arg2;
			}
			if( arg3 != null && arg3.length() != 0 ) {
				arg3 = fileService.normalizeFileName(resolveString(arg3));
				counted[maxarg++] = arg3;
			}
			if( arg4 != null && arg4.length() != 0 ) {
				arg4 = fileService.normalizeFileName(resolveString(arg4));
				counted[maxarg++] = arg4;
			}
			if( arg5 != null && arg5.length() != 0 ) {
				arg5 = fileService.normalizeFileName(resolveString(arg5));
				counted[maxarg++] = arg5;
			}
			if( arg6 != null && arg6.length() != 0 ) {
				arg6 = fileService.normalizeFileName(resolveString(arg6));
				counted[maxarg++] = arg6;
			}
			// One slot for the command plus one per counted argument; with the defaults this gives
			// a length of 4.
			cmdArray = new String[1+maxarg];
			cmdArray[0] = command;
			// The counted arguments are copied in the order they were counted, and each deeper
			// level runs only while more were counted. Unset or empty arguments leave no gaps.
			if( maxarg > 0 ) {
				cmdArray[1] = counted[0];
				if( maxarg != 1 ) {
					cmdArray[2] = counted[1];
					if( maxarg != 2 ) {
						cmdArray[3] = counted[2];
						if( maxarg != 3 ) {
							cmdArray[4] = counted[3];
							if( maxarg != 4 ) {
								cmdArray[5] = counted[4];
								if( maxarg != 5 ) {
									cmdArray[6] = counted[5];
								}
							}
						}
					}
				}
			}

			for(int i=0;i<cmdArray.length;i++) {
				logEvent(this,"dbg","cmdArray["+i+"]="+cmdArray[i]);
			}
			// the command runs once the installer JVM shuts down
			AsyncCmdThread asyncCmdThread = new AsyncCmdThread(cmdArray);
			Runtime.getRuntime().addShutdownHook( asyncCmdThread );
			logEvent(this,"dbg","AsyncCmdThread has been added to ShutdownHook");
		 } catch(  Exception e  ) {
			e.printStackTrace();
            logEvent( this, "err", e );
        }
    }
    /**
     * A null command is replaced by a placeholder name rather than rejected, so the problem only
     * shows when the hook's exec call fails and prints its exception.
     */
    public void setCommand( String command ) {
    	if( command != null ) {
    		this.command = command.trim();
    	} else {
    		this.command = "invalidCommand";
    	}
    }
    public String getCommand() {
       	return command;
    }
    /**
     * Trims the value; passing null throws NullPointerException here, unlike setCommand, while an
     * empty string makes execute skip this argument.
     */
    public void setArg1( String arg1 ) {
    	this.arg1 = arg1.trim();		
    }
    public String getArg1() {
       	return arg1;
    }
    public void setArg2( String arg2 ) {
    	this.arg2 = arg2.trim();		
    }
    public String getArg2() {
       	return arg2;
    }
    public void setArg3( String arg3 ) {
    	this.arg3 = arg3.trim();		
    }
    public String getArg3() {
       	return arg3;
    }
    public void setArg4( String arg4 ) {
    	this.arg4 = arg4.trim();		
    }
    public String getArg4() {
       	return arg4;
    }
    public void setArg5( String arg5 ) {
    	this.arg5 = arg5.trim();		
    }
    public String getArg5() {
       	return arg5;
    }
    public void setArg6( String arg6 ) {
    	this.arg6 = arg6.trim();		
    }
    public String getArg6() {
       	return arg6;
    }
}
