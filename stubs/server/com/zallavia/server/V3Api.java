/*
 * STAND-IN FOR THE BACKEND'S v3 REST API (the app's network/v3/resource/* Retrofit interfaces, under
 * ZallaviaResourcesListener.getBaseUrl(), here <url>/maestrolink/). This is not part of the app: it is a part of the
 * backend stand-in (BackendServer). Bodies are the JSON of the app's DTOs (network/v3/dt/*) as the app's Retrofit
 * mapper writes and reads them (field names as declared, dates of UnixTimeSerializer in seconds, query times in ms).
 * Calls under user/{userId}/ with "Authorization: Bearer <access token>" need it to be for that user, a dependent of
 * that user or, to read, a med friend of that user (401/403 otherwise); the app sends them without one (its
 * JwtInterceptor is never added to its secured client), and then they act as the path's user. MaestroLink's get-code prints the code instead of e-mailing
 * it; verify-code answers a MaestroTokenDto whose token the app may later log in with (auth/login loginToken).
 * The billing answers (store) are always unpaid.
 */
package com.zallavia.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zallavia.server.BackendServer.Call;
import com.zallavia.server.BackendServer.HttpError;
import com.zallavia.server.BackendServer.Reply;
import com.zallavia.server.Store.Account;
import com.zallavia.server.Store.Code;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's v3 REST calls under maestrolink/ by registering, in the constructor, one
 * BackendServer route per method and path, each bound to a handler in this class. Handlers under
 * user/{userId}/ first resolve the path's user through owner(), which lets a call with no
 * Authorization header act as that user and otherwise requires a valid access JWT from that user,
 * its parent or, for GET, a med friend. The handlers then read or change the shared Store: account
 * profiles and per-kind records stamped with serverEntityVersion from store.version(), codes,
 * refresh tokens, invites and events. list() filters records by fromUpdate, deleted state and date
 * range, both for plain GETs and for sync. User creation, login and legacy login each answer the
 * profile with a new refresh token and a one-hour access JWT. MaestroLink, e-mail and partner
 * codes are printed to standard output rather than delivered, and answers drawn from Store.content
 * give 404 or 400 when the asked-for key was not loaded.
 */
final class V3Api {

    private static final String P = "maestrolink/";
    private static final String U = P + "user/{userId}/";
    private static final long CODE_TTL_MS = 10 * 60 * 1000;
    private static final long LINK_TTL_MS = 24 * 60 * 60 * 1000;
    private static final int MAX_CODE_ATTEMPTS = 5;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** A guest user, made by the app on its own, is named by a random UUID instead of an e-mail address. */
    private static final Pattern GUEST = Pattern.compile("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}");
    /** The fields of the app's UserDto that a user's own profile keeps. */
    private static final List<String> PROFILE_FIELDS = Arrays.asList("fname", "lname", "account", "phone", "country",
            "city", "state", "addressLine1", "zipCode", "gender", "birthDate", "avatar", "themeColor", "emailConsent",
            "phoneConsent", "safetyNetJoinedDate", "promoCode");
    /** Countries whose users are asked for consent under EU rules (CountryDto.euConsent). */
    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE");

    private final Store store;

    V3Api(BackendServer server, Store store) {
        this.store = store;

        // MaestroLink
        server.route("POST", P + "get-code", this::getCode);
        server.route("POST", P + "verify-code", this::verifyCode);
        server.route("POST", P + "flow", this::maestroFlow);

        // users, log in and tokens
        server.route("POST", P + "user", this::createUser);
        server.route("POST", P + "auth/login", this::login);
        server.route("POST", P + "auth/refresh", this::refresh);
        server.route("POST", P + "auth/validate", this::validate);
        server.route("POST", P + "auth/legacy", this::legacyLogin);
        server.route("POST", P + "password/{account}/reset", this::requestPasswordReset);
        server.route("POST", P + "password", this::newPassword);
        server.route("PUT", U.substring(0, U.length() - 1), this::updateUser);
        server.route("POST", U + "credentials/password", this::changePassword);
        server.route("POST", U + "credentials/email", this::changeEmail);
        server.route("POST", U + "credentials/email/verification", this::verifyEmail);
        server.route("POST", U + "credentials/email/verification/cancel", this::cancelEmailChange);

        // what the app keeps for a user
        server.route("PUT", U + "pushtoken", c -> keep(c, "pushtokens", "installationId"));
        server.route("GET", U + "settings", this::getSettings);
        server.route("PUT", U + "settings", this::putSettings);
        server.route("POST", U + "activity", this::activity);
        server.route("POST", U + "debug", this::debug);
        server.route("POST", U + "client_input", c -> keep(c, "client_input", "key"));
        server.route("POST", U + "encryption_keys", this::encryptionKeys);
        server.route("POST", U + "devlog", c -> append(c, "devlog"));
        server.route("POST", U + "branch", c -> append(c, "branch"));
        server.route("POST", U + "branch_link", this::branchLink);
        server.route("POST", U + "file/{catalogue}", this::uploadFiles);
        server.route("GET", U + "localization_dictionary", this::localization);
        server.route("GET", U + "s3Credentials", c -> {
            owner(c);
            throw new HttpError(404, "no file storage credentials");
        });

        // groups and items
        server.route("POST", U + "group", this::createGroup);
        server.route("GET", U + "group", c -> Reply.json(list(owner(c), "groups", c, null, "serverEntityVersion")));
        server.route("PUT", U + "group/uuid", this::updateGroupUuid);
        server.route("PUT", U + "group/{groupUuid}", this::updateGroup);
        server.route("POST", U + "item", this::saveItems);
        server.route("GET", U + "item", c -> Reply.json(list(owner(c), "items", c, "originalDate", "serverEntityVersion")));
        server.route("GET", U + "sync", this::sync);

        // records kept by id
        records(server, "appointment", "appointments", "date");
        records(server, "doctor", "doctors", null);
        records(server, "measurement", "measurements", "timestamp");
        records(server, "diary", "diary", "date");
        server.route("GET", U + "doctor/{id}", c -> Reply.json(existing(owner(c), "doctors", c.var("id"))));
        server.route("POST", U + "refill", this::refill);

        // trackers
        server.route("PUT", U + "tracker_item/{groupUuid}/{time}", this::trackerItem);
        server.route("PUT", U + "tracker_item", this::trackerItems);
        server.route("PUT", U + "tracker_group/{groupUuid}", this::trackerGroup);

        // dependents, med friends, provider invites
        server.route("POST", U + "internal", this::createInternal);
        server.route("PUT", U + "internal/{internalId}", this::updateInternal);
        server.route("DELETE", U + "internal/{internalId}", this::deleteInternal);
        server.route("POST", U + "medfriend/invite", this::createInvite);
        server.route("POST", U + "medfriend/invite/{code}/connect", this::acceptInvite);
        server.route("DELETE", U + "medfriend/invite/{code}/delete", this::deleteInvite);
        server.route("GET", U + "medfriend/group/{groupId}", this::medfriendGroup);
        server.route("POST", U + "medfriend/notifytime", c -> keep(c, "medfriend_notifytime", "medfriendId"));
        server.route("DELETE", U + "medfriend/{medfriendId}", this::deleteMedfriend);
        server.route("GET", U + "provider/invite/{code}", c -> provider(c, false));
        server.route("POST", U + "provider/invite/{code}", c -> provider(c, true));

        // projects, partners and rooms
        server.route("GET", P + "project/{code}/info", this::projectInfo);
        server.route("GET", P + "project/upgrade", this::projectUpgrade);
        server.route("GET", U + "project/trigger", this::projectTrigger);
        server.route("POST", U + "project/connect", this::connectProject);
        server.route("POST", U + "project/decline", this::declineProject);
        server.route("POST", U + "project/terminate", this::terminateProject);
        server.route("GET", U + "project/sync", this::projectSync);
        server.route("GET", U + "project/data", c -> Reply.json(roomData(owner(c))));
        server.route("PUT", U + "project/data", this::updateProjectData);
        server.route("POST", U + "project/partner/find", this::findPartner);
        server.route("POST", U + "project/hub/cmm/find", this::findPatient);
        server.route("POST", U + "project/partner/request_code", this::requestPartnerCode);
        server.route("POST", U + "project/hub/cmm/request_code", this::requestHubCode);
        server.route("POST", U + "project/partner/connect", c -> connectPartner(c, false));
        server.route("POST", U + "project/partner/enroll", c -> connectPartner(c, true));
        server.route("POST", U + "project/hub/cmm/connect", this::connectHub);
        server.route("GET", U + "link_params", this::linkParams);

        // template flows
        server.route("POST", U + "template_flow/{flowKey}", this::templateFlow);
        server.route("GET", U + "flow/auto_complete/{tag}", this::autocomplete);

        // hooks, themes, surveys, store, feed, events
        server.route("GET", U + "hook", this::hooks);
        server.route("DELETE", U + "hook/{hookId}", this::deleteHook);
        server.route("GET", U + "theme", c -> themes(c, null));
        server.route("GET", U + "theme/{keys}", c -> themes(c, c.var("keys")));
        server.route("GET", U + "survey/search", this::searchSurveys);
        server.route("GET", U + "survey/{attemptId}", this::getSurvey);
        server.route("PUT", U + "survey/{attemptId}", this::answerSurvey);
        server.route("POST", U + "survey/{surveyId}", this::answerSurvey);
        server.route("DELETE", U + "survey/{attemptId}", this::deleteSurvey);
        server.route("GET", U + "store", this::storeItem);
        server.route("GET", U + "store/search", this::storeSearch);
        server.route("POST", U + "store/purchase", this::purchase);
        server.route("POST", U + "store/purchase/restore", this::purchase);
        server.route("GET", P + "feed/action", this::feedAction);
        server.route("POST", P + "events", this::events);

        // general and medicine look-ups (no user)
        server.route("GET", P + "public_ip", this::publicIp);
        server.route("GET", P + "country/properties", this::countryProperties);
        server.route("GET", P + "medicine/autocomplete", this::medicineAutocomplete);
        server.route("GET", P + "medicine/params", c -> medicine(c, "params"));
        server.route("GET", P + "medicine/videoUrl", c -> medicine(c, "videoUrl"));
        server.route("GET", P + "medicine/leafletUrl", c -> medicine(c, "leafletUrl"));
        server.route("GET", P + "medicine/indication", c -> medicineByName(c, "indication"));
        server.route("GET", P + "medicine/brands", c -> medicineByName(c, "brands"));
    }

