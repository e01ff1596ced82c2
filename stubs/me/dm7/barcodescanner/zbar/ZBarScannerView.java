// Stand-in for me.dm7.barcodescanner.zbar.ZBarScannerView (barcodescanner zbar 1.9.x), which Maven Central does not
// serve and which needs a camera and the native zbar library. This view has no camera: it shows a framed
// placeholder, and scan(text) plays the part of the camera seeing a QR code: while the camera is started and the
// preview runs, it builds a Result and hands it on the UI thread to the registered ResultHandler; as in the real
// view the preview then stops (and the handler is dropped) until resumeCameraPreview.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A barcode scanner view.
 */
public class ZBarScannerView extends FrameLayout {

    /**
     * Receives scanned codes.
     */
    public interface ResultHandler {

        /**
         * Called on the UI thread with a scanned code.
         *
         * @param rawResult the code
         */
        void handleResult(Result rawResult);
    }

    private ResultHandler mResultHandler;
    private List<BarcodeFormat> mFormats;
    private boolean mCameraStarted;
    private boolean mPreviewing;

    /**
     * @param context the context
     */
    public ZBarScannerView(final Context context) {
        this(context, null);
    }

    /**
     * @param context the context
     * @param attrs   the layout attributes
     */
    public ZBarScannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        final TextView label = new TextView(context);
        label.setText("Camera");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * @param resultHandler the handler of scanned codes
     */
    public void setResultHandler(final ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /**
     * @param formats the formats to recognise (null: all)
     */
    public void setFormats(final List<BarcodeFormat> formats) {
        mFormats = formats == null ? null : new ArrayList<>(formats);
    }

    /**
     * Starts the camera and its preview.
     */
    public void startCamera() {
        mCameraStarted = true;
        mPreviewing = true;
    }

    /**
     * Stops the camera.
     */
    public void stopCamera() {
        mCameraStarted = false;
        mPreviewing = false;
    }

    /**
     * Resumes the preview after a result.
     *
     * @param resultHandler the handler of the next code
     */
    public void resumeCameraPreview(final ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        mPreviewing = mCameraStarted;
    }

    /**
     * Stand-in for the camera seeing a QR code with the given text.
     *
     * @param text the code's text
     * @return whether the code was taken (camera started, preview running, QR codes wanted, a handler set)
     */
    public boolean scan(final String text) {
        final ResultHandler handler = mResultHandler;
        if (!mCameraStarted || !mPreviewing || handler == null || text == null
                || (mFormats != null && !containsQrCode())) {
            return false;
        }
        final Result result = new Result();
        result.setContents(text);
        result.setBarcodeFormat(BarcodeFormat.QRCODE);
        mResultHandler = null;
        mPreviewing = false;
        new Handler(Looper.getMainLooper()).post(() -> handler.handleResult(result));
        return true;
    }

    private boolean containsQrCode() {
        for (BarcodeFormat format : mFormats) {
            if (format.getId() == BarcodeFormat.QRCODE.getId()) {
                return true;
            }
        }
        return false;
    }
}
