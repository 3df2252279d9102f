/*
 * Decides a wizard condition by comparing two configurable strings after property references in
 * both have been expanded, using exact, case-insensitive or regular-expression matching as the
 * operation field selects. evaluateTrueCondition computes the match and logs both the raw and the
 * resolved values, and describe builds readable text from the unresolved values.
 */
import com.installshield.util.Log;
import com.installshield.util.rex.RegExprSyntaxException;
import com.installshield.util.rex.Rex;
import com.installshield.wizard.WizardBeanCondition;

/** Compares two strings.
 */
public class CompareStringCondition extends WizardBeanCondition {

    //
    //    Instance Members
    //
    private String source = new String();
    private String compareText = new String();
    /**
     * Only 0 and 1 select exact and case-insensitive matching; any other value is treated as a
     * regular-expression match.
     */
    private int operation = COMPARE_EQUALS;

    //
    //    Constants
    //
    public static final int COMPARE_EQUALS = 0;
    public static final int COMPARE_EQUALS_IGNORE_CASE = 1;
    public static final int COMPARE_REGULAR_EXPRESSION = 2;


    //
    //    Constructors
    //
    public CompareStringCondition() {
    }


    //
    //    Public Methods
    //

    public String defaultName() {
        return "CompareString";
    }


    public String describe() {
        String returnString = new String();
        String equalsText = "exactly";
        String conditions = "";
        // Any operation other than 0 or 1 is described as RE-based, in line with how
        // evaluateTrueCondition treats it.
        int op = this.getOperation();
        if( op == COMPARE_EQUALS ) 
           conditions = " (exactly) "; 
        else if( op == COMPARE_EQUALS_IGNORE_CASE ) 
           conditions = " (ignore case) "; 
        else
           conditions = " (RE-based) "; 

        // An evaluate value of 1 reads as "must match" and any other value as "must not match".
        // Example: source "$P(a)", compare text "x", exact matching and evaluate 1 give "$P(a)
        // must match  (exactly) x".
        if ( this.getEvaluate() == 1 ) {
            returnString = this.getSource() + " must match " +
                conditions + this.getCompareText();
        } else {
            returnString = this.getSource() + " must not match " +
                conditions + this.getCompareText();
        }
        return returnString;
    }


    protected boolean evaluateTrueCondition() {
        boolean result = false;
        int op = 0;
        String s1,s2;

        s1 = this.getSource();
        s2 = this.getCompareText();
        // Null fields are replaced with empty strings before resolution.
        if ( s1 == null )       s1 = "";
        if ( s2 == null )       s2 = "";

        op = this.getOperation();
        // Both strings go through the wizard services' resolution first, so $P(...) references are
        // compared by their values.
        String resolved_s1 = this.getWizardBean().getServices().resolveString( s1 );
        String resolved_s2 = this.getWizardBean().getServices().resolveString( s2 );

        try {
        if( op == COMPARE_EQUALS )
            result = resolved_s1.equals( resolved_s2 );
        else if( op == COMPARE_EQUALS_IGNORE_CASE ) 
            result = resolved_s1.equalsIgnoreCase( resolved_s2 );
        else
            result = Rex.matches( resolved_s1, resolved_s2 );
        } catch( RegExprSyntaxException e ) {
            logEvent( this, Log.ERROR, e );
            result = false;
        }
            logEvent( this, Log.DBG, new StringBuffer()
		.append( "Comparing String op(0:exact, 1:ic, 2: re)=" ) 
		.append( this.getOperation() ).append( 
                " s1" ) .append( "(source, resolved)=[" ).append( resolved_s1 )
		.append( "] unresolved=[" ) .append( this.getSource() )
		.append( "]; s2" ) .append( "(compareText, resolved)=[" )
		.append( resolved_s2 ) .append( "] unresolved=[" )
		.append( this.getCompareText() )
		.append( "] returns " ) .append( result ) .toString()
		);
        return( result );
    }


    //
    //    "Use" Methods
    //

    public String getCompareText() {
        return( this.compareText );
    }

    public int getOperation() {
        return( this.operation );
    }

    public String getSource() {
        return( this.source );
    }


    //
    //    "Define" Methods
    //

    public void setCompareText(String s) {
        this.compareText = s;
    }

    public void setOperation(int i) {
        this.operation = i;
    }

    public void setSource(String s) {
        this.source = s;
    }

}
