/*
 * Provides a hex-digit lookup table and integer parsing that returns a default instead of
 * throwing.
 */
package app.permission;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

public class ParseUtils {
    public static final String[] HEX_DIGITS = new String[]{
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"
    };
    /**
     * Indexed by character code: '0'-'9' map to 0-9 and both 'a'-'f' and 'A'-'F' to 10-15, so 'b'
     * and 'B' give 11; other codes below 256 stay 0.
     */
    public static final int[] HEX_VALUES = new int[256];

    static{
        //排除所有换行以及半角，全角空格
        Pattern.compile(
                "[^ \u3000\\x01-\\x1f\\x7f\\u205f-\\u206f\\u2028-\\u202f\\u2000-\\u200f]+");
        Arrays.fill(HEX_VALUES, 0);
        for (int i = 0, length = HEX_DIGITS.length; i < length; i += 1) {
            String hexDigit = HEX_DIGITS[i];
            HEX_VALUES[hexDigit.charAt(0)] = (byte) i;
            HEX_VALUES[hexDigit.toLowerCase().charAt(0)] = (byte) i;
        }
    }

    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    /**
     * Null or empty input returns the default, and so does any parse failure, such as "12x" or a
     * value beyond int range.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        int result = defaultValue;
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            result = Integer.parseInt(value);
        } catch (Exception exc) {
        }
        return result;
    }
}
