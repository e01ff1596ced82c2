/*
 * Carries the colours a dynamic app button uses in its normal, pressed and focused states, read
 * from JSON by Gson under the serialized names. Each colour is a DynamicAppsBackgroundColor, and
 * the class is Parcelable. writeToParcel writes the five colours in a fixed sequence, and
 * readFromParcel, reached through CREATOR and the Parcel constructor, reads them back in the same
 * sequence.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsButton implements Parcelable {

    @Expose
    @SerializedName("backgroundColor")
    public DynamicAppsBackgroundColor backgroundColor;
    @Expose
    @SerializedName("focusBackgroundColor")
    public DynamicAppsBackgroundColor focusBackgroundColor;
    @Expose
    @SerializedName("focusTextColor")
    public DynamicAppsBackgroundColor focusTextColor;
    @Expose
    @SerializedName("pressedColor")
    public DynamicAppsBackgroundColor pressedColor;
    @Expose
    @SerializedName("textColor")
    public DynamicAppsBackgroundColor textColor;

    /**
     * Setters return this so several colours can be set in one chained expression.
     */
    public DynamicAppsButton setBackgroundColor(DynamicAppsBackgroundColor backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public DynamicAppsButton setFocusBackgroundColor(DynamicAppsBackgroundColor focusBackgroundColor) {
        this.focusBackgroundColor = focusBackgroundColor;
        return this;
    }

    public DynamicAppsButton setFocusTextColor(DynamicAppsBackgroundColor focusTextColor) {
        this.focusTextColor = focusTextColor;
        return this;
    }

    public DynamicAppsButton setPressedColor(DynamicAppsBackgroundColor pressedColor) {
        this.pressedColor = pressedColor;
        return this;
    }

    public DynamicAppsButton setTextColor(DynamicAppsBackgroundColor textColor) {
        this.textColor = textColor;
        return this;
    }

    public DynamicAppsBackgroundColor getBackgroundColor() {
        return backgroundColor;
    }

    public DynamicAppsBackgroundColor getPressedColor() {
        return pressedColor;
    }

    public DynamicAppsBackgroundColor getTextColor() {
        return textColor;
    }

    public DynamicAppsBackgroundColor getFocusTextColor() {
        return focusTextColor;
    }

    public DynamicAppsBackgroundColor getFocusBackgroundColor() {
        return focusBackgroundColor;
    }

    /**
     * Leaves every colour null until it is set or filled from JSON.
     */
    public DynamicAppsButton() { }

    public DynamicAppsButton(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sequence is background, pressed, text, focus text, focus background, which differs from the
     * field declaration order; readFromParcel depends on exactly this sequence.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(backgroundColor);
        dest.writeValue(pressedColor);
        dest.writeValue(textColor);
        dest.writeValue(focusTextColor);
        dest.writeValue(focusBackgroundColor);
    }

    /**
     * Each readValue takes the next value in write order, and all five fields share one type, so
     * swapping two lines here would assign one colour to the other field without any error.
     */
    private void readFromParcel(Parcel in) {
        // A colour written as null comes back as null; the class loader lets readValue resolve the
        // colour type.
        backgroundColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        pressedColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        textColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        focusTextColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        focusBackgroundColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
    }

    public static final Creator<DynamicAppsButton> CREATOR = new Creator<DynamicAppsButton>() {
        @Override
        public DynamicAppsButton createFromParcel(Parcel in) {
            return new DynamicAppsButton(in);
        }

        @Override
        public DynamicAppsButton[] newArray(int size) {
            return new DynamicAppsButton[size];
        }
    };
}
