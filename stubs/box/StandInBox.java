/*
 * Stand-in for the set-top box on the local network (the TV box the app's remote drives), run on
 * this machine by tests and by the README's start command. It answers the app's discovery NOTIFY
 * with the reply lines BoxSearch/CompanionBox parse, takes pairings relayed by the backend
 * stand-in, the companion HTTP commands (op=hello, remotekey, open, unpair...) decoded and checked
 * with the app's own CompanionShared encoding, and the TCP key lines (key=<code>), and prints each
 * command it understood ("[box] remotekey 5") and keeps them in a list tests read.
 */
package box;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import pt.vodafone.tvnetvoz.helpers.CompanionShared;

/**
 * One stand-in box: UDP discovery, HTTP companion commands and pairing, TCP key lines.
 */
public final class StandInBox {

    private static final Pattern UUID_TEXT = Pattern.compile("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}");
    private static final Pattern SIGNATURE = Pattern.compile("\\d+\\.[0-9a-f]{16}");
    private static final long DIGIT_GAP_NANOS = 3_000_000_000L;

    private final String host;
    private final String name;
    private final String usn;
    private final int[] ports;
    private DatagramSocket discovery;
    private HttpServer http;
    private ServerSocket keys;
    private volatile boolean running;
    /** Companion id to 16-digit key, as the backend relayed them. */
    private final Map<String, String> pairings = new ConcurrentHashMap<>();
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private final StringBuilder digits = new StringBuilder();
    private long lastDigit;

    /**
     * A box advertising host (e.g. 127.0.0.1) with the given ports (0 picks a free one).
     */
    public StandInBox(final String host, final int discoveryPort, final int httpPort, final int keyPort,
                      final String name, final String usn) {
        this.host = host;
        this.name = name;
        this.usn = usn;
        this.ports = new int[] {discoveryPort, httpPort, keyPort};
    }

    /**
     * A box set by the system properties box.host, box.discoveryPort, box.httpPort, box.keyPort,
     * box.name and box.usn (defaults 127.0.0.1, 1900, 8080, 8082, "Sala TV", "STB0001").
     */
    public StandInBox() {
        this(System.getProperty("box.host", "127.0.0.1"), Integer.getInteger("box.discoveryPort", 1900),
                Integer.getInteger("box.httpPort", 8080), Integer.getInteger("box.keyPort", 8082),
                System.getProperty("box.name", "Sala TV"), System.getProperty("box.usn", "STB0001"));
    }

    /**
     * Opens the three ports and starts answering.
     */
    public synchronized StandInBox start() throws IOException {
        discovery = new DatagramSocket(new InetSocketAddress(host, ports[0]));
        http = HttpServer.create(new InetSocketAddress(host, ports[1]), 0);
        http.createContext("/", this::handleHttp);
        keys = new ServerSocket();
        keys.bind(new InetSocketAddress(host, ports[2]));
        ports[0] = discovery.getLocalPort();
        ports[1] = http.getAddress().getPort();
        ports[2] = keys.getLocalPort();
        running = true;
        http.start();
        daemon(this::answerDiscovery, "box-discovery");
        daemon(this::acceptKeys, "box-keys");
        log("up as " + name + " (" + usn + ") at " + getLocation() + ", discovery " + host + ":" + ports[0]
                + ", keys " + host + ":" + ports[2]);
        return this;
    }

    /**
     * Closes every port.
     */
    public synchronized void stop() {
        running = false;
        if (discovery != null) {
            discovery.close();
        }
        if (http != null) {
            http.stop(0);
        }
        try {
            if (keys != null) {
                keys.close();
            }
        } catch (IOException e) {
            // Already closed.
        }
    }

    /** UDP port the discovery NOTIFY must be sent to. */
    public int getDiscoveryPort() {
        return ports[0];
    }

    /** Port of the companion HTTP commands. */
    public int getHttpPort() {
        return ports[1];
    }

    /** Port of the TCP key lines. */
    public int getKeyPort() {
        return ports[2];
    }

    /** "host:port" the box advertises for its HTTP commands. */
    public String getLocation() {
        return host + ":" + ports[1];
    }

    /**
     * Registers a companion id and its 16-digit key, as the backend does on auto-pairing.
     */
    public void pair(final String companionId, final String companionKey) {
        pairings.put(companionId.toLowerCase(), companionKey);
    }

