// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use. Reads a subtitle track in the SRT format: blocks of a
// number, a line "00:00:01,000 --> 00:00:04,000" and the text lines, separated by blank lines.
package com.easefun.polyvsdk.srt;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PolyvSRTReader {
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private PolyvSRTReader() {
    }

    public static PolyvSRTItemList readFromFile(String path) throws IOException {
        return read(new FileInputStream(path));
    }

    public static PolyvSRTItemList readFromUrl(String url) throws IOException {
        return read(new URL(url).openStream());
    }

    private static PolyvSRTItemList read(InputStream in) throws IOException {
        PolyvSRTItemList list = new PolyvSRTItemList();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            Matcher times = null;
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                Matcher m = TIMES.matcher(line);
                if (m.find()) {
                    times = m;
                    text.setLength(0);
                } else if (line.isEmpty()) {
                    add(list, times, text);
                    times = null;
                } else if (times != null) {
                    text.append(text.length() == 0 ? "" : "\n").append(line);
                }
            }
            add(list, times, text);
        } finally {
            reader.close();
        }
        return list;
    }

    private static void add(PolyvSRTItemList list, Matcher times, StringBuilder text) {
        if (times != null && text.length() > 0) {
            list.add(new PolyvSRTItemVO(ms(times, 1), ms(times, 5)));
        }
    }

    private static int ms(Matcher m, int group) {
        return ((Integer.parseInt(m.group(group)) * 60 + Integer.parseInt(m.group(group + 1))) * 60
                + Integer.parseInt(m.group(group + 2))) * 1000 + Integer.parseInt(m.group(group + 3));
    }
}
