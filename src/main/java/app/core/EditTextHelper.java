package app.core;

import android.widget.EditText;

/** Checks of a text field's input. */
public class EditTextHelper {

    /** True when the field's trimmed text is empty. */
    public static boolean isBlank(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    /** True when the field's text equals s. */
    public static boolean textEquals(EditText editText, String s) {
        return editText.getText().toString().equals(s);
    }
}
