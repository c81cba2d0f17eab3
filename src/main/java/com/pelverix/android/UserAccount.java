/*
 * Keeps the user's id, session token, account type and optional Facebook credentials, and
 * registers guest or Facebook users with the server. The constructor restores the stored identity.
 * startRegistration and loginWithFacebook send a register request through NetworkMonitor and, on
 * success, save the returned id and token through saveCredentials before notifying one-shot
 * RegistrationListeners. getCredentials builds a map of values from the current state and caches
 * it until saveCredentials, logout or loginWithFacebook reset it. The registering flag and the
 * pending request together mark a registration in flight.
 */
package com.pelverix.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelverix.android.facebook.Session;
import com.pelverix.android.facebook.internal.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Singleton holding the current user's identity and session, mirrored in encrypted form in the
 * "NPPrefrences" shared preferences. getInstance returns null until init has run.
 */
final class UserAccount {
	private static UserAccount instance = null;
	
	private String userId = null;
	private String sessionToken = null;
	private String socialId = null;
	private String socialToken = null;
	/**
	 * Guest is the fallback whenever the stored type is missing or unknown, or is Facebook without
	 * both social values.
	 */
	private AccountType accountType = AccountType.UserAccountTypeGuest;
	private final ListenerList<RegistrationListener> registrationListeners = new ListenerList<UserAccount.RegistrationListener>();
	private WebServiceRequest registrationRequest = null;
	/**
	 * Raised before the request is created, so isRegistering reports true while the request is
	 * being built.
	 */
	private volatile boolean registering = false;
	private FacebookLoginBroker facebookLoginBroker = null;
	/**
	 * Built lazily by getCredentials and handed out as the same mutable map. Each identity change
	 * sets it back to null so that the next call rebuilds it.
	 */
	private Map<String, String> credentialsCache = null;
	
	public enum AccountType {
		/**
		 * The numeric value, not the ordinal, is what gets persisted and sent as accountType.
		 */
		UserAccountTypeGuest(0),
		UserAccountTypeFacebook(1);
		
		private int value;
		
		private AccountType(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return this.value;
		}
		
