/*
 * Part of the ticketing server replacement (see TallatoServer): its state and the work behind
 * every endpoint: riders and their tokens, device app installations, cards, PayPal accounts,
 * addresses, orders (receipts) and the passes they make, pass uses and transfers, user photos
 * and support tickets. Payments go through the billing stand-in, which declines while unpaid.
 */
package stubs.tallato;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {

    static final byte[] SIGNING_KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(SIGNING_KEY);
    }

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** Reads the API's time format (2016-03-01T14:00:00.000Z, or with +0000); null when unreadable. */
    static Long parseIso(String text) {
        if (text == null || text.isEmpty() || text.equals("null")) return null;
        String t = text.trim().replace("+0000", "Z");
        try {
            return OffsetDateTime.parse(t).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- records

    static final class User {
        final String uuid;
        final String username;
        String password;
        String email;
        String fullName;
        String mobile;
        final String timezone;
        final long created;
        long modified;
        Long lastLogin;
        int totalLogins;
        boolean emailNotifications = true;

        User(JsonObject seed) {
            uuid = Catalog.str(seed, "uuid");
            username = Catalog.str(seed, "username");
            password = Catalog.str(seed, "password");
            email = Catalog.str(seed, "email");
            fullName = Catalog.str(seed, "full_name");
            mobile = Catalog.str(seed, "mobile");
            timezone = Catalog.str(seed, "timezone");
            created = parseIso(Catalog.str(seed, "time_created"));
            modified = created;
        }

        /** As User(JSONObject) reads it. */
        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", uuid);
            o.addProperty("username", username);
            o.addProperty("email", email);
            o.addProperty("full_name", fullName);
            o.addProperty("last_login_time", lastLogin == null ? "" : iso(lastLogin));
            o.addProperty("mobile", mobile);
            o.addProperty("total_logins", totalLogins);
            o.addProperty("timezone", timezone);
            o.addProperty("url", TallatoServer.BASE_URL + "/account/settings/basic");
            o.addProperty("class_type", "user");
            o.addProperty("status", "ACTIVE");
            o.addProperty("type", "rider");
            o.addProperty("time_created", iso(created));
            o.addProperty("time_modified", iso(modified));
            return o;
        }

        /** As Customer(JSONObject) reads it. */
        JsonObject customerJson() {
            JsonObject o = new JsonObject();
            o.addProperty("user_uuid", uuid);
            o.addProperty("full_name", fullName);
            o.addProperty("email", email);
            o.addProperty("phone", mobile);
            return o;
        }
    }

    /** One installation of the app on one device, as the sign-in and /device_app_installations name it. */
    static final class Installation {
        final String uuid = UUID.randomUUID().toString();
        final String clientId;
        final String osi;
        String aii;
        String deviceModel;
        String deviceNickname;
        String deviceOs;
        String deviceOsVersion;
        String appVersion;
        final long created = System.currentTimeMillis();
        long modified = created;

        Installation(String clientId, String osi) {
            this.clientId = clientId;
            this.osi = osi;
        }

        String nickname() {
            return deviceNickname == null || deviceNickname.isEmpty() ? deviceModel : deviceNickname;
        }

        void update(Map<String, String> values) {
            if (has(values, "aii")) aii = values.get("aii");
            if (has(values, "device_model")) deviceModel = TallatoServer.decode(values.get("device_model"));
            if (has(values, "device_nickname")) deviceNickname = values.get("device_nickname");
            if (has(values, "device_os")) deviceOs = values.get("device_os");
            if (has(values, "device_os_version")) deviceOsVersion = values.get("device_os_version");
            if (has(values, "app_version")) appVersion = values.get("app_version");
            modified = System.currentTimeMillis();
        }

        private static boolean has(Map<String, String> values, String key) {
            String v = values.get(key);
            return v != null && !v.isEmpty() && !v.equals("null");
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", uuid);
            o.addProperty("client_id", clientId);
            o.addProperty("aii", aii == null ? "" : aii);
            o.addProperty("osi", osi);
            o.addProperty("device_model", deviceModel == null ? "" : deviceModel);
            o.addProperty("device_nickname", nickname() == null ? "" : nickname());
            o.addProperty("device_os", deviceOs == null ? "" : deviceOs);
            o.addProperty("device_os_version", deviceOsVersion == null ? "" : deviceOsVersion);
            o.addProperty("app_version", appVersion == null ? "" : appVersion);
            o.addProperty("time_created", iso(created));
            o.addProperty("time_modified", iso(modified));
            return o;
        }
    }

    static final class Token {
        final String value;
        final User user;
        final Installation installation;

        Token(String value, User user, Installation installation) {
            this.value = value;
            this.user = user;
            this.installation = installation;
        }
    }

    static final class Card {
        final String uuid = UUID.randomUUID().toString();
        String userUuid;
        String nickname;
        String fullName;
        int typeId;
        String typeName;
        String lastFour;
        String numberHash;
        int expMonth;
        int expYear;
        boolean cvvRequired;
        int cvvLength;
        String postalCode;

        /** As Card(JSONObject) reads it. */
        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", uuid);
            o.addProperty("nickname", nickname);
            o.addProperty("type_id", typeId);
            o.addProperty("type_name", typeName);
            o.addProperty("last_four", lastFour);
            o.addProperty("expiration_date", String.format("%02d/%02d", expMonth, expYear % 100));
            o.addProperty("cvv_required", cvvRequired);
            return o;
        }
    }

    static final class PayPalAccount {
        final String token = UUID.randomUUID().toString();
        String userUuid;
        String email;
        boolean isDefault;

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("email", email);
            o.addProperty("token", token);
            o.addProperty("default", isDefault);
            return o;
        }
    }

    /** One payment of an order: a card, or a PayPal account / nonce through Braintree. */
    static final class Payment {
        final String uuid = UUID.randomUUID().toString();
        final String gatewayUuid = UUID.randomUUID().toString();
        String cardUuid;
        String payPalToken;
        int amount;
        String cardType;
        String cardLastFour;
        String lat = "";
        String lon = "";
        String userAgent;
        String ip;
        String address = "";

        JsonObject json(String sender, String receiver) {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", uuid);
            o.addProperty("gateway_activity_uuid", gatewayUuid);
            o.addProperty("amount", amount);
            o.addProperty("card_type", cardType);
            o.addProperty("card_last_four", cardLastFour);
            if (!lat.isEmpty()) o.addProperty("lat", Double.parseDouble(lat));
            if (!lon.isEmpty()) o.addProperty("lon", Double.parseDouble(lon));
            o.addProperty("user_agent", userAgent);
            o.addProperty("ip_address", ip);
            o.addProperty("status_name", "APPROVED");
            o.addProperty("sender_uuid", sender);
            o.addProperty("receiver_uuid", receiver);
            o.addProperty("address", address);
            return o;
        }
    }

    static final class Order {
        final String uuid = UUID.randomUUID().toString();
        String referenceNumber;
        User user;
        String traceNumber;
        boolean saveToDevice;
        long time;
        final List<PassRecord> passes = new ArrayList<>();
        final List<JsonObject> itemAttributes = new ArrayList<>();
        final List<Payment> payments = new ArrayList<>();

        int total() {
            int total = 0;
            for (PassRecord pass : passes) total += pass.product.get("sale_price").getAsInt();
            return total;
        }
    }

    // ---------------------------------------------------------------- state

    final Catalog catalog;
    boolean paymentsAccepted;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final List<Installation> installations = new ArrayList<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, PayPalAccount> payPalAccounts = new LinkedHashMap<>();
    final Map<String, JsonObject> addresses = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, PassRecord> passes = new LinkedHashMap<>();
    final Map<String, JsonObject> photos = new LinkedHashMap<>();
    final List<JsonObject> supportTickets = new ArrayList<>();
    private int serials;

    Store(Catalog catalog) {
        this.catalog = catalog;
        reset();
    }

    synchronized void reset() {
        paymentsAccepted = false;
        users.clear();
        for (JsonObject seed : catalog.users) {
            User user = new User(seed);
            users.put(user.uuid, user);
        }
        tokens.clear();
        installations.clear();
        cards.clear();
        payPalAccounts.clear();
        addresses.clear();
        orders.clear();
        passes.clear();
        photos.clear();
        supportTickets.clear();
        serials = 0;
    }

    // ---------------------------------------------------------------- sign-in and installations

    User checkPassword(String username, String password) {
        if (username == null || password == null || password.isEmpty()) return null;
        for (User user : users.values()) {
            if ((user.username.equalsIgnoreCase(username.trim()) || user.email.equalsIgnoreCase(username.trim()))
                    && user.password.equals(password)) {
                return user;
            }
        }
        return null;
    }

    /** The installation of this app on the device (by its osi), created on first sight. */
    Installation installation(String clientId, Map<String, String> values) {
        String osi = values.get("osi");
        if (osi == null || osi.isEmpty() || osi.equals("null")) osi = "unknown-" + UUID.randomUUID();
        for (Installation existing : installations) {
            if (existing.clientId.equals(clientId) && existing.osi.equals(osi)) {
                existing.update(values);
                return existing;
            }
        }
        Installation created = new Installation(clientId, osi);
        created.update(values);
        installations.add(created);
        return created;
    }

    String issueToken(User user, Installation installation) {
        String value = UUID.randomUUID().toString().replace("-", "");
        tokens.put(value, new Token(value, user, installation));
        user.lastLogin = System.currentTimeMillis();
        user.totalLogins++;
        return value;
    }

    /** The rider of a token; an app older than the client's minimum_app_version is told to update. */
    Token token(String value) throws ApiError {
        Token token = anyVersion(value);
        String version = token.installation.appVersion;
        if (version != null && compareVersions(version, Catalog.str(catalog.client, "minimum_app_version")) < 0) {
            throw new ApiError(426, 10000, "SDK version is out of date. Please update the app.");
        }
        return token;
    }

    /** The rider of a token whatever the app's version: an app reports its new version with it. */
    Token anyVersion(String value) throws ApiError {
        Token token = value == null ? null : tokens.get(value);
        if (token == null) throw ApiError.notAuthenticated();
        return token;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? intOf(x[i], 0) : 0, i < y.length ? intOf(y[i], 0) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** Calls that riders make signed out name the app's client id instead of a token. */
    void checkClient(String clientId, String oauthToken) throws ApiError {
        if (oauthToken != null && tokens.containsKey(oauthToken)) return;
        if (oauthToken != null && !oauthToken.isEmpty() && !oauthToken.equals("null") && clientId == null) {
            throw ApiError.notAuthenticated();
        }
        if (clientId == null || !clientId.equals(catalog.clientId())) {
            throw new ApiError(401, 50160, "Client not found.");
        }
    }

    // ---------------------------------------------------------------- cards and PayPal

    Card addCard(Token token, JsonObject body) throws ApiError {
        String number = Catalog.str(body, "card_number").replaceAll("[ -]", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            throw new ApiError(400, 24010, "The card number is not valid.");
        }
        JsonObject type = cardType(number);
        if (type == null) {
            throw new ApiError(400, 24011, "This card type is not accepted.");
        }
        int month = intOf(Catalog.str(body, "expiration_month"), -1);
        int year = intOf(Catalog.str(body, "expiration_year"), -1);
        if (year >= 0 && year < 100) year += 2000;
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
        if (month < 1 || month > 12 || year < now.getYear() || (year == now.getYear() && month < now.getMonthValue())) {
            throw new ApiError(400, 24012, "The card has expired or its expiration date is not valid.");
        }
        String cvv = Catalog.str(body, "cvv2");
        int cvvLength = type.get("cvv_length").getAsInt();
        if (!cvv.matches("\\d{" + cvvLength + "}")) {
            throw new ApiError(400, 24013, "The security code must have " + cvvLength + " digits.");
        }
        String hash = Base64.getEncoder().encodeToString(sha256(number + "|" + month + "|" + year));
        for (Card card : cards.values()) {
            if (card.userUuid.equals(token.user.uuid) && card.numberHash.equals(hash)) {
                throw new ApiError(409, 24014, "This card is already saved.");
            }
        }
        Card card = new Card();
        card.userUuid = token.user.uuid;
        card.typeId = type.get("id").getAsInt();
        card.typeName = Catalog.str(type, "name");
        card.lastFour = number.substring(number.length() - 4);
        card.numberHash = hash;
        card.expMonth = month;
        card.expYear = year;
        card.cvvRequired = type.get("cvv_required").getAsBoolean();
        card.cvvLength = cvvLength;
        card.fullName = Catalog.str(body, "full_name");
        card.postalCode = Catalog.str(body, "billing_postal_code");
        String nickname = Catalog.str(body, "nickname");
        card.nickname = nickname.isEmpty() ? card.typeName + " " + card.lastFour : nickname;
        cards.put(card.uuid, card);
        return card;
    }

    private JsonObject cardType(String number) {
        for (JsonObject type : catalog.cardTypes) {
            boolean length = false;
            for (JsonElement l : type.getAsJsonArray("lengths")) length |= l.getAsInt() == number.length();
            if (!length) continue;
            for (JsonElement p : type.getAsJsonArray("prefixes")) {
                String prefix = p.getAsString();
                if (prefix.contains("-")) {
                    String[] range = prefix.split("-");
                    int digits = range[0].length();
                    int head = Integer.parseInt(number.substring(0, digits));
                    if (head >= Integer.parseInt(range[0]) && head <= Integer.parseInt(range[1])) return type;
                } else if (number.startsWith(prefix)) {
                    return type;
                }
            }
        }
        return null;
    }

    static boolean luhn(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    Card card(Token token, String uuid) throws ApiError {
        Card card = cards.get(uuid);
        if (card == null || !card.userUuid.equals(token.user.uuid)) throw ApiError.notFound("The card");
        return card;
    }

    List<Card> cards(Token token) {
        List<Card> mine = new ArrayList<>();
        for (Card card : cards.values()) if (card.userUuid.equals(token.user.uuid)) mine.add(card);
        return mine;
    }

    List<PayPalAccount> payPalAccounts(Token token) {
        List<PayPalAccount> mine = new ArrayList<>();
        for (PayPalAccount a : payPalAccounts.values()) if (a.userUuid.equals(token.user.uuid)) mine.add(a);
        return mine;
    }

    /** The billing stand-in: every charge, client token and vaulting is declined while unpaid. */
    void billing() throws ApiError {
        // In this stub every charge, Braintree client token and PayPal vaulting fails with 402
        // while paymentsAccepted is false, and succeeds without any check once it is true. A real
        // payment gateway instead judges each charge on its own.
        if (!paymentsAccepted) {
            throw new ApiError(402, 24002, "The payment was declined.");
        }
    }

    String braintreeClientToken(Token token) throws ApiError {
        billing();
        // The value is only Base64 of a plain text "client-token|user uuid|random uuid". It is not
        // a token issued by Braintree, so a Braintree client SDK cannot initialise from it as it
        // would from a real one.
        return Base64.getEncoder().encodeToString(("client-token|" + token.user.uuid + "|" + UUID.randomUUID())
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    PayPalAccount addPayPalAccount(Token token, String nonce) throws ApiError {
        if (nonce == null || nonce.isEmpty()) throw ApiError.missing("braintree_payment_method_nonce");
        billing();
        PayPalAccount account = new PayPalAccount();
        account.userUuid = token.user.uuid;
        // The nonce is never redeemed with Braintree, so any non-empty nonce is vaulted. The
        // account takes the rider's own email, not the email of the PayPal account that the nonce
        // stands for, as a real vaulting would return.
        account.email = token.user.email;
        account.isDefault = payPalAccounts(token).isEmpty();
        payPalAccounts.put(account.token, account);
        return account;
    }

    void deletePayPalAccount(Token token, String paymentMethodToken) throws ApiError {
        PayPalAccount account = payPalAccounts.get(paymentMethodToken);
        if (account == null || !account.userUuid.equals(token.user.uuid)) throw ApiError.notFound("The PayPal account");
        payPalAccounts.remove(paymentMethodToken);
        if (account.isDefault) {
            for (PayPalAccount other : payPalAccounts(token)) {
                other.isDefault = true;
                break;
            }
        }
    }

    // ---------------------------------------------------------------- addresses

    static final String[] ADDRESS_FIELDS = {"nickname", "address_1", "address_2", "street_number", "street", "unit",
            "city", "territory", "postal_code", "country", "phone", "fax", "email", "url"};

    JsonObject saveAddress(Token token, String uuid, JsonObject body) throws ApiError {
        JsonObject address = uuid == null ? null : addresses.get(uuid);
        if (uuid != null && (address == null || !Catalog.str(address, "user_uuid").equals(token.user.uuid))) {
            throw ApiError.notFound("The address");
        }
        long now = System.currentTimeMillis();
        if (address == null) {
            address = new JsonObject();
            address.addProperty("uuid", UUID.randomUUID().toString());
            address.addProperty("status", "ACTIVE");
            address.addProperty("user_uuid", token.user.uuid);
            address.addProperty("time_created", iso(now));
            for (String field : ADDRESS_FIELDS) address.addProperty(field, "");
        }
        for (String field : ADDRESS_FIELDS) {
            if (body.has(field) && !body.get(field).isJsonNull()) address.addProperty(field, body.get(field).getAsString());
        }
        if (Catalog.str(address, "address_1").isEmpty() && Catalog.str(address, "street").isEmpty()) {
            throw ApiError.missing("address_1");
        }
        address.addProperty("time_modified", iso(now));
        addresses.put(Catalog.str(address, "uuid"), address);
        return address;
    }

    void deleteAddress(Token token, String uuid) throws ApiError {
        JsonObject address = addresses.get(uuid);
        if (address == null || !Catalog.str(address, "user_uuid").equals(token.user.uuid)) throw ApiError.notFound("The address");
        addresses.remove(uuid);
    }

    // ---------------------------------------------------------------- orders

    /**
     * Makes an order from its items and pays it with its payments: card shares that add up to
     * the total, or one PayPal token or Braintree nonce. A trace number already used by the rider
     * answers the same order again instead of charging twice.
     */
    Order placeOrder(Token token, JsonObject body, String ip, String userAgent) throws ApiError {
        String trace = Catalog.str(body, "trace_number");
        Order repeated = byTrace(token.user, trace);
        if (repeated != null) return repeated;
        JsonArray items = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : new JsonArray();
        if (items.size() == 0) throw new ApiError(400, 50108, "The submitted order is not valid for processing: it has no items.");
        List<JsonObject> units = new ArrayList<>();
        List<JsonObject> unitAttributes = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = catalog.products.get(Catalog.str(item, "product_uuid"));
            if (product == null) throw ApiError.notFound("The product " + Catalog.str(item, "product_uuid"));
            int qty = intOf(Catalog.str(item, "qty"), 0);
            if (qty < 1) throw new ApiError(400, 50108, "The submitted order is not valid for processing: quantity " + qty + ".");
            for (int i = 0; i < qty; i++) {
                units.add(product);
                unitAttributes.add(item.has("attributes") ? item : new JsonObject());
            }
        }
        int total = 0;
        for (JsonObject product : units) total += product.get("sale_price").getAsInt();
        List<Payment> payments = payments(token, body.has("payments") && body.get("payments").isJsonArray()
                ? body.getAsJsonArray("payments") : new JsonArray(), total, ip, userAgent);
        billing();
        Order order = new Order();
        order.user = token.user;
        order.traceNumber = trace;
        order.saveToDevice = body.has("save_to_device") && body.get("save_to_device").getAsBoolean();
        order.time = System.currentTimeMillis();
        order.referenceNumber = String.format("TTC-%06d", orders.size() + 1001);
        order.payments.addAll(payments);
        for (int i = 0; i < units.size(); i++) {
            PassRecord pass = new PassRecord(String.format("%09d", 100000001 + serials++), token.user.uuid, order.uuid, units.get(i), order.time);
            if (order.saveToDevice) pass.lockedTo = token.installation;
            order.passes.add(pass);
            order.itemAttributes.add(unitAttributes.get(i));
            passes.put(pass.uuid, pass);
        }
        orders.add(order);
        return order;
    }

    /** Orders the same items again, paid the same way, at today's prices. */
    Order reorder(Token token, String orderUuid, String trace, String ip, String userAgent) throws ApiError {
        Order original = order(token, orderUuid);
        JsonObject body = new JsonObject();
        body.addProperty("trace_number", trace == null || trace.isEmpty() ? UUID.randomUUID().toString() : trace);
        body.addProperty("save_to_device", original.saveToDevice);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (PassRecord pass : original.passes) counts.merge(pass.productUuid(), 1, Integer::sum);
        JsonArray items = new JsonArray();
        int total = 0;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("product_uuid", entry.getKey());
            item.addProperty("qty", entry.getValue());
            items.add(item);
            JsonObject product = catalog.products.get(entry.getKey());
            if (product == null) throw ApiError.notFound("The product " + entry.getKey());
            total += product.get("sale_price").getAsInt() * entry.getValue();
        }
        body.add("items", items);
        JsonArray payments = new JsonArray();
        int left = total;
        for (int i = 0; i < original.payments.size(); i++) {
            Payment paid = original.payments.get(i);
            JsonObject payment = new JsonObject();
            if (paid.cardUuid != null) {
                payment.addProperty("card_uuid", paid.cardUuid);
                int share = i == original.payments.size() - 1 ? left : Math.min(left, paid.amount);
                payment.addProperty("amount", share);
                left -= share;
            } else {
                payment.addProperty("braintree_paypal_payment_method_token", paid.payPalToken);
            }
            payments.add(payment);
        }
        body.add("payments", payments);
        return placeOrder(token, body, ip, userAgent);
    }

    private List<Payment> payments(Token token, JsonArray entries, int total, String ip, String userAgent) throws ApiError {
        List<Payment> payments = new ArrayList<>();
        int sum = 0;
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            Payment payment = new Payment();
            payment.ip = ip;
            payment.userAgent = userAgent == null ? "" : userAgent;
            if (entry.has("card_uuid")) {
                Card card = card(token, Catalog.str(entry, "card_uuid"));
                String cvv = Catalog.str(entry, "cvv2");
                if (card.cvvRequired && !cvv.matches("\\d{" + card.cvvLength + "}")) {
                    throw new ApiError(400, 24001, "Card requires CVV entry at each time of purchase.");
                }
                payment.cardUuid = card.uuid;
                payment.cardType = card.typeName;
                payment.cardLastFour = card.lastFour;
                payment.address = card.postalCode == null ? "" : card.postalCode;
                payment.amount = intOf(Catalog.str(entry, "amount"), -1);
                if (payment.amount < 0) throw ApiError.missing("amount");
            } else if (entry.has("braintree_paypal_payment_method_token")) {
                PayPalAccount account = payPalAccounts.get(Catalog.str(entry, "braintree_paypal_payment_method_token"));
                if (account == null || !account.userUuid.equals(token.user.uuid)) throw ApiError.notFound("The PayPal account");
                payment.payPalToken = account.token;
                payment.cardType = "PayPal";
                payment.cardLastFour = account.email;
                payment.amount = total;
            } else if (!Catalog.str(entry, "braintree_payment_method_nonce").isEmpty()) {
                // A nonce is only checked for being non-empty and is never sent to Braintree. It
                // always pays the whole order total, whatever amount the entry names.
                payment.cardType = "PayPal";
                payment.cardLastFour = token.user.email;
                payment.amount = total;
            } else {
                throw new ApiError(400, 50108, "The submitted order is not valid for processing: a payment names no card or PayPal account.");
            }
            sum += payment.amount;
            payments.add(payment);
        }
        if (total > 0 && payments.isEmpty()) {
            throw new ApiError(400, 50108, "The submitted order is not valid for processing: it has no payment.");
        }
        if (sum != total) {
            throw new ApiError(400, 50108, "The submitted order is not valid for processing: the payments come to "
                    + sum + " but the order totals " + total + ".");
        }
        return payments;
    }

    private Order byTrace(User user, String trace) {
        if (trace.isEmpty()) return null;
        for (Order order : orders) {
            if (order.user == user && trace.equals(order.traceNumber)) return order;
        }
        return null;
    }

    Order order(Token token, String uuid) throws ApiError {
        for (Order order : orders) {
            if (order.uuid.equals(uuid) && order.user == token.user) return order;
        }
        throw ApiError.notFound("The order");
    }

    /** The rider's orders, sorted by time_purchased, total or reference_number, ASC or DESC. */
    List<Order> orders(Token token, String sortBy, String direction) {
        List<Order> mine = new ArrayList<>();
        for (Order order : orders) if (order.user == token.user) mine.add(order);
        Comparator<Order> comparator;
        if ("total".equals(sortBy)) comparator = Comparator.comparingInt(Order::total);
        else if ("reference_number".equals(sortBy)) comparator = Comparator.comparing(o -> o.referenceNumber);
        else comparator = Comparator.comparingLong(o -> o.time);
        if (!"ASC".equalsIgnoreCase(direction)) comparator = comparator.reversed();
        mine.sort(comparator);
        return mine;
    }

    /** An order as Receipt(JSONObject) reads it: one order item per pass. */
    JsonObject receiptJson(Order order) {
        JsonObject o = new JsonObject();
        String time = iso(order.time);
        o.addProperty("uuid", order.uuid);
        o.addProperty("reference_number", order.referenceNumber);
        for (String key : new String[] {"time_purchased", "time_paid", "time_fulfilled", "time_created", "time_modified"}) {
            o.addProperty(key, time);
        }
        o.addProperty("notes", "");
        int total = order.total();
        o.addProperty("subtotal", total);
        o.addProperty("tax", 0);
        o.addProperty("total", total);
        o.addProperty("original_total", total);
        o.addProperty("total_overridden", false);
        o.addProperty("total_override_description", "");
        o.add("customer", order.user.customerJson());
        JsonObject client = new JsonObject();
        client.addProperty("uuid", Catalog.str(catalog.client, "uuid"));
        client.addProperty("client_id", catalog.clientId());
        client.addProperty("name", Catalog.str(catalog.client, "name"));
        o.add("client", client);
        String merchant = Catalog.str(catalog.organization, "uuid");
        o.addProperty("merchant_uuid", merchant);
        o.addProperty("status", "COMPLETE");
        o.addProperty("billing_address", "");
        o.addProperty("shipping_address", "");
        o.addProperty("delivery_method", order.saveToDevice ? "device" : "cloud");
        JsonArray items = new JsonArray();
        for (int i = 0; i < order.passes.size(); i++) {
            PassRecord pass = order.passes.get(i);
            JsonObject product = pass.product;
            int price = product.get("sale_price").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("uuid", UUID.nameUUIDFromBytes(("item:" + pass.uuid).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString());
            item.addProperty("sku", String.valueOf(product.get("label_id").getAsInt()));
            item.addProperty("name", pass.labelName());
            item.addProperty("description", Catalog.str(product, "alert_message"));
            item.addProperty("original_price", price);
            item.addProperty("price", price);
            item.addProperty("price_is_overridden", false);
            item.addProperty("override_description", "");
            item.addProperty("tax", 0);
            item.addProperty("voucher_code", "");
            item.addProperty("total", price);
            item.addProperty("status_name", "FULFILLED");
            item.addProperty("removed", false);
            item.addProperty("order_uuid", order.uuid);
            item.addProperty("order_reference_number", order.referenceNumber);
            item.addProperty("order_card", order.payments.isEmpty() ? "" : order.payments.get(0).cardLastFour);
            item.addProperty("split", order.payments.size() > 1 ? 1 : 0);
            item.add("end_user", order.user.json());
            item.addProperty("time_purchased", time);
            item.addProperty("order_time_purchased", time);
            item.addProperty("time_fulfilled", time);
            item.add("product", catalog.productJson(product));
            JsonObject requested = order.itemAttributes.get(i);
            item.add("attributes", requested.has("attributes") ? requested.getAsJsonArray("attributes").deepCopy() : new JsonArray());
            JsonArray itemPasses = new JsonArray();
            JsonObject itemPass = new JsonObject();
            itemPass.addProperty("uuid", pass.uuid);
            itemPass.addProperty("token", "passes/" + pass.uuid);
            itemPass.addProperty("serial", pass.serial);
            itemPass.addProperty("status", pass.status(System.currentTimeMillis()));
            itemPass.addProperty("label_name", pass.labelName());
            itemPass.addProperty("label_id", product.get("label_id").getAsInt());
            itemPasses.add(itemPass);
            item.add("passes", itemPasses);
            item.addProperty("time_created", time);
            item.addProperty("time_modified", time);
            item.addProperty("discount", 0);
            items.add(item);
        }
        o.add("order_items", items);
        o.addProperty("order_items_count", order.passes.size());
        int paid = 0;
        JsonArray payments = new JsonArray();
        for (Payment payment : order.payments) {
            paid += payment.amount;
            payments.add(payment.json(order.user.uuid, merchant));
        }
        o.addProperty("payment_total", paid);
        o.add("payments", payments);
        o.addProperty("total_order_discount", 0);
        return o;
    }

    // ---------------------------------------------------------------- passes

    PassRecord pass(Token token, String uuid) throws ApiError {
        PassRecord pass = passes.get(uuid);
        if (pass == null || !pass.userUuid.equals(token.user.uuid)) throw new ApiError(404, 50112, "The selected pass(es) could not be found.");
        return pass;
    }

    /** The rider's passes usable here (in the cloud or on this installation) and those locked to another device. */
    List<PassRecord> passes(Token token, boolean lockedElsewhere) {
        List<PassRecord> mine = new ArrayList<>();
        for (PassRecord pass : passes.values()) {
            if (!pass.userUuid.equals(token.user.uuid)) continue;
            boolean elsewhere = pass.lockedTo != null && pass.lockedTo != token.installation;
            if (elsewhere == lockedElsewhere) mine.add(pass);
        }
        return mine;
    }

    /** Uses each pass now, all or none: a pass stored on another device can't be used here. */
    List<PassRecord> usePasses(Token token, List<String> uuids, String lat, String lon) throws ApiError {
        if (uuids.isEmpty()) throw new ApiError(400, 50104, "No pass was specified. Please select a pass and try again.");
        List<PassRecord> chosen = new ArrayList<>();
        for (String uuid : uuids) {
            PassRecord pass = pass(token, uuid);
            if (pass.lockedTo != null && pass.lockedTo != token.installation) {
                throw new ApiError(409, 50115, "An attempt was made to activate a pass that is stored on another device.");
            }
            chosen.add(pass);
        }
        long now = System.currentTimeMillis();
        for (PassRecord pass : chosen) {
            String status = pass.status(now);
            if (status.equals("EXPIRED")) throw new ApiError(409, 50113, "A pass was expired.");
            if (status.equals("USES_GONE")) throw new ApiError(409, 50114, "There were not any remaining uses available for a pass.");
        }
        for (PassRecord pass : chosen) pass.use(catalog, null, now, lat, lon);
        return chosen;
    }

    /**
     * Uses made offline and sent later, each at its own time. A use the server can't accept (an
     * unknown pass, one stored elsewhere, expired or out of uses) is left out and reported back.
     */
    List<PassRecord> useBatch(Token token, JsonArray uses, JsonArray rejected) {
        List<PassRecord> touched = new ArrayList<>();
        for (JsonElement e : uses) {
            JsonObject use = e.getAsJsonObject();
            String uuid = Catalog.str(use, "pass_uuid");
            try {
                PassRecord pass = pass(token, uuid);
                if (pass.lockedTo != null && pass.lockedTo != token.installation) {
                    throw new ApiError(409, 50115, "The pass is stored on another device.");
                }
                Long time = parseIso(TallatoServer.decode(Catalog.str(use, "time_used")));
                if (time == null) throw ApiError.missing("time_used");
                pass.use(catalog, Catalog.str(use, "event_uuid"), time, Catalog.str(use, "lat"), Catalog.str(use, "lon"));
                if (!touched.contains(pass)) touched.add(pass);
            } catch (ApiError error) {
                JsonObject reject = new JsonObject();
                reject.addProperty("pass_uuid", uuid);
                reject.addProperty("code", error.code);
                reject.addProperty("message", error.getMessage());
                rejected.add(reject);
            }
        }
        return touched;
    }

    /** Moves a pass to this device (locked to its installation) or back to the cloud. */
    PassRecord transfer(Token token, String uuid, String destination) throws ApiError {
        PassRecord pass = pass(token, uuid);
        long now = System.currentTimeMillis();
        if (pass.status(now).equals("USING") && pass.lockedTo != null && pass.lockedTo != token.installation) {
            throw new ApiError(409, 50115, "The pass is in use on another device.");
        }
        if (destination.equals("device")) pass.lockedTo = token.installation;
        else if (destination.equals("cloud")) pass.lockedTo = null;
        else throw new ApiError(400, 50110, "Parameters are invalid: the destination is device or cloud.");
        pass.modified = now;
        return pass;
    }

    // ---------------------------------------------------------------- photos and support tickets

    JsonObject uploadPhoto(Token token, String data) throws ApiError {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data == null ? "" : data);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) throw new ApiError(400, 50110, "Parameters are invalid: data is not a Base64 photo.");
        JsonObject photo = new JsonObject();
        photo.addProperty("uuid", UUID.randomUUID().toString());
        photo.addProperty("data", data);
        photo.addProperty("status", "PENDING");
        photo.addProperty("time_created", iso(System.currentTimeMillis()));
        photo.addProperty("time_reviewed", "");
        photo.add("reviewer", JsonNull.INSTANCE);
        photos.put(token.user.uuid, photo);
        return photo;
    }

    JsonObject addSupportTicket(JsonObject ticket) throws ApiError {
        if (Catalog.str(ticket, "subject").isEmpty()) throw ApiError.missing("ticket.subject");
        long now = System.currentTimeMillis();
        JsonObject saved = new JsonObject();
        int id = supportTickets.size() + 1;
        saved.addProperty("id", id);
        saved.addProperty("url", TallatoServer.BASE_URL + "/api/v2/tickets/" + id + ".json");
        saved.addProperty("created_at", iso(now));
        saved.addProperty("updated_at", iso(now));
        saved.addProperty("type", "question");
        saved.addProperty("subject", Catalog.str(ticket, "subject"));
        JsonObject comment = ticket.has("comment") ? ticket.getAsJsonObject("comment") : new JsonObject();
        saved.addProperty("description", Catalog.str(comment, "body"));
        saved.addProperty("priority", "normal");
        saved.addProperty("status", "new");
        saved.add("collaborator_ids", new JsonArray());
        saved.add("tags", ticket.has("tags") && ticket.get("tags").isJsonArray() ? ticket.getAsJsonArray("tags").deepCopy() : new JsonArray());
        JsonObject via = new JsonObject();
        via.addProperty("channel", "api");
        saved.add("via", via);
        if (ticket.has("requester")) saved.add("requester", ticket.get("requester").deepCopy());
        supportTickets.add(saved);
        return saved;
    }

    // ---------------------------------------------------------------- helpers

    static int intOf(String text, int fallback) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private static byte[] sha256(String text) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
