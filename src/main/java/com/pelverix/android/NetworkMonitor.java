package com.pelverix.android;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A low level service responsible for all communication with the web services.
 */
final class NetworkMonitor {
    /**
     * Set once by init and never cleared. getInstance returns null until init has run.
     */
    private static NetworkMonitor instance = null;
    private AsyncHttpClient httpClient;
    /**
     * ConcurrentHashMap rejects null values, so every value put here must be non-null. It is
     * filled once in the constructor and seeds every request.
     */
    private Map<String, String> defaultParams = new ConcurrentHashMap<String, String>();

    /**
     * Only the first call builds the instance. Later calls are ignored, even with a different
     * context.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        instance = new NetworkMonitor(context);
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    /**
     * Registers the user with the server.
     *
     * @param callback   A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest register(WebServiceCallback callback) {
        String url = AppConfig.getBaseUrl() + "register";
        // A null parameter map is skipped in sendRequest, so only the defaults, the credentials
        // and the session cookie are sent.
        return sendRequest(url, null, callback);
    }

    /**
     * Sends a renewed social token. Either value may be null, and its key is then left out rather
     * than sent empty.
     */
    public final WebServiceRequest updateSocialToken(WebServiceCallback callback, String socialToken, String expDate) {
        String url = AppConfig.getBaseUrl() + "updatesocialtoken";
        Map<String, String> params = new HashMap<String, String>();
        if (socialToken != null) {
            params.put("renewedSocialToken", socialToken);
        }
        if (expDate != null) {
            params.put("renewedSocialTokenExpDate", expDate);
        }
        return sendRequest(url, params, callback);
    }

