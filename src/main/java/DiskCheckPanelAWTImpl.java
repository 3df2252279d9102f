/*
 * Builds the AWT form for the license key panel: a caption, then five KeyTextField inputs
 * separated by hyphen labels. Each change to a field's text is filtered through
 * KeyTextField.isValidChar, then concatFields carries overflow forward field by field and moves
 * focus, so typing flows from one box into the next. Pressing Enter in any field calls the wizard
 * UI's doNext. When the panel is left, field text is copied into the panel's userSpecifiedKey
 * properties. Integer key properties set on the panel are written back into the fields through
 * propertyChanged.
 */
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;
import com.installshield.wizard.awt.InsetsPanel;

import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class DiskCheckPanelAWTImpl extends DefaultAWTWizardPanelImpl
   implements TextListener, ActionListener
{
   /**
    * Field that raised the latest text event; concatFields compares it with f1 to decide whether
    * to move focus onward.
    */
   private TextField currentField;   
    
   private TextField keyField1;
   private TextField keyField2;
   private TextField keyField3;   
   private TextField keyField4;	
   private TextField keyField5;
   
   private Label key1Caption;
   private Label key2Caption;
   private Label key3Caption;
   private Label key4Caption;
   private Label key5Caption;

   /**
   *  Called one time after the panel is instantiated. Builds the UI
   *  components and initializes them with values from the panel.
   */
   public void initialize(WizardBeanEvent evt)
   {
     super.initialize(evt);
     getContentPane().setLayout(new ColumnLayout());

     //add the caption label into the panel 
     Panel labelPanel1 = new InsetsPanel(0, 20, 0, 20);
     getContentPane().add(labelPanel1, ColumnConstraints.createLeftAlign());
     labelPanel1.setLayout(new FlowLayout());
     labelPanel1.add(key1Caption = new Label("QNX License Key:"));

     //add prompt field
     Panel tmp1 = new InsetsPanel(0, 20, 0, 20);
     getContentPane().add(tmp1, ColumnConstraints.createLeftAlign());
     tmp1.setLayout(new FlowLayout());
     // Each field is created with 4, the same per-field limit that textValueChanged passes to
     // concatFields.
     tmp1.add(keyField1 = new KeyTextField(4));
     tmp1.add(key2Caption = new Label("-"));
     tmp1.add(keyField2 = new KeyTextField(4));
     tmp1.add(key3Caption = new Label("-"));
     tmp1.add(keyField3 = new KeyTextField(4));
     tmp1.add(key4Caption = new Label("-"));
     tmp1.add(keyField4 = new KeyTextField(4));
     tmp1.add(key5Caption = new Label("-"));
     tmp1.add(keyField5 = new KeyTextField(4));
     currentField = keyField1;

     // Fields start from the panel's stored strings, so coming back to this panel shows what was
     // typed before.
     keyField1.setText( ""+getDiskCheckPanel().getUserSpecifiedKey1() );
     keyField2.setText( ""+getDiskCheckPanel().getUserSpecifiedKey2() );
     keyField3.setText( ""+getDiskCheckPanel().getUserSpecifiedKey3() );
     keyField4.setText( ""+getDiskCheckPanel().getUserSpecifiedKey4() );
     keyField5.setText( ""+getDiskCheckPanel().getUserSpecifiedKey5() );
 
     // Text listeners clean and redistribute input on every change; action listeners react to
     // Enter.
     keyField1.addTextListener(this);
     keyField2.addTextListener(this);
     keyField3.addTextListener(this);
     keyField4.addTextListener(this);
     keyField5.addTextListener(this);

	 keyField1.addActionListener(this);
	 keyField2.addActionListener(this);
	 keyField3.addActionListener(this);
	 keyField4.addActionListener(this);
	 keyField5.addActionListener(this);

   }

  /**
   * Called when the panel is entered; puts the focus on the first key field.
   */
  public void entered(WizardBeanEvent event)
  {
     keyField1.requestFocus();
  }

  
  /**
   * Updates the UI to match the wizard panel properties. It is called
   * when a simple String, integer, or boolean property is set.
   */
  public void propertyChanged(String panelProperty)
  {
     super.propertyChanged( panelProperty );
     // Only key1 to key5 are mapped; the integer is written as text, e.g. 42 becomes "42", and any
     // other property name is only logged.
     if ( panelProperty.equals( "key1" ) ) 
	 {
		 keyField1.setText(""+getDiskCheckPanel().getKey1());
     } 
     else if ( panelProperty.equals( "key2" ) ) 
	 {
         keyField2.setText(""+getDiskCheckPanel().getKey2());
     }
     else if ( panelProperty.equals( "key3" ) ) 
     {     
         keyField3.setText(""+getDiskCheckPanel().getKey3());
     }
     else if ( panelProperty.equals( "key4" ) ) 
     {     
	         keyField4.setText(""+getDiskCheckPanel().getKey4());
     }
     else if ( panelProperty.equals( "key5" ) ) 
     {     
	         keyField5.setText(""+getDiskCheckPanel().getKey5());
     } 
	 else
	 {
	     logEvent(this, "dbg", "propertyChanged(), Unexpected property: "+panelProperty );
	 }    
  }

	/**
   * Called when the user transitions away from the panel.
   * Stores the value of the fields into userSpecifiedKey*.
   */

	public void exiting(WizardBeanEvent evt)
	{
		(getDiskCheckPanel()).setUserSpecifiedKey1(keyField1.getText());
		(getDiskCheckPanel()).setUserSpecifiedKey2(keyField2.getText());
		(getDiskCheckPanel()).setUserSpecifiedKey3(keyField3.getText());
		(getDiskCheckPanel()).setUserSpecifiedKey4(keyField4.getText());
		(getDiskCheckPanel()).setUserSpecifiedKey5(keyField5.getText());
	}

  /**
   * Selects the passed field's text and puts cursor focus on it.
   */
   public void selectField(String fieldName)
   {
      // Unknown names are only logged; a matching field gets focus with its whole text selected
      // from 0 to its length, so the next keystroke replaces it.
      super.selectField( fieldName );

      if ( fieldName.equals( "key1" ) ) {
         keyField1.requestFocus();
         keyField1.setSelectionStart( 0 );
         keyField1.setSelectionEnd( keyField1.getText().length() );
      } 
      else if ( fieldName.equals( "key2" ) ) {
         keyField2.requestFocus();
         keyField2.setSelectionStart( 0 );
         keyField2.setSelectionEnd( keyField2.getText().length() );
      }
      else if ( fieldName.equals( "key3" ) ) {
         keyField3.requestFocus();
         keyField3.setSelectionStart( 0 );
         keyField3.setSelectionEnd( keyField3.getText().length() );
      }
      else if ( fieldName.equals( "key4" ) ) {
          keyField4.requestFocus();
          keyField4.setSelectionStart( 0 );
          keyField4.setSelectionEnd( keyField4.getText().length() );
       }
      else if ( fieldName.equals( "key5" ) ) {
          keyField5.requestFocus();
          keyField5.setSelectionStart( 0 );
          keyField5.setSelectionEnd( keyField5.getText().length() );
     	} 
      else
	  {
	      logEvent(this, "dbg", "selectField(), Unexpected field: "+fieldName );      	
	  }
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
  
   public void actionPerformed(ActionEvent e){
	  
	   logEvent(this, "dbg", "in actionPerformed, event is:" + e);
	   AWTWizardUI ui = (AWTWizardUI)getWizard().getUI();
	   // Enter in any of the five fields advances the wizard the same way the Next button does.
	   ui.doNext();
   }

   public void textValueChanged(TextEvent eventType)
   {
   		// All five fields register this listener, so the source is always one of them and the cast
   		// holds.
   		currentField = (TextField)eventType.getSource();
   		String currentText = currentField.getText();
   	
   		//1.check the current char
   		boolean hasInvalidChar = false;
   		// The first pass only detects invalid characters; the rebuild below runs only when one is
   		// found, so valid input reaches the overflow logic unchanged.
   		for(int i=0; i<currentText.length(); i++)
   		{
   			if(!KeyTextField.isValidChar(currentText.charAt(i)))
   			{
   				hasInvalidChar = true;
   				break;
   			}
   		}
   	
   		logEvent(this, "dbg", "Entering textValueChanged, hasInvalidChar=" + hasInvalidChar + " currText=" + currentText );
   	
   		//Remove the invalid chars one by one
   		if(hasInvalidChar)
   		{
   			StringBuffer sb = new StringBuffer();
   			for(int i=0; i<currentText.length(); i++)
   			{
   				char charAt = currentText.charAt(i);
   			
   				if(!KeyTextField.isValidChar(currentText.charAt(i)))
   				{
   				//ignore the invalid char;
   					logEvent(this, "dbg", "ignoring invalid char:" + charAt);
				}
   				else
   				{
   				//Valid char, then process next
   					sb.append(currentText.charAt(i));
   				}
			}
   			currentText = sb.toString();
   			logEvent(this, "dbg", "after removing invalid char, reset text to:" + currentText);
   			// The cleaned text replaces the field's content with the caret at its end, and this
   			// event returns without redistributing across fields.
   			currentField.setText(currentText);
   			currentField.setCaretPosition(currentText.length());
   			return;
		}
   	
   	 	if(eventType.getSource() instanceof TextComponent)
	 	{	
       		// The chain runs front to back, so text pushed into a field is checked again when that
       		// field is f1 in the next call. Example: typing "E" after "ABCD" while field 2 holds
       		// "12" leaves field 1 "ABCD", field 2 "E12", with focus at the end of field 2.
       		concatFields(keyField1, 4, keyField2, 4);
       		concatFields(keyField2, 4, keyField3, 4);
       		concatFields(keyField3, 4, keyField4, 4);
			concatFields(keyField4, 4, keyField5, 4);
			concatFields(keyField5, 4, null,  0);

       		String text1 = keyField1.getText();
       		String text2 = keyField2.getText();
       		String text3 = keyField3.getText();
       		String text4 = keyField4.getText();
       		String text5 = keyField5.getText();
       		logEvent(this, "dbg", "in textValueChanged, text is:" + text1 + text2 + text3 + text4 + text5);
		}		   
    }
   
   	/**
   	 * Keeps f1 within f1Cols characters by spilling extra text into f2 or dropping it. When f2 is
   	 * null (the last field), a character beyond the limit is removed from just before the caret,
   	 * undoing the keystroke.
   	 */
   	public void concatFields(TextField f1, int f1Cols, TextField f2, int f2Cols)
 	{
    	String text1 = f1.getText();
  		//No f2 for the last field
		if(f2==null)
        { 	
	      	//aborts if col exceeds maximum for that field
   			if(text1.length()>f1Cols)
   			{
				int originalCaretPos = f1.getCaretPosition();
   				// Example: "ABCDX" with the caret at 5 becomes "ABCD" with the caret at 4.
   				f1.setText(text1.substring(0,originalCaretPos-1) + (text1.length()>originalCaretPos? text1.substring(originalCaretPos):""));
   				f1.setCaretPosition(originalCaretPos-1);
   			}
   			return;
		}	
		String text2 = f2.getText();
   		int originalCaretPos = f1.getCaretPosition();

logEvent(this, "dbg", "originalCaretPos=" + originalCaretPos);

       	//aborts if col exceeds maximum for that field
   		if(text1.length()>f1Cols)
   		{
			// A caret at or past the end means the user typed at the end, so the overflow can move
			// into f2; otherwise the keystroke landed mid-field and is undone instead.
			if(originalCaretPos >= text1.length())
			{
logEvent(this, "dbg", "insert at the end");
	   	
   				f1.setText(text1.substring(0, f1Cols));
			
   				 // A full f2 is left untouched and the overflow characters are dropped; focus
   				 // stays at the end of f1.
   				 if(text2.length() == f2Cols) 
				 {	
					//f2 has the right number of char, won't touch it!
logEvent(this, "dbg", "f2 has the right number of char, won't touch it");
				
					f1.requestFocus();
					f1.setCaretPosition(f1Cols);
				 }
				 else
				 {
				 	String strAfterF1 = text1.substring(f1Cols);
		   			String newF2str = strAfterF1+text2;
				   			f2.setText(newF2str);
				   		
							//set the focus back for newF1, should focus on the original position
				   			if(originalCaretPos <= f1Cols && newF2str.length()<=f2Cols)
				   			{
				 	 			f1.requestFocus();
				   				f1.setCaretPosition(originalCaretPos);
				   			}
				   			//need to focus on the f2 
				   			else
				   			{
				   				f2.requestFocus();
				   				f2.setCaretPosition(newF2str.length());
							}
                }
			}
   			else
   			{
logEvent(this, "dbg", "insert in the middle");

	   			String newF1str;
				// Mid-field insert: the character just before the caret is removed, e.g. "ABXCD"
				// with the caret at 3 becomes "ABCD" with the caret at 2.
				if(originalCaretPos>=1)
   				{
					newF1str = text1.substring(0, originalCaretPos-1) + text1.substring(originalCaretPos);
					f1.setText(newF1str);
					f1.setCaretPosition(originalCaretPos-1);
				}
				else
				{
logEvent(this, "dbg", "insert in the middle, originalCaretPos < 1");
	
					// With the caret at 0, the first character is dropped instead and the caret is
					// put at 1.
					newF1str = text1.substring(1);
					f1.setText(newF1str);
					f1.setCaretPosition(1);
				}
   			}
   		}
		else if(text1.length() == f1Cols)
		{
			//Need to adjust the cursor when the first field is full!
			if(currentField == f1 && text2.length()!=f2Cols)
			{
				//adjust the curor of f2
logEvent(this, "dbg", "f1 full, adjust cursor");
			
	   			// Only when the user's own field f1 has just filled up and f2 is not full does
	   			// focus jump to the end of f2, so typing continues there.
	   			f2.requestFocus();
	   			f2.setCaretPosition(text2.length());
			}
		}
	}
}
