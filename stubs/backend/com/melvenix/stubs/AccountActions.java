package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in's account actions: verification codes, registration, passwords, sign-in and the
 * account's companies.
 */
class AccountActions {

    static final int NOT_REGISTERED = 2040;
    static final int WRONG_PASSWORD = 2050;
    static final int WRONG_CODE = 1001;

    private final BackendServer server;
    /** The last code texted to each phone, as the server keeps it. */
    private final Map<String, String> codes;
    /** Tokens earned by a checked code: token to phone. */
    private final Map<String, String> codeTokens = new HashMap<>();
    private final Random random = new Random();

    private AccountActions(BackendServer server) {
        this.server = server;
        this.codes = server.texts;
    }

    static void register(BackendServer server) {
        AccountActions a = new AccountActions(server);
        server.on("sms/send", a::sendCode);
        server.on("sms/check", a::checkCode);
        server.on("register", a::registerPhone);
        server.on("phone/bind", a::bindPhone);
        server.on("password/config", p -> ok(new JSONObject().put("flag", false).put("regexEnabled", true)
                .put("regex", "^.{6,}$").put("message", "The password needs at least 6 characters")));
        server.on("password/set", a::setPassword);
        server.on("account/verify", a::verify);
        server.on("company/list", a::companyList);
        server.on("login", a::login);
        server.on("account/checkpoint", a::checkpoint);
        server.on("invite/info", a::inviteInfo);
    }

    /** Texts a new code to the phone (BackendServer.textedCode); the answer doesn't carry it. */
    private JSONObject sendCode(Map<String, String> p) throws Exception {
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty()) {
            return error(1000, "Please enter your phone number");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return ok(new JSONObject());
    }

    private JSONObject checkCode(Map<String, String> p) throws Exception {
        String phone = p.get("phone");
        if (phone == null || !p.getOrDefault("code", "").equals(codes.get(phone))) {
            return error(WRONG_CODE, "The verification code is wrong");
        }
        String token = UUID.randomUUID().toString();
        codeTokens.put(token, phone);
        return ok(new JSONObject().put("token", token));
    }

    private JSONObject registerPhone(Map<String, String> p) throws Exception {
        String phone = p.get("phone");
        if (phone == null || !phone.equals(codeTokens.get(p.get("token")))) {
            return error(WRONG_CODE, "Please verify the phone number again");
        }
        return ok(new JSONObject().put("token", p.get("token")));
    }

    private JSONObject bindPhone(Map<String, String> p) throws Exception {
        String phone = p.get("phone");
        if (phone == null || !phone.equals(codeTokens.get(p.get("token")))) {
            return error(WRONG_CODE, "Please verify the phone number again");
        }
        return ok(new JSONObject());
    }

    /** Sets the password of the phone's account, made on registration, with the texted code. */
    private JSONObject setPassword(Map<String, String> p) throws Exception {
        String phone = p.get("phone");
        String code = decrypt(phone, p.get("checkCode"));
        if (code == null || !code.equals(codes.get(phone))) {
            return error(WRONG_CODE, "The verification code is wrong");
        }
        String password = decrypt(phone, p.get("password"));
        BackendServer.Account account = server.accounts.get(phone);
        if (account == null) {
            if (!"register".equals(p.get("action"))) {
                return error(NOT_REGISTERED, "No account with this phone number");
            }
            server.addAccount(phone, password, phone);
        } else {
            account.password = password;
        }
        return ok(new JSONObject());
    }

    private JSONObject verify(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.accounts.get(String.valueOf(p.get("userName")));
        if (a == null) {
            return error(NOT_REGISTERED, "No account with this name");
        }
        if (!a.password.equals(p.get("password"))) {
            return error(WRONG_PASSWORD, "Wrong account or password");
        }
        return ok(companiesOf(a));
    }

    private JSONObject companyList(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        return a == null ? error(401, "Please sign in again") : ok(companiesOf(a));
    }

    private JSONObject companiesOf(BackendServer.Account a) throws Exception {
        return new JSONObject().put("companies", list(a.companies)).put("otherCompanies", list(a.invitedBy));
    }

    private JSONArray list(List<String> eids) throws Exception {
        JSONArray array = new JSONArray();
        for (String eid : eids) {
            array.put(new JSONObject().put("eid", eid).put("name", server.companies.get(eid).name));
        }
        return array;
    }

    /** Signs in, into the chosen company or else the account's first one. */
    private JSONObject login(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.accounts.get(String.valueOf(p.get("userName")));
        if (a == null || !a.password.equals(p.get("password"))) {
            return error(WRONG_PASSWORD, "Wrong account or password");
        }
        return ok(session(server, a, p.get("eid")));
    }

    /** Starts a session of the account, in the chosen company or else its first one. */
    static JSONObject session(BackendServer server, BackendServer.Account a, String eid) throws Exception {
        if (eid == null || eid.isEmpty() || !a.companies.contains(eid)) {
            eid = a.companies.isEmpty() ? "" : a.companies.get(0);
        }
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, a.userName);
        return new JSONObject().put("token", token).put("oauth_token", token)
                .put("oauth_token_secret", UUID.randomUUID().toString()).put("wbNetworkId", eid)
                .put("eid", eid).put("openId", a.openId).put("oId", a.oId).put("name", a.name)
                .put("photoUrl", "").put("bindedPhone", a.phone)
                .put("companyName", eid.isEmpty() ? "" : server.companies.get(eid).name)
                .put("isAdmin", CompanyActions.isManager(server, a, eid))
                .put("teamAccount", CompanyActions.teamAccountsOf(server, a));
    }

    private JSONObject checkpoint(Map<String, String> p) throws Exception {
        for (BackendServer.Account a : server.accounts.values()) {
            if (a.phone.equals(p.get("phone"))) {
                return ok(new JSONObject().put("message", "The account " + a.userName + " is waiting for approval"));
            }
        }
        return error(404, "No account with this phone number");
    }

    /** Who sent the invitation with the token, and to which company. */
    private JSONObject inviteInfo(Map<String, String> p) throws Exception {
        String token = p.get("token");
        String[] invitation = token == null ? null : server.invitations.get(token);
        BackendServer.Account inviter = invitation == null ? null : server.accounts.get(invitation[0]);
        if (inviter == null) {
            return error(404, "The invitation is no longer valid");
        }
        return ok(new JSONObject().put("username", inviter.name).put("photoPath", "")
                .put("companyName", server.companies.get(invitation[1]).name));
    }

    /** Reads a secret the app encrypted under the phone number (AES, MD5 of the key, Base64). */
    static String decrypt(String key, String text) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
