import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.KeyEvent;

/**
* A text field that only accepts certain keystrokes.
*/

public class KeyTextField extends TextField {

    public KeyTextField(int cols) {
        super(cols);
        // Without enabling key events, processKeyEvent is not called unless a key listener is
        // registered.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    public static boolean isValidChar(char c) {
        // only accept '0' through '9', 'a' through 'z', 'A' through 'Z',
        // backspace, enter, '.' and delete.
        if (
                 ((c >= '0') && (c <= '9')) ||
                 ((c >= 'a') && (c <= 'z')) ||
                 ((c >= 'A') && (c <= 'Z')) ||
                  (c == KeyEvent.VK_BACK_SPACE) ||
                  (c == KeyEvent.VK_ENTER) ||
                  (c == '.') ||
                  (c == KeyEvent.VK_DELETE)
             ) {
            return true;
        }

        // this is not a key we accept
        return false;
    }

    public void processKeyEvent(KeyEvent e) {

        // a typed key we don't accept is blanked out before the event
        // is passed up to our super class.
         if (e.getID() == KeyEvent.KEY_TYPED) {
             if (isValidChar(e.getKeyChar()) == false) {
                 // Character 0 is treated as no character, so the keystroke inserts nothing while
                 // the event still reaches the superclass.
                 e.setKeyChar((char) 0);
             }
          }
        super.processKeyEvent(e);
    }
} // KeyTextField
