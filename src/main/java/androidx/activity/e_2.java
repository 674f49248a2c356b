package androidx.activity;

import android.util.Log;
import android.widget.EditText;

/** Compiler-made helpers of this app: small shared bodies its classes call. */
public class e_2 {

    /** Logs the builder with the object appended, under the tag. */
    public static void m(Object obj, StringBuilder sb, String tag) {
        sb.append(obj);
        Log.e(tag, sb.toString());
    }

    /** True when the field's text equals s. */
    public static boolean o(EditText editText, String s) {
        return editText.getText().toString().equals(s);
    }
}
