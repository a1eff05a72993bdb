package ir.zallanex.piping24.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Values received from the server at start-up.
 */
public class Constants {

    /**
     * Label of each point type (1 to 6), filled from /initialize. Starts empty, so a lookup before
     * then gives null instead of throwing.
     */
    public static Map<Integer, String> POINT_TYPES = new HashMap<>();
}