    /**
     * Initiates the session with the server.
     *
     * @param callback A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest initSession(WebServiceCallback callback) {
        String url = AppConfig.getBaseUrl() + "init";
        return sendRequest(url, null, callback);
    }

    /**
     * Sends entry point information to the server.
     *
     * @param userName The username
     * @param imageUrl The avatar URL
     * @param callback A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest entryPoint(String userName, String imageUrl, WebServiceCallback callback) {
        String url = AppConfig.getBaseUrl() + "entrypoint";
        Map<String, String> params = new HashMap<String, String>();
        // The name and its source marker go together, so an empty or null name sends neither. The
        // avatar URL below works the same way.
        if (!TextUtils.isEmpty(userName)) {
            params.put("username", userName);
            params.put("userNameSource", String.valueOf(AppConfig.DataSource.Developer.getValue()));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            params.put("avatarUrl", imageUrl);
            params.put("avatarUrlSource", String.valueOf(AppConfig.DataSource.Developer.getValue()));
        }
        return sendRequest(url, params, callback);
    }

    /**
     * Signs on to the given tournament.
     *
     * @param roomType   The room type
     * @param tournament The tournament item providing its identifier and room limit
     * @param callback   A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest signOnTournament(int roomType, TournamentItem tournament, WebServiceCallback callback) {
        // Rejected input is reported synchronously on the caller's thread and returns null, which
        // cancelRequest accepts. callback must be non-null.
        if (tournament == null) {
            callback.onFailure(null, "No tournament item");
            return null;
        }
        String url = AppConfig.getBaseUrl() + "signon";
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomType", String.valueOf(roomType));
        // The tournament limit is sent as roomLimit here but as matchLimit in createMatch.
        params.put("roomLimit", String.valueOf(tournament.getLimit()));
        params.put("tournament", tournament.getPublicId());
        return sendRequest(url, params, callback);
    }

    /**
     * Signs on to the given match identifier.
     *
     * @param matchId  The match identifier
     * @param callback A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest signOnMatch(int matchId, WebServiceCallback callback) {
        String url = AppConfig.getBaseUrl() + "signon";
        Map<String, String> params = new HashMap<String, String>();
        params.put("matchId", String.valueOf(matchId));
        // Read at call time, unlike connectionType in the default parameters, which is fixed when
        // the instance is built.
        params.put("wifi", String.valueOf(AppInfo.getInstance().isWifi() ? 1 : 0));
        return sendRequest(url, params, callback);
    }

    /**
     * Updates the user's details with the given parameters.
     *
     * @param userName The username.
     * @param callback A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest updateDetails(String userName, WebServiceCallback callback) {
        String url = AppConfig.getBaseUrl() + "updatedetails";
        Map<String, String> params = new HashMap<String, String>();
        // A null name is left out, but an empty name is still sent.
        if (userName != null) {
            params.put("name", userName);
        }
        return sendRequest(url, params, callback);
    }

    /**
     * Requests the list of avatars from the server.
     *
     * @param callback A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest listAvatars(WebServiceCallback callback) {
        String url = AppConfig.getBaseUrl() + "avatars/list-avatars";
        return sendRequest(url, null, callback);
    }

    /**
     * Requests the user's friends from the server.
     *
     * @param callback A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest getFriends(WebServiceCallback callback) {
        String url = AppConfig.getBaseUrl() + "friends";
        return sendRequest(url, null, callback);
    }

    /**
     * Sets the user's avatar.
     *
     * @param id       The avatar's identifier
     * @param type     The avatar's type
     * @param callback A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest setAvatar(int id, int type, WebServiceCallback callback) {
        String url = AppConfig.getBaseUrl() + "avatars/set-avatar";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        params.put("type", String.valueOf(type));
        return sendRequest(url, params, callback);
    }

    /**
     * Signs the user out on the server.
     *
     * @param callback A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest signOut(WebServiceCallback callback) {
        String url = AppConfig.getBaseUrl() + "signout";
        return sendRequest(url, null, callback);
    }

    /**
     * Sends an invitation to the given invitee as a Facebook user.
     *
     * @param invitee  The invitee
     * @param callback A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest invite(Invitations.Invitee invitee, WebServiceCallback callback) {
        String url = AppConfig.getBaseUrl() + "invite";
        Map<String, String> params = new HashMap<String, String>();
        // invitee must be non-null because its fields are read without checks.
        params.put("invitee", invitee.id);
        // socialType is always the Facebook account type, whatever the invitee.
        params.put("socialType", String.valueOf(UserAccount.AccountType.UserAccountTypeFacebook.getValue()));
        params.put("name", invitee.name);
        params.put("imageUrl", invitee.imageUrl);
        return sendRequest(url, params, callback);
    }

    /**
     * Creates a new multiplayer match.
     *
     * @param userIds    The user ids for inviting participants
     * @param tournament The tournament item providing its identifier and match limit
     * @param callback   A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest createMatch(Collection<String> userIds, TournamentItem tournament, WebServiceCallback callback) {
        // The tournament is checked before the ids, so when both are missing only the tournament
        // error is reported.
        if (tournament == null) {
            callback.onFailure(null, "No tournament item");
            return null;
        }
        if (userIds == null || userIds.size() == 0) {
            callback.onFailure(null, "No user ids");
            return null;
        }
        String url = AppConfig.getBaseUrl() + "creatematch";
        Map<String, String> params = new HashMap<String, String>();
        params.put("tournament", tournament.getPublicId());
        params.put("matchLimit", String.valueOf(tournament.getLimit()));
        // Example: ids "12" and "34" are sent as "12,34", in the collection's iteration order.
        params.put("invitees", TextUtils.join(",", userIds));
        return sendRequest(url, params, callback);
    }

    /**
     * Archives the given match.
     *
     * @param matchInfo The match to archive
     * @param callback  A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest archiveMatch(TournamentMatchInfo matchInfo, WebServiceCallback callback) {
        if (matchInfo == null) {
            callback.onFailure(null, "No match info item");
            return null;
        }
        String url = AppConfig.getBaseUrl() + "match/archive";
        Map<String, String> params = new HashMap<String, String>();
        params.put("matchId", String.valueOf(matchInfo.matchId));
        return sendRequest(url, params, callback);
    }

    /**
     * Forfeit the given match.
     *
     * @param matchInfo The match to forfeit
     * @param callback  A callback to call once a response from the server is known. As this method is asynchronous, the callback implementation may be called on a different thread.
     * @return An implementation of {@link WebServiceRequest} to be held by the client to allow him to cancel the request if needed
     */
    public final WebServiceRequest forfeitMatch(TournamentMatchInfo matchInfo, WebServiceCallback callback) {
        if (matchInfo == null) {
            callback.onFailure(null, "No match info item");
            return null;
        }
        String url = AppConfig.getBaseUrl() + "match/forfeit";
        Map<String, String> params = new HashMap<String, String>();
        params.put("matchId", String.valueOf(matchInfo.matchId));
        return sendRequest(url, params, callback);
    }

    /**
     * Cancels a request that has not completed
     *
     * @param request The request to cancel
     */
    public final void cancelRequest(WebServiceRequest request) {
        // A null request, as returned by the early failures above, is ignored.
        if (request == null) {
            return;
        }
        request.getRequest().cancel(true);
    }

    /**
     * Response handlers of requests that have not been answered yet.
     */
    private final Set<AsyncHttpResponseHandler> pendingHandlers = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

