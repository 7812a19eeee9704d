/*
 * Compares locales loosely: the same language counts as a match unless a pseudo-locale is
 * involved, or the likely script differs, or, when no script is known, the country differs.
 */
package compat;

import android.icu.util.ULocale;

import androidx.annotation.NonNull;

import java.util.Locale;

public abstract class LocaleUtils {
    /**
     * The en-XA and ar-XB pseudo-locales match only themselves, through the equals check at the
     * top.
     */
    public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

    public static boolean isSameLocale(@NonNull Locale locale, @NonNull Locale other) {
        if (locale.equals(other)) {
            return true;
        }
        if (!locale.getLanguage().equals(other.getLanguage())) {
            return false;
        }

        for (Locale pseudo : PSEUDO_LOCALES) {
            if (pseudo.equals(locale)) {
                return false;
            }
        }

        for (Locale pseudo : PSEUDO_LOCALES) {
            if (pseudo.equals(other)) {
                return false;
            }
        }

        // Likely subtags fill in a missing script, so en-US and en-GB both give Latn and match,
        // while zh-TW gives Hant and zh-CN gives Hans and they do not.
        String script = ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();
        // Without a script the country decides, and an empty country matches any other.
        if (script.isEmpty()) {
            String country = locale.getCountry();
            if (!country.isEmpty() && !country.equals(other.getCountry())) {
                return false;
            }
        } else if (!script.equals(ULocale.addLikelySubtags(ULocale.forLocale(other)).getScript())) {
            return false;
        }
        return true;
    }

    public static Locale parseLocaleTag(String string) {
        return Locale.forLanguageTag(string);
    }
}
