package pt.vodafone.tvnetvoz.base.interfaces;

/**
 * This interface will be responsible for notifying any activity that some task has finished
 *
 * @param <T> - Class Type for the task result parameter
 * @param <V> - Class type for the task output parameter
 */
public interface IBaseTaskFinishedListener<T, V>
{

    /**
     * Method called when any kind of task is successfully executed
     *
     * @param result     - Result from the background task
     * @param resultBody - Body from the task result
     */
    void onTaskFinished(T result, V resultBody);

    /**
     * This method is invoked when the background task result was unsuccessful
     *
     * @param result - Task result parameter
     */
    void onTaskFailed(T result);


    /**
     * This method is invoked when the background task executed with success and has determined that was unsuccessful
     *
     * @param result     - Task result parameter
     * @param resultBody - Task result body parameter
     */
    void onTaskFailed(T result, V resultBody);

    /**
     * This method will be responsible for notifying any activity that the background task has failed with some kind of exception
     *
     * @param errorMessage - String with the error message
     */
    void onTaskFailedWithException(String errorMessage);


    /**
     * This method will be responsible for notifying any activity that the background task has failed with some kind of exception
     *
     * @param errorMessage - Error message for the exception
     * @param aux          - Auxiliary parameter, so the user can inspect, regarding to a successful REST call, for HTTP error codes
     */
    void onTaskFailedWithException(String errorMessage, V aux);

    /**
     * Method called when any kind of task is successfully executed
     *
     * @param result     - Result from the background task
     * @param resultBody - Body from the task result
     */
    void onTaskFinished(T result, V resultBody, V aux);

}
