// Stand-in for the maker's manager app (package org.zalvotix.app): its content provider
// content://org.zalvotix.app.portal, whose call(method, extras) answers the phone's other apps from the
// manager app's own state: "servers" lists its accounts, "code" gives a one-time sign-in code for one of
// them (got from that account's server), or asks first for the user's approval in the manager app (an
// approval screen behind a PendingIntent). The host registers it with Robolectric's package manager.
package org.zalvotix.stub;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ManagerApp extends ContentProvider {
    public static final String PACKAGE = "org.zalvotix.app";
    public static final String AUTHORITY = "org.zalvotix.app.portal";
    /** The manager app's screen where the user allows LibreMoney to use an account. */
    public static final String APPROVE_ACTIVITY = "org.zalvotix.app.ApproveActivity";

    /** One account of the manager app: a ZalvoTix server it is signed in to, for one person. */
    public static final class Account {
        public final SignInService server;
        public final String address;
        public final String name;
        public final String person;

        public Account(SignInService server, String address, String name, String person) {
            this.server = server;
            this.address = address;
            this.name = name;
            this.person = person;
        }
    }

    /** Whether the user is signed in to the manager app at all. */
    public volatile boolean signedIn = true;
    public final List<Account> accounts = new CopyOnWriteArrayList<>();
    /** The server ids for which the user has allowed LibreMoney to sign in. */
    public final Set<String> approved = ConcurrentHashMap.newKeySet();

    public ManagerApp add(Account account) {
        accounts.add(account);
        return this;
    }

    /** What the approval screen does when the user allows LibreMoney for this server. */
    public void approve(String serverId) {
        approved.add(serverId);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle answer = new Bundle();
        answer.putInt("status", 1);
        try {
            if ("servers".equals(method)) {
                answer.putString("payload", servers().toString());
            } else if ("code".equals(method)) {
                String serverId = extras != null ? extras.getString("server") : null;
                answer.putString("payload", code(serverId, answer).toString());
            } else {
                answer.putString("payload", error("unknown_method").toString());
            }
        } catch (JSONException e) {
            answer.putInt("status", 0);
        }
        return answer;
    }

    private JSONObject servers() throws JSONException {
        if (!signedIn) return error("not_signed_in");
        JSONArray list = new JSONArray();
        for (Account a : accounts) {
            list.put(new JSONObject().put("server", a.server.serverId).put("address", a.address)
                    .put("name", a.name).put("person", a.person).put("approved", approved.contains(a.server.serverId)));
        }
        return new JSONObject().put("v", 1).put("ok", true).put("servers", list);
    }

    private JSONObject code(String serverId, Bundle answer) throws JSONException {
        if (!signedIn) return error("not_signed_in");
        for (Account a : accounts) {
            if (!a.server.serverId.equals(serverId)) continue;
            if (!approved.contains(serverId)) {
                Intent approve = new Intent().setClassName(PACKAGE, APPROVE_ACTIVITY).putExtra("server", serverId);
                answer.putParcelable("intent", PendingIntent.getActivity(getContext(), serverId.hashCode(), approve,
                        PendingIntent.FLAG_IMMUTABLE));
                return error("approval_needed");
            }
            return new JSONObject().put("v", 1).put("ok", true).put("code", a.server.managerCode())
                    .put("server", serverId).put("name", a.name).put("person", a.person);
        }
        return error("no_account");
    }

    private static JSONObject error(String code) throws JSONException {
        return new JSONObject().put("v", 1).put("ok", false).put("error", code);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
