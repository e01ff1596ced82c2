/*
 * Stand-in for the older TV API behind the app's RestClient (pt.vodafone.tvnetvoz.service.
 * ITvNetVozManagerService): POST legacy/<method>[/<id>...] with the request object as JSON body,
 * and the play calls POSTed to the configured play addresses (playasset/<kind>/play...). Answers
 * carry statusCode "0"; "2" when the body's sid is not a live older-API session (the app then
 * reconnects and retries once), "1" when it has none (the ANONYMOUS routes answer without one);
 * otherwise the refusal's code and message. State: BackendState
 * (accounts, packs, recordings, bookmarks, streams) plus, per account in Account.store, favourites,
 * rentals, VOD and app bookmarks, purchases and switched-off catch-up channels.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import backend.BackendState.Account;
import backend.BackendState.Programme;
import backend.BackendState.Session;

/**
 * Routes of the older API, as service.ITvNetVozManagerService names them.
 */
public final class LegacyRoutes implements BackendServer.Routes {

    private static final String L = "/legacy/";
    private static final long DAY_MS = 86_400_000L;
    private static final int PAGE = 20;
    /** Routes that also answer a call without a session (the VOD catalogue and search, as the app calls them logged out). */
    private static final Set<String> ANONYMOUS = Set.of("getVodCategories", "getVodMovies/{categoryId}", "getVODMontraMovies",
            "getVodMovieDetails/{assetId}", "search");

    private BackendState mState;

    /** A route of this set: gets the request and its live older-API session, or null. */
    private interface Handler {
        JsonObject handle(Request r, Session s);
    }

    @Override
    public void register(final BackendServer server) {
        mState = server.state();
        // Configuration, home, help, voice commands, box pairing
        on(server, "checkUpdate", false, (r, s) -> update(r));
        on(server, "getConfiguration", false, (r, s) -> configuration());
        on(server, "getHomeData", true, (r, s) -> home(r.field("layoutId")));
        on(server, "getHelpData", false, (r, s) -> help());
        on(server, "getVoiceControlCommands", true, (r, s) -> voice(r.field("tag")));
        on(server, "autoPairing", true, this::autoPairing);
        // Channels and guide
        on(server, "getChannelData", false, (r, s) -> channelData());
        on(server, "getActiveChannelData", true, (r, s) -> obj("channelIds", channelIds(s, "isOtt")));
        on(server, "getFCRActiveChannelData", true, (r, s) -> obj("channelIds", channelIds(s, "isCatchup")));
        on(server, "getFCRActiveChannels", true, (r, s) -> obj("channelIds", channelIds(s, "isCatchup")));
        on(server, "getSubscribedChannels", true, (r, s) -> obj("channelIds", channelIds(s, null)));
        on(server, "getEPGData", true, this::epgData);
        on(server, "getProgramDetails/{epgId}", true, (r, s) -> programDetail(s, mState.programme(r.param("epgId")), false));
        on(server, "getRecordedDetails/{outId}", true, (r, s) -> programDetail(s, mState.programme(r.param("outId")), true));
        // Recordings
        on(server, "getRecorded", true, (r, s) -> recordings(s, true));
        on(server, "getScheduled", true, (r, s) -> recordings(s, false));
        on(server, "scheduleRecording/{epgId}", true, this::schedule);
        on(server, "cancelScheduled", true, this::cancel);
        on(server, "deleteRecording/{recId}", true, (r, s) -> {
            mState.removeRecording(s.account, mState.programme(r.param("recId")));
            return obj();
        });
        on(server, "deleteRecordedSeries/{recSerieId}", true, this::deleteSeries);
        on(server, "getRecordingsBookmarks", true, this::recordingsBookmarks);
        on(server, "setRecordingsBookmark", true, (r, s) ->
                bookmark(s, mState.programme(r.field("recordingId")), num(r.json(), "bookmark")));
        // Past TV
        on(server, "getPastTv", true, (r, s) -> pastTv(r, s, true));
        on(server, "getFullPastTv", true, (r, s) -> pastTv(r, s, false));
        on(server, "getPastTvBookmarks", true, this::pastTvBookmarks);
        on(server, "getPastTvPopularity", true, this::pastTvPopularity);
        on(server, "setPastTvBookmark", true, (r, s) ->
                bookmark(s, mState.programme(r.field("programId")), num(r.json(), "bookmark")));
        on(server, "playPastTv/{epgId}", true, this::playPastTv);
        on(server, "disablePastTv", true, (r, s) -> pastTvSwitch(r, s, false));
        on(server, "activatePastTV", true, (r, s) -> pastTvSwitch(r, s, true));
        // VOD
        on(server, "getVodCategories", true, (r, s) -> vodCategories());
        on(server, "getVodMovies/{categoryId}", true, (r, s) ->
                movies(r, s, m -> strings(m, "categoryIds").contains(r.param("categoryId"))));
        on(server, "getVODMontraMovies", true, (r, s) -> movies(r, s, m -> true));
        on(server, "getFavorites", true, (r, s) -> movies(r, s, m -> store(s.account, "favourites").has(id(m))));
        on(server, "getVodRented", true, (r, s) -> movies(r, s, m -> rental(s.account, id(m)) != null));
        on(server, "getVodRentedIds", true, (r, s) -> obj("vodIds", movieIds(m -> rental(s.account, id(m)) != null)));
        on(server, "getFavoriteIds", true, (r, s) ->
                obj("vodIds", movieIds(m -> store(s.account, "favourites").has(id(m)))));
        on(server, "setFavorites/{assetId}", true, (r, s) -> {
            store(s.account, "favourites").addProperty(id(movie(r.param("assetId"))), mState.now());
            return obj();
        });
        on(server, "removeFavorites/{assetId}", true, (r, s) -> {
            if (store(s.account, "favourites").remove(r.param("assetId")) == null) {
                throw new Fail(404, 3021, "Este filme não está nos favoritos.");
            }
            return obj();
        });
        on(server, "getVodMovieDetails/{assetId}", true, (r, s) -> movieDetail(s, movie(r.param("assetId"))));
        on(server, "rentVod/{assetId}", true, this::rent);
        on(server, "validateVODCoupon/{couponId}", true, (r, s) ->
                obj("validateSuccess", false, "validateDescription", "Cupão inválido ou expirado."));
        on(server, "getBookmarks", true, (r, s) -> vodBookmarks(s, null));
        on(server, "getVodBookmarks/{epgId}", true, (r, s) -> vodBookmarks(s, r.param("epgId")));
        on(server, "setVodBookmark/{assetId}", true, (r, s) -> {
            store(s.account, "vodBookmarks").add(id(movie(r.param("assetId"))), obj("device", r.field("device"),
                    "duration", r.field("duration"), "username", s.user == null ? "" : s.user.username));
            return obj();
        });
        on(server, "search", true, this::search);
        // Channel packs
        on(server, "getChannelPacks", true, this::channelPacks);
        on(server, "getChannelPack/{packCode}", true, (r, s) -> categoryPacks(s, r.param("packCode")));
        on(server, "getChannelPackOTT/{packCode}", true, (r, s) -> categoryPacks(s, r.param("packCode")));
        on(server, "getChannelPackDetails/{packCode}", true, (r, s) -> obj("package", pack(s, packData(r.param("packCode")))));
        on(server, "getChannelPackCategories", true, (r, s) -> obj("categories", packs().get("categories")));
        on(server, "subscribePack/{packCode}", true, this::subscribe);
        on(server, "unSubscribePack/{packCode}", true, this::unsubscribe);
        // Dynamic apps
        on(server, "getDynamicApps", true, (r, s) -> dynamicApps());
        on(server, "getDynamicAppsBlocks/{index}", true, this::blocks);
        on(server, "getDynamicAppsShowBlocks/{index}/{subindex}", true, this::showBlocks);
        on(server, "getDynamicAppsVodDetail/{index}/{subindex}", true, this::appVodDetail);
        on(server, "writeDynamicAppsBookmark/{index}", true, (r, s) -> {
            final JsonObject b = r.json();
            appItem(r.param("index"));
            store(s.account, "appBookmarks").add(r.param("index"), obj("bookmarkTime", num(b, "bookmarkTime"),
                    "bookmarkTotalTime", num(b, "bookmarkTotalTime"), "watched", b.has("alreadyWatched") && b.get("alreadyWatched").getAsBoolean()));
            return obj();
        });
        on(server, "readDynamicAppsBookmarks/{index}", true, (r, s) -> {
            final JsonArray list = new JsonArray();
            final JsonObject b = store(s.account, "appBookmarks").getAsJsonObject(r.param("index"));
            if (b != null) {
                list.add(obj("bookmarkTime", b.get("bookmarkTime").getAsString(), "bookmarkTotalTime", b.get("bookmarkTotalTime").getAsString()));
            }
            return obj("bookmarks", list);
        });
        on(server, "searchDynamicApps/{index}", true, this::searchApp);
        // Static apps
        on(server, "getStaticAppsShows/{providerId}", true, (r, s) -> obj("shows", shows(staticApp(r.param("providerId")), false)));
        on(server, "getStaticAppsShowsMostWatched/{providerId}", true, (r, s) ->
                obj("mostWatched", shows(staticApp(r.param("providerId")), true)));
        on(server, "getStaticAppsBookmarks/{providerId}", true, this::staticBookmarks);
        on(server, "getStaticAppsShowDetails/{providerId}/{showId}", true, this::showDetails);
        on(server, "writeStaticAppsBookmarks/{bookmarkExternalId}", true, this::writeStaticBookmark);
        // Play links, relative to the configured play addresses
        for (String call : new String[] {"play", "playSmoothStreaming", "playRecording", "playDynamicApps"}) {
            server.route("POST", "/playasset/{kind}/" + call, r -> Reply.json(200, play(call, r)));
        }
    }