    /** The commands understood so far, oldest first ("hello", "remotekey 5", "channel 7", ...). */
    public List<String> getCommands() {
        return new ArrayList<>(commands);
    }

    /**
     * Starts a box from the system properties and prints the app settings that point at it.
     */
    public static void main(final String[] args) throws Exception {
        final StandInBox box = new StandInBox().start();
        Runtime.getRuntime().addShutdownHook(new Thread(box::stop));
        System.out.println("app settings: -Dtvnetvoz.box.discovery.host=" + box.host + " -Dtvnetvoz.box.discovery.port="
                + box.getDiscoveryPort() + " -Dtvnetvoz.box.key.port=" + box.getKeyPort());
        Thread.currentThread().join();
    }

    private void answerDiscovery() {
        final byte[] buffer = new byte[2048];
        while (running) {
            try {
                final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                discovery.receive(packet);
                final String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
                if (message.contains("urn:microsoft:mediaroom:remote:1")) {
                    // Values follow the colon with no space: the app reads lines 4 to 6 by position.
                    final byte[] reply = ("NOTIFY * HTTP/1.1\r\nHOST:" + host + ":" + ports[0] + "\r\nNTS:ssdp:alive\r\n"
                            + "NT:urn:microsoft:mediaroom:client:1\r\nx-location:" + getLocation() + "\r\nx-usn:" + usn
                            + "\r\nx-name:" + name.replace("%", "%25").replace(" ", "%20").replace(":", "%3A") + "\r\n\r\n")
                            .getBytes(StandardCharsets.US_ASCII);
                    discovery.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                    record("discovery", "discovery from " + packet.getSocketAddress() + ", answered as " + name);
                }
            } catch (IOException e) {
                if (running) {
                    log("discovery error " + e.getMessage());
                }
            }
        }
    }

    private void acceptKeys() {
        while (running) {
            try {
                final Socket socket = keys.accept();
                daemon(() -> readKeys(socket), "box-key-lines");
            } catch (IOException e) {
                if (running) {
                    log("key port error " + e.getMessage());
                }
            }
        }
    }

