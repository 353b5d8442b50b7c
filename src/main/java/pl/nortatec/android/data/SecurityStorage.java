/*
 * Stores the API key and reads it back through an ApiKey_ preferences helper.
 */
package pl.nortatec.android.data;

import pl.nortatec.android.util.Preconditions;

public class SecurityStorage {
    
    /**
     * Assigned by SecurityStorage_.init_; none of the methods work before that.
     */
    ApiKey_ apiKey;

    public void putApiKey(String apiKeyValue) {
        apiKey.apiKey().put(apiKeyValue);
    }

    /**
     * Reads the stored value, or null when absent, and passes it to
     * Preconditions.throwIfNullOrEmpty, so an empty key counts as missing.
     */
    public String getApiKey() {
        String apiKeyValue = apiKey.apiKey().getOr(null);
        Preconditions.throwIfNullOrEmpty(apiKeyValue);
        return apiKeyValue;
    }

    /**
     * Turns the IllegalStateException from getApiKey into false. Any other exception still
     * propagates.
     */
    public boolean isApiKeyAvailable() {
        try {
            getApiKey();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
