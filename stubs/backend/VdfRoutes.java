/*
 * Stand-in for the backend servers' new API (what com.zalnotix.vdfapi's VdfEndpointCollection
 * calls: ott3/v1/... and ott3_mobile/v1.5/..., the relative callback URLs it hands out, the
 * header-enrichment login), plus the stream session control (A/CTL), the stream and image URLs its
 * answers point at. Answers are computed from BackendState and the request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import backend.BackendState.Account;
import backend.BackendState.Programme;
import backend.BackendState.Session;

/**
 * Routes of the new API. Envelope {"data","meta"} or {"error":{"code","message"}}; every answer
 * to a request with a live session carries its ott-sid, old-sid and auid headers (renewed ids when
 * it had idled out); logins and other bodiless successes answer 204.
 */
public final class VdfRoutes implements BackendServer.Routes {

    private static final String A = "/ott3/v1";
    private static final String M = "/ott3_mobile/v1.5";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Renditions of every stream: playlist name, bandwidth, resolution. */
    private static final String[][] RENDITIONS = {{"360p", "800000", "640x360"}, {"720p", "2500000", "1280x720"}};
    private static final String M3U8 = "application/vnd.apple.mpegurl";
    private static final int SEGMENT_SECONDS = 6;
    private static final int LIVE_SEGMENTS = 10;

    private BackendState mState;

    /** A route of this set: gets the request's live session, or null. */
    private interface Handler {
        Reply handle(Request r, Session s);
    }

