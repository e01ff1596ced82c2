/*
 * Parses an XML reply describing a single VOD pack into a VODPack: status, optional error, and id,
 * name, price, description and image, all taken as plain text. The document is treated as flat: a
 * field is set from text inside any element with a matching name at any depth. If a name appears
 * more than once, the last occurrence wins.
 */
package pt.vodafone.tvnetvoz.handlers;

import android.os.Parcelable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pt.vodafone.tvnetvoz.model.VODPack;

public class VODPackHandler extends XmlHandler {
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String PRICE = "price";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE = "image";


    @Override
    public Parcelable parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        VODPack vodPack = new VODPack();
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
                    vodPack.setStatus(text);
                }

                // parseError is handed the parser at the first text event inside error, which may
                // be whitespace before its child elements. tagName is then cleared so later text
                // is not taken as a new error.
                if ("error".equalsIgnoreCase(tagName)) {
                    vodPack.setError(parseError(parser));
                    tagName = null;
                }

                if (ID.equalsIgnoreCase(tagName)) {
                    vodPack.setId(text);
                    tagName = null;
                }

                if (NAME.equalsIgnoreCase(tagName)) {
                    vodPack.setName(text);
                    tagName = null;
                }

                if (PRICE.equalsIgnoreCase(tagName)) {
                    // Price is stored as the raw text without number parsing, so currency symbols
                    // or decimal commas pass through unchanged.
                    vodPack.setPrice(text);
                    tagName = null;
                }

                if (DESCRIPTION.equalsIgnoreCase(tagName)) {
                    vodPack.setDescription(text);
                    tagName = null;
                }

                if (IMAGE.equalsIgnoreCase(tagName)) {
                    vodPack.setImage(text);
                    tagName = null;
                }

            }

        } while (eventType != XmlPullParser.END_DOCUMENT);

        return vodPack;
    }
}
