// Stand-in for me.dm7.barcodescanner.zbar.Result (barcodescanner zbar 1.9.x): a scanned code, as the stand-in
// ZBarScannerView hands it to the app's ResultHandler.
package me.dm7.barcodescanner.zbar;

/**
 * The text and format of a scanned code.
 */
public class Result {

    private String mContents;
    private BarcodeFormat mBarcodeFormat;

    /**
     * @return the decoded text
     */
    public String getContents() {
        return mContents;
    }

    /**
     * @param contents the decoded text
     */
    public void setContents(final String contents) {
        mContents = contents;
    }

    /**
     * @return the format
     */
    public BarcodeFormat getBarcodeFormat() {
        return mBarcodeFormat;
    }

    /**
     * @param format the format
     */
    public void setBarcodeFormat(final BarcodeFormat format) {
        mBarcodeFormat = format;
    }
}
