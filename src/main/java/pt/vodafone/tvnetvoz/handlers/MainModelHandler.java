/*
 * Parses an XML reply into a MainModel that carries only a status text and, when an error element
 * is present, the result of parseError. Every start tag sets the current tag name and every end
 * tag clears it, so only text directly inside status becomes the status and whitespace between
 * elements is ignored.
 */
package pt.vodafone.tvnetvoz.handlers;

import android.os.Parcelable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pt.vodafone.tvnetvoz.model.MainModel;

public class MainModelHandler extends XmlHandler {
    @Override
    public Parcelable parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        MainModel model = new MainModel();

        int eventType;
        String tagName = null;

        do {
            eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                tagName = parser.getName();
            } else if (eventType == XmlPullParser.END_TAG) {
                tagName = null;
            } else if (eventType == XmlPullParser.TEXT) {
                String text = parser.getText();

                if ("status".equalsIgnoreCase(tagName)) {
                    model.setStatus(text);
                }

                if ("error".equalsIgnoreCase(tagName)) {
                    model.setError(parseError(parser));
                    tagName = null;
                }
            }

        } while (eventType != XmlPullParser.END_DOCUMENT);

        return model;
    }
}
