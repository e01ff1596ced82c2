/*
 * Opens a TCP connection to a box at a given IP and sends it key commands as text lines. run
 * performs a blocking connect with a 600 ms timeout, setting isConnecting meanwhile, and announces
 * success through a local broadcast when a context was given. sendKeyCommand then writes to that
 * socket. A failed connect or send leaves the connector disconnected, and another run is needed to
 * reconnect.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class BoxConnector implements Runnable {
    public String ip;
    public Socket socket;
    public boolean isConnecting;
    public Context context;

    /**
     * The box's key port: 8082 unless the system property tvnetvoz.box.key.port says otherwise.
     */
    public static int port() {
        return Integer.getInteger("tvnetvoz.box.key.port", 8082);
    }

    public BoxConnector(String ip) {
        this.ip = ip;
    }

    public BoxConnector(String ip, Context context) {
        this.ip = ip;
        this.context = context;
    }

    @Override
    public void run() {
        isConnecting = true;
        connect();
        isConnecting = false;

        if (isConnected()) {
            if (context != null)
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BoxConnectionChangeReceiver.BOX_CONNECTED));
        }
    }

    private void connect() {

        socket = null;

        InetSocketAddress address = new InetSocketAddress(ip, port());

        socket = new Socket();

        try {
            if (context != null)
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BoxConnectionChangeReceiver.BOX_CONNECTING));
            // A failure or timeout throws IOException, which is caught below. The socket then
            // stays unconnected, so isConnected reports false.
            socket.connect(address, 600);

        } catch (IOException e) {

            if (e.getMessage() != null) {
                e.getMessage();
            }

        }

    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public void sendKeyCommand(String command) {
        if (socket != null && socket.isConnected()) {
            try {
                // A new writer is built for each call and is not closed, since closing it would
                // close the socket's output stream and with it the socket.
                PrintWriter out = new PrintWriter(new BufferedWriter(
                        new OutputStreamWriter(socket.getOutputStream())), true);
                // Example: command 5 sends the line key=5; println appends the platform line
                // separator.
                out.println("key=" + command);
                out.flush();

                String d = "Sent to box: key=" + command;

            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                // Nulling the socket makes isConnected false, so later sends do nothing until run
                // connects again.
                socket = null;

                if (e.getMessage() != null) {
                    e.getMessage();
                }
            }
        }
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public String getIP() {
        return ip;
    }
}
