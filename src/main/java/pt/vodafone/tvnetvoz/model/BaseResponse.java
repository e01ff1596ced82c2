/*
 * Generic server reply holding a result code, two messages, a success flag, a value, an id and a
 * list of key/value parameters, plus the status inherited from MainModel. It moves between
 * components as a Parcelable, and writeToParcel and readFromParcel must treat the fields in the
 * same order. Parameters are looked up by key without regard to case, and the session id is the
 * parameter stored under "ls".
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BaseResponse extends MainModel {

    public String code;
    public String detailMessage;
    public String id;
    public String message;
    public List<Parameter> parameters;
    public boolean successful;
    public String value;

    public BaseResponse() {
    }

    public String getCode() {
        return code;
    }

    public BaseResponse setCode(String code) {
        this.code = code;
        return this;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public BaseResponse setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public BaseResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public BaseResponse setSuccessful(boolean successful) {
        this.successful = successful;
        return this;
    }

    public String getValue() {
        return value;
    }

    public BaseResponse setValue(String value) {
        this.value = value;
        return this;
    }

    public String getId() {
        return id;
    }

    public BaseResponse setId(String id) {
        this.id = id;
        return this;
    }

    public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel in) {
            return new BaseResponse(in);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel wrote them: status, code, detailMessage,
     * message, parameters, successful, value, id.
     */
    public BaseResponse(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(code);
        dest.writeString(detailMessage);
        dest.writeString(message);
        dest.writeList(parameters);
        // Boxed to a Boolean so that readFromParcel can get it back with readValue and unbox it
        // with a cast.
        dest.writeValue(successful);
        dest.writeString(value);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel in) {
        status = in.readString();
        code = in.readString();
        detailMessage = in.readString();
        message = in.readString();
        // A new list replaces the old one on every read, so parameters is non-null after
        // unparceling.
        parameters = new ArrayList<>();
        in.readList(parameters, Parameter.class.getClassLoader());
        successful = (boolean) in.readValue(Boolean.TYPE.getClassLoader());
        value = in.readString();
        id = in.readString();
    }

    /**
     * Creates the list on first use, so adding works even when parameters was never set.
     */
    public void addParameter(Parameter parameter){
        if(this.parameters == null)
            this.parameters = new ArrayList<>();
        this.parameters.add(parameter);
    }

    /**
     * Returns the live list, creating it if needed, so callers can add to it directly.
     */
    public List<Parameter> createParameters(){
        if(this.parameters == null)
            this.parameters = new ArrayList<>();
        return this.parameters;
    }

    /**
     * Scans in list order and returns the value of the first parameter whose key matches without
     * regard to case, so key "LS" finds one stored as "ls". It returns an empty string when there
     * are no parameters or no key matches.
     */
    public String getParameter(String key) {
        if(this.parameters == null){
            return "";
        }
        for (Parameter parameter : this.parameters) {
            if(parameter.getKey().equalsIgnoreCase(key))
                return parameter.getValue();
        }
        return "";
    }

    public String getSessionId() {
        return this.getParameter("ls");
    }
}