    private void readKeys(final Socket socket) {
        try (Socket s = socket) {
            log("key channel open from " + s.getRemoteSocketAddress());
            s.getOutputStream().write("hello\n".getBytes(StandardCharsets.US_ASCII));
            s.getOutputStream().flush();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("key=")) {
                    record("key " + line.substring(4), null);
                }
            }
        } catch (IOException e) {
            // The app closed the channel.
        }
    }

    private void handleHttp(final HttpExchange exchange) throws IOException {
        try {
            final byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestURI().getPath().endsWith("/pairing")) {
                handlePairing(exchange, new String(body, StandardCharsets.UTF_8));
            } else {
                handleCommand(exchange, body);
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "BAD REQUEST " + e.getMessage());
        }
    }

    /**
     * The backend relays the app's auto-pairing body: {"sid","cid","key","name","guid"} (JSON, or
     * the same names form-encoded).
     */
    private void handlePairing(final HttpExchange exchange, final String body) throws IOException {
        final String cid = field(body, "cid");
        final String key = field(body, "key");
        final String guid = field(body, "guid");
        if (guid != null && !usn.equals(guid)) {
            reply(exchange, 404, "UNKNOWN BOX");
        } else if (cid == null || !UUID_TEXT.matcher(cid).matches() || key == null || !key.matches("[0-9a-fA-F]{16}")) {
            reply(exchange, 400, "BAD PAIRING");
        } else {
            pair(cid, key);
            record("paired " + field(body, "name"), null);
            reply(exchange, 200, "OK");
        }
    }

    private void handleCommand(final HttpExchange exchange, final byte[] body) throws IOException {
        final String target = exchange.getRequestURI().toString();
        final String cid = find(UUID_TEXT, target);
        final String signature = find(SIGNATURE, target);
        final String key = cid != null ? pairings.get(cid.toLowerCase()) : null;
        if (key == null || signature == null) {
            log("rejected " + target + ": not paired or not signed");
            reply(exchange, 403, "NOT PAIRED");
            return;
        }
        final int[] keyBytes = keyBytes(key);
        final int[] idBytes = guidBytes(cid);
        final int sequence = Integer.parseInt(signature.substring(0, signature.indexOf('.')));
        if (!signature.equals(CompanionShared.generateSignature(keyBytes, idBytes, hostBytes(), sequence, body.length))) {
            log("rejected " + target + ": bad signature");
            reply(exchange, 403, "BAD SIGNATURE");
            return;
        }
        final String plain = decode(keyBytes, idBytes, body);
        if (plain == null || !plain.startsWith("op=")) {
            log("rejected " + target + ": body does not decode");
            reply(exchange, 400, "BAD BODY");
            return;
        }
        understand(cid, plain.substring(3));
        reply(exchange, 200, "OK");
    }

    private void understand(final String cid, final String command) throws UnsupportedEncodingException {
        final int amp = command.indexOf('&');
        final String op = amp < 0 ? command : command.substring(0, amp);
        final String rest = amp < 0 ? "" : command.substring(amp + 1);
        if ("remotekey".equals(op) && rest.startsWith("key=")) {
            final String key = rest.substring(4);
            record("remotekey " + key, null);
            typeDigit(key);
        } else if ("open".equals(op) && rest.startsWith("url=")) {
            record("open " + URLDecoder.decode(rest.substring(4), "UTF-8"), null);
        } else {
            if ("unpair".equals(op)) {
                pairings.remove(cid.toLowerCase());
            }
            record(rest.isEmpty() ? op : op + " " + URLDecoder.decode(rest, "UTF-8"), null);
        }
    }

    /** Three digits in a row, each within 3 s of the last, tune a channel. */
    private synchronized void typeDigit(final String key) {
        final long now = System.nanoTime();
        if (!key.matches("\\d") || now - lastDigit > DIGIT_GAP_NANOS) {
            digits.setLength(0);
        }
        lastDigit = now;
        if (key.matches("\\d")) {
            digits.append(key);
            if (digits.length() == 3) {
                record("channel " + Integer.parseInt(digits.toString()), null);
                digits.setLength(0);
            }
        }
    }

    /** Undoes TransactionCodec.encode and checks the result by encoding it again. */
    private static String decode(final int[] key, final int[] id, final byte[] body) {
        if (body.length < 12 || (body.length - 12) % 8 != 0) {
            return null;
        }
        try {
            final int length = ByteBuffer.wrap(body).getInt();
            final byte[] rawKey = new byte[8];
            for (int i = 0; i < 8; i++) {
                rawKey[i] = (byte) key[i];
            }
            final Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rawKey, "DES"), new IvParameterSpec(body, 4, 8));
            final byte[] text = cipher.doFinal(body, 12, body.length - 12);
            if (length < 0 || length > text.length) {
                return null;
            }
            final String plain = new String(text, 0, length, StandardCharsets.UTF_8);
            final int[] again = new CompanionShared().new TransactionCodec(id, key).encode(plain);
            final int[] received = new int[body.length];
            for (int i = 0; i < body.length; i++) {
                received[i] = body[i] & 0xff;
            }
            return Arrays.equals(again, received) ? plain : null;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** The 16 key digits as 8 bytes, two hex digits a byte (as CompanionBox does). */
    private static int[] keyBytes(final String key) {
        final int[] bytes = new int[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = Integer.parseInt(key.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** The id in GUID byte order: first 4 bytes reversed, next two pairs swapped (as CompanionBox does). */
    private static int[] guidBytes(final String cid) {
        final UUID uuid = UUID.fromString(cid);
        final byte[] raw = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
        final int[] order = {3, 2, 1, 0, 5, 4, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15};
        final int[] bytes = new int[16];
        for (int i = 0; i < 16; i++) {
            bytes[i] = raw[order[i]] & 0xff;
        }
        return bytes;
    }

    private int[] hostBytes() {
        final String[] parts = host.split("\\.");
        final int[] bytes = new int[parts.length == 4 ? 4 : 0];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.parseInt(parts[i]);
        }
        return bytes;
    }

    private static String field(final String body, final String name) {
        final Matcher json = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        if (json.find()) {
            return json.group(1);
        }
        final Matcher form = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(body);
        try {
            return form.find() ? URLDecoder.decode(form.group(1), "UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static String find(final Pattern pattern, final String text) {
        final Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    private static void reply(final HttpExchange exchange, final int status, final String text) throws IOException {
        final byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void record(final String command, final String printed) {
        commands.add(command);
        log(printed != null ? printed : command);
    }

    private static void log(final String text) {
        System.out.println("[box] " + text);
    }

    private static void daemon(final Runnable work, final String threadName) {
        final Thread thread = new Thread(work, threadName);
        thread.setDaemon(true);
        thread.start();
    }
}
