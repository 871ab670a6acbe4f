/*
 * Finds a country's two-letter code by going through every ISO country code and comparing its
 * English display name with the given name, ignoring case; the first match wins.
 */
package countries;

import java.util.Locale;

// Country names to their ISO 3166 codes
public final class CountryCodes {

    private CountryCodes() {
    }

    // The two-letter code of the country with this English name, or "" when none has it
    public static String getCountryCode(String name) {
        for (String code : Locale.getISOCountries()) {
            if (new Locale("", code).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name)) {
                return code;
            }
        }
        return "";
    }
}
