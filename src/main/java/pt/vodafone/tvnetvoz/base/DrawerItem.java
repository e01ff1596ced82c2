/*
 * Holds one drawer row's label, icon resource and text colour resource.
 */
package pt.vodafone.tvnetvoz.base;

import pt.vodafone.tvnetvoz.R;

public class DrawerItem {
    public String itemName;
    public int imgResId;
    public int textColorId;

    public String getItemName() {
        return itemName;
    }

    public int getImgResId() {
        return imgResId;
    }

    public int getTextColorId() {
        return textColorId;
    }

    /**
     * This form defaults the text colour to the white letter colour resource.
     */
    public DrawerItem(String itemName, int imgResId) {
        this.itemName = itemName;
        this.imgResId = imgResId;
        this.textColorId = R.color.white_letter; // default color
    }

    public DrawerItem(String itemName, int imgResId, int textColorId) {
        this.itemName = itemName;
        this.imgResId = imgResId;
        this.textColorId = textColorId;
    }
}
