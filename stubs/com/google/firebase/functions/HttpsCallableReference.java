package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Functions' callable (see FirebaseFunctions): the answer is read from
 * NAME.json and handed on as a Map, as the real SDK decodes a JSON object.
 */
public final class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /**
     * Ignores data and reads the file at once, whereas Firebase sends data to the server and
     * answers asynchronously.
     */
    public Task<HttpsCallableResult> call(Object data) {
        try {
            File answer = new File(System.getProperty(FirebaseFunctions.ANSWERS_DIR), name + ".json");
            JSONObject json = new JSONObject(new String(Files.readAllBytes(answer.toPath()), "UTF-8"));
            Map<String, Object> result = new HashMap<String, Object>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                result.put(key, json.get(key));
            }
            return new Task<HttpsCallableResult>(new HttpsCallableResult(result), null);
        } catch (Exception e) {
            return new Task<HttpsCallableResult>(null, e);
        }
    }
}
