/*
 * STAND-IN FOR THE BACKEND'S TOKEN SERVICE. This is not part of the app: it is the part of the backend stand-in
 * (BackendServer) that issues and checks the tokens the app keeps. Access tokens and MaestroLink tokens are JWTs
 * (header.payload.signature, base64url JSON, HS256) signed with a key made at random for each run, so a token of an
 * earlier run is refused. Refresh tokens, legacy auth tokens, codes and ids are random strings.
 * The app reads a JWT payload with Android's Base64.DEFAULT (network/v3/interceptor/JwtToken), which takes no '-' or
 * '_'. In base64 of ASCII text only the characters '>', '?', '~' and DEL can give those, so the payload is written
 * as ASCII with these four escaped (backslash-u): the same JSON, whose base64url form has neither.
 */
package com.zallavia.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Tokens {

    static final long ACCESS_TTL_SECONDS = 60 * 60;
    static final long MAESTRO_TTL_SECONDS = 30L * 24 * 60 * 60;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final ObjectMapper ASCII = JsonMapper.builder().enable(JsonWriteFeature.ESCAPE_NON_ASCII).build();
    private static final Base64.Encoder URL = Base64.getUrlEncoder().withoutPadding();
    private static final String HEADER = URL.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));

    private final SecureRandom random = new SecureRandom();
    private final byte[] key = new byte[32];

    Tokens() {
        random.nextBytes(key);
    }

    /** A signed JWT whose payload holds the given claims plus iat and exp. */
    String jwt(ObjectNode claims, long ttlSeconds) {
        long now = System.currentTimeMillis() / 1000;
        claims.put("iat", now);
        claims.put("exp", now + ttlSeconds);
        String json;
        try {
            json = ASCII.writeValueAsString(claims);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
        json = json.replace(">", "\\u003e").replace("?", "\\u003f").replace("~", "\\u007e").replace("\177", "\\u007f");
        String payload = URL.encodeToString(json.getBytes(StandardCharsets.US_ASCII));
        String signingInput = HEADER + "." + payload;
        return signingInput + "." + URL.encodeToString(sign(signingInput));
    }

    /** The claims of a JWT this run signed and that has not expired, else null. */
    JsonNode verify(String jwt) {
        if (jwt == null) {
            return null;
        }
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] signature = Base64.getUrlDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(signature, sign(parts[0] + "." + parts[1]))) {
                return null;
            }
            JsonNode claims = MAPPER.readTree(Base64.getUrlDecoder().decode(parts[1]));
            if (claims.path("exp").asLong() <= System.currentTimeMillis() / 1000) {
                return null;
            }
            return claims;
        } catch (Exception e) {
            return null;
        }
    }

    /** A random url-safe string of the given number of random bytes. */
    String random(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return URL.encodeToString(b);
    }

    /** A random code of the given number of digits, such as the six digits of an e-mailed code. */
    String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** A salted SHA-256 of a password, as "salt:hash". */
    String hashPassword(String password) {
        return hashPassword(password, random(16));
    }

    boolean checkPassword(String password, String stored) {
        if (password == null || stored == null) {
            return false;
        }
        String salt = stored.substring(0, stored.indexOf(':'));
        return MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8),
                hashPassword(password, salt).getBytes(StandardCharsets.UTF_8));
    }

    private static String hashPassword(String password, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
            return salt + ":" + URL.encodeToString(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] sign(String input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
