package pt.vodafone.tvnetvoz.handlers;

import android.os.Parcelable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pt.vodafone.tvnetvoz.model.Error;

/**
 * Base of the XML answer parsers: runParse hands the parser to parse and keeps what it builds,
 * which getParcelable then returns. Tag names are matched without case.
 */
public abstract class XmlHandler {

    public static final String ERROR_CODE = "code";
    public static final String ERROR_MESSAGE = "message";

    /**
     * The model built by the last runParse, or null before the first one.
     */
    public Parcelable parcelable;

    /**
     * Reads the whole document from the parser and returns the model it describes.
     */
    public abstract Parcelable parse(XmlPullParser parser) throws XmlPullParserException, IOException;

    /**
     * Parses the document and keeps the result for getParcelable.
     */
    public void runParse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        parcelable = parse(parser);
    }

    public Parcelable getParcelable() {
        return parcelable;
    }

    /**
     * Reads an error element from inside it up to its end tag. Its code and message children fill
     * the Error; an error holding only text keeps that text as the message.
     */
    public Error parseError(final XmlPullParser parser) throws XmlPullParserException, IOException {
        final Error error = new Error();
        final int depth = parser.getDepth();
        if (parser.getEventType() == XmlPullParser.TEXT && parser.getText() != null
                && !parser.getText().trim().isEmpty()) {
            error.setMessage(parser.getText().trim());
        }

        String tagName = null;
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parser.getDepth() <= depth)) {
            if (eventType == XmlPullParser.START_TAG) {
                tagName = parser.getName();
            } else if (eventType == XmlPullParser.END_TAG) {
                tagName = null;
            } else if (eventType == XmlPullParser.TEXT) {
                if (ERROR_CODE.equalsIgnoreCase(tagName)) {
                    error.setCode(parser.getText());
                } else if (ERROR_MESSAGE.equalsIgnoreCase(tagName)) {
                    error.setMessage(parser.getText());
                }
            }
            eventType = parser.next();
        }
        return error;
    }

    /**
     * A failure to read or understand an XML answer.
     */
    public static class HandlerException extends IOException {

        public HandlerException(final String message) {
            super(message);
        }

        public HandlerException(final String message, final Throwable cause) {
            super(message, cause);
        }
    }
}
