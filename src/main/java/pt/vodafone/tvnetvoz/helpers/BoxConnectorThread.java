/*
 * Runs a BoxConnector on its own thread, then turns that thread into a looper whose
 * BoxSocketHandler forwards integer messages to the box as key commands. The connect attempt comes
 * first, so boxSocketHandler stays null until that attempt finishes. Callers must wait for it
 * before posting messages.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import lombok.NonNull;

public class BoxConnectorThread extends Thread {
    public BoxConnector boxConnector;
    public Handler boxSocketHandler;

    public BoxConnectorThread setBoxConnector(BoxConnector boxConnector) {
        this.boxConnector = boxConnector;
        return this;
    }

    public BoxConnectorThread setBoxSocketHandler(Handler boxSocketHandler) {
        this.boxSocketHandler = boxSocketHandler;
        return this;
    }

    public BoxConnector getBoxConnector() {
        return boxConnector;
    }

    public Handler getBoxSocketHandler() {
        return boxSocketHandler;
    }

    public BoxConnectorThread(String ip) {
        this.boxConnector = new BoxConnector(ip);
    }

    public BoxConnectorThread(String ip, Context context) {
        this.boxConnector = new BoxConnector(ip, context);
    }

    @Override
    public void run() {
        boxConnector.run();
        // Looper.prepare must come before the handler is created, because the handler binds to the
        // current thread's looper. Looper.loop then blocks and processes messages for the rest of
        // the thread's life.
        Looper.prepare();
        boxSocketHandler = new BoxSocketHandler(boxConnector);
        Looper.loop();
    }

    public static class BoxSocketHandler extends Handler {

        public BoxConnector connector;

        public BoxSocketHandler(@NonNull BoxConnector boxConnector) {
            if (boxConnector == null) {
                throw new NullPointerException("boxConnector is marked non-null but is null");
            }
            this.connector = boxConnector;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg == null) {
                throw new NullPointerException("msg is marked non-null but is null");
            }

            Object message = msg.obj;

            // Only Integer payloads are sent, as their decimal text; for example, obj 12 sends
            // key=12, and any other obj is ignored.
            if (message instanceof Integer) {
                String m = String.valueOf(message);

                this.connector.sendKeyCommand(m);

                String d = "Send a message to the socket - " + m;
            }
        }

    }

}
