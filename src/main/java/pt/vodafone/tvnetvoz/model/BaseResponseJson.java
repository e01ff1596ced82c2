/*
 * Carries the same reply data as BaseResponse, but maps it to JSON through Gson annotations so
 * that a server reply can be deserialized straight into it. The class is also Parcelable and
 * copies status, code, both messages, parameters, the success flag, value and id in one fixed
 * order. Parameter lookup by key and the session id accessor work on the parameters list in the
 * same way as BaseResponse.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BaseResponseJson extends MainModel {

    @Expose
    @SerializedName("code")
    public String code;
    /**
     * The JSON key is "detailedmessage", which differs from the field name, so the key and not the
     * field name decides what Gson fills.
     */
    @Expose
    @SerializedName("detailedmessage")
    public String detailMessage;
    public String id;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("parameters")
    public List<Parameter> parameters;
    @Expose
    @SerializedName("successful")
    public boolean successful;
    @Expose
    @SerializedName("value")
    public String value;

    public BaseResponseJson() {
    }

    /**
     * Sets every field except the inherited status. parameters is stored as passed, so a null list
     * stays null until addParameter or createParameters runs.
     */
    public BaseResponseJson(String code, String detailMessage, String message, boolean successful, String value, String id, List<Parameter> parameters) {
        this.code = code;
        this.detailMessage = detailMessage;
        this.message = message;
        this.successful = successful;
        this.value = value;
        this.id = id;
        this.parameters = parameters;
    }

    public BaseResponseJson setCode(String code) {
        this.code = code;
        return this;
    }

    public BaseResponseJson setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
        return this;
    }

    public BaseResponseJson setId(String id) {
        this.id = id;
        return this;
    }

    public BaseResponseJson setMessage(String message) {
        this.message = message;
        return this;
    }

    public BaseResponseJson setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
        return this;
    }

    public BaseResponseJson setSuccessful(boolean successful) {
        this.successful = successful;
        return this;
    }

    public BaseResponseJson setValue(String value) {
        this.value = value;
        return this;
    }

    public String getCode() {
        return code;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getValue() {
        return value;
    }

    public String getId() {
        return id;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public static final Parcelable.Creator<BaseResponseJson> CREATOR = new Parcelable.Creator<BaseResponseJson>() {
        @Override
        public BaseResponseJson createFromParcel(Parcel in) {
            return new BaseResponseJson(in);
        }

        @Override
        public BaseResponseJson[] newArray(int size) {
            return new BaseResponseJson[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel uses; reordering either side shifts every later
     * field.
     */
    public BaseResponseJson(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(code);
        dest.writeString(detailMessage);
        dest.writeString(message);
        dest.writeList(parameters);
        // Written with writeValue as a boxed Boolean. The read side casts readValue back to
        // boolean, so the two calls must stay paired.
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
        // A fresh list is created on each read, so parameters is non-null after unparceling even
        // when the JSON held none.
        parameters = new ArrayList<>();
        in.readList(parameters, Parameter.class.getClassLoader());
        successful = (boolean) in.readValue(Boolean.TYPE.getClassLoader());
        value = in.readString();
        id = in.readString();
    }


    /**
     * Creates the list lazily, because Gson or the full constructor may have left parameters null.
     */
    public void addParameter(Parameter parameter) {
        if (this.parameters == null)
            this.parameters = new ArrayList<>();
        this.parameters.add(parameter);
    }

    /**
     * Hands back the live list, creating it when absent, so changes made by the caller land in
     * this response.
     */
    public List<Parameter> createParameters() {
        if (this.parameters == null)
            this.parameters = new ArrayList<>();
        return this.parameters;
    }

    /**
     * Returns the value of the first key that matches without regard to case. It returns "" both
     * when the list is missing and when the key is absent, so callers cannot tell those cases
     * apart from an empty stored value.
     */
    public String getParameter(String key) {
        if (this.parameters == null) {
            return "";
        }
        for (Parameter parameter : this.parameters) {
            if (parameter.getKey().equalsIgnoreCase(key))
                return parameter.getValue();
        }
        return "";
    }

    /**
     * Shortcut for the parameter under "ls"; yields "" when it is absent.
     */
    public String getSessionId() {
        return this.getParameter("ls");
    }
}
