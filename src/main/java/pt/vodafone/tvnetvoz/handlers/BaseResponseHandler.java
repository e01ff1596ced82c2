/*
 * Parses a generic XML reply into a BaseResponse: code, message, detailed message, a success flag,
 * an optional value and a list of key/value parameters. parse keeps the most recent start tag name
 * and applies each text event to the matching field, comparing names without regard to case. A
 * parameters element is handed to parseParameters, which consumes it up to its own end tag, so
 * value elements inside it never reach the top-level value field.
 */
package pt.vodafone.tvnetvoz.handlers;

import android.os.Parcelable;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pt.vodafone.tvnetvoz.model.BaseResponse;
import pt.vodafone.tvnetvoz.model.Parameter;

public class BaseResponseHandler extends XmlHandler {
    public static final String CODE = "code";
    public static final String DETAIL_MESSAGE = "detailedmessage";
    public static final String MESSAGE = "message";
    public static final String SUCCESSFUL = "successful";
    public static final String VALUE = "value";
    public static final String PARAMETERS = "parameters";
    public static final String PARAMETER = "parameter";
    public static final String KEY = "key";


    @Override
    public Parcelable parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        BaseResponse baseResponse = new BaseResponse();

        int eventType;
        String tagName = null;

        do {
            eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                tagName = parser.getName();

                if (PARAMETERS.equalsIgnoreCase(tagName)) {
                    parseParameters(parser, baseResponse.createParameters());
                    tagName = null;
                }

            } else if (eventType == XmlPullParser.END_TAG) {
                tagName = null;
            } else if (eventType == XmlPullParser.TEXT) {
                String text = parser.getText();

                if (CODE.equalsIgnoreCase(tagName)) {
                    baseResponse.setCode(text);
                }

                if (DETAIL_MESSAGE.equalsIgnoreCase(tagName)) {
                    baseResponse.setDetailMessage(text);
                    tagName = null;
                }

                if (MESSAGE.equalsIgnoreCase(tagName)) {
                    baseResponse.setMessage(text);
                    tagName = null;
                }

                if (SUCCESSFUL.equalsIgnoreCase(tagName)) {
                    // Boolean.parseBoolean gives true only for the text true in any letter case;
                    // yes, 1 or text padded with whitespace all give false.
                    baseResponse.setSuccessful(Boolean.parseBoolean(text));
                    tagName = null;
                }

                // Empty text is skipped, so a blank value element leaves any earlier value in
                // place.
                if (VALUE.equalsIgnoreCase(tagName) && text != null && !"".equals(text)) {
                    baseResponse.setValue(text);
                }
            }

        } while (eventType != XmlPullParser.END_DOCUMENT);

        return baseResponse;
    }

    /**
     * Builds one Parameter for each key text and appends it when the following value text arrives,
     * so each pair must list key before value; a value with no preceding key is dropped. Example:
     * key lang followed by value pt adds Parameter(lang, pt). Like parseApps, it stops at the end
     * tag of the element it started on.
     */
    public void parseParameters(XmlPullParser parser, List<Parameter> list) throws XmlPullParserException, IOException {

        int depth = parser.getDepth();
        int eventType;
        Parameter p = null;
        String tagName = null;

        do {
            eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG && parser.getDepth() <= depth) break;
            if (eventType == XmlPullParser.START_TAG) {
                tagName = parser.getName();
            } else if (eventType == XmlPullParser.END_TAG) {
                tagName = null;
            } else if (eventType == XmlPullParser.TEXT) {
                String text = parser.getText();

                if (KEY.equalsIgnoreCase(tagName)) {
                    p = new Parameter();
                    p.setKey(text);
                }

                if (VALUE.equalsIgnoreCase(tagName)) {
                    if (p != null) {
                        p.setValue(text);
                        list.add(p);
                    }
                }

            }
        } while (true);
    }
}
