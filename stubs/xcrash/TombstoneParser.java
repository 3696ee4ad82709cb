/*
 * Stand-in for xCrash's tombstone parser (the crash-capture library of the app's maker, not used
 * here): reads the header lines ("Key: 'value'", and the "pid: N, tid: N, name: T  >>> P <<<" line)
 * and the "name:" sections, each up to the next blank line, into a map.
 */
package xcrash;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TombstoneParser {
    private static final Pattern HEADER = Pattern.compile("^([^:']+): '(.*)'$");
    private static final Pattern PROCESS = Pattern.compile("^pid: (\\d+), tid: (\\d+), name: (.*) +>>> (.*) <<<$");

    private TombstoneParser() {
    }

    public static Map<String, String> parse(File file) {
        return parse(file.getAbsolutePath(), null);
    }

    /** what could not be read is left out of the map */
    public static Map<String, String> parse(String logPath, String emergency) {
        Map<String, String> values = new HashMap<>();
        try {
            if (logPath != null && new File(logPath).exists()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(logPath))) {
                    read(reader, values);
                }
            }
            if (emergency != null) {
                read(new BufferedReader(new StringReader(emergency)), values);
            }
        } catch (IOException ignored) {
        }
        return values;
    }

    private static void read(BufferedReader reader, Map<String, String> values) throws IOException {
        String line;
        String section = null;
        StringBuilder body = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            if (section != null) {
                if (line.isEmpty()) {
                    putIfAbsent(values, section, body.toString());
                    section = null;
                    body.setLength(0);
                } else {
                    body.append(line).append('\n');
                }
                continue;
            }
            Matcher header = HEADER.matcher(line);
            Matcher process = PROCESS.matcher(line);
            if (header.matches()) {
                putIfAbsent(values, header.group(1), header.group(2));
            } else if (process.matches()) {
                putIfAbsent(values, "pid", process.group(1));
                putIfAbsent(values, "tid", process.group(2));
                putIfAbsent(values, "tname", process.group(3).trim());
                putIfAbsent(values, "pname", process.group(4));
            } else if (line.endsWith(":") && !line.contains(" ") || line.matches("^[a-z_ ]+:$")) {
                section = line.substring(0, line.length() - 1);
            }
        }
        if (section != null) {
            putIfAbsent(values, section, body.toString());
        }
    }

    private static void putIfAbsent(Map<String, String> values, String key, String value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }
}
