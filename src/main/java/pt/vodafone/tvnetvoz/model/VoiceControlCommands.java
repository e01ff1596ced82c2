/*
 * A response model holding one voice control Command, parsed from JSON under the key "command". It
 * extends MainModelJson, whose statusCode and statusMessage strings it writes to and reads from a
 * Parcel along with the command. CREATOR rebuilds instances through the Parcel constructor.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoiceControlCommands extends MainModelJson {
    @Expose
    @SerializedName("command")
    public Command command;


    public VoiceControlCommands() {
    }

    public VoiceControlCommands setCommand(Command command) {
        this.command = command;
        return this;
    }

    public Command getCommand() {
        return command;
    }

    public static final Parcelable.Creator<VoiceControlCommands> CREATOR = new Parcelable.Creator<VoiceControlCommands>() {
        @Override
        public VoiceControlCommands createFromParcel(Parcel source) {
            return new VoiceControlCommands(source);
        }

        @Override
        public VoiceControlCommands[] newArray(int size) {
            return new VoiceControlCommands[size];
        }
    };

    /**
     * Used by CREATOR; it reads the fields in the same order that writeToParcel writes them.
     */
    public VoiceControlCommands(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited status strings go first and the command last; readFromParcel follows this
        // same order.
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        // writeValue tags the value with its type, so a null command is read back as null and a
        // non-null one is cast back to Command.
        dest.writeValue(command);
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        command = (Command) in.readValue(Command.class.getClassLoader());
    }
}
