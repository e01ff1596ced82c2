// Stand-in for me.dm7.barcodescanner.zbar.BarcodeFormat (barcodescanner zbar 1.9.x): the library is not on Maven
// Central and needs a camera and native zbar, so the stand-in scanner view takes its codes from the caller.
package me.dm7.barcodescanner.zbar;

/**
 * A barcode symbology.
 */
public class BarcodeFormat {

    /** QR code. */
    public static final BarcodeFormat QRCODE = new BarcodeFormat(64, "QRCODE");

    private final int mId;
    private final String mName;

    /**
     * @param id   the zbar symbol id
     * @param name the name
     */
    public BarcodeFormat(final int id, final String name) {
        mId = id;
        mName = name;
    }

    /**
     * @return the zbar symbol id
     */
    public int getId() {
        return mId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