    @Override
    public void register(final BackendServer server) {
        mState = server.state();
        // Authentication
        on(server, "POST", A + "/auth/login", this::login);
        on(server, "POST", A + "/Auth/Login", this::headerEnrichment);
        on(server, "POST", A + "/auth/requestPin", (r, s) -> {
            mState.requestPin(need(r, "msisdn"));
            return Reply.empty();
        });
        on(server, "POST", A + "/auth/chooseAccount", (r, s) ->
                done(mState.choose(need(r, "token"), need(r, "accountId"))));
        on(server, "POST", A + "/auth/login/mCare", this::mcare);
        on(server, "GET", A + "/auth/reconnect", (r, s) -> done(mState.reconnect(r.header("old-sid"), r.header("ott-sid"))));
        on(server, "GET", A + "/devices", this::devices);
        on(server, "DELETE", A + "/devices/{id}", (r, s) -> {
            mState.removeDevice(need(s), r.param("id"));
            return Reply.empty();
        });
        on(server, "POST", A + "/devices/qrCode", (r, s) -> {
            final JsonObject code = new JsonObject();
            code.addProperty("code", mState.issueQrCode(need(s)));
            return ok(code, null);
        });
        // Regulation
        on(server, "GET", A + "/configurations", (r, s) -> {
            final JsonArray list = new JsonArray();
            mState.data().getAsJsonObject("configurations").entrySet().forEach(e -> {
                final JsonObject o = new JsonObject();
                o.addProperty("key", e.getKey());
                o.addProperty("value", mState.abs(e.getValue().getAsString()));
                list.add(o);
            });
            return ok(list, null);
        });
        on(server, "GET", A + "/updates", this::updates);
        on(server, "GET", A + "/privacies", (r, s) -> s != null && termsPending(s) ? ok(terms(), null) : Reply.empty());
        on(server, "GET", A + "/privacies/{version}", (r, s) -> {
            if (!r.param("version").equals(terms().get("version").getAsString())) {
                throw new Fail(404, 2009, "Versão dos termos inexistente.");
            }
            return ok(terms(), null);
        });
        on(server, "POST", A + "/privacies", this::acceptTerms);
        on(server, "POST", A + "/customerFeedback", (r, s) -> {
            synchronized (mState) {
                mState.feedback.add(need(r, "text"));
            }
            System.out.println("[backend] feedback: " + r.field("text"));
            return Reply.empty();
        });
        on(server, "GET", M + "/help", (r, s) -> ok(mState.data().get("help"), null));
        // Channels and programmes
        on(server, "GET", A + "/channels", (r, s) -> {
            final JsonArray list = new JsonArray();
            for (JsonObject c : mState.channels.values()) {
                final JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("category", c.get("category"));
                o.addProperty("logo", mState.abs(c.get("logo").getAsString()));
                o.add("order", c.get("position"));
                o.add("name", c.get("name"));
                o.addProperty("provisioned", mState.subscribed(account(s), c));
                list.add(o);
            }
            return ok(list, null);
        });
        on(server, "GET", M + "/channels", (r, s) -> {
            final JsonArray list = new JsonArray();
            mState.channels.values().forEach(c -> list.add(channel(c, s)));
            return ok(list, null);
        });
        on(server, "GET", M + "/programs/now_light", this::now);
        on(server, "GET", M + "/programs/now", this::now);
        on(server, "GET", M + "/programs/detail/{channelId}/{time}/next", (r, s) -> {
            final long t = Long.parseLong(r.param("time"));
            return ok(programme(mState.next(mState.at(r.param("channelId"), t < 100_000_000_000L ? t * 1000 : t)), s), null);
        });
        on(server, "GET", M + "/programs/detail/{id}", (r, s) -> ok(programme(mState.programme(r.param("id")), s), null));
        on(server, "GET", A + "/programs/{id}", (r, s) -> ok(programme(mState.programme(r.param("id")), s), null));
        on(server, "GET", M + "/programs/grids/{channelId}/{day}", (r, s) -> {
            final int day = Integer.parseInt(r.param("day"));
            final JsonArray list = new JsonArray();
            if (day >= -mState.setting("catchupDays") && day < 7) {
                mState.day(r.param("channelId"), mState.today().plusDays(day)).forEach(p -> list.add(programme(p, s)));
            }
            return ok(list, null);
        });
        on(server, "GET", A + "/highlights/home", this::highlights);
        on(server, "GET", M + "/series/{channelId}/{showId}", this::series);
        // My TV
        on(server, "GET", M + "/mytv/root", (r, s) -> {
            final JsonArray rails = new JsonArray();
            for (Map.Entry<String, List<Programme>> e : rails(need(s)).entrySet()) {
                if (!e.getValue().isEmpty()) {
                    final JsonObject rail = new JsonObject();
                    rail.addProperty("id", e.getKey());
                    rail.addProperty("title", mState.data().getAsJsonObject("railTitles").get(e.getKey()).getAsString());
                    rail.addProperty("isPlain", false);
                    rail.addProperty("childrenCallback", "/v1.5/mytv/rails/" + e.getKey());
                    rail.add("preview", programmes(e.getValue().subList(0, Math.min(10, e.getValue().size())), s));
                    rails.add(rail);
                }
            }
            return ok(rails, null);
        });
        on(server, "GET", M + "/mytv/rails/{id}", (r, s) -> {
            final List<Programme> list = rails(need(s)).get(r.param("id"));
            if (list == null) {
                throw new Fail(404, 404, "Lista inexistente.");
            }
            return ok(programmes(list, s), null);
        });
        // Actions and bookmarks
        on(server, "POST", M + "/recordings", (r, s) -> {
            mState.record(need(s).account, mState.programme(need(r, "programId")));
            return Reply.empty();
        });
        on(server, "POST", M + "/recordings/series", (r, s) -> {
            mState.recordSeries(need(s).account, need(r, "channelId"), need(r, "seriesId"));
            return Reply.empty();
        });
        on(server, "DELETE", M + "/recordings/series/{channelId}/{showId}/scheduled", (r, s) -> {
            mState.cancelSeries(need(s).account, r.param("channelId"), r.param("showId"), false);
            return Reply.empty();
        });
        on(server, "DELETE", M + "/recordings/series/{channelId}/{showId}", (r, s) -> {
            mState.cancelSeries(need(s).account, r.param("channelId"), r.param("showId"), true);
            return Reply.empty();
        });
        on(server, "DELETE", M + "/recordings/{id}", (r, s) -> {
            mState.removeRecording(need(s).account, mState.programme(r.param("id")));
            return Reply.empty();
        });
        on(server, "PUT", M + "/bookmarks/{id}/{position}", (r, s) -> {
            mState.bookmark(need(s).account, mState.programme(r.param("id")), Integer.parseInt(r.param("position")));
            return Reply.empty();
        });
        // Play, stream session control, streams, images
        on(server, "GET", M + "/play/live/{channelId}", (r, s) -> {
            final JsonObject c = mState.channel(r.param("channelId"));
            checkPlay(need(s), c);
            if (!c.get("isOtt").getAsBoolean()) {
                throw new Fail(403, 3011, "Este canal não está disponível nesta aplicação.");
            }
            return ok(play(mState.openStream(s, "live", c.get("id").getAsString(), c.get("id").getAsString(),
                    c.get("name").getAsString(), 0)), null);
        });
        on(server, "GET", M + "/play/catchup/{id}", (r, s) -> {
            final Programme p = mState.programme(r.param("id"));
            checkPlay(need(s), p.channel);
            if (!mState.catchupAvailable(p)) {
                throw new Fail(404, 3002, "Este programa já não está disponível.");
            }
            return ok(play(mState.openStream(s, "catchup", p.channelId, p.id, p.title(), (p.end - p.start) / 1000)), null);
        });
        on(server, "GET", M + "/play/record/{id}", (r, s) -> {
            final Programme p = mState.programme(r.param("id"));
            checkPlay(need(s), p.channel);
            final String rec = mState.recording(s.account, p);
            if (rec == null || rec.endsWith("SCHEDULE")) {
                throw new Fail(404, 3010, "Gravação inexistente.");
            }
            return ok(play(mState.openStream(s, "record", p.channelId, p.id, p.title(), (p.end - p.start) / 1000)), null);
        });
        server.route("GET", "/A/CTL/{ls}", r -> control(r.param("ls")));
        server.route("GET", "/stream/{ls}/**", r -> {
            final String why = mState.streamRefusal(r.param("ls"));
            if (why != null) {
                return Reply.error(403, 3012, why);
            }
            return hls(mState.stream(r.param("ls")), r.param("**"));
        });
        // Every path under /images gets the same fixed PNG bytes, so channel logos, show images
        // and the scrubber sheets that play() points at are all one identical picture rather than
        // the image the path names.
        server.route("GET", "/images/**", r -> new Reply(200, "image/png", PNG));
        server.route("GET", "/help/**", r -> new Reply(200, "text/html; charset=UTF-8", ("<html><body><h1>Ajuda</h1><p>"
                + r.param("**") + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    // ----------------------------------------------------------------- route plumbing

    private void on(final BackendServer server, final String method, final String path, final Handler handler) {
        server.route(method, path, r -> {
            final Session s = mState.session(r.header("ott-sid"));
            Reply reply;
            try {
                reply = handler.handle(r, s);
            } catch (Fail fail) {
                reply = Reply.error(fail.status, fail.code, fail.getMessage());
                reply.headers.putAll(fail.headers);
            }
            return s == null || s.closed || reply.headers.containsKey("ott-sid") ? reply : withSession(reply, s);
        });
    }

    private static Reply withSession(final Reply reply, final Session s) {
        return reply.header("ott-sid", s.ottSid).header("old-sid", s.oldSid).header("auid", s.account.auid);
    }

    private static Reply done(final Session s) {
        return withSession(Reply.empty(), s);
    }

    private static Reply ok(final Object data, final Object meta) {
        final Map<String, Object> root = new LinkedHashMap<>();
        root.put("data", data);
        if (meta != null) {
            root.put("meta", meta);
        }
        return Reply.json(200, root);
    }

    private static Session need(final Session s) {
        if (s == null) {
            throw new Fail(401, 1001, "A sua sessão terminou. Inicie sessão novamente.");
        }
        return s;
    }

    private static String need(final Request r, final String field) {
        final String v = r.field(field);
        if (v.trim().isEmpty()) {
            throw new Fail(400, 400, "Falta o campo " + field + ".");
        }
        return v;
    }

    private static Account account(final Session s) {
        return s == null ? null : s.account;
    }

    private static String deviceType(final Request r) {
        final String ua = r.header("user-agent");
        return ua != null && ua.contains("SMARTANDROID") ? "SMARTPHONE" : "ANDROID";
    }

    // ----------------------------------------------------------------- authentication

    private Reply login(final Request r, final Session s) {
        final String deviceName = r.field("deviceName");
        if (!r.field("code").isEmpty()) {
            return done(mState.loginWithQrCode(r.field("code"), r.field("username"), deviceName, deviceType(r)));
        }
        if (!r.field("msisdn").isEmpty()) {
            return loggedIn(mState.checkPin(r.field("msisdn"), need(r, "token")), deviceName, r);
        }
        return loggedIn(mState.checkPassword(need(r, "username"), need(r, "key")), deviceName, r);
    }

    private Reply loggedIn(final BackendState.User user, final String deviceName, final Request r) {
        final Object result = mState.login(user, deviceName, deviceType(r));
        if (result instanceof Session) {
            return done((Session) result);
        }
        final JsonArray list = new JsonArray();
        for (String id : user.contracts) {
            final JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", mState.accounts.get(id).name);
            list.add(o);
        }
        final JsonObject meta = new JsonObject();
        meta.addProperty("token", (String) result);
        return ok(list, meta);
    }

    private Reply headerEnrichment(final Request r, final Session s) {
        final String msisdn = r.header("x-msisdn") != null ? r.header("x-msisdn") : mState.headerEnrichmentMsisdn();
        if (msisdn == null) {
            throw new Fail(403, 4000, "Não foi possível identificar a sua linha móvel.");
        }
        final BackendState.User user = mState.userByMsisdn(msisdn);
        final String aux = Base64.getEncoder().encodeToString(msisdn.getBytes(StandardCharsets.UTF_8));
        if (s != null && s.user != null && s.user == user) {
            return done(s);
        }
        try {
            if (user == null) {
                throw new Fail(403, 4000, "A sua linha móvel não está associada a um cliente de televisão.");
            }
            return loggedIn(user, r.field("deviceName"), r);
        } catch (Fail fail) {
            if (fail.code == 4000) {
                fail.headers.put("ott-aux", aux);
            }
            throw fail;
        }
    }

    private Reply mcare(final Request r, final Session s) {
        final String token = r.field("token");
        if (token.isEmpty()) {
            if (s == null || s.pendingSwitch == null) {
                throw new Fail(400, 2001, "Ligação inválida ou expirada.");
            }
            final BackendState.User user = mState.mcareUser(s.pendingSwitch, false);
            s.pendingSwitch = null;
            if (user == null) {
                throw new Fail(401, 2001, "Ligação inválida ou expirada.");
            }
            mState.closeSession(s);
            return done(mcareSession(user, r));
        }
        final BackendState.User user = mState.mcareUser(token, true);
        if (user == null) {
            throw new Fail(401, 2001, "Ligação inválida ou expirada.");
        }
        if (s != null && s.user != user) {
            s.pendingSwitch = token;
            throw new Fail(409, 2004, "Já tem sessão iniciada com outra conta. Pretende mudar para a conta " + user.username + "?");
        }
        mState.mcareUser(token, false);
        return done(mcareSession(user, r));
    }

    private Session mcareSession(final BackendState.User user, final Request r) {
        final Object result = mState.login(user, r.field("deviceName"), deviceType(r));
        return result instanceof Session ? (Session) result : mState.choose((String) result, user.contracts.get(0));
    }

    private Reply devices(final Request r, final Session s) {
        final JsonArray list = new JsonArray();
        for (BackendState.Device d : need(s).account.devices) {
            final JsonObject o = new JsonObject();
            o.addProperty("id", d.id);
            o.addProperty("name", d.name);
            o.addProperty("master", d.master);
            o.addProperty("provisioningDate", d.provisioningDate);
            o.addProperty("removable", d.removable);
            o.addProperty("type", d.type);
            list.add(o);
        }
        final JsonObject meta = new JsonObject();
        meta.addProperty("requestedBy", s.device.id);
        meta.addProperty("limit", mState.setting("deviceLimit"));
        return ok(list, meta);
    }

    // ----------------------------------------------------------------- regulation

    private JsonObject terms() {
        return mState.data().getAsJsonObject("terms");
    }

    private boolean termsPending(final Session s) {
        return s.account.acceptedTerms < terms().get("version").getAsInt();
    }

    private Reply acceptTerms(final Request r, final Session s) {
        need(s);
        final JsonObject body = r.json();
        if (!body.has("version") || body.get("version").getAsInt() != terms().get("version").getAsInt()) {
            throw new Fail(400, 2009, "Estes termos já não estão em vigor.");
        }
        if (body.has("state") && body.get("state").getAsBoolean()) {
            s.account.acceptedTerms = body.get("version").getAsInt();
        } else {
            mState.closeSession(s);
        }
        return Reply.empty();
    }

    private Reply updates(final Request r, final Session s) {
        final JsonObject update = mState.data().getAsJsonObject("update");
        final String ua = r.header("user-agent");
        final String[] parts = ua == null ? new String[0] : ua.split("/");
        final String version = parts.length > 2 && parts[1].matches("\\d+(\\.\\d+)*") ? parts[1] : null;
        final JsonObject data = new JsonObject();
        if (version != null && compare(version, update.get("latestVersion").getAsString()) < 0) {
            final JsonObject app = new JsonObject();
            app.add("url", update.get("url"));
            app.add("message", update.get("message"));
            app.addProperty("mandatory", compare(version, update.get("minimumVersion").getAsString()) < 0);
            data.add("applicationUpdate", app);
        }
        if (s != null && termsPending(s)) {
            data.add("privacyUpdate", terms());
        }
        return ok(data, null);
    }

    private static int compare(final String a, final String b) {
        final String[] x = a.split("\\.");
        final String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            final int d = num(x, i) - num(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(final String[] parts, final int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ----------------------------------------------------------------- content

    private JsonObject channel(final JsonObject c, final Session s) {
        final JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "category", "position", "popularity", "name", "isOtt", "isCatchup"}) {
            o.add(k, c.get(k));
        }
        o.addProperty("logo", mState.abs(c.get("logo").getAsString()));
        final boolean sub = mState.subscribed(account(s), c);
        o.addProperty("isProvisioned", sub);
        o.addProperty("isSubscribed", sub);
        o.addProperty("channelLayoutStatus", 0);
        return o;
    }

    private Reply now(final Request r, final Session s) {
        final JsonArray list = new JsonArray();
        long refresh = Long.MAX_VALUE;
        for (String id : mState.channels.keySet()) {
            final Programme p = mState.at(id, mState.now());
            refresh = Math.min(refresh, p.end);
            list.add(programme(p, s));
        }
        final JsonObject meta = new JsonObject();
        meta.addProperty("refreshTime", refresh);
        return ok(list, meta);
    }

    private JsonArray programmes(final List<Programme> list, final Session s) {
        final JsonArray out = new JsonArray();
        list.forEach(p -> out.add(programme(p, s)));
        return out;
    }

    private JsonObject programme(final Programme p, final Session s) {
        final Account a = account(s);
        final long now = mState.now();
        final boolean subscribed = mState.subscribed(a, p.channel);
        final String rec = mState.recording(a, p);
        final boolean recorded = rec != null && p.start <= now;
        final boolean catchup = mState.catchupAvailable(p);
        final boolean live = p.live();
        final boolean ott = p.channel.get("isOtt").getAsBoolean();
        final Integer mark = a == null ? null : a.bookmarks.get(p.id);
        final JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("guid", p.showId);
        o.addProperty("title", p.title());
        o.add("description", p.show.get("description"));
        o.addProperty("image", mState.abs(p.show.has("image") ? p.show.get("image").getAsString() : "/images/shows/" + p.showId + ".png"));
        o.addProperty("startTime", p.start);
        o.addProperty("endTime", p.end);
        o.addProperty("duration", (p.end - p.start) / 1000);
        o.addProperty("isLive", live);
        o.addProperty("isOtt", ott);
        o.addProperty("isCatchup", catchup);
        o.addProperty("isPlayable", subscribed && (live && ott || recorded || catchup));
        o.add("disclaimer", p.show.get("rating"));
        o.addProperty("refreshURL", "/v1.5/programs/detail/" + p.id);
        o.add("channel", channel(p.channel, s));
        o.addProperty("hasRecord", rec != null);
        o.addProperty("recordId", rec != null ? p.id : null);
        final JsonArray badges = new JsonArray();
        if (rec != null) {
            badges.add(rec);
        }
        o.add("badges", badges);
        o.addProperty("bookmarkPercentage", mark == null ? 0 : mark);
        if (a != null && (recorded || catchup)) {
            o.addProperty("bookmarkType", mark == null ? null : recorded ? "RECORDING" : "CATCHUP");
            o.add("bookmarkCallback", callback("/v1.5/bookmarks/" + p.id + "/{position}", "PUT", "{}"));
        }
        final boolean series = p.show.get("series").getAsBoolean();
        if (series) {
            int count = 0;
            if (a != null) {
                for (Programme e : mState.recordings(a)) {
                    count += e.showId.equals(p.showId) && e.channelId.equals(p.channelId) && e.start <= now ? 1 : 0;
                }
            }
            final JsonObject se = new JsonObject();
            se.addProperty("seriesId", p.showId);
            se.addProperty("seriesURL", "/v1.5/series/" + p.channelId + "/" + p.showId);
            se.addProperty("season", p.season);
            se.addProperty("episode", p.episode);
            se.addProperty("episodesCount", count);
            se.addProperty("episodesCountLabel", count > 0 ? count + " episódios gravados" : null);
            se.addProperty("episodeTitle", "Episódio " + p.episode);
            o.add("series", se);
        }
        final JsonArray actions = new JsonArray();
        if (a != null && subscribed) {
            if (live && ott) {
                actions.add(action("PLAYBACK_WATCH", "PLAYBACK", "Ver em direto", null, true, false));
            }
            final boolean resume = mark != null && mark > 0 && mark < 100;
            if (recorded) {
                actions.add(action(resume ? "PLAYBACK_BOOKMARK_CONTINUE_WATCHING_RECORD" : "PLAYBACK_RESTART_RECORD",
                        resume ? "PLAYBACK_BOOKMARK" : "PLAYBACK", resume ? "Continuar a ver" : "Ver gravação",
                        callback("/v1.5/play/record/" + p.id, "GET", null), true, true));
            } else if (catchup) {
                actions.add(action(resume ? "PLAYBACK_BOOKMARK_CONTINUE_WATCHING_CATCHUP" : "PLAYBACK_RESTART_CATCHUP",
                        resume ? "PLAYBACK_BOOKMARK" : "PLAYBACK", resume ? "Continuar a ver" : "Ver desde o início",
                        callback("/v1.5/play/catchup/" + p.id, "GET", null), true, true));
            }
            if (a.npvr && (rec != null || p.end > now)) {
                actions.add(recordAction(p, rec, series, now));
            }
        }
        o.add("actions", actions);
        return o;
    }

    private JsonObject recordAction(final Programme p, final String rec, final boolean series, final long now) {
        final String seriesPath = "/v1.5/recordings/series/" + p.channelId + "/" + p.showId;
        final JsonObject parent;
        final JsonArray subs = new JsonArray();
        if (rec == null && p.end > now) {
            parent = action("PARENT_RECORD", "PARENT", "Gravar", null, false, false);
            subs.add(action("GENERIC_RECORD_EPISODE", "GENERIC", "Gravar este programa",
                    callback("/v1.5/recordings", "POST", "{\"programId\":\"" + p.id + "\"}"), false, false));
            if (series) {
                subs.add(action("GENERIC_RECORD_SERIES", "GENERIC", "Gravar a série", callback("/v1.5/recordings/series", "POST",
                        "{\"channelId\":\"" + p.channelId + "\",\"seriesId\":\"" + p.showId + "\"}"), false, false));
            }
        } else if (rec != null && p.end > now) {
            parent = action("PARENT_CANCEL", "PARENT", "Cancelar gravação", null, false, false);
            subs.add(action("GENERIC_CANCEL_EPISODE", "GENERIC", "Cancelar este programa",
                    callback("/v1.5/recordings/" + p.id, "DELETE", null), false, false));
            if (rec.startsWith("SERIES")) {
                subs.add(action("GENERIC_CANCEL_SERIES", "GENERIC", "Cancelar a série",
                        callback(seriesPath + "/scheduled", "DELETE", null), false, false));
            }
        } else {
            parent = action("PARENT_DELETE", "PARENT", "Apagar gravação", null, false, false);
            subs.add(action("GENERIC_DELETE_EPISODE", "GENERIC", "Apagar este programa",
                    callback("/v1.5/recordings/" + p.id, "DELETE", null), false, false));
            if (series) {
                subs.add(action("GENERIC_DELETE_SERIES", "GENERIC", "Apagar a série", callback(seriesPath, "DELETE", null), false, false));
            }
        }
        parent.addProperty("dialogTitle", parent.get("name").getAsString());
        parent.add("subActions", subs);
        return parent;
    }

    private static JsonObject action(final String id, final String type, final String name, final JsonObject callback,
                                     final boolean main, final boolean player) {
        final JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty("icon", id.toLowerCase());
        o.add("callback", callback);
        o.add("subActions", new JsonArray());
        o.addProperty("isMain", main);
        o.addProperty("isDetail", !"GENERIC".equals(type));
        o.addProperty("isPlayer", player);
        return o;
    }

    private static JsonObject callback(final String url, final String verb, final String body) {
        final JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("verb", verb);
        o.addProperty("mSerializedBody", body);
        return o;
    }

    private Reply highlights(final Request r, final Session s) {
        final JsonArray list = new JsonArray();
        final JsonObject layout = mState.data().getAsJsonObject("highlights");
        final String layoutId = r.query.getOrDefault("layoutId", "3");
        if (!layout.has(layoutId)) {
            throw new Fail(404, 404, "Disposição inexistente.");
        }
        for (com.google.gson.JsonElement e : layout.getAsJsonArray(layoutId)) {
            final JsonObject h = e.getAsJsonObject();
            final JsonObject o = new JsonObject();
            o.add("module", h.get("module"));
            o.add("categoryName", h.get("categoryName"));
            if (h.has("channelId")) {
                final Programme p = mState.at(h.get("channelId").getAsString(), mState.now());
                o.addProperty("id", mState.number(p));
                o.addProperty("title", p.title());
                o.addProperty("image", mState.abs(p.show.has("image") ? p.show.get("image").getAsString() : "/images/shows/" + p.showId + ".png"));
                o.add("channelId", h.get("channelId"));
                o.addProperty("startTime", p.start / 1000);
                o.addProperty("endTime", p.end / 1000);
            } else {
                final JsonObject vod = vod(h.get("vodId").getAsString());
                o.addProperty("id", vod.get("id").getAsLong());
                o.add("title", vod.get("title"));
                o.addProperty("image", mState.abs(vod.get("image").getAsString()));
            }
            list.add(o);
        }
        return ok(list, null);
    }

    private JsonObject vod(final String id) {
        for (com.google.gson.JsonElement e : mState.data().getAsJsonObject("vod").getAsJsonArray("movies")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, 404, "Filme inexistente.");
    }

    private Reply series(final Request r, final Session s) {
        final String channelId = r.param("channelId");
        final String showId = r.param("showId");
        final JsonObject show = mState.show(showId);
        final Map<Integer, List<Programme>> seasons = new LinkedHashMap<>();
        final List<Programme> airings = new ArrayList<>();
        if (s != null) {
            for (Programme p : mState.recordings(s.account)) {
                if (p.channelId.equals(channelId) && p.showId.equals(showId) && p.start < mState.today().minusDays(mState.setting("catchupDays"))
                        .atStartOfDay(mState.zone()).toInstant().toEpochMilli()) {
                    airings.add(p);
                }
            }
        }
        for (long d = -mState.setting("catchupDays"); d < 7; d++) {
            for (Programme p : mState.day(channelId, mState.today().plusDays(d))) {
                if (p.showId.equals(showId)) {
                    airings.add(p);
                }
            }
        }
        airings.forEach(p -> seasons.computeIfAbsent(p.season, k -> new ArrayList<>()).add(p));
        final JsonArray list = new JsonArray();
        seasons.forEach((n, episodes) -> {
            final JsonObject season = new JsonObject();
            season.addProperty("number", n);
            season.addProperty("label", "Temporada " + n);
            season.add("episodes", programmes(episodes, s));
            list.add(season);
        });
        final JsonObject o = new JsonObject();
        o.addProperty("id", showId);
        o.add("title", show.get("title"));
        o.add("description", show.get("description"));
        o.addProperty("image", mState.abs(show.has("image") ? show.get("image").getAsString() : "/images/shows/" + showId + ".png"));
        o.add("seasons", list);
        return ok(o, null);
    }

    private Map<String, List<Programme>> rails(final Session s) {
        final Account a = s.account;
        final long now = mState.now();
        final Map<String, List<Programme>> rails = new LinkedHashMap<>();
        final List<Programme> resume = new ArrayList<>();
        synchronized (mState) {
            for (Map.Entry<String, Integer> b : a.bookmarks.entrySet()) {
                final Programme p = mState.programme(b.getKey());
                if (b.getValue() > 0 && b.getValue() < 100 && (mState.recording(a, p) != null || mState.catchupAvailable(p))) {
                    resume.add(p);
                }
            }
        }
        rails.put("continue", resume);
        final List<Programme> recorded = new ArrayList<>();
        final List<Programme> scheduled = new ArrayList<>();
        for (Programme p : mState.recordings(a)) {
            (p.start <= now ? recorded : scheduled).add(p);
        }
        java.util.Collections.reverse(recorded);
        rails.put("recordings", recorded);
        rails.put("scheduled", scheduled);
        final List<Programme> recent = new ArrayList<>();
        for (JsonObject c : mState.channels.values()) {
            if (c.get("isCatchup").getAsBoolean() && mState.subscribed(a, c)) {
                for (long t = now - 86_400_000L; t < now; ) {
                    final Programme p = mState.at(c.get("id").getAsString(), t);
                    if (p.end <= now) {
                        recent.add(p);
                    }
                    t = p.end;
                }
            }
        }
        recent.sort((x, y) -> Long.compare(y.end, x.end));
        rails.put("catchup", recent.subList(0, Math.min(20, recent.size())));
        return rails;
    }

    // ----------------------------------------------------------------- play

    private void checkPlay(final Session s, final JsonObject channel) {
        if (termsPending(s)) {
            throw new Fail(403, 2006, "Aceite os novos termos e condições para continuar.");
        }
        if (!mState.subscribed(s.account, channel)) {
            throw new Fail(403, 3001, "Não subscreveu este canal.");
        }
    }

    private JsonObject play(final BackendState.Stream stream) {
        final JsonObject o = new JsonObject();
        o.addProperty("url", mState.baseUrl() + "/stream/" + stream.ls + "/manifest");
        o.addProperty("ls", stream.ls);
        if (stream.duration > 0) {
            final JsonObject scrubber = new JsonObject();
            scrubber.addProperty("url", mState.baseUrl() + "/images/scrubber/" + stream.ref + ".png");
            scrubber.addProperty("interval", 10);
            scrubber.addProperty("columns", 5);
            scrubber.addProperty("lines", 5);
            o.add("scrubber", scrubber);
        }
        return o;
    }

    /**
     * A stream as plain HLS: "manifest" is the master playlist of the renditions, "{rendition}.m3u8"
     * a media playlist (with a duration it is a whole VOD playlist ending in #EXT-X-ENDLIST; live
     * is a window of the last segments, sliding with the clock), "{rendition}/{n}.ts" a segment.
     */
    private Reply hls(final BackendState.Stream st, final String path) {
        final StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        if ("manifest".equals(path)) {
            for (String[] v : RENDITIONS) {
                b.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(v[1]).append(",RESOLUTION=").append(v[2]).append('\n')
                        .append(v[0]).append(".m3u8\n");
            }
            return new Reply(200, M3U8, b.toString().getBytes(StandardCharsets.UTF_8));
        }
        for (String[] v : RENDITIONS) {
            if (path.equals(v[0] + ".m3u8")) {
                final boolean vod = st.duration > 0;
                final long first = vod ? 0 : mState.now() / 1000 / SEGMENT_SECONDS - LIVE_SEGMENTS + 1;
                final long end = vod ? (st.duration + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS : first + LIVE_SEGMENTS;
                b.append("#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS).append(vod ? "\n#EXT-X-PLAYLIST-TYPE:VOD" : "")
                        .append("\n#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
                for (long n = first; n < end; n++) {
                    b.append("#EXTINF:").append(vod ? Math.min(SEGMENT_SECONDS, st.duration - n * SEGMENT_SECONDS) : SEGMENT_SECONDS)
                            .append(".0,\n").append(v[0]).append('/').append(n).append(".ts\n");
                }
                return new Reply(200, M3U8, b.append(vod ? "#EXT-X-ENDLIST\n" : "").toString().getBytes(StandardCharsets.UTF_8));
            }
            if (path.startsWith(v[0] + "/") && path.endsWith(".ts")) {
                // Every segment, whatever its number or rendition, is the same single 188-byte
                // transport-stream packet with no audio or video, although the media playlist
                // lists each segment as up to six seconds long; in an HLS stream, a segment
                // carries media for the duration its #EXTINF gives.
                final byte[] packet = new byte[188];
                java.util.Arrays.fill(packet, (byte) 0xFF);
                packet[0] = 0x47;
                packet[1] = 0x1F;
                packet[3] = 0x10;
                return new Reply(200, "video/mp2t", packet);
            }
        }
        return Reply.error(404, 404, "Recurso inexistente: " + path);
    }

    private Reply control(final String ls) {
        final String why = mState.streamRefusal(ls);
        final JsonObject o = new JsonObject();
        o.addProperty("code", why == null ? "0" : "1");
        o.addProperty("successful", why == null);
        o.addProperty("value", why == null ? "true" : "false");
        o.addProperty("message", why == null ? "OK" : why);
        o.addProperty("detailedmessage", why == null ? "" : why);
        final JsonArray params = new JsonArray();
        final JsonObject p = new JsonObject();
        p.addProperty("key", "ls");
        p.addProperty("value", ls);
        params.add(p);
        o.add("parameters", params);
        return Reply.json(200, o);
    }
}
