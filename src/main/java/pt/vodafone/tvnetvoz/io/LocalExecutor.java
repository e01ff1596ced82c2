package pt.vodafone.tvnetvoz.io;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pt.vodafone.tvnetvoz.handlers.XmlHandler;

/**
 * the {@code LocalExecutor} class reads locally stored XML files and passes them to an {@link XmlHandler}.
 */
public class LocalExecutor {
    /** factory used to create xml pull parsers */
    public static XmlPullParserFactory sFactory;
    /** context used to access application resources */
    public Context context;

    /**
     * init class
     *
     * @param context is the application context that will be used to open XML
     */
    public LocalExecutor(final Context context) {
        // The context is kept for the life of this object and used to open files.
        this.context = context;
    }


    /**
     * Convenience method for reading a local file and passing the contents to the
     * given {@link XmlHandler}.
     *
     * @param fileName filename is the name of the XML file that will be read
     * @param handler  handler is the object responsible to parse static XML
     * @throws XmlHandler.HandlerException if failed to read XML file or failed to parse it.
     */
    public void execute(final String fileName, final XmlHandler handler) throws XmlHandler.HandlerException {
        try {
            // A HandlerException from parsing passes through unchanged. Other IOExceptions,
            // including a missing file, are wrapped in a HandlerException.
            runParser(this.context.openFileInput(fileName), handler);
        } catch (final XmlHandler.HandlerException ex1) {
            // rethrow same exception to be catched on high level
            throw ex1;
        } catch (final IOException ex2) {
            throw new XmlHandler.HandlerException("Problem reading local file ", ex2);
        }
    }

    /**
     * Creates a pull parser for the given stream and passes it to the handler, closing the stream afterwards.
     *
     * @param urlPullParser input stream of the XML file to parse
     * @param handler       handler is the object responsible to parse static XML
     * @throws java.io.IOException                 if failed to open a xml file.
     * @throws pt.vodafone.tvnetvoz.handlers.XmlHandler.HandlerException if failed to parse an xml.
     */
    private void runParser(final FileInputStream urlPullParser, final XmlHandler handler) throws IOException {
        try {
            // Failures while creating the parser and while parsing both turn into
            // HandlerException.
            final XmlPullParser parser = newPullParser(urlPullParser);

            handler.runParse(parser);
        } catch (final XmlPullParserException ex) {
            throw new XmlHandler.HandlerException("Malformed response for ", ex);
        } finally {
            // Make sure that the stream is always closed, even when an exception occurs.
            if (urlPullParser != null)
                urlPullParser.close();
        }
    }

    /**
     * <p>Convenience method for creating a new {@link XmlPullParser} reading from the given stream.</p>
     *
     * @param inputStream the input stream where XML is located
     * @return the XML pull parser used to process the data
     * @throws XmlPullParserException {@link org.xmlpull.v1.XmlPullParserException} if the parser could not be created.
     */
    public static XmlPullParser newPullParser(final InputStream inputStream) throws XmlPullParserException {

        // The factory is created on first use and reused for every later parser.
        if (sFactory == null) {
            sFactory = XmlPullParserFactory.newInstance();
        }
        final XmlPullParser parser = sFactory.newPullParser();
        // A null encoding lets the parser detect it from the XML declaration or the content.
        parser.setInput(inputStream, null);
        return parser;
    }
}