    // ---- MaestroLink ----

    private Reply getCode(Call c) throws Exception {
        String email = email(c.object().path("email").asText(null));
        Code code = new Code(store.tokens.digits(6), System.currentTimeMillis() + CODE_TTL_MS);
        store.maestroCodes.put(email, code);
        System.out.println("[server] code for " + email + ": " + code.value);
        return Reply.ok();
    }

    private Reply verifyCode(Call c) throws Exception {
        ObjectNode body = c.object();
        String email = email(body.path("email").asText(null));
        String given = body.path("code").asText("");
        Code code = store.maestroCodes.get(email);
        if (code == null || code.expires < System.currentTimeMillis() || ++code.attempts > MAX_CODE_ATTEMPTS
                || !code.value.equals(given.trim())) {
            if (code != null && (code.expires < System.currentTimeMillis() || code.attempts > MAX_CODE_ATTEMPTS)) {
                store.maestroCodes.remove(email);
            }
            throw new HttpError(400, "code is incorrect or expired");
        }
        store.maestroCodes.remove(email);
        Account account = store.byAccount(email);
        if (account == null) {
            account = store.newAccount();
            account.profile.put("account", email);
            account.profile.put("created", System.currentTimeMillis() / 1000);
        }
        ObjectNode claims = Store.MAPPER.createObjectNode();
        claims.put("sub", email);
        claims.put("user_id", account.id);
        claims.put("typ", "maestro_link");
        ObjectNode reply = Store.MAPPER.createObjectNode();
        reply.put("token", store.tokens.jwt(claims, Tokens.MAESTRO_TTL_SECONDS));
        reply.put("type", "Bearer");
        return Reply.json(reply);
    }

    /** The flow chunk a MaestroLink token opens: content/flows/maestro_link.json, else an empty chunk. */
    private Reply maestroFlow(Call c) throws Exception {
        ObjectNode body = c.object();
        JsonNode claims = store.tokens.verify(body.path("token").asText(null));
        if (claims == null || !"maestro_link".equals(claims.path("typ").asText())) {
            throw new HttpError(401, "Unauthorized");
        }
        Account account = store.users.get(claims.path("user_id").asLong());
        if (account == null) {
            throw new HttpError(401, "Unauthorized");
        }
        JsonNode flow = store.content("flows").get("maestro_link");
        ObjectNode chunk = flow != null ? flow.deepCopy() : Store.MAPPER.createObjectNode();
        if (!chunk.has("screen")) {
            chunk.putObject("screen");
        }
        ObjectNode properties = chunk.has("properties") ? (ObjectNode) chunk.get("properties") : chunk.putObject("properties");
        properties.put("maestro_link_account", account.account());
        properties.put("maestro_link_user_id", account.id);
        return Reply.json(chunk);
    }

    // ---- users, log in and tokens ----

    private Reply createUser(Call c) throws Exception {
        ObjectNode body = c.object();
        String email = text(body, "account");
        if (email != null && GUEST.matcher(email).matches()) {
            email = null;
        }
        if (email != null) {
            email(email);
            if (store.byAccount(email) != null) {
                throw new HttpError(409, "user already exists");
            }
        }
        String password = text(body, "password");
        if (password != null) {
            checkPassword(password);
        }
        Account account = store.newAccount();
        copyProfile(body, account.profile);
        keepLanguage(body, account);
        account.profile.put("created", body.hasNonNull("created") ? body.get("created").asLong() : System.currentTimeMillis() / 1000);
        account.profile.put("debug", body.path("isDebug").asBoolean(body.path("debug").asBoolean(false)));
        account.profile.put("serverEntityVersion", store.version());
        if (password != null) {
            account.passwordHash = store.tokens.hashPassword(password);
        }
        account.records("installations").put(String.valueOf(body.path("installationId").asText("")), body.deepCopy().without("password"));
        if (email != null) {
            sendEmailCode(account, email);
        }
        return Reply.json(loginResponse(account));
    }

    private Reply login(Call c) throws Exception {
        ObjectNode body = c.object();
        Account account;
        String loginToken = text(body, "loginToken");
        if (loginToken != null) {
            JsonNode claims = store.tokens.verify(loginToken);
            account = claims == null || !"maestro_link".equals(claims.path("typ").asText()) ? null
                    : store.users.get(claims.path("user_id").asLong());
        } else {
            account = store.byAccount(text(body, "account"));
            if (account != null && !store.tokens.checkPassword(text(body, "password"), account.passwordHash)) {
                account = null;
            }
        }
        if (account == null) {
            throw new HttpError(401, "Wrong credentials");
        }
        keepInstallation(account, body.get("installation"));
        return Reply.json(loginResponse(account));
    }

    private Reply refresh(Call c) throws Exception {
        String refreshToken = text(c.object(), "refreshToken");
        Long userId = refreshToken == null ? null : store.refreshTokens.get(refreshToken);
        Account account = userId == null ? null : store.users.get(userId);
        if (account == null) {
            throw new HttpError(401, "Unauthorized");
        }
        ObjectNode tokens = Store.MAPPER.createObjectNode();
        tokens.put("accessToken", accessToken(account));
        tokens.put("refreshToken", refreshToken);
        return Reply.json(tokens);
    }

    private Reply validate(Call c) throws Exception {
        ObjectNode body = c.object();
        Account account = store.byAccount(text(body, "account"));
        if (account == null || !store.tokens.checkPassword(text(body, "password"), account.passwordHash)) {
            throw new HttpError(401, "Wrong credentials");
        }
        return Reply.ok();
    }

