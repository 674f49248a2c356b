/*
 * wrap reads the stored language code, defaulting to "en", and makes it the JVM default locale. It
 * then returns a context whose copied configuration uses that locale.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives an activity the language chosen in Settings > Language (languagePref/language).
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context) {
        Locale locale = new Locale(context.getSharedPreferences("languagePref", Context.MODE_PRIVATE).getString("language", "en"));
        Locale.setDefault(locale);
        // Works on a copy, so the base context's own configuration object is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new LocaleContextWrapper(context.createConfigurationContext(configuration));
    }
}