    /**
     * Sends a request to the given url together with the default parameters, the credentials and the cookies,
     * and checks the status of the JSON response.
     *
     * @param baseUrl    The URL to which the request should be directed
     * @param parameters The parameters to send with the request
     * @param callback   A callback which will get the server response or error, if any.
     */
    private WebServiceRequest sendRequest(String baseUrl, Map<String, String> parameters, final WebServiceCallback callback) {
        // Each call gets a new request seeded from defaultParams. The call's parameters, the
        // credentials and then the session cookie are added in that order.
        RequestParams request = new RequestParams(defaultParams);
        if (parameters != null) {
            for (Map.Entry<String, String> param : parameters.entrySet()) {
                request.put(param.getKey(), param.getValue());
            }
        }
        // Credentials are read fresh on every call, so changes in CredentialsStore apply to the
        // next request. This step is skipped while no store exists.
        if (UserAccount.getInstance() != null) {
            Map<String, String> credentials = UserAccount.getInstance().getCredentials();
            for (Map.Entry<String, String> param : credentials.entrySet()) {
                request.put(param.getKey(), param.getValue());
            }
        }
        if (EntrypointClient.getInstance() != null && EntrypointClient.getInstance().settings != null) {
            String sessionToken = EntrypointClient.getInstance().settings.getCookies();
            // The session token is sent under the key "cookies", and only when it is non-empty.
            if (!TextUtils.isEmpty(sessionToken)) {
                request.put("cookies", sessionToken);
            }
        }
        Logger.logDebug("NPWebServiceProvider - sending request to url: " + baseUrl);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                pendingHandlers.remove(this);
                if (!TextUtils.isEmpty(content)) {
                    Logger.logDebug("NPWebServiceProvider - Received response: " + content);
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonElement json = parser.parse(content);
                    // Only a JSON object with a "status" member can reach onSuccess. Anything else
                    // becomes onFailure with a message and a null throwable.
                    if (json.isJsonObject()) {
                        JsonObject jsonObject = json.getAsJsonObject();
                        if (jsonObject.has("status")) {
                            String status = jsonObject.get("status").getAsString();
                            // The status is compared case-insensitively, so "OK" and "ok" both
                            // succeed.
                            if (status.equalsIgnoreCase("ok")) {
                                // The returned token is stored before onSuccess runs. Without a
                                // credentials store it is dropped.
                                if (jsonObject.has("sessionToken")) {
                                    String sessionToken = jsonObject.get("sessionToken").getAsString();
                                    UserAccount credentialsStore = UserAccount.getInstance();
                                    if (credentialsStore != null) {
                                        credentialsStore.setSessionToken(sessionToken);
                                    }
                                }
                                // onSuccess runs inside the try, so an exception it throws is
                                // caught and reported to onFailure of the same callback with the
                                // parse message.
                                callback.onSuccess(content);
                            } else if (status.equalsIgnoreCase("reauthenticate")) {
                                // The callback's own override handles this. The default turns it
                                // into onFailure.
                                callback.onReauthenticate();
                            } else {
                                callback.onFailure(null, "JSON response status is not OK, but " + status);
                            }
                        } else {
                            callback.onFailure(null, "JSON response status was missing");
                        }
                    } else {
                        callback.onFailure(null, "JSON response is invalid");
                    }
                } catch (Exception e) {
                    // Invalid JSON
                    callback.onFailure(e, "Could not parse JSON object");
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                pendingHandlers.remove(this);
                if (!TextUtils.isEmpty(content)) {
                    Logger.logError("NPWebServiceProvider - received error: " + content);
                }
                callback.onFailure(throwable, content);
            }
        };
        // The client reaches its response handler only through a weak reference: without this
        // one the handler could be collected before its answer is delivered, and the answer lost.
        pendingHandlers.add(responseHandler);
        RequestHandle httpRequest = httpClient.post(baseUrl, request, responseHandler);
        // The returned wrapper is the handle that cancelRequest takes.
        return new WebServiceRequest(httpRequest);
    }

    /**
     * Runs once, from init. AppInfo.getInstance() must be non-null here, and the device values
     * read below are not refreshed afterwards.
     */
    private NetworkMonitor(Context context) {
        // User agent: "Android | <package> | <app version> | <sdk version> (<model>; <os release>; <locale>)"
        StringBuilder userAgent = new StringBuilder();
        userAgent.append("Android");
        userAgent.append(" | ");
        userAgent.append(context.getPackageName());
        userAgent.append(" | ");
        userAgent.append(AppUtils.getAppVersion(context));
        userAgent.append(" | ");
        // A fixed literal in the SDK version slot, separate from the sdkVersion parameter read
        // from AppInfo below.
        userAgent.append("1.2.8");
        userAgent.append(" (");
        String model = Build.MODEL;
        // Example result: "Android | com.example.game | 2.0 | 1.2.8 (ModelX; 11; en_US)". A null
        // or empty model becomes "unknown", while the release and locale are appended as they are.
        userAgent.append(TextUtils.isEmpty(model) ? "unknown" : model);
        userAgent.append("; ");
        userAgent.append(Build.VERSION.RELEASE);
        userAgent.append("; ");
        userAgent.append(Locale.getDefault().toString());
        userAgent.append(")");
        httpClient = new AsyncHttpClient();
        httpClient.setUserAgent(userAgent.toString());
        AppInfo appInfo = AppInfo.getInstance();
        defaultParams.put("androidCapabilities", String.valueOf(3));
        // productKey and sdkVersion are put without checks, so a null from AppInfo would throw
        // NullPointerException here.
        defaultParams.put("productKey", appInfo.getProductKey());
        String androidId = appInfo.getAndroidId();
        // Optional values are added only when non-empty, so the server sees the key absent rather
        // than blank.
        if (!TextUtils.isEmpty(androidId)) {
            defaultParams.put("androidId", androidId);
        }
        String androidUdid = appInfo.getAndroidUdid();
        if (!TextUtils.isEmpty(androidUdid)) {
            defaultParams.put("androidUdid", androidUdid);
        }
        String sdkVersion = appInfo.getSdkVersion();
        defaultParams.put("sdkVersion", sdkVersion);
        String macId = appInfo.getMacId();
        if (!TextUtils.isEmpty(macId)) {
            defaultParams.put("macId", macId);
        }
        String serialId = appInfo.getSerialId();
        if (!TextUtils.isEmpty(serialId)) {
            defaultParams.put("serialId", serialId);
        }
        String deviceName = appInfo.getDeviceName();
        if (!TextUtils.isEmpty(deviceName)) {
            defaultParams.put("androidDeviceName", deviceName);
        }
        String deviceManufacturer = appInfo.getDeviceManufacturer();
        if (!TextUtils.isEmpty(deviceManufacturer)) {
            defaultParams.put("deviceManufacturer", deviceManufacturer);
        }
        String deviceOS = appInfo.getDeviceOs();
        if (!TextUtils.isEmpty(deviceOS)) {
            defaultParams.put("deviceOS", deviceOS);
        }
        String countryCode = appInfo.getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            defaultParams.put("countryCode", countryCode);
        }
        String languageCode = appInfo.getLanguageCode();
        if (!TextUtils.isEmpty(languageCode)) {
            defaultParams.put("languageCode", languageCode);
        }
        String gameVersion = appInfo.getAppVersion();
        if (!TextUtils.isEmpty(gameVersion)) {
            defaultParams.put("gameVersion", gameVersion);
        }
        String carrierName = appInfo.getCarrierName();
        if (!TextUtils.isEmpty(carrierName)) {
            defaultParams.put("carrierName", carrierName);
        }
        String carrierCountryCode = appInfo.getCarrierCountryCode();
        if (!TextUtils.isEmpty(carrierCountryCode)) {
            defaultParams.put("carrierCountryCode", carrierCountryCode);
        }
        String mobileCountryCode = appInfo.getMobileCountryCode();
        if (!TextUtils.isEmpty(mobileCountryCode)) {
            defaultParams.put("mobileCountryCode", mobileCountryCode);
        }
        String mobileNetworkCode = appInfo.getMobileNetworkCode();
        if (!TextUtils.isEmpty(mobileNetworkCode)) {
            defaultParams.put("mobileNetworkCode", mobileNetworkCode);
        }
        // Numeric values are always sent, zero included.
        defaultParams.put("screenDensity", String.valueOf(appInfo.getScreenDensity()));
        defaultParams.put("screenLayoutSize", String.valueOf(appInfo.getScreenLayoutSize()));
        defaultParams.put("screenLayoutWidth", String.valueOf(appInfo.getScreenLayoutWidth()));
        defaultParams.put("screenLayoutHeight", String.valueOf(appInfo.getScreenLayoutHeight()));
        String packageName = appInfo.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            defaultParams.put("package", packageName);
        }
        boolean isWifi = appInfo.isWifi();
        // Captured once: 1 for wifi, 0 otherwise.
        defaultParams.put("connectionType", String.valueOf(isWifi ? 1 : 0));
        defaultParams.put("sdkType", String.valueOf(AppInfo.getSdkType()));
        defaultParams.put("platformType", String.valueOf(AppInfo.getPlatformType()));
        defaultParams.put("pluginType", String.valueOf(AppInfo.getPluginType()));
        String storeName = appInfo.getStoreName();
        if (!TextUtils.isEmpty(storeName)) {
            defaultParams.put("storeName", storeName);
        }
    }
}
