/**
 * Thread that starts the command in cmdArray with Runtime.exec when run, as AddShutdownCmd's
 * shutdown hook; it does not wait for the process, and failures are printed to standard error.
 */
public class AsyncCmdThread extends Thread {
    String[] cmdArray = null;
    AsyncCmdThread() {}
    public AsyncCmdThread( String[] cmdArray ) {
      this.cmdArray = cmdArray;
    }
    public void runCmd() {
        System.out.println("about to run command: "+cmdArray[0]);
        try {
            Runtime.getRuntime().exec(cmdArray);
            System.out.println("after run command: "+cmdArray[0]);
        } catch( Exception e) {
            System.err.println("Class AsyncCmdThread::runCmd exception: "+e);
            e.printStackTrace();
        }
    }
    public void run() {
      runCmd();
    }
}
