package pt.vodafone.tvnetvoz.data;

/**
 * This interface is meant to hold the
 * minimum behavior for an model entity instantiation in the database
 * The specified methods will be responsible for
 * inserting, updating and deleting operations
 *
 * @param <T> - The model type
 */
@Deprecated
public interface Dao<T>
{
    /**
     * This method will be responsible for
     * saving the information regarding to
     * the current instance
     *
     * @param information - The data object to be persisted
     */
    void save(T information);

    /**
     * This method is meant to be responsible for updating the given information
     *
     * @param information - The data object to be updated
     */
    void update(T information);

    /**
     * This method will be responsible for deleting
     * the information with the provided argument id
     *
     * @param id - The row id to be deleted
     */
    void delete(String id);
}
