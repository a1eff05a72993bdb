package ir.zallanex.piping24.utilities;

public class StringUtils {

    /**
     * Groups thousands with commas, e.g. 1234567 gives "1,234,567"; no currency is added.
     */
    public static String formatMoney(int amount) {
        return Utility.getMoneyFormatted(amount);
    }
}
