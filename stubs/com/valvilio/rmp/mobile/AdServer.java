/*
 * Stand-in of the rmp SDK's ad server (not the real server): answers a request from the JSON file named
 * by the system property rmp.responses (default stubs/responses.json), an object keyed by ad unit id.
 */
package com.valvilio.rmp.mobile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

final class AdServer {
    /** The failure code an ad unit id without a response gets. */
    static final int NO_FILL = 2;

    /** The response for the id, or null where the file has none. */
    static JSONObject request(String adUnitId) {
        String path = System.getProperty("rmp.responses", "stubs/responses.json");
        try {
            String responses = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            return new JSONObject(responses).optJSONObject(adUnitId);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the responses file " + path, e);
        }
    }
}
