/*
 * STAND-IN FOR THE BACKEND'S DATABASE. This is not part of the app: it is what the backend stand-in (BackendServer)
 * keeps in memory for one run: the accounts (users, guest users and the dependents made under them) with their
 * profile, password hash, tokens and the records the app uploads for them (groups, items, appointments, doctors,
 * measurements, diary notes, refills, trackers, settings, files...), the codes it has "e-mailed", med friend invites,
 * and the content it serves (flows, themes, projects, surveys, feed cards...), which it reads at start from
 * content/<kind>/<key>.json beside this file when such files are there.
 */
package com.zallavia.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final ObjectMapper MAPPER = new ObjectMapper();

    /** One user: a registered one, a guest (no account) or a dependent (parentId set). */
    static final class Account {
        final long id;
        Long parentId;
        final ObjectNode profile = MAPPER.createObjectNode();
        String passwordHash;
        final String authToken;
        String pendingEmail;
        Code emailCode;
        final Set<Long> medfriends = new LinkedHashSet<>();
        /** Records by kind ("groups", "items", "doctors"...), each keyed by its id. */
        final Map<String, Map<String, ObjectNode>> records = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final List<String> feed = new ArrayList<>();
        /** The language that the app last sent for the user (a user update's "lang"). */
        String language = "en";

        Account(long id, String authToken) {
            this.id = id;
            this.authToken = authToken;
            profile.put("id", id);
        }

        Map<String, ObjectNode> records(String kind) {
            return records.computeIfAbsent(kind, k -> new LinkedHashMap<>());
        }

        String account() {
            JsonNode account = profile.get("account");
            return account == null || account.isNull() ? null : account.asText();
        }
    }

    /** A code sent to an address, valid until expires (epoch ms). */
    static final class Code {
        final String value;
        final long expires;
        int attempts;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    final Tokens tokens = new Tokens();
    final Map<Long, Account> users = new LinkedHashMap<>();
    final Map<String, Long> refreshTokens = new HashMap<>();
    final Map<String, Code> maestroCodes = new HashMap<>();
    final Map<String, Long> maestroAccounts = new HashMap<>();
    final Map<String, Long> passwordResets = new HashMap<>();
    final Map<String, Long> passwordResetExpiry = new HashMap<>();
    final Map<String, ObjectNode> medfriendInvites = new LinkedHashMap<>();
    final List<JsonNode> events = new ArrayList<>();
    /** Served content by kind ("flows", "themes", "projects", "surveys", "feed"...), each keyed by its key. */
    final Map<String, Map<String, JsonNode>> content = new HashMap<>();
    private long nextUserId = 1001;
    private long nextId = 1;
    private long lastVersion;

    Account newAccount() {
        Account account = new Account(nextUserId++, tokens.random(24));
        users.put(account.id, account);
        return account;
    }

    Account byAccount(String email) {
        if (email == null) {
            return null;
        }
        for (Account account : users.values()) {
            if (email.equalsIgnoreCase(account.account())) {
                return account;
            }
        }
        return null;
    }

    Account byAuthToken(String authToken) {
        for (Account account : users.values()) {
            if (account.authToken.equals(authToken)) {
                return account;
            }
        }
        return null;
    }

    long nextId() {
        return nextId++;
    }

    /** A server entity version: the time in ms, never the same twice. */
    long version() {
        lastVersion = Math.max(lastVersion + 1, System.currentTimeMillis());
        return lastVersion;
    }

    Map<String, JsonNode> content(String kind) {
        return content.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** Reads content/<kind>/<key>.json under the given folder, if it exists. */
    void loadContent(File folder) {
        File[] kinds = folder.listFiles(File::isDirectory);
        if (kinds == null) {
            return;
        }
        for (File kind : kinds) {
            File[] files = kind.listFiles((dir, name) -> name.endsWith(".json"));
            if (files == null) {
                continue;
            }
            for (File file : files) {
                try {
                    content(kind.getName()).put(file.getName().substring(0, file.getName().length() - 5), MAPPER.readTree(file));
                } catch (Exception e) {
                    System.out.println("[server] unreadable content file " + file + ": " + e.getMessage());
                }
            }
        }
    }
}
