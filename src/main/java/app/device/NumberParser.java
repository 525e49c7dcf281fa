/*
 * Two ways of pulling an int out of mixed text; both return 0 when the text has no digit.
 */
package app.device;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberParser {

    /**
     * Takes only the first run of digits, so "ab12cd34" gives 12. A run beyond the int range makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int parseLeadingInt(String str) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(str);
        int value = 0;
        if (matcher.find()) {
            String valueStr = matcher.group(0).replaceAll(" ","").trim();
            value = Integer.parseInt(valueStr);
        }
        return value;
    }

    /**
     * Strips every non-digit and joins the rest, so "ab12cd34" gives 1234 and digits from separate
     * numbers merge.
     */
    public static int parseDigits(String str) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(str);
        int value = 0;
        String valueStr = matcher.replaceAll("").trim();
        if (!TextUtils.isEmpty(valueStr)){
           value = Integer.parseInt(valueStr);
        }
        return value;
    }


}