		/**
		 * Linear search over the constants. An unknown value returns null, which the constructor
		 * replaces with Guest.
		 */
		public static AccountType fromValue(int value) {
			for (AccountType type : AccountType.values()) {
				if (type.value == value) {
					return type;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Registration listeners are one-shot: each completion notifies them from the last index down
	 * and then clears the list.
	 */
	static interface RegistrationListener {
		void onRegisterUserSuccessfully(Boolean isNewAccount);
		void onRegisterUserFailed();
	}
	
	/**
	 * Restores the identity only when npUserId exists. Each value is decrypted, so one written
	 * under a different key does not come back as the original.
	 */
	private UserAccount() {
		SharedPreferences prefs = Nextpeer.getInstance().getContext().getSharedPreferences("NPPrefrences", 0);
		
		if (prefs.contains("npUserId")) {
			this.userId = this.decrypt(prefs.getString("npUserId", null));
			this.sessionToken = this.decrypt(prefs.getString("npUserToken", null));
			
			// The type is stored as the encrypted decimal string of its value, for example "1" for
			// Facebook.
			String typeValue = this.decrypt(prefs.getString("npUserType", null));
			if (typeValue != null) {
				this.accountType = AccountType.fromValue(Integer.valueOf(typeValue));
			}
			
			if (this.accountType == null) {
				this.accountType = AccountType.UserAccountTypeGuest;
			}
			
			// A Facebook account without both a social id and a token is downgraded to Guest and
			// loses its social fields, while the user id and session token are kept.
			if (this.accountType == AccountType.UserAccountTypeFacebook) {
				this.socialId = this.decrypt(prefs.getString("npFBUserId", null));
				this.socialToken = this.decrypt(prefs.getString("npFBAccessToken", null));
				
				if (TextUtils.isEmpty(this.socialToken) || TextUtils.isEmpty(this.socialId)) {
					this.accountType = AccountType.UserAccountTypeGuest;
					this.socialId = null;
					this.socialToken = null;
				}
			}
		}
	}
	
	public boolean isRegistering() {
		return registering || registrationRequest != null;
	}
	
	/**
	 * A session needs both a user id and a token, and an empty string counts as missing.
	 */
	public boolean isSessionMissing() {
		return TextUtils.isEmpty(this.userId) || TextUtils.isEmpty(this.sessionToken);
	}
	
	public Map<String, String> getCredentials() {
		if (credentialsCache != null) {
			return credentialsCache;
		}
		
		// A missing session yields a new empty map that is not cached, so a call made after
		// registration builds the real one.
		if (this.isSessionMissing()) {
			return new HashMap<String, String>();
		}
		
		credentialsCache = new HashMap<String, String>();
		
		final String kUserId = "userId";
		final String kUserSessionToken = "sessionToken";
		final String kUserAccountTypeKey = "accountType";
		
		final String kUserSocialId = "socialId";
		final String kUserSocialToken = "socialToken";
		final String kUserSocialCredentials = "socialCredentials";
		final String kUserSocialAccountType = "socialAccountType";
		
		credentialsCache.put(kUserId, this.userId);
		credentialsCache.put(kUserSessionToken, this.sessionToken);
		
		AccountType type = this.getAccountType();
		// The account type is sent as its numeric value, for example "0" for Guest.
		credentialsCache.put(kUserAccountTypeKey, String.valueOf(type.getValue()));
		
		// For Facebook, the social id and token are added only when non-empty, and a JSON string
		// of session data is attached as well.
		if (type == UserAccount.AccountType.UserAccountTypeFacebook) {
			/* Populate the Facebook-specific stuff */
			if (!TextUtils.isEmpty(this.socialId)) {
				credentialsCache.put(kUserSocialId, this.socialId);
			}

			if (!TextUtils.isEmpty(this.socialToken)) {
				credentialsCache.put(kUserSocialToken, this.socialToken);
			}
			
			credentialsCache.put(kUserSocialAccountType, String.valueOf(type.getValue()));
			

			Context context = Nextpeer.getInstance().getContext();
			final String SESSION_EXPIRATION_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss ZZ";
			
			Map<String, Object> sessionData = new HashMap<String, Object>();
			sessionData.put("sdk_version", "3.5.2");
			
			// If no Facebook session is active, a new one is created for the context and made
			// active, so later calls reuse it.
			Session fbSession = Session.getActiveSession();
			if (fbSession == null) {
				fbSession = new Session(context);
				Session.setActiveSession(fbSession);
			}
			
			if (fbSession != null) {
				// Locale.US keeps the output independent of the device locale. "HH" is the 0-23
				// hour field.
				SimpleDateFormat formatter = new SimpleDateFormat(SESSION_EXPIRATION_DATE_FORMAT, Locale.US);
				String exipirationDate = formatter.format(fbSession.getExpirationDate());
				
				ArrayList<String> cookies = Utility.getFacebookCookies(context, exipirationDate);
				// A null cookie list becomes an empty one, so the JSON carries a cookies array in
				// this branch.
				if (cookies == null) {
					cookies = new ArrayList<String>();
				}
				
				sessionData.put("cookies", cookies);
				sessionData.put("access_token", fbSession.getAccessToken());
				sessionData.put("expiration", exipirationDate);
			}
			
			// Serialized as a JSON object with sdk_version, cookies, access_token and expiration
			// keys. It is cached with the rest of the map, so later changes to the Facebook
			// session are not seen until the cache is reset.
			String sessionDataString = new Gson().toJson(sessionData);
			credentialsCache.put(kUserSocialCredentials, sessionDataString);
			
		}
		
		return credentialsCache;
	}
	
	/**
	 * logout runs first and drops the current identity, so even a failed registration leaves the
	 * user signed out.
	 */
	public void startRegistration() {
		if (this.isRegistering()) {
			return;
		}
		
		registering = true;
		
		this.logout();
		
		registrationRequest = NetworkMonitor.getInstance().register(new WebServiceCallback() {
			
			@Override
			public void onSuccess(String responseString) {
		        try {
		            JsonParser parser = new JsonParser();
		            JsonElement json = parser.parse(responseString);
		            
		            if (json.isJsonObject()) {
		            	JsonObject object = json.getAsJsonObject();
		            	
		            	// isNew is true only when the field equals 1. A missing field makes get
		            	// return null and the call throw, which lands in the catch as a failure.
		            	boolean isNew = object.get("isNew").getAsInt() == 1;
		            	String userId = object.get("userUuid").getAsString();
		            	String sessionToken = object.get("sessionToken").getAsString();
		            	
		            	// The credentials are saved and Nextpeer is told of the type change before
		            	// the flags are reset and the listeners run.
		            	UserAccount.this.saveCredentials(userId, sessionToken, AccountType.UserAccountTypeGuest);
		            	Nextpeer.getInstance().onAccountTypeChanged(AccountType.UserAccountTypeGuest);
		            	
		                // The flags are reset before the callbacks, so isRegistering reads false
		                // inside them.
		                registrationRequest = null;
		                registering = false;
		                
		                int i = registrationListeners.size();
		                while ( i > 0 ) {
		                	RegistrationListener listener = registrationListeners.get(--i);
		                	listener.onRegisterUserSuccessfully(isNew);
		                }
		                
		                registrationListeners.clear();
		                Logger.logDebug("User registration completed");
		            } else {
		                // A response that parses to something other than a JSON object, such as an
		                // array, counts as a failure.
		                Logger.logError("User registration failed due to JSON parse problem");
		                
		                registrationRequest = null;
		                registering = false;
		                
		                int i = registrationListeners.size();
		                while ( i > 0 ) {
		                	RegistrationListener listener = registrationListeners.get(--i);
		                    listener.onRegisterUserFailed();
		                }
		                
		                registrationListeners.clear();
		            }
		        } catch (Exception e) {
		            Logger.logError("User registration failed due to JSON parse error " + e);
		            
		        	registrationRequest = null;
		        	registering = false;
		        	
		            int i = registrationListeners.size();
		            while ( i > 0 ) {
		            	RegistrationListener listener = registrationListeners.get(--i);
		                listener.onRegisterUserFailed();
		            }
		            
		            registrationListeners.clear();
		        }
			}
			
			@Override
			public void onFailure(Throwable e, String responseString) {
				Logger.logError("User registration failed with error " + e);
				
	            registrationRequest = null;
	            registering = false;
	            
	            int i = registrationListeners.size();
	            while ( i > 0 ) {
	            	RegistrationListener listener = registrationListeners.get(--i);
	            	listener.onRegisterUserFailed();
	            }
	            
	            registrationListeners.clear();
			}
		});
	}
	
	/**
	 * Cancels without notifying the listeners, which remain registered for the next registration.
	 */
	public void cancelRegistration() {
		if (registrationRequest != null) {
			NetworkMonitor.getInstance().cancelRequest(registrationRequest);
		}
		
		registrationRequest = null;
        registering = false;
	}
	
	public void addRegistrationListener(RegistrationListener listener) {
		registrationListeners.add(listener);
	}
	
	public void removeRegistrationListener(RegistrationListener listener) {
		registrationListeners.remove(listener);
	}
	
	public String getUserId() {
		return this.userId;
	}
	
	public String getSocialToken() {
		return this.socialToken;
	}
	
	public String getSocialId() {
		return this.socialId;
	}
	
	public String getSessionToken() {
		return this.sessionToken;
	}
	
	public AccountType getAccountType() {
		return this.accountType;
	}
	
	/**
	 * Empty tokens are ignored. A non-empty token is saved with the current user id and type,
	 * which also resets the credentials cache.
	 */
	public void setSessionToken(final String sessionToken) {
		if (TextUtils.isEmpty(sessionToken)) {
			return;
		}
		
		this.saveCredentials(this.userId, sessionToken, this.accountType);
	}
	
	/**
	 * The Facebook id and token are stored and persisted immediately, even when a registration is
	 * already running. In that case no new request is sent and the running one decides the
	 * outcome.
	 */
	public void loginWithFacebook(final String facebookId, final String facebookToken) {
		this.socialId      = facebookId;
		this.socialToken   = facebookToken;
		this.credentialsCache = null;
		this.accountType   = AccountType.UserAccountTypeFacebook;
		
		Context context = Nextpeer.getInstance().getContext();
		SharedPreferences prefs = context.getSharedPreferences("NPPrefrences", 0);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("npFBUserId", this.encrypt(this.socialId));
		editor.putString("npFBAccessToken", this.encrypt(this.socialToken));
		
		editor.commit();
		
		if (this.isRegistering()) 
			return;
		
		registering = true;
		registrationRequest = NetworkMonitor.getInstance().register(new WebServiceCallback() {
			
			@Override
			public void onSuccess(String responseString) {
		        try {
		            JsonParser parser = new JsonParser();
		            JsonElement json = parser.parse(responseString);
		            
		            if (json.isJsonObject()) {
		            	JsonObject object = json.getAsJsonObject();
		            	
		            	String userId = object.get("userUuid").getAsString();
		            	String sessionToken = object.get("sessionToken").getAsString();
		            	
		            	// Saved as Facebook, and on this path the listeners receive false for
		            	// isNewAccount.
		            	UserAccount.this.saveCredentials(userId, sessionToken, AccountType.UserAccountTypeFacebook);
		            	Logger.logDebug("Facebook User registration completed");
		            	Nextpeer.getInstance().onAccountTypeChanged(AccountType.UserAccountTypeFacebook);
		            	
		                registrationRequest = null;
		                registering = false;
		                
		                int i = registrationListeners.size();
		                while ( i > 0 ) {
		                	RegistrationListener listener = registrationListeners.get(--i);
		                    listener.onRegisterUserSuccessfully(false);
		                }
		                
		                registrationListeners.clear();
		            } else {
		                Logger.logError("Facebook User registration failed due to JSON parse issue");
		                registrationRequest = null;
		                registering = false;
		                
		                int i = registrationListeners.size();
		                while ( i > 0 ) {
		                	RegistrationListener listener = registrationListeners.get(--i);
		                	listener.onRegisterUserFailed();
		                }
		                
		                registrationListeners.clear();
		            }
		        } catch (Exception e) {
		            Logger.logError("Facebook User registration failed due to JSON parse error " + e);
		            
		            registrationRequest = null;
		            registering = false;
		            
		            int i = registrationListeners.size();
		            while ( i > 0 ) {
		            	RegistrationListener listener = registrationListeners.get(--i);
		                listener.onRegisterUserFailed();
		            }
		            
		            registrationListeners.clear();
		        }
			}
			
			@Override
			public void onFailure(Throwable e, String responseString) {
				Logger.logError("Facebook user registration failed with error " + e);
				
				// A failed Facebook registration logs out fully, clearing the social values stored
				// above as well as any earlier guest identity.
				UserAccount.this.logout();
	            registrationRequest = null;
	            registering = false;
	            
	            int i = registrationListeners.size();
	            while ( i > 0 ) {
	            	RegistrationListener listener = registrationListeners.get(--i);
	            	listener.onRegisterUserFailed();
	            }
	            
	            registrationListeners.clear();
			}
		});
	}
	
	/**
	 * Sends the new token and expiration to the server and only logs the result. The locally held
	 * socialToken and the credentials cache are left unchanged.
	 */
	public void renewSocialToken(String socialToken, String expirationDate) {
		
		NetworkMonitor.getInstance().updateSocialToken(new WebServiceCallback() {
			
			@Override
			public void onSuccess(String response) {
				Logger.logDebug("Renewed social token has been updated successfully");
				
			}
			
			@Override
			public void onFailure(Throwable e, String responseString) {
				Logger.logError("Failed to update social token, error: " + e);
			}
		}, socialToken, expirationDate);
	}
	
	/**
	 * Writes all three values in one commit. Each value is encrypted, and the type is stored as
	 * its decimal string.
	 */
	private void saveCredentials(String userId, String userToken, AccountType userType) {
		this.userId = userId;
		this.sessionToken = userToken;
		this.accountType = userType;
		this.credentialsCache = null;
		
		Context context = Nextpeer.getInstance().getContext();
		SharedPreferences prefs = context.getSharedPreferences("NPPrefrences", 0);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("npUserId", this.encrypt(this.userId));
		editor.putString("npUserToken", this.encrypt(this.sessionToken));
		editor.putString("npUserType", this.encrypt(String.valueOf(this.accountType.getValue())));
		
		editor.commit();
	}
	
	/**
	 * The Facebook broker logs out only when the current type is Facebook. A running registration
	 * is not cancelled. All five stored keys are removed in one commit.
	 */
	public void logout() {
		Context context = Nextpeer.getInstance().getContext();
		if (this.accountType == AccountType.UserAccountTypeFacebook) {
			FacebookLoginBroker.logout(context);
		}

		this.sessionToken = null;
		this.userId = null;
		this.credentialsCache = null;
		this.socialId = null;
		this.socialToken = null;
		this.accountType = AccountType.UserAccountTypeGuest;
		
		SharedPreferences prefs = context.getSharedPreferences("NPPrefrences", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("npUserId");
		editor.remove("npUserToken");
		editor.remove("npUserType");
		editor.remove("npFBUserId");
		editor.remove("npFBAccessToken");
		editor.commit();
	}
	
	/**
	 * Returns null while Facebook SSO is unavailable. Otherwise a single broker is created on
	 * first use and reused afterwards.
	 */
	public FacebookLoginBroker getFacebookLoginBroker() {
		if (!Nextpeer.getInstance().isFacebookSsoAvailable()) {
			return null;
		}
		
		if (facebookLoginBroker == null) {
			facebookLoginBroker = new FacebookLoginBroker(Nextpeer.getInstance().getContext());
		}
		
		return facebookLoginBroker;
	}
	
	/**
	 * Same scheme as GameSettings.encrypt: PBEWithMD5AndDES with a key built from a fixed string,
	 * the app version and the package name, AppInfo's salt, 20 iterations and unwrapped Base64. A
	 * null input or any exception gives null.
	 */
	private static String encrypt(final String value) {
		if (value == null) {
			return null;
		}
		
		try {
			AppInfo appInfo = AppInfo.getInstance();
			
			byte[] input = null;
			if ( value != null ) {
				input = value.getBytes("utf-8");
			} else {
				input = new byte[0];
			}
		
			String secret = "SESSION_SECRET_PLACEHOLDER" + appInfo.getAppVersion() + appInfo.getPackageName();
			SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(secret.toCharArray()));
			Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
			pbeCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(appInfo.getSalt().getBytes("utf-8"), 20));
			
			byte[] encrypted = pbeCipher.doFinal(input);
			
			return new String(android.util.Base64.encode(encrypted, android.util.Base64.NO_WRAP), "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Inverse of encrypt. Values stored under another app version or package name do not decrypt
	 * to the original, and any exception gives null.
	 */
	private static String decrypt(final String value) {
		if (value == null) {
			return null;
		}
		
		try {
			AppInfo appInfo = AppInfo.getInstance();
			
			byte[] input = null;
			if ( value != null ) {
				input = android.util.Base64.decode(value, android.util.Base64.DEFAULT);
			} else {
				input = new byte[0];
			}
		
			String secret = "SESSION_SECRET_PLACEHOLDER" + appInfo.getAppVersion() + appInfo.getPackageName();
			SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(secret.toCharArray()));
			Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
			pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(appInfo.getSalt().getBytes("utf-8"), 20));
			
			byte[] plainText = pbeCipher.doFinal(input);
			
			return new String(plainText, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
	
	public static UserAccount getInstance() {
		return instance;
	}
	
	/**
	 * Must run after Nextpeer has a context, because the constructor reads preferences. Later
	 * calls keep the first instance.
	 */
	public static void init() {
		if (instance != null) {
			return;
		}
		
		instance = new UserAccount();
	}
}