    private Reply legacyLogin(Call c) throws Exception {
        ObjectNode body = c.object();
        String legacyToken = text(body, "legacyToken");
        Account account = legacyToken == null ? null : store.byAuthToken(legacyToken);
        if (account == null) {
            throw new HttpError(401, "Unauthorized");
        }
        keepInstallation(account, body.get("installation"));
        return Reply.json(loginResponse(account));
    }

    private Reply requestPasswordReset(Call c) {
        Account account = store.byAccount(c.var("account"));
        if (account == null) {
            throw new HttpError(404, "user not found");
        }
        String id = store.tokens.random(18);
        store.passwordResets.put(id, account.id);
        store.passwordResetExpiry.put(id, System.currentTimeMillis() + LINK_TTL_MS);
        System.out.println("[server] password reset link for " + account.account()
                + ": zallavia://zallavia.com/resetPassword?id=" + id);
        return Reply.ok();
    }

    private Reply newPassword(Call c) throws Exception {
        ObjectNode body = c.object();
        String id = text(body, "id");
        Long userId = id == null ? null : store.passwordResets.get(id);
        if (userId == null || store.passwordResetExpiry.get(id) < System.currentTimeMillis()) {
            throw new HttpError(400, "reset request expired");
        }
        String password = text(body, "password");
        checkPassword(password);
        store.users.get(userId).passwordHash = store.tokens.hashPassword(password);
        store.passwordResets.remove(id);
        return Reply.ok();
    }

    private Reply updateUser(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        String email = text(body, "account");
        if (email != null && !email.equalsIgnoreCase(account.account())) {
            email(email);
            if (store.byAccount(email) != null) {
                throw new HttpError(409, "user already exists");
            }
        }
        String password = text(body, "password");
        if (password != null) {
            checkPassword(password);
            account.passwordHash = store.tokens.hashPassword(password);
        }
        copyProfile(body, account.profile);
        keepLanguage(body, account);
        account.profile.put("serverEntityVersion", store.version());
        if (email != null && account.emailCode == null && account.pendingEmail == null) {
            sendEmailCode(account, email);
        }
        return Reply.json(account.profile);
    }

    private Reply changePassword(Call c) throws Exception {
        Account account = owner(c);
        String password = text(c.object(), "newPassword");
        checkPassword(password);
        account.passwordHash = store.tokens.hashPassword(password);
        return Reply.ok();
    }

    private Reply changeEmail(Call c) throws Exception {
        Account account = owner(c);
        String email = email(text(c.object(), "email"));
        Account holder = store.byAccount(email);
        if (holder != null && holder != account) {
            throw new HttpError(409, "user already exists");
        }
        account.pendingEmail = email;
        sendEmailCode(account, email);
        return Reply.ok();
    }

    /** A wrong or missing code answers 400 with ErrorCodes 41, an expired one 42. */
    private Reply verifyEmail(Call c) throws Exception {
        Account account = owner(c);
        String given = text(c.object(), "code");
        if (account.emailCode == null || given == null || !account.emailCode.value.equals(given.trim())) {
            throw new HttpError(400, "41");
        }
        if (account.emailCode.expires < System.currentTimeMillis()) {
            throw new HttpError(400, "42");
        }
        if (account.pendingEmail != null) {
            account.profile.put("account", account.pendingEmail);
        }
        account.profile.put("emailVerified", true);
        account.profile.put("serverEntityVersion", store.version());
        account.pendingEmail = null;
        account.emailCode = null;
        return Reply.ok();
    }

    private Reply cancelEmailChange(Call c) {
        Account account = owner(c);
        account.pendingEmail = null;
        account.emailCode = null;
        return Reply.ok();
    }

    // ---- what the app keeps for a user ----

