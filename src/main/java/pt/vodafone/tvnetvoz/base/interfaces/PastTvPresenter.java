package pt.vodafone.tvnetvoz.base.interfaces;

/**
 * The PastTv screens' data side, as reached from their panels.
 */
public interface PastTvPresenter {

    /**
     * Deletes a recording, or cancels a schedule, on the backend.
     *
     * @param programId the programme
     */
    void deleteProgram(String programId);

    /**
     * Stops the running loads and drops the screen.
     */
    void release();
}
