package pt.vodafone.tvnetvoz.helpers.listeners;

import java.io.Serializable;

import pt.vodafone.tvnetvoz.base.BasePastTvActivity;

/**
 * Receives the answers of the PastTv delete panel and the end of a deletion. It travels in the
 * panel's arguments, hence Serializable. A confirmed deletion goes to the screen's data side;
 * the other methods do nothing unless the screen needs them.
 */
public interface DeleteListener extends Serializable {

    /**
     * The user confirmed the deletion of a programme.
     *
     * @param programId the programme to delete
     */
    default void onDeleteConfirmed(final String programId) {
        if (this instanceof BasePastTvActivity) {
            ((BasePastTvActivity) this).getPastTvPresenter().deleteProgram(programId);
        }
    }

    /**
     * The user confirmed the panel.
     */
    default void onConfirm() {
    }

    /**
     * The user cancelled the panel.
     */
    default void onCancel() {
    }

    /**
     * A programme was deleted on the backend.
     *
     * @param programId the deleted programme
     */
    default void onProgramDeleted(final String programId) {
    }

    /**
     * A series was deleted on the backend.
     *
     * @param serieId the deleted series
     */
    default void onSeriesDeleted(final String serieId) {
    }
}