    /** Keeps the body under the given kind, keyed by one of its fields (a later one with that key replaces it). */
    private Reply keep(Call c, String kind, String keyField) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        account.records(kind).put(body.path(keyField).asText(""), body);
        return Reply.ok();
    }

    /** Keeps the body under the given kind, after the earlier ones. */
    private Reply append(Call c, String kind) throws Exception {
        Account account = owner(c);
        Map<String, ObjectNode> records = account.records(kind);
        records.put(String.valueOf(records.size()), c.object());
        return Reply.ok();
    }

    private Reply getSettings(Call c) {
        Account account = owner(c);
        ObjectNode settings = Store.MAPPER.createObjectNode();
        settings.put("userId", account.id);
        ObjectNode kept = account.records("settings").get("settings");
        settings.set("settings", kept == null ? null : kept.get("settings"));
        return Reply.json(settings);
    }

    private Reply putSettings(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        JsonNode settings = body.get("settings");
        if (settings != null && !settings.isTextual() && !settings.isNull()) {
            throw new HttpError(400, "Bad Request");
        }
        account.records("settings").put("settings", body);
        return Reply.ok();
    }

    private Reply activity(Call c) throws Exception {
        Account account = owner(c);
        JsonNode timestamp = c.json();
        if (!timestamp.isNumber()) {
            throw new HttpError(400, "Bad Request");
        }
        account.profile.put("lastActivity", timestamp.asLong());
        return Reply.ok();
    }

    private Reply debug(Call c) throws Exception {
        Account account = owner(c);
        account.profile.put("debug", c.object().path("debug").asBoolean());
        return Reply.ok();
    }

    private Reply encryptionKeys(Call c) throws Exception {
        Account account = owner(c);
        for (JsonNode key : c.object().path("encryption_keys")) {
            if (key.isObject()) {
                account.records("encryption_keys").put(key.path("used_for").asText(""), (ObjectNode) key);
            }
        }
        return Reply.ok();
    }

    /** Keeps each part of a multipart body under <catalogue>/<file name>; answers FileStorageResponseDto. */
    private Reply uploadFiles(Call c) {
        Account account = owner(c);
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new HttpError(400, "Bad Request");
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        ObjectNode reply = Store.MAPPER.createObjectNode();
        ArrayNode uploaded = reply.putArray("successfully_uploaded");
        ArrayNode failed = reply.putArray("failed");
        String raw = new String(c.body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher field = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            String fileName = name.find() ? name.group(1) : field.find() ? field.group(1) : null;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            if (fileName == null || fileName.isEmpty()) {
                ObjectNode failure = failed.addObject();
                failure.put("file", "");
                failure.put("reason", "no file name");
                continue;
            }
            account.files.put(c.var("catalogue") + "/" + fileName, content.getBytes(StandardCharsets.ISO_8859_1));
            System.out.println("[server] user " + account.id + " keeps " + c.var("catalogue") + "/" + fileName + " (" + content.length() + " bytes)");
            uploaded.add(fileName);
        }
        return Reply.json(reply);
    }

    private Reply localization(Call c) {
        Account account = owner(c);
        return Reply.json(dictionary(c.query("lang") == null ? account.language : c.query("lang")));
    }

    /**
     * LocalizationDictionaryDto of a language: content/localization/<lang>.json, the strings that the app's screens
     * name as {{localization.<key>}}, keyed by name; none (an empty map) for another language.
     */
    private JsonNode dictionary(String lang) {
        JsonNode strings = store.content("localization").get(lang);
        ObjectNode dictionary = Store.MAPPER.createObjectNode();
        dictionary.put("server_entity_version", 0);
        ObjectNode map = dictionary.putObject("localization_map");
        if (strings != null) {
            map.setAll((ObjectNode) strings);
        }
        dictionary.put("language", lang);
        return dictionary;
    }

    /**
     * Keeps a link's parameters (BranchLinkDto: its url and "parameters", a JSON text); where they name a program
     * (promo_code) that content/projects knows, the user gets a one-time "startup" hook whose action is that
     * program's promo link, which the app runs after the upload (and so joins the program as a promo link does).
     */
    private Reply branchLink(Call c) throws Exception {
        Reply reply = append(c, "branch_link");
        Account account = owner(c);
        String parameters = text(c.object(), "parameters");
        JsonNode params = parameters == null ? null : Store.MAPPER.readTree(parameters);
        String code = params == null ? null : text(params, "promo_code");
        if (code != null && store.content("projects").containsKey(code)) {
            ObjectNode hook = Store.MAPPER.createObjectNode();
            hook.put("id", store.nextId());
            hook.put("active", true);
            hook.put("trigger", "startup");
            hook.put("action", "zallavia://zallavia.com/inapp/promo?promo_code=" + code);
            hook.put("intervention", "program_invitation");
            hook.put("persistence", "ONE_TIME");
            hook.put("priority", "HIGH");
            hook.put("server_entity_created_on", System.currentTimeMillis() / 1000);
            hook.put("server_entity_version", store.version());
            account.records("hooks").put(hook.get("id").asText(), hook);
        }
        return reply;
    }

    // ---- groups and items ----

    private Reply createGroup(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode group = c.object();
        String uuid = text(group, "groupUuid");
        if (uuid == null) {
            throw new HttpError(400, "Bad Request");
        }
        ObjectNode existing = account.records("groups").get(uuid);
        if (existing != null) {
            return saveGroup(account, existing, group);
        }
        if (group.path("id").asLong() <= 0) {
            group.put("id", store.nextId());
        }
        return saveGroup(account, null, group);
    }

    private Reply updateGroup(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode existing = account.records("groups").get(c.var("groupUuid"));
        if (existing == null) {
            throw new HttpError(404, "group not exists");
        }
        ObjectNode group = c.object();
        group.put("groupUuid", c.var("groupUuid"));
        return saveGroup(account, existing, group);
    }

    /** Stores a group unless the server holds a newer client version of it (409 "Newer version on server"). */
    private Reply saveGroup(Account account, ObjectNode existing, ObjectNode group) {
        if (existing != null) {
            if (existing.path("clientEntityVersion").asLong() > group.path("clientEntityVersion").asLong(Long.MAX_VALUE)) {
                throw new HttpError(409, "Newer version on server");
            }
            group.put("id", existing.path("id").asLong());
        }
        group.remove("items");
        group.put("userId", account.id);
        group.put("serverEntityVersion", store.version());
        account.records("groups").put(group.path("groupUuid").asText(), group);
        return Reply.ok();
    }

    private Reply updateGroupUuid(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        String uuid = text(body, "uuid");
        long clientId = body.path("groupClientId").asLong();
        if (uuid == null) {
            throw new HttpError(400, "Bad Request");
        }
        Map<String, ObjectNode> groups = account.records("groups");
        for (Map.Entry<String, ObjectNode> entry : new ArrayList<>(groups.entrySet())) {
            if (entry.getValue().path("groupClientId").asLong() == clientId) {
                ObjectNode group = entry.getValue();
                groups.remove(entry.getKey());
                group.put("groupUuid", uuid);
                group.put("serverEntityVersion", store.version());
                groups.put(uuid, group);
                Map<String, ObjectNode> items = account.records("items");
                for (Map.Entry<String, ObjectNode> item : new ArrayList<>(items.entrySet())) {
                    if (entry.getKey().equals(item.getValue().path("groupUuid").asText())) {
                        items.remove(item.getKey());
                        item.getValue().put("groupUuid", uuid);
                        items.put(itemKey(item.getValue()), item.getValue());
                    }
                }
                return Reply.ok();
            }
        }
        throw new HttpError(404, "group not exists");
    }

    /** Items are one dose each, known by group, original time, scheduled flag and creation time. */
    private Reply saveItems(Call c) throws Exception {
        Account account = owner(c);
        JsonNode items = c.json();
        if (!items.isArray()) {
            throw new HttpError(400, "Bad Request");
        }
        Map<String, ObjectNode> groups = account.records("groups");
        for (JsonNode node : items) {
            if (!node.isObject()) {
                throw new HttpError(400, "Bad Request");
            }
            ObjectNode item = (ObjectNode) node;
            ObjectNode group = item.hasNonNull("groupUuid") ? groups.get(item.get("groupUuid").asText()) : null;
            if (group == null) {
                for (ObjectNode candidate : groups.values()) {
                    if (item.path("groupId").asLong(-1) == candidate.path("id").asLong()) {
                        group = candidate;
                    }
                }
            }
            if (group == null) {
                throw new HttpError(404, "group not exists");
            }
            item.put("groupUuid", group.path("groupUuid").asText());
            item.put("groupId", group.path("id").asLong());
            String key = itemKey(item);
            ObjectNode existing = account.records("items").get(key);
            item.put("serverId", existing != null ? existing.path("serverId").asLong()
                    : item.path("serverId").asLong() > 0 ? item.path("serverId").asLong() : store.nextId());
            item.put("serverEntityVersion", store.version());
            account.records("items").put(key, item);
        }
        return Reply.ok();
    }

    private static String itemKey(ObjectNode item) {
        return item.path("groupUuid").asText() + "|" + item.path("originalDate").asText() + "|"
                + item.path("scheduled").asText() + "|" + item.path("creationDate").asText();
    }

    /** FullSyncDto: everything the server keeps for the user. */
    private Reply sync(Call c) {
        Account account = owner(c);
        long now = System.currentTimeMillis();
        ObjectNode dto = Store.MAPPER.createObjectNode();
        ObjectNode user = account.profile.deepCopy();
        user.put("authToken", account.authToken);
        user.put("isActive", true);
        if (account.parentId != null) {
            user.put("inviterId", account.parentId);
        }
        dto.set("user", user);
        dto.put("userId", account.id);
        dto.set("groups", list(account, "groups", c, null, "serverEntityVersion"));
        if (c.queryFlag("includeItems", true)) {
            dto.set("items", list(account, "items", c, "originalDate", "serverEntityVersion"));
        }
        dto.set("doctors", list(account, "doctors", c, null, "serverEntityVersion"));
        dto.set("appointments", list(account, "appointments", c, "date", "serverEntityVersion"));
        dto.set("measurements", list(account, "measurements", c, "timestamp", "serverEntityVersion"));
        dto.set("diary", list(account, "diary", c, "date", "serverEntityVersion"));
        dto.set("tracker_groups", list(account, "tracker_groups", c, null, "server_entity_version"));
        dto.set("tracker_items", list(account, "tracker_items", c, null, "server_entity_version"));
        ArrayNode relations = dto.putArray("relations");
        for (Account other : store.users.values()) {
            boolean internal = other.parentId != null && other.parentId == account.id;
            if (internal || account.medfriends.contains(other.id)) {
                ObjectNode relation = relations.addObject();
                relation.put("internal", internal);
                relation.put("active", true);
                ObjectNode mini = other.profile.deepCopy();
                mini.put("authToken", other.authToken);
                mini.put("isActive", true);
                relation.set("userMiniDto", mini);
                relation.put("type", internal ? "INTERNAL" : "MED_FRIEND");
            }
        }
        ArrayNode pending = dto.putArray("pendingInvitesList");
        for (Map.Entry<String, ObjectNode> invite : store.medfriendInvites.entrySet()) {
            ObjectNode value = invite.getValue();
            if (value.path("inviterId").asLong() == account.id && !value.has("acceptedBy")) {
                ObjectNode mini = pending.addObject();
                mini.put("id", value.path("pendingUserId").asLong());
                mini.put("fname", value.path("name").asText());
                mini.put("avatar", value.path("avatar").asText(null));
                mini.put("inviteCode", invite.getKey());
                mini.put("inviterId", account.id);
                mini.put("isActive", false);
            }
        }
        ObjectNode settings = account.records("settings").get("settings");
        if (settings != null && settings.hasNonNull("settings")) {
            dto.set("settings", settings.get("settings"));
        }
        ArrayNode keys = dto.putArray("encryption_keys");
        account.records("encryption_keys").values().forEach(keys::add);
        dto.set("hooks", userHooks(account));
        String project = account.profile.path("projectCode").asText(null);
        if (project != null && store.content("projects").containsKey(project)) {
            dto.set("project", store.content("projects").get(project));
            dto.set("project_data", roomData(account));
        }
        if (account.profile.hasNonNull("tags")) {
            dto.set("tags", account.profile.get("tags"));
        }
        dto.set("localization_dictionary", dictionary(account.language));
        dto.put("feedUser", !account.feed.isEmpty() || !store.content("feed").isEmpty());
        dto.put("updateTime", now);
        return Reply.json(dto);
    }

    // ---- records kept by id ----

    /** GET (list), POST, PUT {id} and DELETE {id} of a kind of record whose id is a string field "id". */
    private void records(BackendServer server, String path, String kind, String dateField) {
        server.route("GET", U + path, c -> Reply.json(list(owner(c), kind, c, dateField, "serverEntityVersion")));
        server.route("POST", U + path, c -> {
            Account account = owner(c);
            ObjectNode record = c.object();
            String id = text(record, "id");
            if (id == null) {
                throw new HttpError(400, "Bad Request");
            }
            return saveRecord(account, kind, id, record);
        });
        server.route("PUT", U + path + "/{id}", c -> {
            Account account = owner(c);
            existing(account, kind, c.var("id"));
            ObjectNode record = c.object();
            record.put("id", c.var("id"));
            return saveRecord(account, kind, c.var("id"), record);
        });
        server.route("DELETE", U + path + "/{id}", c -> {
            Account account = owner(c);
            ObjectNode record = existing(account, kind, c.var("id"));
            record.put("active", false);
            if (record.has("isActive")) {
                record.put("isActive", false);
            }
            record.put("serverEntityVersion", store.version());
            return Reply.ok();
        });
    }

    private Reply saveRecord(Account account, String kind, String id, ObjectNode record) {
        if (record.has("userId")) {
            record.put("userId", account.id);
        }
        if ("doctors".equals(kind) && !record.hasNonNull("creatorId")) {
            record.put("creatorId", account.id);
        }
        record.put("serverEntityVersion", store.version());
        account.records(kind).put(id, record);
        return Reply.ok();
    }

    private ObjectNode existing(Account account, String kind, String id) {
        ObjectNode record = account.records(kind).get(id);
        if (record == null) {
            throw new HttpError(404, kind.replaceAll("s$", "") + " not exists");
        }
        return record;
    }

    private Reply refill(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode refill = c.object();
        String id = text(refill, "id");
        account.records("refills").put(id != null ? id : String.valueOf(store.nextId()), refill);
        return Reply.ok();
    }

    /**
     * The records of a kind that the query asks for: changed since fromUpdate (ms, against the version field),
     * deleted ones only with includeDeleted, and, when the kind has a date field (seconds), between from and to (ms).
     */
    private ArrayNode list(Account account, String kind, Call c, String dateField, String versionField) {
        Long fromUpdate = c.queryLong("fromUpdate");
        Long from = c.queryLong("from");
        Long to = c.queryLong("to");
        boolean includeDeleted = c.queryFlag("includeDeleted", false);
        ArrayNode list = Store.MAPPER.createArrayNode();
        for (ObjectNode record : account.records(kind).values()) {
            if (fromUpdate != null && record.path(versionField).asLong() < fromUpdate) {
                continue;
            }
            if (!includeDeleted && deleted(kind, record)) {
                continue;
            }
            if (dateField != null && record.hasNonNull(dateField)) {
                long at = record.get(dateField).asLong() * 1000;
                if ((from != null && at < from) || (to != null && at > to)) {
                    continue;
                }
            }
            list.add(record);
        }
        return list;
    }

    /** Groups are deleted with status 3 (ScheduleGroupDto.STATUS_DELETED), items with status "deleted". */
    private static boolean deleted(String kind, ObjectNode record) {
        switch (kind) {
            case "groups":
                return record.path("status").asInt() == 3;
            case "items":
                return "deleted".equals(record.path("status").asText());
            case "tracker_groups":
            case "tracker_items":
                return "deleted".equalsIgnoreCase(record.path("state").asText());
            default:
                return (record.has("active") && !record.get("active").asBoolean(true))
                        || (record.has("isActive") && !record.get("isActive").asBoolean(true));
        }
    }

    // ---- trackers ----

    private Reply trackerItem(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode item = c.object();
        item.put("tracker_group_uuid", c.var("groupUuid"));
        return saveTrackerItem(account, c.var("groupUuid") + "|" + c.longVar("time"), item);
    }

    private Reply trackerItems(Call c) throws Exception {
        Account account = owner(c);
        JsonNode items = c.object().get("tracker_items");
        if (items == null || !items.isArray()) {
            throw new HttpError(400, "Bad Request");
        }
        for (JsonNode item : items) {
            if (!item.isObject() || !item.hasNonNull("tracker_group_uuid")) {
                throw new HttpError(400, "Bad Request");
            }
            JsonNode time = item.hasNonNull("original_actual_datetime") ? item.get("original_actual_datetime") : item.get("actual_datetime");
            saveTrackerItem(account, item.get("tracker_group_uuid").asText() + "|" + (time == null ? "" : time.asText()), (ObjectNode) item);
        }
        return Reply.ok();
    }

    private Reply saveTrackerItem(Account account, String key, ObjectNode item) {
        item.put("server_entity_version", store.version());
        account.records("tracker_items").put(key, item);
        return Reply.ok();
    }

    private Reply trackerGroup(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode group = c.object();
        group.put("uuid", c.var("groupUuid"));
        group.put("server_entity_version", store.version());
        account.records("tracker_groups").put(c.var("groupUuid"), group);
        return Reply.ok();
    }

    // ---- dependents, med friends, provider invites ----

    private Reply createInternal(Call c) throws Exception {
        Account parent = owner(c);
        ObjectNode body = c.object();
        Account internal = store.newAccount();
        internal.parentId = parent.id;
        copyProfile(body, internal.profile);
        copyField(body, internal.profile, "internalAccount");
        copyField(body, internal.profile, "appbrand");
        internal.profile.put("created", System.currentTimeMillis() / 1000);
        internal.profile.put("serverEntityVersion", store.version());
        ObjectNode reply = internal.profile.deepCopy();
        reply.put("authToken", internal.authToken);
        return Reply.json(reply);
    }

    private Reply updateInternal(Call c) throws Exception {
        Account internal = internalOf(owner(c), c.longVar("internalId"));
        copyProfile(c.object(), internal.profile);
        internal.profile.put("serverEntityVersion", store.version());
        return Reply.ok();
    }

    private Reply deleteInternal(Call c) {
        Account internal = internalOf(owner(c), c.longVar("internalId"));
        store.users.remove(internal.id);
        return Reply.ok();
    }

    private Account internalOf(Account parent, long id) {
        Account internal = store.users.get(id);
        if (internal == null || internal.parentId == null || internal.parentId != parent.id) {
            throw new HttpError(404, "user not found");
        }
        return internal;
    }

    private Reply createInvite(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        if (!body.hasNonNull("name")) {
            throw new HttpError(400, "Bad Request");
        }
        String code;
        do {
            code = store.tokens.digits(6);
        } while (store.medfriendInvites.containsKey(code));
        ObjectNode invite = body.deepCopy();
        invite.put("inviterId", account.id);
        invite.put("pendingUserId", store.nextId());
        store.medfriendInvites.put(code, invite);
        ObjectNode reply = Store.MAPPER.createObjectNode();
        reply.put("inviteCode", code);
        reply.put("url", "zallavia://zallavia.com/inapp/addMedfriend?code=" + code);
        System.out.println("[server] med friend invite code from " + account.account() + ": " + code);
        return Reply.json(reply);
    }

    /** Answers "code not found" (404), "code already used" (409) or "you're trying to connect to yourself" (400). */
    private Reply acceptInvite(Call c) {
        Account account = owner(c);
        ObjectNode invite = store.medfriendInvites.get(c.var("code"));
        if (invite == null) {
            throw new HttpError(404, "code not found");
        }
        if (invite.has("acceptedBy")) {
            throw new HttpError(409, "code already used");
        }
        Account inviter = store.users.get(invite.path("inviterId").asLong());
        if (inviter == null) {
            throw new HttpError(404, "code not found");
        }
        if (inviter == account) {
            throw new HttpError(400, "you're trying to connect to yourself");
        }
        invite.put("acceptedBy", account.id);
        inviter.medfriends.add(account.id);
        account.medfriends.add(inviter.id);
        ObjectNode reply = Store.MAPPER.createObjectNode();
        reply.put("user_type", "medfriend");
        ObjectNode user = inviter.profile.deepCopy();
        user.put("isActive", true);
        reply.set("user", user);
        return Reply.json(reply);
    }

    private Reply deleteInvite(Call c) {
        Account account = owner(c);
        ObjectNode invite = store.medfriendInvites.get(c.var("code"));
        if (invite == null || invite.path("inviterId").asLong() != account.id) {
            throw new HttpError(404, "code not found");
        }
        store.medfriendInvites.remove(c.var("code"));
        return Reply.ok();
    }

    /** ExternalGroupDto: a group of a med friend (the user in the path) with its items. */
    private Reply medfriendGroup(Call c) {
        Account account = owner(c);
        long groupId = c.longVar("groupId");
        for (ObjectNode group : account.records("groups").values()) {
            if (group.path("id").asLong() == groupId) {
                ObjectNode reply = Store.MAPPER.createObjectNode();
                reply.set("group", group);
                ArrayNode items = reply.putArray("items");
                for (ObjectNode item : account.records("items").values()) {
                    if (item.path("groupId").asLong() == groupId) {
                        items.add(item);
                    }
                }
                return Reply.json(reply);
            }
        }
        throw new HttpError(404, "group not exists");
    }

    private Reply deleteMedfriend(Call c) {
        Account account = owner(c);
        long id = c.longVar("medfriendId");
        if (!account.medfriends.remove(id)) {
            throw new HttpError(404, "user not found");
        }
        Account other = store.users.get(id);
        if (other != null) {
            other.medfriends.remove(account.id);
        }
        return Reply.ok();
    }

    /** Provider invites come from content/provider_invites/<code>.json (a ProviderPublicInfoDto). */
    private Reply provider(Call c, boolean respond) throws Exception {
        Account account = owner(c);
        JsonNode provider = store.content("provider_invites").get(c.var("code"));
        if (provider == null) {
            throw new HttpError(404, "invite not found");
        }
        if (respond) {
            ObjectNode answer = c.object();
            answer.put("code", c.var("code"));
            account.records("provider_invites").put(c.var("code"), answer);
        }
        return Reply.json(provider);
    }

    // ---- projects, partners and rooms (content/projects/<code>.json: ProjectCodeDto; content/rooms/<code>.json) ----

    private JsonNode project(String code) {
        JsonNode project = code == null ? null : store.content("projects").get(code);
        if (project == null) {
            throw new HttpError(404, "project not found");
        }
        return project;
    }

    private Reply projectInfo(Call c) {
        return Reply.json(project(c.var("code")));
    }

    /** content/triggers/<medicine name, lower case>.json: the ProjectInvitationDto a medicine leads to. */
    private Reply projectUpgrade(Call c) {
        List<String> medications = c.query.getOrDefault("medications", new ArrayList<>());
        for (String medication : medications) {
            for (String name : medication.split(",")) {
                JsonNode trigger = store.content("triggers").get(name.trim().toLowerCase(Locale.ROOT));
                if (trigger != null) {
                    return Reply.json(trigger);
                }
            }
        }
        throw new HttpError(404, "no project");
    }

    private Reply projectTrigger(Call c) {
        owner(c);
        String medicine = c.query("medicine");
        JsonNode trigger = medicine == null ? null : store.content("triggers").get(medicine.toLowerCase(Locale.ROOT));
        if (trigger == null) {
            throw new HttpError(404, "no project");
        }
        return Reply.json(trigger);
    }

    private Reply connectProject(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        String code = text(body, "projectCode");
        JsonNode project = project(code);
        joinProject(account, code);
        return Reply.json(userProject(code, project));
    }

    private void joinProject(Account account, String code) {
        account.profile.put("projectCode", code);
        account.profile.put("serverEntityVersion", store.version());
    }

    /** UserProjectDto from the project's ProjectCodeDto. */
    private ObjectNode userProject(String code, JsonNode project) {
        ObjectNode userProject = Store.MAPPER.createObjectNode();
        userProject.put("code", code);
        userProject.set("roomTheme", project.get("roomTheme"));
        userProject.set("roomMainPage", project.get("roomMainPage"));
        userProject.set("roomSettings", project.get("roomSettings"));
        userProject.set("customTerminationMessage", project.get("customTerminationMessage"));
        userProject.set("projectType", project.get("type"));
        return userProject;
    }

    private Reply declineProject(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        String code = text(body, "code");
        JsonNode project = project(code);
        account.records("declined_projects").put(code, body);
        return Reply.json(userProject(code, project));
    }

    private Reply terminateProject(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        String code = text(body, "project_code");
        if (code == null || !code.equals(account.profile.path("projectCode").asText(null))) {
            throw new HttpError(404, "project not found");
        }
        account.profile.remove("projectCode");
        account.profile.put("serverEntityVersion", store.version());
        ObjectNode reply = Store.MAPPER.createObjectNode();
        reply.put("result_message", body.path("termination_message").asText(""));
        return Reply.json(reply);
    }

    private Reply projectSync(Call c) {
        Account account = owner(c);
        ObjectNode reply = Store.MAPPER.createObjectNode();
        ArrayNode global = reply.putArray("global_projects");
        store.content("projects").keySet().forEach(global::add);
        ArrayNode user = reply.putArray("user_projects");
        if (account.profile.hasNonNull("projectCode")) {
            user.add(account.profile.get("projectCode").asText());
        }
        return Reply.json(reply);
    }

    /** ProjectRoomDataDto: the room content of the user's project and the status the user has sent. */
    private ObjectNode roomData(Account account) {
        String code = account.profile.path("projectCode").asText(null);
        if (code == null) {
            throw new HttpError(404, "project not found");
        }
        JsonNode room = store.content("rooms").get(code);
        ObjectNode data = room != null && room.isObject() ? (ObjectNode) room.deepCopy() : Store.MAPPER.createObjectNode();
        ObjectNode status = account.records("project_status").get(code);
        if (status != null) {
            data.set("project_status", status);
        }
        data.set("user_project_dto", userProject(code, project(code)));
        return data;
    }

    private Reply updateProjectData(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        String code = account.profile.path("projectCode").asText(null);
        if (code == null) {
            throw new HttpError(404, "project not found");
        }
        ObjectNode status = account.records("project_status").computeIfAbsent(code, k -> Store.MAPPER.createObjectNode());
        status.setAll(body);
        return Reply.json(roomData(account));
    }

    /** A partner patient is this user under the project: its id is the project code and the user id. */
    private String patientId(Account account, String code) {
        return code + "-" + account.id;
    }

    private Reply findPartner(Call c) throws Exception {
        Account account = owner(c);
        String code = text(c.object(), "project_code");
        project(code);
        ObjectNode reply = Store.MAPPER.createObjectNode();
        reply.put("patient_id", patientId(account, code));
        return Reply.json(reply);
    }

    private Reply findPatient(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        String code = text(body, "project_code");
        project(code);
        Account patient = store.byAccount(text(body, "email"));
        if (patient == null) {
            throw new HttpError(404, "patient not found");
        }
        ObjectNode reply = Store.MAPPER.createObjectNode();
        reply.put("patient_id", patientId(patient, code));
        return Reply.json(reply);
    }

    private Reply requestPartnerCode(Call c) throws Exception {
        Account account = owner(c);
        String code = text(c.object(), "project_code");
        project(code);
        return Reply.json(Store.MAPPER.getNodeFactory().textNode(sendPartnerCode(account, patientId(account, code))));
    }

    private Reply requestHubCode(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        String code = text(body, "project_code");
        project(code);
        String patient = text(body, "patient_id");
        if (patient == null || !patient.startsWith(code + "-")) {
            throw new HttpError(404, "patient not found");
        }
        return Reply.json(Store.MAPPER.getNodeFactory().textNode(sendPartnerCode(account, patient)));
    }

    /** Makes a verification code for a partner patient and prints it in place of sending it. */
    private String sendPartnerCode(Account account, String patientId) {
        Code code = new Code(store.tokens.digits(6), System.currentTimeMillis() + CODE_TTL_MS);
        store.maestroCodes.put("patient:" + patientId, code);
        System.out.println("[server] code for patient " + patientId + " (" + account.account() + "): " + code.value);
        return "sent";
    }

    /** Checks a partner verification code: 400 {"errorCode": ...} when it is wrong, as ConnectPartnerResult reads. */
    private void checkPartnerCode(String patientId, String given) {
        Code code = store.maestroCodes.get("patient:" + patientId);
        if (code == null || code.expires < System.currentTimeMillis()) {
            throw new HttpError(400, "{\"errorCode\":\"code_expired\"}");
        }
        if (given == null || !code.value.equals(given.trim())) {
            throw new HttpError(400, "{\"errorCode\":\"incorrect_code\"}");
        }
        store.maestroCodes.remove("patient:" + patientId);
    }

    /** Connect checks the code sent for the patient; enroll joins with the given payload. 409 when in another project. */
    private Reply connectPartner(Call c, boolean enroll) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        String code = text(body, enroll ? "promo_code" : "project_code");
        project(code);
        String current = account.profile.path("projectCode").asText(null);
        if (current != null && !current.equals(code)) {
            throw new HttpError(409, "already in another project");
        }
        if (!enroll) {
            checkPartnerCode(text(body, "patient_id") != null ? text(body, "patient_id") : patientId(account, code),
                    text(body, "verification_code"));
        } else if (body.has("enrollment_payload")) {
            account.records("enrollments").put(code, body);
        }
        joinProject(account, code);
        return Reply.json(roomData(account));
    }

    private Reply connectHub(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        String code = text(body, "project_code");
        JsonNode project = project(code);
        checkPartnerCode(text(body, "patient_id"), text(body, "verification_code"));
        joinProject(account, code);
        ObjectNode reply = Store.MAPPER.createObjectNode();
        reply.put("projectCode", code);
        reply.put("projectName", project.path("code").asText(code));
        return Reply.json(reply);
    }

    /** content/links/<code>.json: the parameters that an invitation code stands for. */
    private Reply linkParams(Call c) {
        owner(c);
        JsonNode params = c.query("code") == null ? null : store.content("links").get(c.query("code").trim());
        if (params == null) {
            throw new HttpError(400, "code not found");
        }
        return Reply.json(params);
    }

    // ---- template flows (content/flows/<key>.json: ScreenDto; content/autocomplete/<tag>.json: options) ----

    private Reply templateFlow(Call c) throws Exception {
        Account account = owner(c);
        ObjectNode body = c.object();
        JsonNode flow = store.content("flows").get(c.var("flowKey"));
        if (flow == null) {
            throw new HttpError(404, "flow not found");
        }
        account.records("flow_results").put(c.var("flowKey"), body);
        return Reply.json(flow);
    }

    private Reply autocomplete(Call c) {
        owner(c);
        JsonNode options = store.content("autocomplete").get(c.var("tag"));
        String q = c.query("q") == null ? "" : c.query("q").toLowerCase(Locale.ROOT);
        ObjectNode reply = Store.MAPPER.createObjectNode();
        ArrayNode items = reply.putArray("items");
        if (options != null) {
            for (JsonNode option : options.isArray() ? options : options.path("items")) {
                if (option.path("text").asText("").toLowerCase(Locale.ROOT).contains(q)) {
                    items.add(option);
                }
            }
        }
        return Reply.json(reply);
    }

    // ---- hooks, themes, surveys, store, feed, events ----

    /** HookSyncDto: the hooks of content/hooks/<id>.json and the user's own hooks that the user has not deleted. */
    private ArrayNode userHooks(Account account) {
        ArrayNode hooks = Store.MAPPER.createArrayNode();
        for (Map.Entry<String, JsonNode> hook : store.content("hooks").entrySet()) {
            if (!account.records("deleted_hooks").containsKey(hook.getValue().path("id").asText(hook.getKey()))) {
                hooks.add(hook.getValue());
            }
        }
        for (Map.Entry<String, ObjectNode> hook : account.records("hooks").entrySet()) {
            if (!account.records("deleted_hooks").containsKey(hook.getKey())) {
                hooks.add(hook.getValue());
            }
        }
        return hooks;
    }

    private Reply hooks(Call c) {
        ObjectNode reply = Store.MAPPER.createObjectNode();
        reply.set("hooks", userHooks(owner(c)));
        return Reply.json(reply);
    }

    private Reply deleteHook(Call c) {
        Account account = owner(c);
        String id = String.valueOf(c.longVar("hookId"));
        boolean known = false;
        for (Map.Entry<String, JsonNode> hook : store.content("hooks").entrySet()) {
            known |= id.equals(hook.getValue().path("id").asText(hook.getKey()));
        }
        known |= account.records("hooks").containsKey(id);
        if (!known) {
            throw new HttpError(404, "hook not found");
        }
        account.records("deleted_hooks").put(id, Store.MAPPER.createObjectNode());
        return Reply.ok();
    }

    /** ThemeSyncDto from content/themes/<key>.json; keys is a comma-separated list. */
    private Reply themes(Call c, String keys) {
        owner(c);
        ObjectNode reply = Store.MAPPER.createObjectNode();
        ArrayNode themes = reply.putArray("themes");
        List<String> wanted = keys == null ? null : Arrays.asList(keys.split(","));
        for (Map.Entry<String, JsonNode> theme : store.content("themes").entrySet()) {
            if (wanted == null || wanted.contains(theme.getKey())) {
                themes.add(theme.getValue());
            }
        }
        return Reply.json(reply);
    }

    /** Surveys of content/surveys/<attempt id>.json (a SurveyDto); answers are kept per user. */
    private Reply searchSurveys(Call c) {
        Account account = owner(c);
        ArrayNode attempts = Store.MAPPER.createArrayNode();
        for (Map.Entry<String, JsonNode> survey : store.content("surveys").entrySet()) {
            if (account.records("survey_answers").containsKey(survey.getKey()) || !survey.getKey().matches("\\d+")) {
                continue;
            }
            if (attempts.size() < Math.max(1, c.queryLong("count") == null ? 1 : c.queryLong("count"))) {
                ObjectNode attempt = attempts.addObject();
                attempt.put("attemptId", Integer.parseInt(survey.getKey()));
                attempt.set("survey", survey.getValue());
            }
        }
        return Reply.json(attempts);
    }

    private Reply getSurvey(Call c) {
        owner(c);
        JsonNode survey = store.content("surveys").get(String.valueOf(c.longVar("attemptId")));
        if (survey == null) {
            throw new HttpError(404, "survey not found");
        }
        return Reply.json(survey);
    }

    private Reply answerSurvey(Call c) throws Exception {
        Account account = owner(c);
        String id = c.var(c.vars.containsKey("surveyId") ? "surveyId" : "attemptId");
        if (!store.content("surveys").containsKey(id)) {
            throw new HttpError(404, "survey not found");
        }
        account.records("survey_answers").put(id, c.object());
        return Reply.ok();
    }

    private Reply deleteSurvey(Call c) {
        Account account = owner(c);
        if (!store.content("surveys").containsKey(c.var("attemptId"))) {
            throw new HttpError(404, "survey not found");
        }
        ObjectNode declined = Store.MAPPER.createObjectNode();
        declined.put("status", "DECLINED");
        account.records("survey_answers").put(c.var("attemptId"), declined);
        return Reply.ok();
    }

    /** StoreItemDto from content/store/<sku>.json. */
    private Reply storeItem(Call c) {
        owner(c);
        JsonNode item = c.query("sku") == null ? null : store.content("store").get(c.query("sku"));
        if (item == null) {
            throw new HttpError(404, "sku not found");
        }
        return Reply.json(item);
    }

    private Reply storeSearch(Call c) {
        owner(c);
        ArrayNode items = Store.MAPPER.createArrayNode();
        String saleType = c.query("saleTypeFilter");
        for (JsonNode item : store.content("store").values()) {
            if (saleType == null || saleType.equals(item.path("saleType").asText())) {
                items.add(item);
            }
        }
        return Reply.json(items);
    }

    /** Billing stand-in: a purchase can't be verified here, so the answer is always unpaid (no features). */
    private Reply purchase(Call c) throws Exception {
        Account account = owner(c);
        JsonNode body = c.json();
        account.records("purchases").put(String.valueOf(store.nextId()),
                body.isObject() ? (ObjectNode) body : Store.MAPPER.createObjectNode().set("purchases", body));
        ObjectNode features = Store.MAPPER.createObjectNode();
        features.putArray("features");
        return Reply.json(features);
    }

    private Reply feedAction(Call c) {
        Account account = store.users.get(c.queryLong("userid") == null ? -1 : c.queryLong("userid"));
        if (account == null || c.query("action") == null) {
            throw new HttpError(400, "Bad Request");
        }
        ObjectNode action = Store.MAPPER.createObjectNode();
        c.query.forEach((name, values) -> action.put(name, values.get(0)));
        account.records("feed_actions").put(String.valueOf(store.nextId()), action);
        return Reply.ok();
    }

    /** BulkUserEventDto: {"user_events": [...]}, kept in arrival order. */
    private Reply events(Call c) throws Exception {
        JsonNode events = c.object().get("user_events");
        if (events == null || !events.isArray()) {
            throw new HttpError(400, "Bad Request");
        }
        events.forEach(store.events::add);
        return Reply.ok();
    }

    // ---- general and medicine look-ups ----

    private Reply publicIp(Call c) {
        ObjectNode reply = Store.MAPPER.createObjectNode();
        reply.put("ip", c.exchange.getRemoteAddress().getAddress().getHostAddress());
        return Reply.json(reply);
    }

    private Reply countryProperties(Call c) {
        String country = c.query("country");
        if (country == null || country.isEmpty()) {
            // the real service answers for the caller's address; here a setting gives the country
            country = System.getProperty("zallavia.server.country", "US");
        }
        JsonNode kept = store.content("countries").get(country.toUpperCase(Locale.ROOT));
        if (kept != null) {
            return Reply.json(kept);
        }
        ObjectNode reply = Store.MAPPER.createObjectNode();
        reply.put("country", country.toUpperCase(Locale.ROOT));
        reply.put("euConsent", EU.contains(country.toUpperCase(Locale.ROOT)));
        reply.put("supportPfizer", false);
        reply.put("supportTakeda", false);
        return Reply.json(reply);
    }

    /** MedAutocompleteDto from content/medicines/<extId>.json (each a MedAutocompleteEntry with a "name"). */
    private Reply medicineAutocomplete(Call c) {
        String prefix = c.query("medPrefix") == null ? "" : c.query("medPrefix").toLowerCase(Locale.ROOT);
        ObjectNode reply = Store.MAPPER.createObjectNode();
        ArrayNode meds = reply.putArray("medsList");
        for (JsonNode medicine : store.content("medicines").values()) {
            if (medicine.path("name").asText("").toLowerCase(Locale.ROOT).startsWith(prefix)) {
                meds.add(medicine);
            }
        }
        reply.put("allResults", true);
        return Reply.json(reply);
    }

    /** The part of content/medicines/<extId>.json under the given key (params, videoUrl, leafletUrl). */
    private Reply medicine(Call c, String part) {
        JsonNode medicine = c.query("extId") == null ? null : store.content("medicines").get(c.query("extId"));
        if (medicine == null || !medicine.has(part)) {
            throw new HttpError(404, "medicine not found");
        }
        return Reply.json(medicine.get(part));
    }

    private Reply medicineByName(Call c, String part) {
        String name = c.query("medName");
        for (JsonNode medicine : store.content("medicines").values()) {
            if (name != null && name.equalsIgnoreCase(medicine.path("name").asText()) && medicine.has(part)) {
                return Reply.json(medicine.get(part));
            }
        }
        throw new HttpError(404, "medicine not found");
    }

    // ---- helpers ----

    /** The user that a token-bearing call is made by: 401 without a valid access token. */
    Account caller(Call c) {
        String header = c.header("Authorization");
        JsonNode claims = header != null && header.startsWith("Bearer ") ? store.tokens.verify(header.substring(7).trim()) : null;
        Account account = claims == null || !"access".equals(claims.path("typ").asText()) ? null
                : store.users.get(claims.path("user_id").asLong());
        if (account == null) {
            throw new HttpError(401, "Unauthorized");
        }
        return account;
    }

    /** The user in the path, if the caller is that user, its parent, or (to read) its med friend. */
    Account owner(Call c) {
        Account owner = store.users.get(c.longVar("userId"));
        if (owner == null) {
            throw new HttpError(404, "user not found");
        }
        // the app's secured client sends no token (nothing adds its JwtInterceptor): such a call acts as the path's user
        if (c.header("Authorization") == null) {
            return owner;
        }
        Account caller = caller(c);
        boolean allowed = owner == caller || (owner.parentId != null && owner.parentId == caller.id)
                || ("GET".equals(c.method) && caller.medfriends.contains(owner.id));
        if (!allowed) {
            throw new HttpError(403, "Forbidden");
        }
        return owner;
    }

    private String accessToken(Account account) {
        ObjectNode claims = Store.MAPPER.createObjectNode();
        claims.put("sub", String.valueOf(account.id));
        claims.put("user_id", account.id);
        claims.put("typ", "access");
        return store.tokens.jwt(claims, Tokens.ACCESS_TTL_SECONDS);
    }

    /** LoginResponse: the user (UserDto) and a new token pair (UserTokenStateDto). */
    private ObjectNode loginResponse(Account account) {
        String refreshToken = store.tokens.random(32);
        store.refreshTokens.put(refreshToken, account.id);
        ObjectNode response = Store.MAPPER.createObjectNode();
        ObjectNode user = account.profile.deepCopy();
        user.put("authToken", account.authToken);
        response.set("user", user);
        ObjectNode token = response.putObject("token");
        token.put("accessToken", accessToken(account));
        token.put("refreshToken", refreshToken);
        return response;
    }

    private void keepInstallation(Account account, JsonNode installation) {
        if (installation != null && installation.isObject()) {
            account.records("installations").put(installation.path("installationId").asText(""), (ObjectNode) installation);
        }
    }

    /**
     * Makes an e-mail confirmation code and prints it in place of e-mailing it. It holds for as many seconds as the
     * setting zallavia.server.emailCodeSeconds gives (five minutes unless set); after that verifying it answers 42.
     */
    private void sendEmailCode(Account account, String email) {
        long ttl = Long.getLong("zallavia.server.emailCodeSeconds", 300) * 1000;
        account.emailCode = new Code(store.tokens.digits(6), System.currentTimeMillis() + ttl);
        System.out.println("[server] e-mail confirmation code for " + email + ": " + account.emailCode.value);
    }

    private static String email(String email) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new HttpError(400, "invalid email");
        }
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.contains(" ")) {
            throw new HttpError(400, "weak pwd");
        }
    }

    /** A field's text; null when it is missing, null, empty or an object or list (whose text is empty). */
    static String text(JsonNode body, String field) {
        JsonNode value = body.get(field);
        return value == null || value.isNull() || value.asText().isEmpty() ? null : value.asText();
    }

    private static void copyProfile(JsonNode from, ObjectNode to) {
        for (String field : PROFILE_FIELDS) {
            copyField(from, to, field);
        }
        JsonNode account = to.get("account");
        if (account != null && account.isTextual()) {
            to.put("account", account.asText().trim().toLowerCase(Locale.ROOT));
        }
    }

    /** The language that the app sends with the user ("lang"), in which the user's dictionary is answered. */
    private static void keepLanguage(JsonNode from, Account to) {
        String lang = text(from, "lang");
        if (lang != null) {
            to.language = lang;
        }
    }

    private static void copyField(JsonNode from, ObjectNode to, String field) {
        JsonNode value = from.get(field);
        if (value != null && !value.isNull()) {
            to.set(field, value);
        }
    }

}
