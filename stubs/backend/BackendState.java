/*
 * Stand-in for the backend servers' data and state (see BackendServer): users and TV accounts,
 * devices, sessions, SMS pins, QR codes, terms, the EPG computed from a weekly template, recordings,
 * bookmarks and stream sessions. Seeded from the data file; every route set reads and changes it
 * through the synchronized methods below.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import backend.BackendServer.Fail;

/**
 * In-memory state of the backend stand-in.
 */
public final class BackendState {

    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final LocalDate ID_BASE = LocalDate.of(2020, 1, 1);
    private static final long DAY_MS = 86_400_000L;

    private final File mFile;
    private JsonObject mData;
    private ZoneId mZone;
    private final SecureRandom mRandom = new SecureRandom();
    private Clock mClock = Clock.systemUTC();
    private String mBaseUrl = "http://127.0.0.1";
    private String mHeMsisdn;

    /** Users by lower-case user name. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** TV accounts (contracts) by id. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Channels by id, in position order. */
    public final Map<String, JsonObject> channels = new LinkedHashMap<>();
    /** Customer feedback texts received. */
    public final List<String> feedback = new ArrayList<>();

    private final Map<String, Session> mSessions = new HashMap<>();
    private final Map<String, String[]> mPins = new HashMap<>();
    private final Map<String, Object[]> mQrCodes = new HashMap<>();
    private final Map<String, Object[]> mChoices = new HashMap<>();
    private final Map<String, String> mMcareTokens = new HashMap<>();
    private final Set<String> mPairingAllowed = new HashSet<>();
    private final Map<String, Stream> mStreams = new LinkedHashMap<>();
    private final Map<String, Integer> mFailing = new HashMap<>();

    /**
     * Loads the data file.
     *
     * @param file the data file
     */
    public BackendState(final File file) {
        mFile = file;
        reset();
    }

    /** Drops every change: state as seeded from the data file, system clock. */
    public synchronized void reset() {
        try {
            mData = JsonParser.parseString(new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Backend stand-in data file not readable: " + mFile.getAbsolutePath(), e);
        }
        for (Map<?, ?> m : List.of(users, accounts, channels, mSessions, mPins, mQrCodes, mChoices, mMcareTokens, mStreams, mFailing)) {
            m.clear();
        }
        feedback.clear();
        mPairingAllowed.clear();
        mClock = Clock.systemUTC();
        mZone = mData.has("timeZone") ? ZoneId.of(mData.get("timeZone").getAsString()) : ZoneId.systemDefault();
        final long now = now();
        for (JsonElement e : mData.getAsJsonArray("accounts")) {
            final Account a = new Account(e.getAsJsonObject());
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("devices")) {
                final JsonObject o = d.getAsJsonObject();
                a.devices.add(new Device(o.get("id").getAsString(), o.get("name").getAsString(), o.get("type").getAsString(),
                        o.get("master").getAsBoolean(), now - 30 * DAY_MS));
            }
            if (e.getAsJsonObject().has("seriesRecordings")) {
                for (JsonElement r : e.getAsJsonObject().getAsJsonArray("seriesRecordings")) {
                    a.seriesRules.put(r.getAsString(), now - 7 * DAY_MS);
                }
            }
            accounts.put(a.id, a);
        }
        for (JsonElement e : mData.getAsJsonArray("users")) {
            final User u = new User(e.getAsJsonObject());
            users.put(u.username.toLowerCase(Locale.ROOT), u);
        }
        final List<JsonObject> list = new ArrayList<>();
        mData.getAsJsonArray("channels").forEach(c -> list.add(c.getAsJsonObject()));
        list.sort(Comparator.comparingInt(c -> c.get("position").getAsInt()));
        list.forEach(c -> channels.put(c.get("id").getAsString(), c));
        mData.getAsJsonObject("mcareTokens").entrySet().forEach(t -> mMcareTokens.put(t.getKey(), t.getValue().getAsString()));
        mHeMsisdn = str(mData.getAsJsonObject("headerEnrichment"), "msisdn");
    }

    // ----------------------------------------------------------------- data, clock, addresses

    /**
     * The seeded data (read only by convention), for route sets that serve parts of it.
     *
     * @return the data file's root object
     */
    public JsonObject data() {
        return mData;
    }

    /**
     * A numeric setting of the data file's "settings" object.
     *
     * @param name setting name
     * @return its value
     */
    public long setting(final String name) {
        return mData.getAsJsonObject("settings").get(name).getAsLong();
    }

    /**
     * The server address that absolute URLs in answers use.
     *
     * @return e.g. http://127.0.0.1:40123
     */
    public synchronized String baseUrl() {
        return mBaseUrl;
    }

