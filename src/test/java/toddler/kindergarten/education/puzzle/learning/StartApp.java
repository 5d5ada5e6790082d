package toddler.kindergarten.education.puzzle.learning;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's start: mvn -q test -Dtest=StartApp -Dcalls=FILE. Each line of FILE is a method name,
 * then its arguments as a JSON object; each call is sent as the Dart side would, and its replies
 * are printed.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        launch();
        System.out.println("started " + main.getClass().getSimpleName());
        String file = System.getProperty("calls");
        if (file == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            Map<String, Object> args = space < 0 ? null : toMap(new JSONObject(line.substring(space + 1)));
            List<Object> replies = send(method, args);
            System.out.println(method + " -> " + (replies.isEmpty() ? NO_REPLY : replies.size() == 1 ? replies.get(0) : replies));
        }
    }

    public static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toJava(json.get(key)));
        }
        return map;
    }

    public static Object toJava(Object value) throws Exception {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toJava(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
