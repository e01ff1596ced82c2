/*
 * Sends one command string to a companion box on a background thread and reports the outcome to a
 * task-finished listener. doInBackground picks one of two retry loops, and both call
 * box.executeCommand with the shared service. "hello" retries with a one-second pause, and any
 * other command retries at once. Either loop yields true on the first accepted attempt, and false
 * when it runs out of attempts or on the first RemoteException or NullPointerException.
 * onPostExecute then wraps command and box in a CompanionCommandResponseModel for onTaskFinished,
 * or calls onTaskFailed.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.CompanionBox;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;

public class CompanionCommandTask extends AbstractApiCall<String, Void, Boolean> {
    /**
     * Command text sent to the box. The value "hello" selects the paced retry loop, and "hello"
     * and "unpair" are reported through onTaskFinished even when they fail.
     */
    public final String command;
    public final CompanionBox box;


    public CompanionCommandTask(@Nullable ITvNetVozService service,
                                @NonNull IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                                @Nullable BaseActivity activity, @Nullable Bundle splunkParams, String command, CompanionBox box) {
        super(taskFinishedListener, activity, service, splunkParams);
        this.box = box;
        this.command = command;
    }

    @Override
    public Boolean doInBackground(String... voids) {
        final String TAG = CompanionCommandTask.class.getSimpleName() + "::" + CompanionCommandTask.class.getSimpleName() + "::" + "doInBackground";

        // Putting the constant first keeps a null command from throwing here, and a null command
        // takes the immediate-retry path.
        if ("hello".equals(command)) {
            return makeHelloCommand();
        } else {
            return makeCommandRequest();
        }
    }

    @Override
    public void onPostExecute(Boolean response) {
        final String TAG = CompanionCommandTask.class.getSimpleName() + "::" + CompanionCommandTask.class.getSimpleName() + "::" + "onPostExecute";
        if (taskFinishedListener != null) {
            if (response != null) {
                // The response model travels as the third argument of onTaskFinished. The first
                // argument is null. "hello" and "unpair" hand a failure to onTaskFinished too, as
                // their handlers act on both outcomes.
                if (response || "hello".equals(command) || "unpair".equals(command)) {
                    CompanionCommandResponseModel companionCommandResponseModel = new CompanionCommandResponseModel(CompanionCommandTask.class, command, box);
                    taskFinishedListener.onTaskFinished(null, response, companionCommandResponseModel);
                } else {
                    taskFinishedListener.onTaskFailed(null);
                }
            } else {

                final String TAG1 = CompanionCommandTask.class.getSimpleName() + "::" + "error! ";
                taskFinishedListener.onTaskFailedWithException(getExceptionMessage());
            }
        }
    }

    /**
     * Allows up to 11 attempts (count 0 through 10) and sleeps 1000 ms after each refused one. A
     * box that never accepts therefore holds this worker thread for about 11 seconds before false
     * is returned. SystemClock.sleep ignores interruption, so cancelling the task does not cut the
     * wait short.
     */
    private boolean makeHelloCommand() {
        int count = 0;
        Exception exception = null;

        while (count <= 10) {
            try {

                if (box.executeCommand(command, service)) {
                    return true;
                } else {
                    SystemClock.sleep(1000);
                }
            } catch (RemoteException | NullPointerException e) {
                exception = e;
                break;
            }

            count++;
        }

        if (exception != null) {
            if (exception.getMessage() != null) {
                final String TAG = CompanionCommandTask.class.getSimpleName() + "::" + exception.getMessage();
            } else {
                final String TAG = CompanionCommandTask.class.getSimpleName() + "::" + "error! ";
            }
        }

        return false;
    }

    /**
     * Same contract as makeHelloCommand, but with up to 26 attempts (count 0 through 25) and no
     * pause between them, so retries run back to back.
     */
    private boolean makeCommandRequest() {
        int count = 0;
        Exception exception = null;

        while (count <= 25) {
            try {

                if (box.executeCommand(command, service)) {
                    return true;
                }
            } catch (RemoteException | NullPointerException e) {
                exception = e;
                break;
            }

            count++;
        }

        if (exception != null) {
            if (exception.getMessage() != null) {
                final String TAG = CompanionCommandTask.class.getSimpleName() + "::" + exception.getMessage();
            } else {
                final String TAG = CompanionCommandTask.class.getSimpleName() + "::" + "error! ";
            }
        }

        return false;
    }

    @Override
    public void handleAfterReconnect(int result) {

    }

    /**
     * Inner (non-static) class, so each instance also references the task that built it. mClass
     * lets a listener shared by several tasks tell which task type produced the result;
     * onPostExecute sets it to CompanionCommandTask.class.
     */
    public class CompanionCommandResponseModel {
        public final String command;
        public final CompanionBox box;
        public final Class mClass;

        public CompanionCommandResponseModel(Class mClass, String command, CompanionBox box) {
            this.mClass = mClass;
            this.command = command;
            this.box = box;
        }

        public Class getMClass() {
            return mClass;
        }

        public String getCommand() {
            return command;
        }


        public CompanionBox getBox() {
            return box;
        }
    }
}
