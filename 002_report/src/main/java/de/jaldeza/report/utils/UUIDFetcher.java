/*
 * Resolves a player name to its UUID through the profile service at the base URL in the
 * reportsystem.profiles system property, which defaults to Mojang's API; a non-200 status, a
 * missing id or any other exception gives null.
 */
package de.jaldeza.report.utils;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UUIDFetcher {

    public static UUID getUUID(String name) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("reportsystem.profiles", "https://api.mojang.com")
                    + "/users/profiles/minecraft/" + name).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                String id = JsonParser.parseReader(reader).getAsJsonObject().get("id").getAsString();
                // The service sends the id without dashes, so the regex splits it 8-4-4-4-12 for
                // UUID.fromString, e.g. 0123456789abcdef0123456789abcdef becomes
                // 01234567-89ab-cdef-0123-456789abcdef.
                return UUID.fromString(id.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
            }
        } catch (Exception e) {
            return null;
        }
    }
}
