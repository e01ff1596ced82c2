package pt.vodafone.tvnetvoz.base.interfaces;

import java.io.Serializable;

/**
 * Extends Serializable, so every field an implementation holds must be serializable too.
 */
public interface IDynamicAppsSearchQueryListener extends Serializable
{
    /**
     * This method will be responsible for notifying when a dynamic app post query search has already been launched
     *
     * @param dynamicQueryName - The query name to be added to the selected clue
     */
    void onSearchQueryExecution(String dynamicQueryName);
}
