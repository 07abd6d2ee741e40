/*
 * Every token is signed and checked with one HMAC-SHA256 key drawn at random for each Jwt, so a
 * token from another instance fails with "invalid signature". verify reads the payload and the
 * signature; the header is covered by the signature, but its fields are never read. A revoked jti
 * is reported as "jwt expired".
 */
package standin.n;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server, part N: the session tokens the stand-in issues and checks. A token is a JWT
 * (header.payload.signature, base64url, HS256 with a key made when the server starts) whose payload
 * holds sub (the username), type, iat, exp (seconds, as the app's JwtDecoder reads them) and jti. A
 * logged-out token's jti is revoked. Failures carry the messages of the app's ApolloAppInterceptor.
 */
final class Jwt {
    static final long LIFETIME_SECONDS = 30L * 24 * 60 * 60;

    private final byte[] key = new byte[32];
    private final Set<String> revoked = new HashSet<>();

    Jwt() {
        new SecureRandom().nextBytes(key);
    }

    String issue(String username, String type) {
        return issue(username, type, LIFETIME_SECONDS);
    }

    String issue(String username, String type, long lifetimeSeconds) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", username);
        payload.addProperty("type", type);
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + lifetimeSeconds);
        payload.addProperty("jti", UUID.randomUUID().toString());
        String unsigned = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(payload.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + b64(sign(unsigned));
    }

    /** The username of a valid token. */
    String verify(String token) {
        JsonObject payload = payload(token);
        int dot = token.lastIndexOf('.');
        byte[] signature;
        try {
            signature = Base64.getUrlDecoder().decode(token.substring(dot + 1));
        } catch (IllegalArgumentException e) {
            throw new Store.Failure(401, "jwt malformed");
        }
        if (!MessageDigest.isEqual(signature, sign(token.substring(0, dot)))) throw new Store.Failure(401, "invalid signature");
        if (!payload.has("exp") || payload.get("exp").getAsLong() <= System.currentTimeMillis() / 1000
                || revoked.contains(payload.get("jti").getAsString())) {
            throw new Store.Failure(401, "jwt expired");
        }
        return payload.get("sub").getAsString();
    }

    void revoke(String token) {
        revoked.add(payload(token).get("jti").getAsString());
    }

    private static JsonObject payload(String token) {
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) throw new Store.Failure(401, "jwt malformed");
        try {
            JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!payload.has("sub") || !payload.has("jti")) throw new Store.Failure(401, "jwt malformed");
            return payload;
        } catch (RuntimeException e) {
            if (e instanceof Store.Failure) throw e;
            throw new Store.Failure(401, "jwt malformed");
        }
    }

    private byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
