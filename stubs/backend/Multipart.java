// Minimal multipart/form-data parser for the local backend replacement (text parts only).
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?i)content-disposition:[^\\r\\n]*;\\s*name=\"([^\"]*)\"");

    private Multipart() {}

    /** Part name to its UTF-8 text; empty when the request is not multipart. */
    static Map<String, String> parse(HttpExchange ex, byte[] body) {
        Map<String, String> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = BOUNDARY.matcher(type == null ? "" : type);
        if (type == null || !type.toLowerCase().startsWith("multipart/form-data") || !b.find()) return parts;
        // ISO-8859-1 keeps one char per byte, so values can be turned back into their bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : text.split("--" + Pattern.quote(b.group(1)))) {
            int split = section.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher name = NAME.matcher(section.substring(0, split));
            if (!name.find()) continue;
            String value = section.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }
}
