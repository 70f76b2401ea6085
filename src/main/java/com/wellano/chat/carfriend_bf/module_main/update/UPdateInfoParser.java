/*
 * Pulls the update fields out of an XML stream into an UpdataInfo, one element at a time.
 */
package com.wellano.chat.carfriend_bf.module_main.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads an update description in XML, with the fields of the version answer as elements:
 * &lt;info&gt;&lt;version&gt;2.1&lt;/version&gt;&lt;name&gt;..&lt;/name&gt;&lt;path&gt;http://..apk&lt;/path&gt;
 * &lt;description&gt;..&lt;/description&gt;&lt;imagepath&gt;..&lt;/imagepath&gt;
 * &lt;forcedupdating&gt;false&lt;/forcedupdating&gt;&lt;/info&gt;
 */
public class UPdateInfoParser {

    /**
     * The update info of the document, or null when it names no version.
     */
    public static UpdataInfo getUpdateInfo(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The bytes are decoded as UTF-8.
        parser.setInput(is, "utf-8");
        UpdataInfo info = new UpdataInfo();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            // Only start tags are handled, and they are matched anywhere in the tree. A repeated
            // tag keeps its last value, and unknown tags are skipped. nextText reads the element's
            // text up to its end tag, so an element holding child elements throws.
            if (type == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("version".equals(tag)) {
                    info.setVersion(parser.nextText().trim());
                } else if ("name".equals(tag)) {
                    info.setName(parser.nextText().trim());
                } else if ("path".equals(tag)) {
                    info.setPath(parser.nextText().trim());
                } else if ("description".equals(tag)) {
                    info.setDescription(parser.nextText().trim());
                } else if ("imagepath".equals(tag)) {
                    info.setImagepath(parser.nextText().trim());
                } else if ("forcedupdating".equals(tag)) {
                    // "true" in any case, or "1", sets the force flag; any other text leaves it
                    // false.
                    info.setForceUpdate(parser.nextText().trim());
                }
            }
            type = parser.next();
        }
        // Without a version element the result is null, even if the other fields were found;
        // malformed XML throws to the caller instead.
        return info.getVersion() == null ? null : info;
    }
}
