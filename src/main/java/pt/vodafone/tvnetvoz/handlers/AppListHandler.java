/*
 * Parses an XML reply into an Apps object holding a status, an optional error and a list of App
 * entries. parse walks the whole document keeping only the name of the most recent start tag, and
 * each text event is applied to the field that name selects. When an appList start tag is reached,
 * parse hands the parser to parseApps, which consumes events up to that element's end tag and
 * fills the list. Because every end tag clears the tag name, text is credited only to the element
 * whose start tag came last.
 */
package pt.vodafone.tvnetvoz.handlers;

import android.os.Parcelable;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pt.vodafone.tvnetvoz.model.App;
import pt.vodafone.tvnetvoz.model.Apps;

public class AppListHandler extends XmlHandler {

    public static final String APP_LIST = "appList";
    public static final String APP_ID = "appId";
    public static final String APP_NAME = "appName";
    public static final String APP_IMAGE = "appImage";

    /**
     * The error branch fires on the text event just inside its start tag, and appList is read from
     * its start tag. Resetting tagName afterwards keeps later whitespace text from triggering them again.
     */
    @Override
    public Parcelable parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        Apps appsResponse = new Apps();
        int eventType;
        String tagName = null;

        do {
            eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                tagName = parser.getName();
                if (APP_LIST.equalsIgnoreCase(tagName)) {
                    parseApps(parser, appsResponse.getAppsList());
                    tagName = null;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                tagName = null;
            } else if (eventType == XmlPullParser.TEXT) {
                String text = parser.getText();

                if ("status".equalsIgnoreCase(tagName)) {
                    appsResponse.setStatus(text);
                }

                if ("error".equalsIgnoreCase(tagName)) {
                    appsResponse.setError(parseError(parser));
                    tagName = null;
                }

                if (APP_LIST.equalsIgnoreCase(tagName)) {
                    parseApps(parser, appsResponse.getAppsList());
                    tagName = null;
                }
            }

        } while (eventType != XmlPullParser.END_DOCUMENT);

        return appsResponse;
    }

    /**
     * Reads the children of the element the parser is on and stops at the first end tag whose
     * depth is at most the starting depth, which is that element's own end tag; deeper end tags
     * only clear tagName. An App is created only when appImage text arrives, using the id and name
     * last seen, so appImage must come after appId and appName. Example: appId 3, appName News,
     * appImage a.png yields one App(3, News, a.png), while an empty appImage element gives no text
     * event and adds nothing.
     */
    public void parseApps(XmlPullParser parser, List<App> list) throws XmlPullParserException, IOException {

        int depth = parser.getDepth();
        int eventType;
        String id = null, name = null;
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

                if (APP_ID.equalsIgnoreCase(tagName)) {
                    // Not reset after an App is added, so a following entry without its own appId
                    // reuses the previous one.
                    id = text;
                }

                if (APP_NAME.equalsIgnoreCase(tagName)) {
                    name = text;
                }

                if (APP_IMAGE.equalsIgnoreCase(tagName)) {
                    App app = new App();
                    app.setId(id);
                    app.setName(name);
                    app.setImage(text);

                    list.add(app);
                }

            }
        } while (true);

    }
}
