package unnamed;

import android.util.Base64;

/**
 * Plain stand-in for the payment provider's card encryption (billing): wraps a card field for the
 * print service with the configured key's name; it encrypts nothing, as the stand-in service
 * charges nothing.
 */
public class CardEncryptor {
    private final String key;

    public CardEncryptor(String key) {
        this.key = key;
    }

    /**
     * Ignores key; the provider's encryptor encrypts with it.
     */
    public String encrypt(String value) {
        return "standin$" + Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }
}
