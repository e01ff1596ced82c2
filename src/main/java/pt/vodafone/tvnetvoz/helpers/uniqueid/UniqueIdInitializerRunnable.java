package pt.vodafone.tvnetvoz.helpers.uniqueid;

import android.os.Build;

import java.util.concurrent.Callable;

import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.utils.Utils;

/**
 * the {@code UniqueIdInitializerRunnable} class builds an identifier of this device made of its manufacturer, model,
 * unique identifier and screen size, separated by '|'.
 */
public class UniqueIdInitializerRunnable implements Callable<String> {
    // reference to main application object
    public final TvNetVoz mApplication;

    // constructor of class
    public UniqueIdInitializerRunnable(final TvNetVoz application) {
        mApplication = application;
    }

    @Override
    public String call() {
        String uniqueID = null;

        // retry up to 10 times while the identifier is still "null"
        int c = 10;
        while (c > 0) {
            c--;
            uniqueID = Utils.retrieveUniqueIdentifier(mApplication);
            // Only the literal text "null", in any letter case, triggers another attempt; after
            // ten such results the last value is used as is, so the identifier can contain "null".
            if ("null".compareToIgnoreCase(uniqueID) != 0) {
                break;
            }
        }

        // The result has five '|'-separated fields in this order: manufacturer, model, identifier,
        // screen width, screen height.
        return Build.MANUFACTURER + "|" +
                Build.MODEL + "|" + uniqueID + "|" +
                Utils.getScreenWidth(mApplication) + "|" +
                Utils.getScreenHeight(mApplication);
    }
}
