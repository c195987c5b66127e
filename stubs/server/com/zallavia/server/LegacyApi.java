/*
 * STAND-IN FOR THE BACKEND'S OLDER HOSTS (network/Endpoints.getServerUrl: the sync/async/web hosts, here
 * <url>/api/..., and the feed host, here <url>/feed/...) and for the pharmacy page host (<url>/pharmacy). This is
 * not part of the app: it is a part of the backend stand-in (BackendServer). It answers the older requests that the
 * app still sends (network/requests/* reached from NetworkRequestManager): the feed and its cards, the PDF report,
 * the FAQ, add-med screens, the add-med result as a group (with a known medicine's leaflet and video) and name
 * autocomplete, drug interactions, the room-opened and campaign notices. A request
 * for a user carries the user's legacy auth token in "authtoken" (401 when it is unknown).
 */
package com.zallavia.server;

import static com.zallavia.server.V3Api.text;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zallavia.server.BackendServer.Call;
import com.zallavia.server.BackendServer.HttpError;
import com.zallavia.server.BackendServer.Reply;
import com.zallavia.server.Store.Account;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LegacyApi {

    private final Store store;

    LegacyApi(BackendServer server, Store store) {
        this.store = store;
        server.route("GET", "feed/api/get/feed", this::feed);
        server.route("POST", "feed/api/2.0/card/{cardId}/user", this::addCard);
        server.route("POST", "feed/get/report", this::report);
        server.route("GET", "api/1.0/feed/enter", this::roomOpened);
        server.route("POST", "api/1.0/user/campaign", this::campaign);
        server.route("GET", "api/faq", this::faq);
        server.route("GET", "api/v2/addmed/screen", this::addMedScreen);
        server.route("POST", "api/v2/addmed/screen", this::addMedScreen);
        server.route("POST", "api/v2/addmed/convert_to_group_dto", this::convertToGroupDto);
        server.route("GET", "api/v2/autocomplete", this::autocomplete);
        server.route("GET", "api/v1/interactions/drugs/{drugId}", c -> interactions(c, "drugs"));
        server.route("GET", "api/v1/interactions/lifestyle/{drugId}", c -> interactions(c, "lifestyle"));
        server.route("GET", "pharmacy", this::pharmacy);
    }

    private Account user(Call c) {
        String token = c.query("authtoken");
        Account account = token == null ? null : store.byAuthToken(token);
        if (account == null) {
            throw new HttpError(401, "Unauthorized");
        }
        return account;
    }

    /** FeedJsonData: the cards of content/feed/<card id>.json. */
    private Reply feed(Call c) {
        user(c);
        ObjectNode reply = Store.MAPPER.createObjectNode();
        ArrayNode data = reply.putArray("data");
        for (JsonNode card : store.content("feed").values()) {
            data.add(card);
        }
        reply.putArray("buttons");
        reply.put("count", data.size());
        return Reply.json(reply);
    }

    private Reply addCard(Call c) {
        Account account = user(c);
        String id = c.var("cardId");
        if (!store.content("feed").containsKey(id)) {
            throw new HttpError(404, "card not found");
        }
        if (!account.feed.contains(id)) {
            account.feed.add(id);
        }
        return Reply.ok();
    }

    private Reply roomOpened(Call c) {
        Account account = user(c);
        ObjectNode opened = Store.MAPPER.createObjectNode();
        opened.put("projectRoom", c.query("projectRoom"));
        opened.put("at", System.currentTimeMillis());
        account.records("rooms_opened").put(String.valueOf(store.nextId()), opened);
        return Reply.ok();
    }

    private Reply campaign(Call c) throws Exception {
        Account account = user(c);
        account.records("campaigns").put(String.valueOf(store.nextId()), c.object());
        return Reply.ok();
    }

    /** The FAQ (a JSON array) of content/faq/<lang>.json, else the English one, else none. */
    private Reply faq(Call c) {
        String lang = c.query("lang") == null ? "en" : c.query("lang");
        JsonNode faq = store.content("faq").getOrDefault(lang, store.content("faq").get("en"));
        return Reply.json(faq != null ? faq : Store.MAPPER.createArrayNode());
    }

    /**
     * The add-med screens (ScreenDto) that follow the screen node_id for the part of the flow named by requested_module
     * (FIRST_SCREEN: what follows the medication's name; EDIT_SCHEDULE, EDIT_REMINDER: a medication's edit), from
     * content/addmed/<module>.json. The answers so far (the body) are kept; a uuid that names one of the user's
     * medications (an edit sends only that) comes back in the chunk's properties as that medication's answers; a
     * med_name that names a known medicine (content/medicines) comes back there as that medicine: its id, name, shape
     * and colour.
     */
    private Reply addMedScreen(Call c) throws Exception {
        Account account = user(c);
        String module = c.query("requested_module") == null ? "FIRST_SCREEN" : c.query("requested_module");
        ObjectNode answers = "POST".equals(c.method) && c.body.length > 0 ? c.object() : Store.MAPPER.createObjectNode();
        account.records("addmed_results").put(c.query("node_id") == null ? module : c.query("node_id"), answers);
        JsonNode screens = store.content("addmed").get(module);
        if (screens == null) {
            throw new HttpError(404, "screen not found");
        }
        ObjectNode chunk = screens.deepCopy();
        JsonNode group = account.records("groups").get(answers.path("uuid").asText());
        if (group != null) {
            chunk.with("properties").setAll(medication(group));
        }
        String name = answers.path("med_name").asText("").trim();
        for (JsonNode medicine : store.content("medicines").values()) {
            if (!name.isEmpty() && medicine.path("name").asText().equalsIgnoreCase(name)) {
                ObjectNode properties = chunk.with("properties");
                properties.put("ext_id", medicine.path("extId").asText());
                properties.put("med_name", medicine.path("name").asText());
                properties.put("shape", medicine.path("shape").asText("round"));
                properties.put("color", medicine.path("color").asText("white"));
            }
        }
        return Reply.json(chunk);
    }

    /**
     * A medication the user has (a stored group, ScheduleGroupDto) as the add-med answers that describe it (ResultDto):
     * name and look, form, how often, the dose times (consumptionHoursString holds decimal hours, "20.5" is 20:30) with
     * their dose, the start date in seconds and the status.
     */
    private static ObjectNode medication(JsonNode group) {
        JsonNode medicine = group.path("medicine");
        ObjectNode med = Store.MAPPER.createObjectNode();
        med.put("med_name", medicine.path("commercialName").asText());
        for (String[] field : new String[][] {{"ext_id", "extId"}, {"shape", "shape"}, {"color", "color"},
                {"strength_value", "strengthValue"}, {"strength_unit", "strengthUnit"}}) {
            if (medicine.hasNonNull(field[1])) med.put(field[0], medicine.path(field[1]).asText());
        }
        if (group.hasNonNull("form")) med.put("form", group.path("form").asText());
        if (group.hasNonNull("dosageUnit")) med.put("default_dosage_unit", group.path("dosageUnit").asText());
        if (group.hasNonNull("tag")) med.put("tag", group.path("tag").asText());
        med.put("status", new String[] {"Pending", "Active", "Suspended", "Deleted"}[group.path("status").asInt(1)]);
        med.put("start_date", group.path("startDate").asLong());
        med.put("every_x_days", group.path("everyXDays").asInt(1));
        ArrayNode times = med.putArray("dosing_times");
        for (String hours : group.path("consumptionHoursString").asText("").split(",")) {
            if (hours.isBlank()) continue;
            double h = Double.parseDouble(hours.trim());
            ObjectNode time = times.addObject();
            time.put("hour", (int) h);
            time.put("minute", (int) Math.round((h - (int) h) * 60));
            time.put("dosage_value", group.path("dosageValue").asDouble(1));
            if (group.hasNonNull("dosageUnit")) time.put("dosage_unit", group.path("dosageUnit").asText());
        }
        med.put("times_a_day", times.size());
        return med;
    }

    /**
     * GroupDto: the add-med flow's answers (ResultDto: med_name or brand, shape, color, strength, how often, dose times,
     * refill, instructions...) as the group the app saves. A medicine of content/medicines named by ext_id or by name
     * comes with its id, look and metadata (hasLeaflet, videoThumbnailImg), from which the app shows its leaflet and
     * video. Dates are in seconds; a result without start_date starts today. 400 without a name.
     */
    private Reply convertToGroupDto(Call c) throws Exception {
        user(c);
        ObjectNode result = c.object();
        String name = text(result, "brand") != null ? text(result, "brand") : text(result, "med_name");
        if (name == null) {
            throw new HttpError(400, "med name and brand are empty");
        }
        JsonNode known = null;
        for (JsonNode medicine : store.content("medicines").values()) {
            String extId = medicine.path("extId").asText();
            if (extId.equals(text(result, "ext_id")) || (text(result, "ext_id") == null && medicine.path("name").asText().equalsIgnoreCase(name))) {
                known = medicine;
            }
        }
        ObjectNode group = Store.MAPPER.createObjectNode();
        if (text(result, "uuid") != null) group.put("uuid", text(result, "uuid"));
        if (text(result, "timezone") != null) group.put("timezone", text(result, "timezone"));
        group.put("created", System.currentTimeMillis() / 1000);
        String status = "Active";
        for (String s : new String[] {"Active", "Suspended", "Deleted", "Pending"}) {
            if (s.equalsIgnoreCase(text(result, "status"))) status = s;
        }
        group.put("status", status);

        ObjectNode medicine = group.putObject("medicine");
        medicine.put("name", name);
        String shape = text(result, "shape") != null ? text(result, "shape") : known != null ? known.path("shape").asText("round") : "round";
        String color = text(result, "color") != null ? text(result, "color") : known != null ? known.path("color").asText("white") : "white";
        medicine.put("shape", shape);
        medicine.put("color", color.split("_")[0]);
        if (color.contains("_")) medicine.put("color2", color.split("_")[1]);
        if (known != null) medicine.put("extId", known.path("extId").asText());
        else if (text(result, "ext_id") != null) medicine.put("extId", text(result, "ext_id"));
        ObjectNode strength = medicine.putObject("strength");
        if (text(result, "strength_value") != null) strength.put("value", text(result, "strength_value"));
        if (text(result, "strength_unit") != null) strength.put("unit", text(result, "strength_unit").toUpperCase(Locale.ROOT));
        if (text(result, "strength_per_volume_unit") != null) {
            strength.put("per_volume_unit", text(result, "strength_per_volume_unit").toUpperCase(Locale.ROOT));
            strength.put("per_volume_value", text(result, "strength_per_volume_value") != null ? text(result, "strength_per_volume_value") : "1");
        }
        if (known != null) {
            ObjectNode metadata = medicine.putObject("metadata");
            metadata.put("hasLeaflet", known.path("hasLeaflet").asBoolean(false));
            if (known.hasNonNull("videoThumbnailImg")) metadata.put("videoThumbnailImg", known.path("videoThumbnailImg").asText());
        }

        group.set("schedule", schedule(result));

        ObjectNode metadata = group.putObject("metadata");
        for (String[] field : new String[][] {{"form", "form"}, {"tag", "tag"}, {"doctor_id", "doctorId"},
                {"refill_rx", "rxNumber"}, {"custom_instructions", "freeInstructions"}}) {
            if (text(result, field[0]) != null) metadata.put(field[1], text(result, field[0]));
        }
        String condition = text(result, "condition_key");
        if (condition != null && !condition.equalsIgnoreCase("NOT_INDICATED")) metadata.put("condition", condition);
        if (text(result, "food_instructions") != null) metadata.put("foodInstructions", text(result, "food_instructions").toUpperCase(Locale.ROOT));
        if (text(result, "started_before") != null) {
            metadata.put("generalMetadata", Store.MAPPER.createObjectNode().put("started_before", result.get("started_before").asBoolean()).toString());
        }

        if (result.hasNonNull("refill_stock") && result.hasNonNull("refill_min_stock") && result.path("refill_reminder_time").isObject()) {
            ObjectNode refill = group.putObject("refill");
            refill.put("currentNumberOfPills", result.get("refill_stock").asDouble());
            ObjectNode reminder = refill.putObject("refillReminder");
            reminder.put("time", time(result.get("refill_reminder_time")));
            reminder.put("pills", result.get("refill_min_stock").asDouble());
        }

        ObjectNode dosage = group.putObject("dosage");
        if (text(result, "default_dosage_unit") != null) dosage.put("unit", text(result, "default_dosage_unit").toUpperCase(Locale.ROOT));
        if (text(result, "default_dosage_value") != null) dosage.put("defaultValue", text(result, "default_dosage_value"));
        return Reply.json(group);
    }

    /** The group's schedule (BaseScheduleDto, by scheduleType) with its reminders and dose times. */
    private static ObjectNode schedule(ObjectNode result) {
        ObjectNode schedule = Store.MAPPER.createObjectNode();
        long start;
        if (result.hasNonNull("start_date")) {
            start = result.get("start_date").asLong();
        } else {
            ZoneId zone;
            try {
                zone = ZoneId.of(text(result, "timezone"));
            } catch (Exception e) {
                zone = ZoneId.systemDefault();
            }
            start = LocalDate.now(zone).atStartOfDay(zone).toEpochSecond();
        }
        if (result.path("is_as_needed").asBoolean(false)) {
            schedule.put("scheduleType", "AsNeeded");
            schedule.put("startDate", start);
            return schedule;
        }
        if (result.hasNonNull("every_x_days")) {
            schedule.put("scheduleType", "EveryXDays");
            schedule.put("everyXDays", Math.max(1, result.get("every_x_days").asInt(1)));
        } else if (result.hasNonNull("cycle_pill_days")) {
            schedule.put("scheduleType", "Cycle");
            schedule.put("cycleDaysToTake", result.get("cycle_pill_days").asInt());
            schedule.put("cycleDaysToStop", result.path("cycle_break_days").asInt());
            schedule.put("cycleShowPlacebo", result.path("cycle_show_placebo").asBoolean(false));
        } else if (result.path("days_a_week").asInt(0) > 0) {
            schedule.put("scheduleType", "DaysOfWeek");
            ArrayNode days = schedule.putArray("days");
            String[] names = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
            for (int i = 0; i < 7; i++) {
                if ((result.get("days_a_week").asInt() & (1 << i)) != 0) days.add(names[i]);
            }
        } else {
            schedule.put("scheduleType", "EveryXDays");
            schedule.put("everyXDays", 1);
        }
        schedule.put("startDate", start);
        if (result.hasNonNull("end_date")) {
            schedule.put("endDate", result.get("end_date").asLong());
        } else if (result.path("duration").asInt(0) > 0) {
            schedule.put("endDate", start + result.get("duration").asInt() * 86400L - 1);
        }
        ObjectNode reminders = schedule.putObject("reminders");
        if (result.hasNonNull("every_x_hours")) {
            reminders.put("reminderType", "INTERVAL");
            reminders.put("every", result.get("every_x_hours").asDouble());
            reminders.put("units", "HOUR");
        } else {
            reminders.put("reminderType", "FREQUENCY");
            reminders.put("timesADay", result.path("times_a_day").asInt(Math.max(1, result.path("dosing_times").size())));
        }
        ArrayNode times = reminders.putArray("reminderTimes");
        for (JsonNode dosing : result.path("dosing_times")) {
            ObjectNode time = times.addObject();
            time.put("time", time(dosing));
            JsonNode dose = dosing.hasNonNull("dosage_value") ? dosing.get("dosage_value") : result.get("default_dosage_value");
            if (dose != null && !dose.isNull()) time.put("dosage", dose.asDouble());
        }
        return schedule;
    }

    /** "HH:mm" of an answer's hour and minute. */
    private static String time(JsonNode time) {
        if (!time.hasNonNull("hour") || !time.hasNonNull("minute")) {
            throw new HttpError(400, "dosing_times must contain hour and minute");
        }
        return String.format(Locale.ROOT, "%02d:%02d", time.get("hour").asInt(), time.get("minute").asInt());
    }

    /** MedAutoCompleteDto: the names of content/medicines/*.json that start with the prefix. */
    private Reply autocomplete(Call c) {
        String prefix = c.query("prefix") == null ? "" : c.query("prefix").toLowerCase(Locale.ROOT);
        ObjectNode reply = Store.MAPPER.createObjectNode();
        ArrayNode results = reply.putArray("results");
        for (JsonNode medicine : store.content("medicines").values()) {
            String name = medicine.path("name").asText("");
            if (!name.isEmpty() && name.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                results.add(name);
            }
        }
        reply.put("allResults", true);
        return Reply.json(reply);
    }

    /**
     * The interactions of content/interactions/<drug id>.json ({"drugs": [...], "lifestyle": [...]}); for drugs only
     * those with one of the "with" drug ids (field "drugId"). No entry means none are known: an empty list.
     */
    private Reply interactions(Call c, String kind) {
        JsonNode known = store.content("interactions").get(c.var("drugId"));
        List<String> with = c.query.getOrDefault("with", new ArrayList<>());
        ArrayNode list = Store.MAPPER.createArrayNode();
        if (known != null) {
            for (JsonNode interaction : known.path(kind)) {
                if (!"drugs".equals(kind) || with.contains(interaction.path("drugId").asText())) {
                    list.add(interaction);
                }
            }
        }
        if (!"drugs".equals(kind)) {
            // DdiLifestyleInteractionsDto: the list under lifestyleInteractions, with the drug's ext id
            ObjectNode reply = Store.MAPPER.createObjectNode();
            reply.put("extId", c.var("drugId"));
            reply.set("lifestyleInteractions", list);
            return Reply.json(reply);
        }
        return Reply.json(list);
    }

    /** The pharmacy page, opened with the user's access token. */
    private Reply pharmacy(Call c) {
        JsonNode claims = store.tokens.verify(c.query("token"));
        Account account = claims == null || !"access".equals(claims.path("typ").asText()) ? null
                : store.users.get(claims.path("user_id").asLong());
        if (account == null) {
            return new Reply(401, "text/html; charset=utf-8",
                    "<html><body><h1>Pharmacy</h1><p>Your session has expired.</p></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String mode = c.query("mode") == null ? "" : c.query("mode").replaceAll("[^A-Za-z0-9_-]", "");
        String html = "<html><body><h1>Pharmacy</h1><p id=\"mode\">" + mode + "</p><p id=\"account\">"
                + (account.account() == null ? "" : account.account().replaceAll("[<>&\"]", "")) + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The PDF report: the report data the app sends (JSON), written out line by line. */
    private Reply report(Call c) throws Exception {
        Account account = user(c);
        JsonNode data = c.json();
        List<String> lines = new ArrayList<>();
        lines.add("Medication report" + (account.account() == null ? "" : " - " + account.account()));
        lines.add("");
        describe(data, "", lines);
        return new Reply(200, "application/pdf", pdf(lines));
    }

    private static void describe(JsonNode node, String indent, List<String> lines) {
        if (node.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> field = it.next();
                if (field.getValue().isContainerNode()) {
                    lines.add(indent + field.getKey() + ":");
                    describe(field.getValue(), indent + "    ", lines);
                } else {
                    lines.add(indent + field.getKey() + ": " + field.getValue().asText());
                }
            }
        } else if (node.isArray()) {
            int i = 1;
            for (JsonNode element : node) {
                if (element.isContainerNode()) {
                    lines.add(indent + (i++) + ".");
                    describe(element, indent + "    ", lines);
                } else {
                    lines.add(indent + (i++) + ". " + element.asText());
                }
            }
        } else {
            lines.add(indent + node.asText());
        }
    }

    /** A plain PDF 1.4 of the lines in Helvetica, 60 lines a page. */
    static byte[] pdf(List<String> lines) {
        int perPage = 60;
        int pages = Math.max(1, (lines.size() + perPage - 1) / perPage);
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) {
            kids.append(4 + 2 * p).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder text = new StringBuilder("BT /F1 10 Tf 12 TL 40 800 Td\n");
            for (String line : lines.subList(p * perPage, Math.min(lines.size(), (p + 1) * perPage))) {
                StringBuilder escaped = new StringBuilder();
                for (char ch : line.toCharArray()) {
                    if (ch == '(' || ch == ')' || ch == '\\') {
                        escaped.append('\\');
                    }
                    escaped.append(ch < 32 || ch > 126 ? '?' : ch);
                }
                text.append('(').append(escaped).append(") Tj T*\n");
            }
            text.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * p) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
