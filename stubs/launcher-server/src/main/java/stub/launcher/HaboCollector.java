// Launcher server stand-in: the HABO collector endpoint, keeping the access statistics the plug-in's AccessCollector posts.
package stub.launcher;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A post is a form: "platform=..&deviceinfo=.." then one statistic as "name=value&..", or several as
 * "key=name1,name2,..&1_1=..&2_1=..&..&count=N" (record_field, both 1-based).
 */
public final class HaboCollector {

    private final List<Map<String, String>> statistics = new ArrayList<Map<String, String>>();

    /** Parses one posted form body and keeps its statistics. */
    synchronized void receive(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            }
        }
        fields.remove("platform");
        fields.remove("deviceinfo");
        String count = fields.get("count");
        if (count == null) {
            statistics.add(fields);
            return;
        }
        String[] names = fields.get("key").split(",");
        for (int j = 1; j <= Integer.parseInt(count); j++) {
            Map<String, String> one = new HashMap<String, String>();
            for (int i = 1; i <= names.length; i++) {
                String value = fields.get(j + "_" + i);
                if (value != null && !value.isEmpty()) {
                    one.put(names[i - 1], value);
                }
            }
            statistics.add(one);
        }
    }

    /** Statistics received so far (their count is its size), each as field name (apn, commandid, resultcode, tmcost, ...) to value. */
    public synchronized List<Map<String, String>> statistics() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(statistics));
    }
}
