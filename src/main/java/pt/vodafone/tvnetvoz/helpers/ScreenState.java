package pt.vodafone.tvnetvoz.helpers;

/**
 * Outcome of a PastTv load handed to the screen: whether the backend answered with success, and
 * whether the answer carries data the screen can show.
 */
public class ScreenState {

    private final boolean successful;
    private final boolean valid;

    /**
     * @param successful true when the backend answered with an OK status
     * @param valid      true when the answer carries usable data
     */
    public ScreenState(final boolean successful, final boolean valid) {
        this.successful = successful;
        this.valid = valid;
    }

    /**
     * @return true when the backend answered with an OK status
     */
    public boolean isSuccessful() {
        return successful;
    }

    /**
     * @return true when the answer was successful and carries usable data
     */
    public boolean isValid() {
        return successful && valid;
    }
}
