/*
 * Reads the API token from Cache, falling back to "empty_token" when none is stored.
 */
package ir.zallanex.piping24.system;

import ir.zallanex.piping24.utilities.Cache;

public class CredentialsManager {
    public String getAuthToken() {
        return Cache.get("api_token", "empty_token");
    }


}
