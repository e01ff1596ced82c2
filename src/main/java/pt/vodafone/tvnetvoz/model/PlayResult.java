package pt.vodafone.tvnetvoz.model;

/**
 * Plain outcome of a play attempt. It is neither Parcelable nor annotated for Gson.
 */
public class PlayResult {

    public boolean isSuccessful;
    public String message;

    /**
     * message stays null until setMessage is called.
     */
    public PlayResult(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    /**
     * Sets message
     *
     * @param message message
     * @return himself
     */
    public PlayResult setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Sets isSuccessful
     *
     * @param isSuccessful isSuccessful
     * @return himself
     */
    public PlayResult setSuccessful(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
        return this;
    }

    /**
     * Gets message
     *
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Gets isSuccessful
     *
     * @return isSuccessful
     */
    public boolean isSuccessful() {
        return isSuccessful;
    }
}