    synchronized void setBaseUrl(final String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * Makes a data-file address absolute: "/x" and "${base}/x" become this server's URL.
     *
     * @param path address from the data file
     * @return absolute URL (null stays null)
     */
    public String abs(final String path) {
        if (path == null) {
            return null;
        }
        final String p = path.replace("${base}", baseUrl());
        return p.startsWith("/") ? baseUrl() + p : p;
    }

    /**
     * The current time.
     *
     * @return epoch milliseconds of the state's clock
     */
    public synchronized long now() {
        return mClock.millis();
    }

    /**
     * Replaces the clock (tests move time with it).
     *
     * @param clock the new clock
     */
    public synchronized void setClock(final Clock clock) {
        mClock = clock;
    }

    /**
     * The time zone that days and schedules are computed in.
     *
     * @return the zone
     */
    public ZoneId zone() {
        return mZone;
    }

    /**
     * Today in the state's zone.
     *
     * @return the date
     */
    public LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(mZone).toLocalDate();
    }

    private String random(final int length, final String alphabet) {
        final StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(alphabet.charAt(mRandom.nextInt(alphabet.length())));
        }
        return b.toString();
    }

    static String str(final JsonObject o, final String name) {
        final JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ----------------------------------------------------------------- users and logins

    /**
     * A user by user name.
     *
     * @param username user name (any case)
     * @return the user, or null
     */
    public synchronized User user(final String username) {
        return username == null ? null : users.get(username.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * A user by phone number.
     *
     * @param msisdn phone number (a leading 351 country code is ignored)
     * @return the user, or null
     */
    public synchronized User userByMsisdn(final String msisdn) {
        final String n = normalize(msisdn);
        for (User u : users.values()) {
            if (n.equals(normalize(u.msisdn))) {
                return u;
            }
        }
        return null;
    }

    private static String normalize(final String msisdn) {
        final String d = msisdn == null ? "" : msisdn.replaceAll("\\D", "");
        return d.length() == 12 && d.startsWith("351") ? d.substring(3) : d;
    }

    /**
     * Checks a user name and password.
     *
     * @param username user name
     * @param password password
     * @return the user
     */
    public synchronized User checkPassword(final String username, final String password) {
        final User u = user(username);
        if (u == null || !u.password.equals(password)) {
            throw new Fail(401, 2001, "Utilizador ou palavra-passe inválidos.");
        }
        return u;
    }

    /**
     * Issues an SMS pin for a phone number (the SMS itself is printed, and lastPin gives it).
     *
     * @param msisdn phone number
     * @return the pin
     */
    public synchronized String requestPin(final String msisdn) {
        if (userByMsisdn(msisdn) == null) {
            throw new Fail(404, 2002, "O número indicado não está associado a nenhum cliente.");
        }
        final String pin = random(4, "0123456789");
        mPins.put(normalize(msisdn), new String[] {pin, Long.toString(now() + setting("pinTtlSeconds") * 1000), "0"});
        System.out.println("[backend] SMS to " + msisdn + ": o seu código de acesso é " + pin);
        return pin;
    }

    /**
     * The last pin sent to a phone number (what the phone received).
     *
     * @param msisdn phone number
     * @return the pin, or null
     */
    public synchronized String lastPin(final String msisdn) {
        final String[] p = mPins.get(normalize(msisdn));
        return p == null ? null : p[0];
    }

    /**
     * Checks an SMS pin; a pin works once, expires, and is dropped after three wrong tries.
     *
     * @param msisdn phone number
     * @param pin    the code typed
     * @return the user of that number
     */
    public synchronized User checkPin(final String msisdn, final String pin) {
        final String key = normalize(msisdn);
        final String[] p = mPins.get(key);
        if (p == null || Long.parseLong(p[1]) < now()) {
            mPins.remove(key);
            throw new Fail(401, 2001, "O código expirou. Peça um novo código.");
        }
        if (!p[0].equals(pin)) {
            p[2] = Integer.toString(Integer.parseInt(p[2]) + 1);
            if (Integer.parseInt(p[2]) >= 3) {
                mPins.remove(key);
            }
            throw new Fail(401, 2001, "Código inválido.");
        }
        mPins.remove(key);
        return userByMsisdn(msisdn);
    }

    /**
     * Logs a user in on a device: one contract opens a session; several give a choice token (see
     * choose); none refuses with 4000 (pair through a QR code) and lets that user be linked by it.
     *
     * @param user       the user whose credentials were checked
     * @param deviceName device name
     * @param deviceType device type
     * @return a Session, or a String choice token
     */
    public synchronized Object login(final User user, final String deviceName, final String deviceType) {
        if (user.contracts.isEmpty()) {
            mPairingAllowed.add(user.username.toLowerCase(Locale.ROOT));
            throw new Fail(403, 4000, "Esta conta não tem serviço de televisão associado. Associe este dispositivo com o código QR.");
        }
        if (user.contracts.size() == 1) {
            return openSession(user, accounts.get(user.contracts.get(0)), deviceName, deviceType);
        }
        final String token = random(24, "abcdef0123456789");
        mChoices.put(token, new Object[] {user, deviceName, deviceType, now() + 600_000L});
        return token;
    }

    /**
     * Completes a login with several contracts.
     *
     * @param token     the choice token given by login
     * @param accountId the chosen contract
     * @return the new session
     */
    public synchronized Session choose(final String token, final String accountId) {
        final Object[] c = mChoices.get(token);
        if (c == null || (Long) c[3] < now() || !((User) c[0]).contracts.contains(accountId)) {
            throw new Fail(401, 2001, "Pedido de associação inválido ou expirado. Inicie sessão novamente.");
        }
        mChoices.remove(token);
        return openSession((User) c[0], accounts.get(accountId), (String) c[1], (String) c[2]);
    }

    /**
     * Issues a QR code that logs another device into the session's account.
     *
     * @param session the session asking
     * @return the code
     */
    public synchronized String issueQrCode(final Session session) {
        final String code = random(8, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        mQrCodes.put(code, new Object[] {session.account, now() + setting("qrCodeTtlSeconds") * 1000});
        return code;
    }

    /**
     * Logs a device in with a QR code (once); a user that failed login for lack of a contract gets
     * the code's account as contract.
     *
     * @param code       the scanned code
     * @param username   user name sent with it, or empty
     * @param deviceName device name
     * @param deviceType device type
     * @return the new session
     */
    public synchronized Session loginWithQrCode(final String code, final String username, final String deviceName, final String deviceType) {
        final Object[] c = mQrCodes.remove(code.trim().toUpperCase(Locale.ROOT));
        if (c == null || (Long) c[1] < now()) {
            throw new Fail(401, 2005, "Código QR inválido ou expirado.");
        }
        final Account account = (Account) c[0];
        User user = user(username);
        if (user != null && mPairingAllowed.remove(user.username.toLowerCase(Locale.ROOT)) && !user.contracts.contains(account.id)) {
            user.contracts.add(account.id);
        } else if (user == null || !user.contracts.contains(account.id)) {
            user = null;
        }
        return openSession(user, account, deviceName, deviceType);
    }

    /**
     * Issues a deep-link token of the self-care app for a user (what it puts in the link's
     * tokenId).
     *
     * @param username user name
     * @return the token
     */
    public synchronized String issueMcareToken(final String username) {
        final String token = random(16, "abcdefghijkmnpqrstuvwxyz23456789");
        mMcareTokens.put(token, username);
        return token;
    }

    /**
     * The user of a self-care deep-link token, consuming it.
     *
     * @param token the token
     * @param peek  true to look without consuming
     * @return the user, or null when unknown
     */
    public synchronized User mcareUser(final String token, final boolean peek) {
        final String name = peek ? mMcareTokens.get(token) : mMcareTokens.remove(token);
        return name == null ? null : user(name);
    }

    /**
     * The phone line the mobile network identifies (header enrichment), or null when none.
     *
     * @return phone number
     */
    public synchronized String headerEnrichmentMsisdn() {
        return mHeMsisdn;
    }

    /**
     * Sets the phone line the mobile network identifies.
     *
     * @param msisdn phone number, or null for none
     */
    public synchronized void setHeaderEnrichmentMsisdn(final String msisdn) {
        mHeMsisdn = msisdn;
    }

    // ----------------------------------------------------------------- sessions and devices

    /**
     * Opens a session on a device of the account, registering the device when new.
     *
     * @param user       the user, or null (QR login)
     * @param account    the account
     * @param deviceName device name
     * @param deviceType device type
     * @return the session
     */
    public synchronized Session openSession(final User user, final Account account, final String deviceName, final String deviceType) {
        final String name = deviceName == null || deviceName.isEmpty() ? "Android" : deviceName;
        Device device = null;
        for (Device d : account.devices) {
            if (d.name.equals(name)) {
                device = d;
            }
        }
        if (device == null) {
            if (account.devices.size() >= setting("deviceLimit")) {
                throw new Fail(403, 2003, "Atingiu o limite de " + setting("deviceLimit")
                        + " dispositivos. Remova um dispositivo para continuar.");
            }
            device = new Device("dev-" + random(8, "0123456789abcdef"), name, deviceType, false, now());
            account.devices.add(device);
        }
        final Session s = new Session(user, account, device);
        s.endOfLife = now() + setting("sessionLifetimeSeconds") * 1000;
        renew(s);
        return s;
    }

    private void renew(final Session s) {
        s.ottSid = random(32, "0123456789abcdef");
        s.oldSid = random(32, "0123456789abcdef");
        s.expiresAt = now() + setting("sessionTtlSeconds") * 1000;
        mSessions.put(s.ottSid, s);
        mSessions.put(s.oldSid, s);
    }

    /**
     * The session of a new-API session id. A session idle past its time is renewed (new ids, which
     * the answer's headers carry); an ended, closed or unknown one gives null.
     *
     * @param sid ott-sid (or any id the session was given)
     * @return the live session, or null
     */
    public synchronized Session session(final String sid) {
        final Session s = sid == null ? null : mSessions.get(sid);
        if (s == null || s.closed || s.endOfLife < now()) {
            return null;
        }
        if (s.expiresAt < now()) {
            renew(s);
        }
        s.expiresAt = now() + setting("sessionTtlSeconds") * 1000;
        return s;
    }

    /**
     * The session of an older-API session id (old-sid), without renewal: null when unknown, ended
     * or idle past its time (the older API then answers statusCode "2" and the app reconnects).
     *
     * @param oldSid the session key the app passes to the older API
     * @return the live session, or null
     */
    public synchronized Session legacySession(final String oldSid) {
        final Session s = oldSid == null ? null : mSessions.get(oldSid);
        if (s == null || s.closed || s.endOfLife < now() || s.expiresAt < now() || !oldSid.equals(s.oldSid)) {
            return null;
        }
        s.expiresAt = now() + setting("sessionTtlSeconds") * 1000;
        return s;
    }

    /**
     * Renews a session (new ids) from both of its ids.
     *
     * @param oldSid old-sid
     * @param ottSid ott-sid
     * @return the renewed session
     */
    public synchronized Session reconnect(final String oldSid, final String ottSid) {
        final Session s = ottSid == null ? null : mSessions.get(ottSid);
        if (s == null || s.closed || s.endOfLife < now() || s != mSessions.get(oldSid)) {
            throw new Fail(401, 1001, "A sua sessão terminou. Inicie sessão novamente.");
        }
        renew(s);
        s.reconnects++;
        return s;
    }

    /**
     * Ends a session for good.
     *
     * @param s the session
     */
    public synchronized void closeSession(final Session s) {
        s.closed = true;
    }

    /** Makes every session idle past its time (the next answers renew them). */
    public synchronized void expireSessions() {
        mSessions.values().forEach(s -> s.expiresAt = now() - 1);
    }

    /** Ends every session (the next answers refuse with 1001). */
    public synchronized void endSessions() {
        mSessions.values().forEach(s -> s.closed = true);
    }

    /**
     * Makes the server fail a path until reset(), as a broken server would (a test control).
     *
     * @param path   request path, e.g. /ott3/v1/configurations
     * @param status HTTP status of the error answer, or 0 to drop the connection unanswered
     */
    public synchronized void failPath(final String path, final int status) {
        mFailing.put(path, status);
    }

    /**
     * Publishes a new app version, as the updates answer tells it (a test control; reset() restores
     * the data file's).
     *
     * @param latest  the latest version
     * @param minimum the oldest version that may still run without updating
     */
    public synchronized void publishVersion(final String latest, final String minimum) {
        final JsonObject update = mData.getAsJsonObject("update");
        update.addProperty("latestVersion", latest);
        update.addProperty("minimumVersion", minimum);
    }

    /**
     * The failure failPath set for a path.
     *
     * @param path request path
     * @return the HTTP status (0: dropped), or null when the path is served
     */
    public synchronized Integer failure(final String path) {
        return mFailing.get(path);
    }

    /**
     * Removes a device of the session's account and ends its sessions. A device may always remove
     * itself; of the others, the main device and non-removable ones stay, and only the main device
     * may remove them.
     *
     * @param by       the session asking
     * @param deviceId the device to remove
     */
    public synchronized void removeDevice(final Session by, final String deviceId) {
        final Device d = by.account.devices.stream().filter(x -> x.id.equals(deviceId)).findFirst()
                .orElseThrow(() -> new Fail(404, 2010, "Dispositivo inexistente."));
        if (d != by.device && (d.master || !d.removable)) {
            throw new Fail(403, 2007, "Este dispositivo não pode ser removido.");
        }
        if (!by.device.master && d != by.device) {
            throw new Fail(403, 2008, "Só o dispositivo principal pode remover outros dispositivos.");
        }
        by.account.devices.remove(d);
        mSessions.values().stream().filter(s -> s.device == d).forEach(s -> s.closed = true);
    }

    // ----------------------------------------------------------------- channels and EPG

    /**
     * A channel.
     *
     * @param id channel id
     * @return the channel's data, or a 404 refusal
     */
    public JsonObject channel(final String id) {
        final JsonObject c = channels.get(id);
        if (c == null) {
            throw new Fail(404, 3005, "Canal inexistente.");
        }
        return c;
    }

    /**
     * Whether the account's packs hold the channel.
     *
     * @param account account, or null
     * @param channel channel data
     * @return true when subscribed
     */
    public synchronized boolean subscribed(final Account account, final JsonObject channel) {
        return account != null && account.packs.contains(channel.get("pack").getAsString());
    }

    /**
     * The programmes of a channel on a date, from the channel's weekly template (the weekday's
     * list, else "*"); each runs until the next one starts, the last until midnight.
     *
     * @param channelId channel id
     * @param date      the date (state zone)
     * @return the programmes, in time order
     */
    public List<Programme> day(final String channelId, final LocalDate date) {
        final JsonObject channel = channel(channelId);
        final JsonArray slots = slots(channelId, date.getDayOfWeek());
        final List<Programme> out = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            final JsonArray slot = slots.get(i).getAsJsonArray();
            final LocalTime at = LocalTime.parse(slot.get(0).getAsString());
            final long start = date.atTime(at).atZone(mZone).toInstant().toEpochMilli();
            final long end = i + 1 < slots.size()
                    ? date.atTime(LocalTime.parse(slots.get(i + 1).getAsJsonArray().get(0).getAsString())).atZone(mZone).toInstant().toEpochMilli()
                    : date.plusDays(1).atStartOfDay(mZone).toInstant().toEpochMilli();
            out.add(new Programme(channel, slot.get(1).getAsString(), date, at, start, end));
        }
        return out;
    }

    private JsonArray slots(final String channelId, final DayOfWeek weekday) {
        final JsonObject week = mData.getAsJsonObject("schedule").getAsJsonObject(channelId);
        final String key = weekday.getDisplayName(java.time.format.TextStyle.SHORT, Locale.ENGLISH).toUpperCase(Locale.ROOT);
        return week.has(key) ? week.getAsJsonArray(key) : week.getAsJsonArray("*");
    }

    /**
     * The programme on a channel at a time.
     *
     * @param channelId channel id
     * @param millis    epoch milliseconds
     * @return the programme
     */
    public Programme at(final String channelId, final long millis) {
        final LocalDate date = Instant.ofEpochMilli(millis).atZone(mZone).toLocalDate();
        for (Programme p : day(channelId, date)) {
            if (p.start <= millis && millis < p.end) {
                return p;
            }
        }
        throw new Fail(404, 3006, "Programa inexistente.");
    }

    /**
     * The programme after the given one.
     *
     * @param p a programme
     * @return the next on its channel
     */
    public Programme next(final Programme p) {
        return at(p.channelId, p.end);
    }

    /**
     * A programme by id (a number that fits an int, as the app parses it: days since 2020-01-01, then
     * the HHmm of its start, then the channel's position), or by its highlight number.
     *
     * @param id programme id
     * @return the programme, or a 404 refusal
     */
    public Programme programme(final String id) {
        try {
            final String key = id.matches("\\d{13,14}") ? fromNumber(id) : id;
            final long v = Long.parseLong(key);
            for (JsonObject c : channels.values()) {
                if (c.get("position").getAsLong() == v % 10) {
                    for (Programme p : day(c.get("id").getAsString(), ID_BASE.plusDays(v / 100_000))) {
                        if (p.id.equals(key)) {
                            return p;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // falls through to the refusal
        }
        throw new Fail(404, 3006, "Programa inexistente.");
    }

    /**
     * A programme's number, the id form home highlights carry (a long): the channel's position, then
     * the yyyyMMdd and HHmm of its start; programme() takes it as well as the id.
     *
     * @param p the programme
     * @return e.g. 1202401310700 for Canal Um's programme of 31/01/2024 at 07:00
     */
    public long number(final Programme p) {
        return Long.parseLong(p.channel.get("position").getAsInt()
                + Instant.ofEpochMilli(p.start).atZone(mZone).format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")));
    }

    private String fromNumber(final String number) {
        final int n = number.length();
        final long days = ChronoUnit.DAYS.between(ID_BASE, LocalDate.parse(number.substring(n - 12, n - 4), DAY));
        return String.valueOf(days * 100_000L + Long.parseLong(number.substring(n - 4)) * 10 + Long.parseLong(number.substring(0, n - 12)));
    }

    /**
     * Whether a programme can be watched again (catch-up channel, started, within the window).
     *
     * @param p the programme
     * @return true when available
     */
    public boolean catchupAvailable(final Programme p) {
        return p.channel.get("isCatchup").getAsBoolean() && p.start <= now()
                && p.start >= now() - setting("catchupDays") * DAY_MS;
    }

    // ----------------------------------------------------------------- recordings and bookmarks

    /**
     * A programme's recording state for an account, as the badge the app shows.
     *
     * @param a account
     * @param p programme
     * @return RECORD, SCHEDULE, SERIES_RECORD, SERIES_SCHEDULE, or null when not recorded
     */
    public synchronized String recording(final Account a, final Programme p) {
        if (a == null || a.deleted.contains(p.id) || p.end < now() - setting("recordingRetentionDays") * DAY_MS) {
            return null;
        }
        final boolean started = p.start <= now();
        if (a.recordings.containsKey(p.id)) {
            return started ? "RECORD" : "SCHEDULE";
        }
        final Long since = a.seriesRules.get(p.channelId + "|" + p.showId);
        if (since != null && p.end > since) {
            return started ? "SERIES_RECORD" : "SERIES_SCHEDULE";
        }
        return null;
    }

    /**
     * Records (or schedules) a programme.
     *
     * @param a account
     * @param p programme
     */
    public synchronized void record(final Account a, final Programme p) {
        checkRecordable(a, p.channel);
        if (p.end <= now()) {
            throw new Fail(409, 3007, "Este programa já terminou.");
        }
        if (recording(a, p) != null) {
            throw new Fail(409, 3004, "Este programa já está a ser gravado.");
        }
        a.deleted.remove(p.id);
        a.recordings.put(p.id, now());
    }

    /**
     * Records every airing of a series on a channel from now on.
     *
     * @param a         account
     * @param channelId channel id
     * @param showId    series (show) id
     */
    public synchronized void recordSeries(final Account a, final String channelId, final String showId) {
        checkRecordable(a, channel(channelId));
        if (!show(showId).get("series").getAsBoolean()) {
            throw new Fail(400, 3008, "Este programa não é uma série.");
        }
        if (a.seriesRules.containsKey(channelId + "|" + showId)) {
            throw new Fail(409, 3004, "Esta série já está a ser gravada.");
        }
        a.seriesRules.put(channelId + "|" + showId, now());
    }

    private void checkRecordable(final Account a, final JsonObject channel) {
        if (!a.npvr) {
            throw new Fail(403, 3009, "O seu tarifário não inclui gravações.");
        }
        if (!subscribed(a, channel)) {
            throw new Fail(403, 3001, "Não subscreveu este canal.");
        }
    }

    /**
     * Cancels a scheduled recording or deletes a recorded one.
     *
     * @param a account
     * @param p programme
     */
    public synchronized void removeRecording(final Account a, final Programme p) {
        if (recording(a, p) == null) {
            throw new Fail(404, 3010, "Gravação inexistente.");
        }
        a.recordings.remove(p.id);
        final Long since = a.seriesRules.get(p.channelId + "|" + p.showId);
        if (since != null && p.end > since) {
            a.deleted.add(p.id);
        }
        a.bookmarks.remove(p.id);
    }

    /**
     * Ends a series recording: cancels what is scheduled, and with deleteRecorded also deletes
     * what was recorded (else those episodes stay as single recordings).
     *
     * @param a              account
     * @param channelId      channel id
     * @param showId         series id
     * @param deleteRecorded true to delete the recorded episodes too
     */
    public synchronized void cancelSeries(final Account a, final String channelId, final String showId, final boolean deleteRecorded) {
        final List<Programme> episodes = new ArrayList<>();
        for (Programme p : recordings(a)) {
            if (p.channelId.equals(channelId) && p.showId.equals(showId)) {
                episodes.add(p);
            }
        }
        if (a.seriesRules.remove(channelId + "|" + showId) == null && episodes.isEmpty()) {
            throw new Fail(404, 3010, "Gravação inexistente.");
        }
        for (Programme p : episodes) {
            if (deleteRecorded || p.start > now()) {
                a.recordings.remove(p.id);
                a.deleted.add(p.id);
                a.bookmarks.remove(p.id);
            } else {
                a.recordings.putIfAbsent(p.id, now());
            }
        }
    }

    /**
     * Every recorded, recording and scheduled programme of an account (series rules expanded over
     * the retention period and the coming week), in time order.
     *
     * @param a account
     * @return the programmes
     */
    public synchronized List<Programme> recordings(final Account a) {
        final Map<String, Programme> out = new LinkedHashMap<>();
        for (String id : a.recordings.keySet()) {
            final Programme p = programme(id);
            if (recording(a, p) != null) {
                out.put(id, p);
            }
        }
        for (String rule : a.seriesRules.keySet()) {
            final String[] cs = rule.split("\\|");
            final LocalDate from = Instant.ofEpochMilli(Math.max(a.seriesRules.get(rule),
                    now() - setting("recordingRetentionDays") * DAY_MS)).atZone(mZone).toLocalDate();
            for (LocalDate d = from; !d.isAfter(today().plusDays(6)); d = d.plusDays(1)) {
                for (Programme p : day(cs[0], d)) {
                    if (p.showId.equals(cs[1]) && recording(a, p) != null) {
                        out.put(p.id, p);
                    }
                }
            }
        }
        final List<Programme> list = new ArrayList<>(out.values());
        list.sort(Comparator.comparingLong(p -> p.start));
        return list;
    }

    /**
     * Stores a watching position.
     *
     * @param a       account
     * @param p       programme (recorded or in catch-up)
     * @param percent position in percent of the programme
     */
    public synchronized void bookmark(final Account a, final Programme p, final int percent) {
        if (recording(a, p) == null && !catchupAvailable(p)) {
            throw new Fail(404, 3002, "Este programa não está disponível.");
        }
        a.bookmarks.put(p.id, Math.max(0, Math.min(100, percent)));
    }

    // ----------------------------------------------------------------- shows

    /**
     * A show (programme title) of the data file.
     *
     * @param showId show id
     * @return its data
     */
    public JsonObject show(final String showId) {
        final JsonObject s = mData.getAsJsonObject("shows").getAsJsonObject(showId);
        if (s == null) {
            throw new Fail(404, 3006, "Programa inexistente.");
        }
        return s;
    }

    // ----------------------------------------------------------------- streams

    /**
     * Opens a stream session (its ls token names it in stream and control URLs). A device
     * playing something else stops that; an account at its limit of simultaneous streams is
     * refused.
     *
     * @param session   the session playing
     * @param kind      live, catchup, record, vod, ...
     * @param channelId channel whose subscription keeps it going, or null
     * @param ref       what plays (channel, programme or asset id)
     * @param title     title
     * @param duration  duration in seconds (0 = live)
     * @return the stream
     */
    public synchronized Stream openStream(final Session session, final String kind, final String channelId, final String ref,
                                          final String title, final long duration) {
        int active = 0;
        for (Stream s : mStreams.values()) {
            if (s.session.account == session.account && refusal(s) == null) {
                if (s.session.device == session.device) {
                    s.revoked = "A reprodução continuou noutro conteúdo.";
                } else {
                    active++;
                }
            }
        }
        if (active >= setting("maxStreamsPerAccount")) {
            throw new Fail(403, 3003, "Atingiu o número máximo de reproduções em simultâneo.");
        }
        final Stream s = new Stream(random(24, "0123456789abcdef"), session, kind, channelId, ref, title, duration);
        s.lastSeen = now();
        mStreams.put(s.ls, s);
        return s;
    }

    /**
     * A stream session.
     *
     * @param ls its token
     * @return the stream, or null
     */
    public synchronized Stream stream(final String ls) {
        return mStreams.get(ls);
    }

    /**
     * Whether a stream is still accepted, marking it seen when it is.
     *
     * @param ls stream token
     * @return null when accepted, else why not
     */
    public synchronized String streamRefusal(final String ls) {
        final Stream s = mStreams.get(ls);
        if (s == null) {
            return "Sessão de reprodução inexistente.";
        }
        final String why = refusal(s);
        if (why == null) {
            s.lastSeen = now();
        } else if (s.revoked == null) {
            s.revoked = why;
        }
        return why;
    }

    private String refusal(final Stream s) {
        if (s.revoked != null) {
            return s.revoked;
        }
        if (s.session.closed || s.session.endOfLife < now()) {
            return "A sua sessão terminou.";
        }
        if (s.lastSeen + setting("streamTimeoutSeconds") * 1000 < now()) {
            return "A sessão de reprodução expirou.";
        }
        if (s.channelId != null && !subscribed(s.session.account, channel(s.channelId))) {
            return "Já não tem acesso a este canal.";
        }
        return s.check == null ? null : s.check.get();
    }

    /**
     * Stops accepting a stream.
     *
     * @param ls     stream token
     * @param reason the message the app gets
     */
    public synchronized void revokeStream(final String ls, final String reason) {
        final Stream s = mStreams.get(ls);
        if (s != null) {
            s.revoked = reason;
        }
    }

    // ----------------------------------------------------------------- model classes

    /** A login identity. */
    public static final class User {
        /** User name. */
        public final String username;
        /** Password. */
        public final String password;
        /** Phone number. */
        public final String msisdn;
        /** Ids of the TV accounts this user may use. */
        public final List<String> contracts = new ArrayList<>();

        User(final JsonObject o) {
            username = o.get("username").getAsString();
            password = o.get("password").getAsString();
            msisdn = o.get("msisdn").getAsString();
            o.getAsJsonArray("contracts").forEach(c -> contracts.add(c.getAsString()));
        }
    }

    /** A TV account (contract). */
    public static final class Account {
        /** Id. */
        public final String id;
        /** Name shown when choosing a contract. */
        public final String name;
        /** Account user id (auid header). */
        public final String auid;
        /** Subscribed pack ids (channels follow from them). */
        public final Set<String> packs = new HashSet<>();
        /** Whether recordings are included. */
        public final boolean npvr;
        /** Terms version accepted (0 = none). */
        public int acceptedTerms;
        /** Registered devices. */
        public final List<Device> devices = new ArrayList<>();
        /** Single recordings: programme id to when asked. */
        public final Map<String, Long> recordings = new LinkedHashMap<>();
        /** Series recordings: "channel|show" to when asked. */
        public final Map<String, Long> seriesRules = new LinkedHashMap<>();
        /** Programme ids deleted or cancelled out of series recordings. */
        public final Set<String> deleted = new HashSet<>();
        /** Watching positions in percent by programme id. */
        public final Map<String, Integer> bookmarks = new java.util.concurrent.ConcurrentHashMap<>();
        /** Free-form state of other route sets (favourites, rentals, ...). */
        public final JsonObject store = new JsonObject();

        Account(final JsonObject o) {
            id = o.get("id").getAsString();
            name = o.get("name").getAsString();
            auid = o.get("auid").getAsString();
            o.getAsJsonArray("packs").forEach(p -> packs.add(p.getAsString()));
            npvr = o.get("npvr").getAsBoolean();
            acceptedTerms = o.get("acceptedTerms").getAsInt();
        }
    }

    /** A registered device. */
    public static final class Device {
        /** Id. */
        public final String id;
        /** Name. */
        public final String name;
        /** Type (SMARTPHONE, TABLET, STB, ...). */
        public final String type;
        /** Whether it is the account's main device. */
        public final boolean master;
        /** Whether it may be removed. */
        public final boolean removable;
        /** Registration time, epoch ms. */
        public final long provisioningDate;

        Device(final String id, final String name, final String type, final boolean master, final long provisioningDate) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.master = master;
            this.removable = !master && !"STB".equals(type);
            this.provisioningDate = provisioningDate;
        }
    }

    /** A logged-in session of a device. */
    public static final class Session {
        /** Current new-API id (ott-sid). */
        public String ottSid;
        /** Current older-API id (old-sid). */
        public String oldSid;
        /** User, or null when logged in by QR code. */
        public final User user;
        /** Account. */
        public final Account account;
        /** Device. */
        public final Device device;
        /** Idle expiry, epoch ms. */
        public long expiresAt;
        /** End of renewals, epoch ms. */
        public long endOfLife;
        /** Whether ended. */
        public boolean closed;
        /** Self-care token waiting for the user's choice to switch accounts, or null. */
        public String pendingSwitch;
        /** How many times the app renewed it with a reconnect. */
        public int reconnects;

        Session(final User user, final Account account, final Device device) {
            this.user = user;
            this.account = account;
            this.device = device;
        }
    }

    /** One airing of a show on a channel. */
    public final class Programme {
        /** Id: days since 2020-01-01, HHmm of its start, channel position (1-9), e.g. 154014301. */
        public final String id;
        /** Channel data. */
        public final JsonObject channel;
        /** Channel id. */
        public final String channelId;
        /** Show id. */
        public final String showId;
        /** Show data. */
        public final JsonObject show;
        /** Start, epoch ms. */
        public final long start;
        /** End, epoch ms. */
        public final long end;
        /** Season (year - 2020) for series, else 0. */
        public final int season;
        /** Episode (its airing's number in the year) for series, else 0. */
        public final int episode;

        Programme(final JsonObject channel, final String showId, final LocalDate date, final LocalTime at, final long start, final long end) {
            this.channel = channel;
            this.channelId = channel.get("id").getAsString();
            this.showId = showId;
            this.show = show(showId);
            this.id = String.valueOf(ChronoUnit.DAYS.between(ID_BASE, date) * 100_000L
                    + (at.getHour() * 100 + at.getMinute()) * 10 + channel.get("position").getAsInt());
            this.start = start;
            this.end = end;
            if (show.get("series").getAsBoolean()) {
                season = date.getYear() - 2020;
                int n = 0;
                final int days = date.getDayOfYear() - 1;
                for (int i = 0; i < 7; i++) {
                    final int times = days / 7 + (i < days % 7 ? 1 : 0);
                    for (JsonElement s : slots(channelId, date.withDayOfYear(1).plusDays(i).getDayOfWeek())) {
                        n += showId.equals(s.getAsJsonArray().get(1).getAsString()) ? times : 0;
                    }
                }
                for (JsonElement s : slots(channelId, date.getDayOfWeek())) {
                    final JsonArray slot = s.getAsJsonArray();
                    n += showId.equals(slot.get(1).getAsString()) && !LocalTime.parse(slot.get(0).getAsString()).isAfter(at) ? 1 : 0;
                }
                episode = n;
            } else {
                season = 0;
                episode = 0;
            }
        }

        /**
         * The title.
         *
         * @return the show's title
         */
        public String title() {
            return show.get("title").getAsString();
        }

        /**
         * Whether it is on now.
         *
         * @return true while airing
         */
        public boolean live() {
            return start <= now() && now() < end;
        }
    }

    /** A stream session. */
    public static final class Stream {
        /** Token (ls). */
        public final String ls;
        /** Session playing. */
        public final Session session;
        /** Kind: live, catchup, record, vod, ... */
        public final String kind;
        /** Channel whose subscription keeps it going, or null. */
        public final String channelId;
        /** What plays. */
        public final String ref;
        /** Title. */
        public final String title;
        /** Duration in seconds (0 = live). */
        public final long duration;
        /** Extra check of other route sets: null while allowed, else why not. */
        public Supplier<String> check;
        /** Why it is no longer accepted, or null. */
        public String revoked;
        /** Last sign of life, epoch ms. */
        public long lastSeen;

        Stream(final String ls, final Session session, final String kind, final String channelId, final String ref,
               final String title, final long duration) {
            this.ls = ls;
            this.session = session;
            this.kind = kind;
            this.channelId = channelId;
            this.ref = ref;
            this.title = title;
            this.duration = duration;
        }
    }
}