    // ----------------------------------------------------------------- plumbing

    private void on(final BackendServer server, final String path, final boolean needSession, final Handler handler) {
        server.route("POST", L + path, r -> {
            JsonObject body;
            synchronized (mState) {
                final Session s = mState.legacySession(r.field("sid"));
                final boolean none = r.field("sid") == null || r.field("sid").isEmpty();
                if (needSession && s == null && !(none && ANONYMOUS.contains(path))) {
                    // "2" (reconnect) for a session that ended; a call without any session is refused.
                    body = none ? obj("statusCode", "1", "statusMessage", "Inicie sessão para continuar.") : obj("statusCode", "2");
                } else {
                    try {
                        body = handler.handle(r, s);
                        body.addProperty("statusCode", "0");
                    } catch (Fail fail) {
                        body = obj("statusCode", String.valueOf(fail.code), "statusMessage", fail.getMessage());
                    }
                }
            }
            return Reply.json(200, body);
        });
    }

    /** A JSON object from name and value pairs (JsonElements as they are, other values through Gson). */
    private static JsonObject obj(final Object... pairs) {
        final JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1]
                    : BackendServer.GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static String str(final JsonObject o, final String name) {
        final String v = BackendState.str(o, name);
        return v == null ? "" : v;
    }

    private static int num(final JsonObject o, final String name) {
        final JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    private static String id(final JsonObject o) {
        return o.get("id").getAsString();
    }

    private static List<String> strings(final JsonObject o, final String name) {
        final List<String> out = new ArrayList<>();
        if (o.has(name) && o.get(name).isJsonArray()) {
            o.getAsJsonArray(name).forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    private static List<JsonObject> objects(final JsonObject o, final String name) {
        final List<JsonObject> out = new ArrayList<>();
        if (o.has(name)) {
            o.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    private static String text(final String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).trim();
    }

    private static String secs(final long millis) {
        return Long.toString(millis / 1000);
    }

    /** A per-account object of this route set in Account.store. */
    private static JsonObject store(final Account a, final String name) {
        if (!a.store.has(name)) {
            a.store.add(name, new JsonObject());
        }
        return a.store.getAsJsonObject(name);
    }

    private boolean termsPending(final Session s) {
        return s.account.acceptedTerms < mState.data().getAsJsonObject("terms").get("version").getAsInt();
    }

    private static JsonObject page(final JsonObject answer, final String listName, final List<?> all, final int page) {
        final int from = Math.max(0, (Math.max(page, 1) - 1) * PAGE);
        answer.add(listName, BackendServer.GSON.toJsonTree(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))));
        answer.addProperty("page", String.valueOf(Math.max(page, 1)));
        answer.addProperty("totalPages", String.valueOf((all.size() + PAGE - 1) / PAGE));
        answer.addProperty("totalItems", String.valueOf(all.size()));
        return answer;
    }

    // ----------------------------------------------------------------- configuration, home, help, voice, box

    private JsonObject update(final Request r) {
        final JsonObject u = mState.data().getAsJsonObject("update");
        final String ua = r.header("user-agent");
        final String[] parts = ua == null ? new String[0] : ua.split("/");
        final String version = parts.length > 2 && parts[1].matches("\\d+(\\.\\d+)*") ? parts[1] : null;
        String kind = "NONE";
        if (version != null && older(version, u.get("minimumVersion").getAsString())) {
            kind = "FORCE";
        } else if (version != null && older(version, u.get("latestVersion").getAsString())) {
            kind = "OPTIONAL";
        }
        return obj("update", kind, "updateMessage", "NONE".equals(kind) ? "" : str(u, "message"), "updateLink", str(u, "url"));
    }

    private static boolean older(final String a, final String b) {
        final String[] x = a.split("\\.");
        final String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            final int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            final int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    private JsonObject configuration() {
        final JsonObject c = new JsonObject();
        mState.data().getAsJsonObject("configurations").entrySet()
                .forEach(e -> c.addProperty(e.getKey(), mState.abs(e.getValue().getAsString())));
        return obj("configurations", c);
    }

    private JsonObject home(final String layoutId) {
        final JsonObject layouts = mState.data().getAsJsonObject("highlights");
        final String layout = layoutId == null || layoutId.isEmpty() ? "3" : layoutId;
        if (!layouts.has(layout)) {
            throw new Fail(404, 404, "Disposição inexistente.");
        }
        final JsonArray frames = new JsonArray();
        for (JsonElement e : layouts.getAsJsonArray(layout)) {
            final JsonObject h = e.getAsJsonObject();
            final JsonObject f = obj("module", str(h, "module"), "categoryName", str(h, "categoryName"));
            if (h.has("channelId")) {
                final Programme p = mState.at(h.get("channelId").getAsString(), mState.now());
                f.addProperty("id", str(h, "id"));
                f.addProperty("channelId", p.channelId);
                f.addProperty("title", p.title());
                f.addProperty("image", image(p));
                f.addProperty("startTime", secs(p.start));
                f.addProperty("endTime", secs(p.end));
            } else {
                final JsonObject m = movie(h.get("vodId").getAsString());
                f.addProperty("id", id(m));
                f.addProperty("title", str(m, "title"));
                f.addProperty("image", mState.abs(str(m, "image")));
            }
            frames.add(f);
        }
        return obj("videoBoxUrl", "", "frames", frames);
    }

    private JsonObject help() {
        final JsonArray topics = new JsonArray();
        for (JsonElement e : mState.data().getAsJsonArray("help")) {
            final JsonArray items = new JsonArray();
            objects(e.getAsJsonObject(), "sections").forEach(s -> items.add(obj("title", str(s, "title"), "text", str(s, "text"))));
            topics.add(obj("title", str(e.getAsJsonObject(), "topic"), "item", items));
        }
        return obj("helpData", obj("genericText", "", "version", "1", "lastUpdated", "", "topics", topics));
    }

    /** The voice command whose words the spoken text holds; none found answers no command. */
    private JsonObject voice(final String tag) {
        final String said = text(tag);
        for (JsonElement e : mState.data().getAsJsonArray("voiceCommands")) {
            final JsonObject c = e.getAsJsonObject();
            if (!said.isEmpty() && said.contains(text(str(c, "tag")))) {
                final JsonObject command = obj("name", str(c, "name"), "category", str(c, "category"));
                if (c.has("keycode")) {
                    command.addProperty("keycode", str(c, "keycode"));
                }
                if (c.has("channel")) {
                    command.add("channel", c.get("channel"));
                }
                return obj("command", command);
            }
        }
        return obj();
    }

    /**
     * Relays the pairing (companion id and key) to the box, at the address the box stand-in takes
     * from the system properties box.host and box.httpPort.
     */
    private JsonObject autoPairing(final Request r, final Session s) {
        final String target = "http://" + System.getProperty("box.host", "127.0.0.1") + ":"
                + Integer.getInteger("box.httpPort", 8080) + "/pairing";
        final int status;
        try {
            final HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(BackendServer.GSON.toJson(obj("sid", r.field("sid"), "cid", r.field("cid"), "key", r.field("key"),
                        "name", r.field("name"), "guid", r.field("guid"))).getBytes(StandardCharsets.UTF_8));
            }
            status = c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            throw new Fail(503, 3020, "A box não respondeu.");
        }
        if (status == 404) {
            throw new Fail(404, 3019, "Box desconhecida.");
        }
        if (status != 200) {
            throw new Fail(400, 3022, "A box recusou o emparelhamento.");
        }
        return obj();
    }

    // ----------------------------------------------------------------- channels and guide

    private JsonObject channelData() {
        final JsonArray list = new JsonArray();
        for (JsonObject c : mState.channels.values()) {
            list.add(obj("id", id(c), "title", str(c, "name"), "category", str(c, "category"),
                    "image", mState.abs(str(c, "logo")), "order", str(c, "position")));
        }
        return obj("channels", list);
    }

    /** Ids of the account's channels, those with the flag set when one is named. */
    private List<String> channelIds(final Session s, final String flag) {
        final List<String> ids = new ArrayList<>();
        for (JsonObject c : mState.channels.values()) {
            if (mState.subscribed(s.account, c) && (flag == null || c.get(flag).getAsBoolean())) {
                ids.add(id(c));
            }
        }
        return ids;
    }

    private JsonObject epgData(final Request r, final Session s) {
        final JsonObject b = r.json();
        final long from = Long.parseLong(str(b, "startTime")) * 1000;
        final long to = Math.max(from, Long.parseLong(str(b, "endTime")) * 1000);
        final JsonArray programs = new JsonArray();
        for (String channelId : strings(b, "channelIds")) {
            if (!mState.channels.containsKey(channelId)) {
                continue;
            }
            for (java.time.LocalDate d = date(from); !d.isAfter(date(to)); d = d.plusDays(1)) {
                for (Programme p : mState.day(channelId, d)) {
                    if (p.end > from && p.start <= to) {
                        programs.add(epg(p, s.account));
                    }
                }
            }
        }
        return obj("timestamp", mState.now() / 1000, "programs", programs);
    }

    private java.time.LocalDate date(final long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(mState.zone()).toLocalDate();
    }

    private String image(final Programme p) {
        return mState.abs(p.show.has("image") ? p.show.get("image").getAsString() : "/images/shows/" + p.showId + ".png");
    }

    private boolean series(final Programme p) {
        return p.show.get("series").getAsBoolean();
    }

    /** A programme in the older API's EPGProgram shape (times in epoch seconds). */
    private JsonObject epg(final Programme p, final Account a) {
        final String rec = a == null ? null : mState.recording(a, p);
        final boolean series = series(p);
        final JsonArray category = new JsonArray();
        category.add(str(p.channel, "category"));
        return obj("id", p.id, "programId", p.id, "title", p.title(), "image", image(p), "channelId", p.channelId,
                "serieId", series ? p.showId : "", "recordingId", rec != null ? p.id : "",
                "episodeRecordingId", rec != null && rec.startsWith("SERIES") ? p.id : "",
                "startTime", secs(p.start), "endTime", secs(p.end), "type", series ? "Serie" : "Program",
                "status", rec == null ? "" : p.start <= mState.now() ? "viewable" : "scheduled",
                "parentTitle", p.title(), "childrenTitle", series ? "Episódio " + p.episode : "", "serie", series,
                "popularity", p.channel.get("popularity").getAsInt(), "category", category,
                "description", str(p.show, "description"), "season", series ? String.valueOf(p.season) : "",
                "lastUpdate", 0, "duration", (p.end - p.start) / 1000, "isBlackout", false,
                "trickModeCapability", true, "isChromeCastBlackout", false);
    }

    private JsonObject programDetail(final Session s, final Programme p, final boolean recordedOnly) {
        final Account a = s.account;
        final String rec = mState.recording(a, p);
        if (recordedOnly && rec == null) {
            throw new Fail(404, 3010, "Gravação inexistente.");
        }
        final String status;
        if (rec != null) {
            status = rec.startsWith("SERIES") ? "RecordingSerie" : "RecordingEpisode";
        } else {
            status = a.npvr && mState.subscribed(a, p.channel) && p.end > mState.now() ? "Allowed" : "NotAllowed";
        }
        final boolean series = series(p);
        final JsonObject d = obj("epgId", p.id, "recordingId", rec != null ? p.id : "", "serieId", series ? p.showId : "",
                "channelId", p.channelId, "title", p.title(), "description", str(p.show, "description"),
                "rating", str(p.show, "rating"), "recordingStatus", status, "status", rec == null ? "" : rec,
                "startTime", secs(p.start), "endTime", secs(p.end), "isBlackout", false, "trickModeCapability", true,
                "image", image(p), "type", series ? "Serie" : "Program",
                "episodeTitle", series ? "Episódio " + p.episode : "", "isChromeCastBlackout", false);
        return rec != null ? obj("program", d, "recording", d) : obj("program", d);
    }

    // ----------------------------------------------------------------- recordings

    private JsonObject recordings(final Session s, final boolean recorded) {
        final JsonArray list = new JsonArray();
        final long now = mState.now();
        for (Programme p : mState.recordings(s.account)) {
            if (recorded ? p.start <= now : p.end > now) {
                list.add(epg(p, s.account));
            }
        }
        return obj("recordings", list);
    }

    private JsonObject schedule(final Request r, final Session s) {
        final Programme p = mState.programme(r.param("epgId"));
        if (r.field("serieId").isEmpty()) {
            mState.record(s.account, p);
        } else {
            mState.recordSeries(s.account, p.channelId, r.field("serieId"));
        }
        final JsonArray list = new JsonArray();
        list.add(epg(p, s.account));
        return obj("recordings", list);
    }

    private JsonObject cancel(final Request r, final Session s) {
        final Programme p = mState.programme(r.field("recordingId"));
        if (r.field("serieId").isEmpty()) {
            mState.removeRecording(s.account, p);
        } else {
            mState.cancelSeries(s.account, p.channelId, r.field("serieId"), false);
        }
        return obj();
    }

    private JsonObject deleteSeries(final Request r, final Session s) {
        final String showId = r.param("recSerieId");
        final List<String> channels = new ArrayList<>();
        s.account.seriesRules.keySet().stream().filter(k -> k.endsWith("|" + showId)).forEach(k -> channels.add(k.split("\\|")[0]));
        mState.recordings(s.account).stream().filter(p -> p.showId.equals(showId) && !channels.contains(p.channelId))
                .forEach(p -> channels.add(p.channelId));
        if (channels.isEmpty()) {
            throw new Fail(404, 3010, "Gravação inexistente.");
        }
        channels.forEach(c -> mState.cancelSeries(s.account, c, showId, true));
        return obj();
    }

    /** Stores a watching position given in seconds (kept in percent, as the new API does). */
    private JsonObject bookmark(final Session s, final Programme p, final int seconds) {
        mState.bookmark(s.account, p, (int) (seconds * 100_000L / Math.max(1, p.end - p.start)));
        return obj();
    }

    private long position(final Account a, final Programme p) {
        return a.bookmarks.getOrDefault(p.id, 0) * (p.end - p.start) / 100_000L;
    }

    private JsonObject recordingsBookmarks(final Request r, final Session s) {
        final JsonArray list = new JsonArray();
        for (String id : s.account.bookmarks.keySet()) {
            final Programme p = mState.programme(id);
            if (mState.recording(s.account, p) != null) {
                final JsonObject e = epg(p, s.account);
                list.add(obj("type", e.get("type"), "status", e.get("status"), "lastUpdate", 0, "popularity", e.get("popularity"),
                        "serieId", e.get("serieId"), "programId", p.id, "episodeRecordingId", e.get("episodeRecordingId"),
                        "recordingId", p.id, "startTime", p.start / 1000, "endTime", p.end / 1000, "channelId", p.channelId,
                        "image", e.get("image"), "childrenTitle", e.get("childrenTitle"), "device", s.device.name,
                        "parentTitle", p.title(), "category", e.get("category"), "season", e.get("season"),
                        "duration", String.valueOf(position(s.account, p))));
            }
        }
        return obj("bookmarks", list, "page", 1, "totalPages", 1, "totalItems", list.size());
    }

    // ----------------------------------------------------------------- past TV

    private boolean pastTvOn(final Account a, final Programme p) {
        return mState.subscribed(a, p.channel) && mState.catchupAvailable(p) && p.end <= mState.now()
                && !store(a, "pastTvDisabled").has(p.channelId);
    }

    /** Aired programmes still available again on the account's catch-up channels, newest first. */
    private List<Programme> catchups(final Account a, final List<String> channelIds, final long from, final long to) {
        final List<Programme> out = new ArrayList<>();
        final long start = Math.max(from, mState.now() - mState.setting("catchupDays") * DAY_MS);
        final long end = Math.min(to, mState.now());
        for (JsonObject c : mState.channels.values()) {
            if ((channelIds.isEmpty() || channelIds.contains(id(c))) && c.get("isCatchup").getAsBoolean() && start < end) {
                for (java.time.LocalDate d = date(start); !d.isAfter(date(end)); d = d.plusDays(1)) {
                    for (Programme p : mState.day(id(c), d)) {
                        if (p.end > start && p.start < end && pastTvOn(a, p)) {
                            out.add(p);
                        }
                    }
                }
            }
        }
        out.sort(Comparator.comparingLong((Programme p) -> p.start).reversed());
        return out;
    }

    private JsonObject pastTv(final Request r, final Session s, final boolean paged) {
        final JsonObject b = r.json();
        final long from = b.has("startTime") ? b.get("startTime").getAsLong() * 1000 : 0;
        final long to = b.has("endTime") && b.get("endTime").getAsLong() > 0 ? b.get("endTime").getAsLong() * 1000 : Long.MAX_VALUE;
        final List<JsonObject> list = new ArrayList<>();
        catchups(s.account, strings(b, "channelIds"), from, to).forEach(p -> list.add(epg(p, s.account)));
        if (!paged) {
            return obj("catchups", list, "page", "1", "totalPages", "1", "totalItems", String.valueOf(list.size()));
        }
        return page(new JsonObject(), "catchups", list, num(b, "page"));
    }

    private JsonObject pastTvItem(final Programme p, final Account a) {
        final JsonObject e = epg(p, a);
        return obj("id", p.id, "title", p.title(), "channelId", p.channelId, "startTime", e.get("startTime"),
                "endTime", e.get("endTime"), "description", e.get("description"), "image", e.get("image"),
                "category", e.get("category"), "popularity", e.get("popularity"), "lastUpdate", 0,
                "duration", e.get("duration"), "season", e.get("season"), "isBlackout", false,
                "trickModeCapability", true, "isChromeCastBlackout", false);
    }

    private JsonObject pastTvBookmarks(final Request r, final Session s) {
        final List<JsonObject> list = new ArrayList<>();
        for (String id : s.account.bookmarks.keySet()) {
            final Programme p = mState.programme(id);
            if (pastTvOn(s.account, p)) {
                list.add(pastTvItem(p, s.account));
            }
        }
        return page(new JsonObject(), "catchups", list, 1);
    }

    private JsonObject pastTvPopularity(final Request r, final Session s) {
        final List<Programme> all = catchups(s.account, new ArrayList<>(), mState.now() - DAY_MS, mState.now());
        all.sort(Comparator.comparingInt((Programme p) -> p.channel.get("popularity").getAsInt()).reversed());
        final List<JsonObject> list = new ArrayList<>();
        all.forEach(p -> list.add(pastTvItem(p, s.account)));
        return page(new JsonObject(), "catchups", list, num(r.json(), "page"));
    }

    private JsonObject playPastTv(final Request r, final Session s) {
        final Programme p = mState.programme(r.param("epgId"));
        checkPlay(s);
        if (!mState.subscribed(s.account, p.channel)) {
            throw new Fail(403, 3001, "Não subscreveu este canal.");
        }
        if (!pastTvOn(s.account, p)) {
            throw new Fail(404, 3002, "Este programa já não está disponível.");
        }
        final BackendState.Stream st = mState.openStream(s, "catchup", p.channelId, p.id, p.title(), (p.end - p.start) / 1000);
        return obj("streamingLink", streamUrl(st), "streamingSid", st.ls, "isBlackout", false, "trickModeCapability", true);
    }

    private JsonObject pastTvSwitch(final Request r, final Session s, final boolean on) {
        final JsonObject off = store(s.account, "pastTvDisabled");
        for (String channelId : strings(r.json(), "channelIds")) {
            mState.channel(channelId);
            if (on) {
                off.remove(channelId);
            } else {
                off.addProperty(channelId, true);
            }
        }
        return obj();
    }

    // ----------------------------------------------------------------- VOD

    private List<JsonObject> allMovies() {
        return objects(mState.data().getAsJsonObject("vod"), "movies");
    }

    private JsonObject movie(final String id) {
        for (JsonObject m : allMovies()) {
            if (id(m).equals(id)) {
                return m;
            }
        }
        throw new Fail(404, 404, "Filme inexistente.");
    }

    private List<String> movieIds(final Predicate<JsonObject> filter) {
        final List<String> ids = new ArrayList<>();
        allMovies().stream().filter(filter).forEach(m -> ids.add(id(m)));
        return ids;
    }

    /** The account's rental of a movie while it lasts, or null. */
    private JsonObject rental(final Account a, final String movieId) {
        final JsonObject r = store(a, "rentals").getAsJsonObject(movieId);
        return r != null && r.get("expires").getAsLong() > mState.now() ? r : null;
    }

    private boolean viewable(final Session s, final JsonObject m) {
        return strings(m, "availableScreens").contains(s.device.type);
    }

    private JsonArray rentalOptions(final Session s, final JsonObject m) {
        final JsonObject rental = s == null ? null : rental(s.account, id(m));
        final boolean viewable = s == null || viewable(s, m);
        final JsonArray list = new JsonArray();
        for (JsonObject o : objects(m, "rentalOptions")) {
            final JsonObject out = obj("id", id(o), "title", str(o, "title"), "price", str(o, "price"), "periodTime", str(o, "periodTime"));
            if (rental != null && id(o).equals(str(rental, "option"))) {
                out.addProperty("status", viewable ? "RentedViewable" : "RentedNotViewable");
                out.addProperty("token", str(rental, "token"));
                out.addProperty("expireTime", secs(rental.get("expires").getAsLong()));
            } else {
                out.addProperty("status", viewable ? "NotRentedViewable" : "NotRentedNotViewable");
            }
            list.add(out);
        }
        return list;
    }

    private JsonObject video(final Session s, final JsonObject m) {
        return obj("id", id(m), "title", str(m, "title"), "image", mState.abs(str(m, "image")), "duration", str(m, "duration"),
                "order", num(m, "order"), "rentalOptions", rentalOptions(s, m));
    }

    private JsonObject vodCategories() {
        final JsonArray list = new JsonArray();
        for (JsonObject c : objects(mState.data().getAsJsonObject("vod"), "categories")) {
            list.add(obj("id", id(c), "title", str(c, "title"), "image", mState.abs(str(c, "image")), "order", num(c, "order"),
                    "parents", c.get("parents"), "children", c.get("children")));
        }
        return obj("categories", list);
    }

    private JsonObject movies(final Request r, final Session s, final Predicate<JsonObject> filter) {
        final List<JsonObject> list = new ArrayList<>();
        allMovies().stream().filter(filter).forEach(m -> list.add(video(s, m)));
        return page(new JsonObject(), "vods", list, num(r.json(), "page"));
    }

    private JsonObject movieDetail(final Session s, final JsonObject m) {
        final List<String> categories = strings(m, "categoryIds");
        return obj("vod", obj("assetId", str(m, "assetId"), "title", str(m, "title"), "description", str(m, "description"),
                "trailerToken", str(m, "trailerToken"), "synopsis", m.get("synopsis"),
                "categoryId", categories.isEmpty() ? "" : categories.get(categories.size() - 1),
                "favorite", s != null && store(s.account, "favourites").has(id(m)), "image", mState.abs(str(m, "image")),
                "availableScreens", m.get("availableScreens"), "rentalOptions", rentalOptions(s, m)));
    }

    /** Rents a movie with one of its options: a purchase the account keeps, with a play token. */
    private JsonObject rent(final Request r, final Session s) {
        final JsonObject m = movie(r.param("assetId"));
        JsonObject option = null;
        for (JsonObject o : objects(m, "rentalOptions")) {
            if (id(o).equals(r.field("rentalOptionId"))) {
                option = o;
            }
        }
        if (option == null) {
            throw new Fail(404, 3023, "Opção de aluguer inexistente.");
        }
        checkPlay(s);
        if (rental(s.account, id(m)) != null) {
            throw new Fail(409, 3024, "Este filme já está alugado.");
        }
        final long expires = mState.now() + Long.parseLong(str(option, "periodTime")) * 3_600_000L;
        final String token = UUID.randomUUID().toString().replace("-", "");
        store(s.account, "rentals").add(id(m), obj("option", id(option), "token", token, "expires", expires,
                "price", str(option, "price")));
        purchase(s.account, "rental", id(m) + "/" + id(option), str(option, "price"));
        return obj("rentalStatus", viewable(s, m) ? "RentedViewable" : "RentedNotViewable",
                "rentalExpireTime", secs(expires), "rentalToken", token);
    }

    private void purchase(final Account a, final String kind, final String what, final String price) {
        if (!a.store.has("purchases")) {
            a.store.add("purchases", new JsonArray());
        }
        a.store.getAsJsonArray("purchases").add(obj("kind", kind, "what", what, "price", price, "at", mState.now()));
    }

    private JsonObject vodBookmarks(final Session s, final String videoId) {
        final JsonArray list = new JsonArray();
        store(s.account, "vodBookmarks").entrySet().stream().filter(e -> videoId == null || e.getKey().equals(videoId))
                .forEach(e -> {
                    final JsonObject b = e.getValue().getAsJsonObject().deepCopy();
                    b.addProperty("videoId", e.getKey());
                    list.add(b);
                });
        return obj("bookmarks", list);
    }

    /** Programmes, recordings, VODs and catch-ups (these two with a session) whose titles hold the query, as the filters ask. */
    private JsonObject search(final Request r, final Session s) {
        final String q = text(r.field("query"));
        final List<String> filters = strings(r.json(), "filters");
        final JsonArray programs = new JsonArray();
        final JsonArray recordings = new JsonArray();
        final JsonArray vods = new JsonArray();
        final JsonArray catchups = new JsonArray();
        if (!q.isEmpty()) {
            if (filters.isEmpty() || filters.contains("Guide")) {
                for (JsonObject c : mState.channels.values()) {
                    for (int d = 0; d < 7; d++) {
                        for (Programme p : mState.day(id(c), mState.today().plusDays(d))) {
                            if (p.end > mState.now() && text(p.title()).contains(q) && programs.size() < 50) {
                                programs.add(element(p));
                            }
                        }
                    }
                }
            }
            for (Programme p : s == null ? new ArrayList<Programme>() : mState.recordings(s.account)) {
                if (text(p.title()).contains(q)) {
                    recordings.add(element(p));
                }
            }
            if (filters.isEmpty() || filters.contains("VOD")) {
                allMovies().stream().filter(m -> text(str(m, "title")).contains(q))
                        .forEach(m -> vods.add(obj("id", id(m), "title", str(m, "title"), "image", mState.abs(str(m, "image")))));
            }
            if (s != null && (filters.isEmpty() || filters.contains("GA"))) {
                catchups(s.account, new ArrayList<>(), 0, Long.MAX_VALUE).stream()
                        .filter(p -> text(p.title()).contains(q)).limit(50).forEach(p -> catchups.add(element(p)));
            }
        }
        return obj("sid", s == null ? "" : s.oldSid, "programs", programs, "recordings", recordings, "vods", vods, "catchups", catchups);
    }

    private JsonObject element(final Programme p) {
        return obj("id", p.id, "title", p.title(), "image", image(p), "startTime", secs(p.start), "endTime", secs(p.end),
                "episodeTitle", series(p) ? "Episódio " + p.episode : "", "channelId", p.channelId, "isBlackout", false,
                "trickModeCapability", true, "isChromeCastBlackout", false);
    }

    // ----------------------------------------------------------------- channel packs

    private JsonObject packs() {
        return mState.data().getAsJsonObject("packs");
    }

    private JsonObject packData(final String id) {
        for (JsonObject p : objects(packs(), "packages")) {
            if (id(p).equals(id)) {
                return p;
            }
        }
        throw new Fail(404, 3025, "Pacote inexistente.");
    }

    private JsonObject pack(final Session s, final JsonObject p) {
        final JsonObject since = store(s.account, "subscriptions");
        return obj("id", id(p), "title", str(p, "title"), "image", mState.abs(str(p, "image")), "description", str(p, "description"),
                "price", str(p, "price"), "subscribed", String.valueOf(s.account.packs.contains(id(p))), "trialDays", str(p, "trialDays"),
                "provisionDate", since.has(id(p)) ? secs(since.get(id(p)).getAsLong()) : "", "order", num(p, "order"),
                "categoryId", str(p, "categoryId"), "discontinued", str(p, "discontinued"), "productType", str(p, "productType"),
                "channelIds", p.get("channelIds"), "published", str(p, "published"));
    }

    private JsonObject channelPacks(final Request r, final Session s) {
        final JsonArray list = new JsonArray();
        for (String channelId : strings(r.json(), "channelIds")) {
            final JsonArray packages = new JsonArray();
            objects(packs(), "packages").stream().filter(p -> strings(p, "channelIds").contains(channelId))
                    .forEach(p -> packages.add(pack(s, p)));
            list.add(obj("id", channelId, "packages", packages));
        }
        return obj("channels", list);
    }

    private JsonObject categoryPacks(final Session s, final String categoryId) {
        if (objects(packs(), "categories").stream().noneMatch(c -> id(c).equals(categoryId))) {
            throw new Fail(404, 3026, "Categoria inexistente.");
        }
        final JsonArray packages = new JsonArray();
        objects(packs(), "packages").stream()
                .filter(p -> categoryId.equals(str(p, "categoryId")) && "true".equals(str(p, "published")))
                .sorted(Comparator.comparingInt(p -> num(p, "order"))).forEach(p -> packages.add(pack(s, p)));
        return obj("id", categoryId, "packages", packages);
    }

    /** Subscribes a published pack: its channels join the account's and the purchase is kept. */
    private JsonObject subscribe(final Request r, final Session s) {
        final JsonObject p = packData(r.param("packCode"));
        checkPlay(s);
        if (!"true".equals(str(p, "published")) || "true".equals(str(p, "discontinued"))) {
            throw new Fail(403, 3027, "Este pacote não está disponível para subscrição.");
        }
        if (!s.account.packs.add(id(p))) {
            throw new Fail(409, 3028, "Já subscreveu este pacote.");
        }
        store(s.account, "subscriptions").addProperty(id(p), mState.now());
        purchase(s.account, "subscription", id(p), str(p, "price"));
        return obj();
    }

    private JsonObject unsubscribe(final Request r, final Session s) {
        final JsonObject p = packData(r.param("packCode"));
        if ("BASE".equals(str(p, "productType"))) {
            throw new Fail(403, 3029, "O pacote base não pode ser cancelado.");
        }
        if (!s.account.packs.remove(id(p))) {
            throw new Fail(404, 3030, "Não subscreveu este pacote.");
        }
        store(s.account, "subscriptions").remove(id(p));
        return obj();
    }

    // ----------------------------------------------------------------- dynamic apps

    private List<JsonObject> apps(final String kind) {
        return objects(mState.data().getAsJsonObject("apps"), kind);
    }

    private JsonObject dynamicApp(final String id) {
        for (JsonObject a : apps("dynamic")) {
            if (id(a).equals(id)) {
                return a;
            }
        }
        throw new Fail(404, 3031, "Aplicação inexistente.");
    }

    /** A colour in the apps' colour shape; value is the ARGB colour as a decimal long. */
    private static JsonObject colour(final String hex) {
        final long argb = 0xFF000000L | Long.parseLong(hex.replace("#", ""), 16);
        return obj("fillType", "Solid", "isDirtyVariable", false, "imagePath", "", "color",
                obj("knownColor", "0", "name", Long.toHexString(argb), "state", "", "value", String.valueOf(argb)));
    }

    private JsonObject dynamicApps() {
        final JsonArray list = new JsonArray();
        for (JsonObject a : apps("dynamic")) {
            final String bg = str(a, "appBackgroundColor");
            final String fg = str(a, "defaultElementColor");
            final JsonArray layouts = new JsonArray();
            objects(a, "blocks").forEach(b -> layouts.add(obj("id", id(b), "type", str(b, "type"), "backgroundColor", colour(bg),
                    "titleTextColor", colour(fg), "descriptionTextColor", colour(fg))));
            list.add(obj("id", id(a), "appName", str(a, "appName"), "packId", str(a, "packId"), "isActive", str(a, "isActive"),
                    "isActiveOTT", str(a, "isActiveOTT"), "hasAppBackgroundImage", str(a, "hasAppBackgroundImage"),
                    "urlAppBackgroundImage", mState.abs(str(a, "urlAppBackgroundImage")), "appBackgroundColor", colour(bg),
                    "defaultElementColor", colour(fg), "leftMenu", obj("backgroundColor", colour(bg), "hasAppIcon", false,
                            "urlAppIcon", "", "hasBackgroundImage", false, "urlBackgroundImage", ""),
                    "blockLayout", layouts, "serieDetailsLayout", obj("titleBackgroundColor", colour(bg), "titleTextColor", colour(fg)),
                    "detailsLayout", obj("bannerColor", colour(bg), "titleTextColor", colour(fg), "backgroundColor", colour("#000000"),
                            "detailsTextColor", colour(fg), "button", obj("backgroundColor", colour(bg),
                                    "focusBackgroundColor", colour(fg), "focusTextColor", colour(bg), "pressedColor", colour(fg),
                                    "textColor", colour(fg)))));
        }
        return obj("apps", list);
    }

    /** An item of any dynamic app by id (or its asset, as play links name it), with its app under "app" and its block under "block". */
    private JsonObject appItem(final String itemId) {
        for (JsonObject a : apps("dynamic")) {
            for (JsonObject b : objects(a, "blocks")) {
                for (JsonObject i : objects(b, "items")) {
                    if (id(i).equals(itemId) || itemId.equals(str(i, "assetIdAndType"))) {
                        return obj("app", a, "block", b, "item", i);
                    }
                }
            }
        }
        throw new Fail(404, 3032, "Conteúdo inexistente.");
    }

    private JsonObject blockItem(final Session s, final JsonObject i) {
        final JsonObject b = store(s.account, "appBookmarks").getAsJsonObject(id(i));
        return obj("item", obj("id", id(i), "title", str(i, "title"), "thumbnail", mState.abs(str(i, "thumbnail")),
                "detailtype", str(i, "detailtype"), "assetIdAndType", str(i, "assetIdAndType"),
                "watched", b != null && b.get("watched").getAsBoolean(), "watchedTime", b == null ? 0 : num(b, "bookmarkTime"),
                "watchedTotalTime", b == null ? 0 : num(b, "bookmarkTotalTime")));
    }

    private JsonObject blocks(final Request r, final Session s) {
        final JsonObject body = r.json();
        final int start = Math.max(0, num(body, "startIndex"));
        final int count = num(body, "totalCount");
        final JsonArray list = new JsonArray();
        for (JsonObject b : objects(dynamicApp(r.param("index")), "blocks")) {
            final List<JsonObject> items = objects(b, "items");
            final JsonArray appBlock = new JsonArray();
            items.subList(Math.min(start, items.size()), count > 0 ? Math.min(start + count, items.size()) : items.size())
                    .forEach(i -> appBlock.add(blockItem(s, i)));
            list.add(obj("id", id(b), "name", str(b, "name"), "type", str(b, "type"), "appBlock", appBlock));
        }
        return obj("blocks", list);
    }

    private JsonObject showBlocks(final Request r, final Session s) {
        final JsonObject show = appItem(r.param("subindex"));
        if (!id(show.getAsJsonObject("app")).equals(r.param("index"))) {
            throw new Fail(404, 3032, "Conteúdo inexistente.");
        }
        final JsonArray appBlock = new JsonArray();
        for (JsonObject b : objects(show.getAsJsonObject("app"), "blocks")) {
            objects(b, "items").stream().filter(i -> r.param("subindex").equals(str(i, "show")))
                    .forEach(i -> appBlock.add(blockItem(s, i)));
        }
        final JsonArray list = new JsonArray();
        list.add(obj("type", "episodeslist", "name", str(show.getAsJsonObject("item"), "title"), "appBlock", appBlock));
        return obj("blocks", list);
    }

    private JsonObject appVodDetail(final Request r, final Session s) {
        final JsonObject found = appItem(r.param("subindex"));
        if (!id(found.getAsJsonObject("app")).equals(r.param("index"))) {
            throw new Fail(404, 3032, "Conteúdo inexistente.");
        }
        final JsonObject i = found.getAsJsonObject("item");
        final JsonArray groups = new JsonArray();
        groups.add(obj("assetIdAndType", str(i, "assetIdAndType")));
        return obj("vod", obj("id", id(i), "name", str(i, "title"), "description", i.has("description") ? str(i, "description") : str(i, "title"),
                "subscriberGroups", groups, "cast", "", "thumbnailURL", mState.abs(str(i, "thumbnail")),
                "categorization", str(found.getAsJsonObject("block"), "name"), "country", "", "director", "",
                "durationMinutes", str(i, "durationMinutes"), "year", ""));
    }

    private JsonObject searchApp(final Request r, final Session s) {
        final JsonObject body = r.json();
        final String q = text(r.query.get("searchKey"));
        final String type = text(str(body, "type"));
        final List<JsonObject> hits = new ArrayList<>();
        for (JsonObject b : objects(dynamicApp(r.param("index")), "blocks")) {
            objects(b, "items").stream().filter(i -> (type.isEmpty() || type.equals(text(str(i, "detailtype"))))
                    && !q.isEmpty() && text(str(i, "title")).contains(q) && hits.stream().noneMatch(h -> id(h).equals(id(i))))
                    .forEach(hits::add);
        }
        final int start = Math.min(Math.max(0, num(body, "startIndex")), hits.size());
        final int count = num(body, "totalCount");
        final JsonArray list = new JsonArray();
        hits.subList(start, count > 0 ? Math.min(start + count, hits.size()) : hits.size()).forEach(i -> list.add(obj(
                "id", id(i), "title", str(i, "title"), "detailType", str(i, "detailtype"), "description", str(i, "title"),
                "thumbnail", mState.abs(str(i, "thumbnail")), "videoUrl", "", "assetIdAndType", str(i, "assetIdAndType"),
                "watched", blockItem(s, i).getAsJsonObject("item").get("watched"))));
        return obj("mcpItems", list);
    }

    // ----------------------------------------------------------------- static apps

    private JsonObject staticApp(final String id) {
        for (JsonObject a : apps("static")) {
            if (id(a).equals(id)) {
                return a;
            }
        }
        throw new Fail(404, 3031, "Aplicação inexistente.");
    }

    private JsonArray shows(final JsonObject app, final boolean mostWatched) {
        final JsonArray list = new JsonArray();
        objects(app, "shows").stream().filter(s -> !mostWatched || s.get("mostWatched").getAsBoolean())
                .forEach(s -> list.add(obj("seriesId", str(s, "seriesId"), "name", str(s, "name"), "mediaroomId", str(s, "mediaroomId"),
                        "posterUrl", mState.abs(str(s, "posterUrl")), "posterWideUrl", mState.abs(str(s, "posterWideUrl")))));
        return list;
    }

    private JsonObject episode(final Account a, final JsonObject show, final JsonObject season, final JsonObject e) {
        final JsonArray assets = new JsonArray();
        assets.add(obj("resolution", "HD", "vodAssetId", str(e, "vodAssetId"), "assetId", str(e, "vodAssetId")));
        final JsonObject o = obj("id", id(e), "title", str(e, "title"), "description", str(e, "description"),
                "duration", str(e, "duration"), "episodeNumber", str(e, "episodeNumber"), "seasonId", str(season, "seasonId"),
                "seasonName", str(season, "seasonName"), "seriesId", str(show, "seriesId"), "seriesName", str(show, "name"),
                "posterUrl", mState.abs(str(show, "posterUrl")), "posterWideUrl", mState.abs(str(show, "posterWideUrl")),
                "country", "", "year", "", "rating", "", "genre", "", "cast", "", "assetInfo", assets);
        final JsonElement bookmark = store(a, "staticBookmarks").get(str(e, "vodAssetId"));
        if (bookmark != null) {
            o.add("bookmark", bookmark);
        }
        return o;
    }

    private JsonObject showDetails(final Request r, final Session s) {
        for (JsonObject show : objects(staticApp(r.param("providerId")), "shows")) {
            if (str(show, "seriesId").equals(r.param("showId"))) {
                final JsonArray seasons = new JsonArray();
                for (JsonObject season : objects(show, "seasons")) {
                    final JsonArray episodes = new JsonArray();
                    objects(season, "episodes").forEach(e -> episodes.add(episode(s.account, show, season, e)));
                    seasons.add(obj("seasonId", str(season, "seasonId"), "seasonName", str(season, "seasonName"),
                            "totalCount", String.valueOf(episodes.size()), "episodesList", episodes));
                }
                return obj("showDetails", obj("seriesId", str(show, "seriesId"), "mediaroomId", str(show, "mediaroomId"),
                        "title", str(show, "name"), "seasonsCount", String.valueOf(seasons.size()), "episodesBySeason", seasons));
            }
        }
        throw new Fail(404, 3032, "Conteúdo inexistente.");
    }

    /** Walks the episodes of one static app (or all when app is null) until the visitor returns true. */
    private boolean eachEpisode(final JsonObject app, final EpisodeVisitor visitor) {
        for (JsonObject a : app == null ? apps("static") : java.util.Collections.singletonList(app)) {
            for (JsonObject show : objects(a, "shows")) {
                for (JsonObject season : objects(show, "seasons")) {
                    for (JsonObject e : objects(season, "episodes")) {
                        if (visitor.visit(a, show, season, e)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private interface EpisodeVisitor {
        boolean visit(JsonObject app, JsonObject show, JsonObject season, JsonObject episode);
    }

    private JsonObject staticBookmarks(final Request r, final Session s) {
        final JsonObject stored = store(s.account, "staticBookmarks");
        final JsonArray list = new JsonArray();
        eachEpisode(staticApp(r.param("providerId")), (a, show, season, e) -> {
            if (stored.has(str(e, "vodAssetId"))) {
                list.add(obj("mediaroomId", str(show, "mediaroomId"), "episode", episode(s.account, show, season, e)));
            }
            return false;
        });
        return obj("bookmarks", list);
    }

    private JsonObject writeStaticBookmark(final Request r, final Session s) {
        final JsonObject b = r.json().getAsJsonObject("bookmark");
        final String asset = b == null ? "" : str(b, "vodAssetId");
        if (!eachEpisode(null, (a, show, season, e) -> asset.equals(str(e, "vodAssetId")))) {
            throw new Fail(404, 3032, "Conteúdo inexistente.");
        }
        final JsonObject kept = b.deepCopy();
        kept.addProperty("id", r.param("bookmarkExternalId"));
        store(s.account, "staticBookmarks").add(asset, kept);
        return obj();
    }

    // ----------------------------------------------------------------- play

    private void checkPlay(final Session s) {
        if (termsPending(s)) {
            throw new Fail(403, 2006, "Aceite os novos termos e condições para continuar.");
        }
    }

    private String streamUrl(final BackendState.Stream st) {
        return mState.baseUrl() + "/stream/" + st.ls + "/manifest";
    }

    /**
     * A play link: the session comes from the "sid" parameter (older-API id) or the "sid" header
     * (new-API id); VOD needs the account's rental token (or a trailer token), recordings a
     * recording of the account, app content a subscription to the app's pack (else code 790).
     */
    private JsonObject play(final String call, final Request r) {
        final JsonObject body = r.json();
        final String asset = str(body, "asset");
        final Map<String, String> params = new HashMap<>();
        objects(body, "parameters").forEach(p -> params.put(str(p, "key").toLowerCase(Locale.ROOT), str(p, "value")));
        synchronized (mState) {
            Session s = mState.legacySession(params.get("sid"));
            if (s == null && r.header("sid") != null) {
                s = mState.session(r.header("sid"));
            }
            if (s == null) {
                return params.getOrDefault("sid", "").isEmpty() && r.header("sid") == null
                        ? playAnswer("1", "Inicie sessão para continuar.", null, null) : playAnswer("2", "A sua sessão terminou.", null, null);
            }
            try {
                checkPlay(s);
                return playAnswer("0", "OK", stream(call, asset, params, s), null);
            } catch (Fail fail) {
                return playAnswer(String.valueOf(fail.code), fail.getMessage(), null,
                        fail.code == 790 ? obj("key", "packid", "value", fail.headers.get("packid")) : null);
            }
        }
    }

    private BackendState.Stream stream(final String call, final String asset, final Map<String, String> params, final Session s) {
        final Account a = s.account;
        if ("playRecording".equals(call)) {
            final Programme p = mState.programme(asset);
            final String rec = mState.recording(a, p);
            if (rec == null || rec.endsWith("SCHEDULE")) {
                throw new Fail(404, 3010, "Gravação inexistente.");
            }
            if (!mState.subscribed(a, p.channel)) {
                throw new Fail(403, 3001, "Não subscreveu este canal.");
            }
            return mState.openStream(s, "record", p.channelId, p.id, p.title(), (p.end - p.start) / 1000);
        }
        if ("playDynamicApps".equals(call)) {
            return appStream(asset, s);
        }
        final String token = params.getOrDefault("token", "");
        if ("videotrailer".equals(asset)) {
            for (JsonObject m : allMovies()) {
                if (!token.isEmpty() && token.equals(str(m, "trailerToken"))) {
                    return mState.openStream(s, "trailer", null, id(m) + "-trailer", str(m, "title"), 120);
                }
            }
            throw new Fail(404, 3033, "Trailer inexistente.");
        }
        final JsonObject m = movie(asset);
        final JsonObject rental = rental(a, id(m));
        if (rental == null || !token.equals(str(rental, "token"))) {
            throw new Fail(403, 3034, "Este filme não está alugado.");
        }
        if (!viewable(s, m)) {
            throw new Fail(403, 3035, "Este filme não está disponível neste dispositivo.");
        }
        final BackendState.Stream st = mState.openStream(s, "vod", null, id(m), str(m, "title"), Long.parseLong(str(m, "duration")));
        st.check = () -> rental(a, id(m)) != null ? null : "O aluguer deste filme terminou.";
        return st;
    }

    /** Content of a dynamic app (item id) or of a static app (episode id or asset id). */
    private BackendState.Stream appStream(final String asset, final Session s) {
        final JsonObject[] found = new JsonObject[2];
        try {
            final JsonObject item = appItem(asset);
            found[0] = item.getAsJsonObject("app");
            found[1] = item.getAsJsonObject("item");
        } catch (Fail notDynamic) {
            eachEpisode(null, (a, show, season, e) -> {
                if (asset.equals(id(e)) || asset.equals(str(e, "vodAssetId"))) {
                    found[0] = a;
                    found[1] = obj("id", id(e), "title", str(e, "title"), "durationMinutes", num(e, "duration"));
                    return true;
                }
                return false;
            });
        }
        if (found[0] == null) {
            throw new Fail(404, 3032, "Conteúdo inexistente.");
        }
        final String packId = str(found[0], "packId");
        if (!s.account.packs.contains(packId)) {
            final String title = objects(packs(), "packages").stream().filter(p -> id(p).equals(packId))
                    .map(p -> str(p, "title")).findFirst().orElse(packId);
            final Fail fail = new Fail(403, 790, "Subscreva o pacote " + title + " para ver este conteúdo.");
            // Carries the pack to the play answer's "packid" parameter (play() catches it).
            fail.headers.put("packid", packId);
            throw fail;
        }
        final BackendState.Stream st = mState.openStream(s, "app", null, id(found[1]), str(found[1], "title"),
                num(found[1], "durationMinutes") * 60L);
        st.check = () -> s.account.packs.contains(packId) ? null : "Já não tem acesso a este conteúdo.";
        return st;
    }

    private JsonObject playAnswer(final String code, final String message, final BackendState.Stream st, final JsonObject extra) {
        final JsonArray parameters = new JsonArray();
        if (st != null) {
            parameters.add(obj("key", "ls", "value", st.ls));
        }
        if (extra != null) {
            parameters.add(extra);
        }
        return obj("code", code, "message", message, "detailedmessage", message, "successful", st != null,
                "value", st != null ? streamUrl(st) : "false", "parameters", parameters);
    }
}
