/*
 * Whitespace-only text counts as empty, because the text is trimmed before the check.
 */
package validation;

import android.widget.EditText;

// Checks of the text typed into the forms
public final class InputChecks {

    private InputChecks() {
    }

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }
}
