/*
 * Fetches the user profile from the entry point service, checks and filters it, and hands it to
 * one-shot ProfileListeners. fetchProfile either replays a fresh cached profile or starts a
 * request through NetworkMonitor. The callback parses the JSON with Gson, rejects bad or
 * unsupported content, merges the local name and avatar state, and calls applyProfile.
 * applyProfile copies server settings into the persisted GameSettings, sorts tournament and match
 * entries, notifies every registered listener and then empties the list. The fetching flag and the
 * pending request together mark a fetch in flight, and getInstance returns null until init has
 * run.
 */
package com.pelverix.android;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelverix.android.UserProfile.TournamentData.Entry;
import com.pelverix.android.TournamentMatchPlayer.TournamentMatchPlayerDeserializer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

final class EntrypointClient {
	private static EntrypointClient instance = null;
	
	/**
	 * Raised as soon as a fetch starts, before the request object exists, so isBusy already
	 * reports true while the request is being built; volatile because the network callbacks reset
	 * it.
	 */
	private volatile boolean fetching			= false;
	private UserProfile profile					= null;
	private WebServiceRequest request			= null;
	/**
	 * Listeners are one-shot: each completion path notifies them and then clears the list, so
	 * callers must register again before every fetch.
	 */
	private final ListenerList<ProfileListener> listeners = new ListenerList<ProfileListener>();
	
	/**
	 * Created together with the client, so its constructor reads SharedPreferences through
	 * Nextpeer's context at the moment init runs.
	 */
	public final GameSettings settings			 		= new GameSettings();
	
	private EntrypointClient() {}
	
	public boolean isBusy() {
		return fetching || request != null;
	}
	
	public UserProfile getProfile() {
		// While a fetch is in flight the cached profile is hidden and null is returned, so callers
		// never read a profile that is about to be replaced.
		if (this.isBusy()) {
			return null;
		}
		
		return profile;
	}
	
	public void addListener(ProfileListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(ProfileListener listener) {
		listeners.remove(listener);
	}
	
	public void refreshProfile() {
		this.fetchProfile(false);
	}
	
	/**
	 * A call made while busy is dropped, yet a listener added beforehand is still notified,
	 * because the fetch already in flight uses the same listener list.
	 */
	public void fetchProfile(final boolean ignoreStaleProfile) {
		if (this.isBusy()) {
			return;
		}
		
		// Not busy here, so getProfile returns the cached field. A fresh cached profile is
		// replayed through applyProfile synchronously, which notifies and clears the listeners
		// before this method returns.
		final UserProfile profile = this.getProfile();
		final boolean shouldRefresh = ignoreStaleProfile || profile == null || profile.isStale();
		
		if (!shouldRefresh) {
			applyProfile();
			return;
		}
		
		fetching = true;
		
		String name = this.settings.getName();
		String avatarUrl = this.settings.getAvatarUrl();
		
		// True when either local value is non-empty. Both values are passed to entryPoint, and on
		// success they are cleared from settings.
		final boolean clearLocalState = !TextUtils.isEmpty(name) || !TextUtils.isEmpty(avatarUrl); 
		
		request = NetworkMonitor.getInstance().entryPoint(name, avatarUrl, new WebServiceCallback() {
			
			@Override
			public void onSuccess(String responseString) {
				UserProfile profile = null;
				try {
					// A new Gson with the TournamentMatchPlayer deserializer is built for each
					// response. Any RuntimeException from malformed JSON leaves profile null and
					// ends in the failure branch below.
					GsonBuilder builder = new GsonBuilder();
					builder.registerTypeAdapter(TournamentMatchPlayer.class, new TournamentMatchPlayerDeserializer());
					Gson gson = builder.create();
					profile = gson.fromJson(responseString, UserProfile.class);
				} catch (RuntimeException e) {
					Logger.logError("Entrypoint failed to parse profile with error: " + e);
				}
				
				if (profile == null || !profile.isValid()) {
					Logger.logError("Entrypoint failed - could not parse the response content");
			            
		            // State is reset before the listeners run, so isBusy reads false inside
		            // onFetchUserProfileFailed.
		            request = null;
		            fetching = false;
		            
		            // Listeners are called from the last index down to index 0, and the list is
		            // then emptied.
		            int i = listeners.size();
		            while ( i > 0 ) {
		            	ProfileListener listener = listeners.get(--i);
		                listener.onFetchUserProfileFailed();
		            }
		            
		            listeners.clear();
		            // cleared again after the listeners ran
		            request = null;
		            return;
				}
				
				// A single tournament with a positive limit makes the whole response a failure,
				// even when the other tournaments are usable.
				boolean foundSpecialTournament = false;
				for (TournamentItem tournament : profile.tournaments) {
					if (tournament.getLimit() > 0) {
						foundSpecialTournament = true;
						break;
					}
				}
				
				if (foundSpecialTournament) {
					Logger.logError("Entrypoint failed - could not parse the response content");
			            
		            request = null;
		            fetching = false;
		            
		            int i = listeners.size();
		            while ( i > 0 ) {
		            	ProfileListener listener = listeners.get(--i);
		                listener.onFetchUserProfileFailed();
		            }
		            
		            listeners.clear();
		            // cleared again after the listeners ran
		            request = null;
		            return;
				}
				
				boolean validResponse = false;
				// With no NextpeerListener set, validResponse stays false and the fetch fails.
				// With one set, each tournament it rejects is removed in place from
				// profile.tournaments. Example: three tournaments of which one is supported leave
				// a list of one, which passes.
				NextpeerListener delegate = Nextpeer.getInstance().getListener();
				if (delegate != null) {
					Iterator<TournamentItem> iterator = profile.tournaments.iterator();
					boolean supported = false;
					while (iterator.hasNext()) {
						TournamentItem tournament = iterator.next();
						supported = delegate.onSupportsTournament(tournament.getPublicId());
						if (!supported) {
							iterator.remove();
						}
					}
					
					validResponse = profile.tournaments.size() > 0;
					if (!validResponse) {
						Logger.logError("UserProfile parse failed! NextpeerListener not supporting any of the given tournaments");
						Log.e("Nextpeer", "Failed to parse the user profile. NextpeerListener's onSupportsTournament method returned 'false' value to all available tournaments");
					}
				}
				
				if (!validResponse) {
					Logger.logError("Entrypoint failed - could not parse the response content");
			            
		            request = null;
		            fetching = false;
		            
		            int i = listeners.size();
		            while ( i > 0 ) {
		            	ProfileListener listener = listeners.get(--i);
		                listener.onFetchUserProfileFailed();
		            }
		            
		            listeners.clear();
		            // cleared again after the listeners ran
		            request = null;
		            return;
				}
				
				Logger.logDebug("Entrypoint completed successfully");
				
				EntrypointClient.this.profile = profile;
				
				if (clearLocalState) {
					// local values were sent with the request, so clear them
					settings.setName(null);
					settings.setAvatarUrl(null);
				} else {
					// local values override the remote ones
					String localName = settings.getName();
					if (!TextUtils.isEmpty(localName)) {
						EntrypointClient.this.profile.setName(localName);
					}
					
					String localAvatarUrl = settings.getAvatarUrl();
					if (!TextUtils.isEmpty(localAvatarUrl)) {
						EntrypointClient.this.profile.setAvatarUrl(localAvatarUrl);
					}
				}
				
				applyProfile();
				// cleared again after the listeners ran
				request = null;
			}
			
			@Override
			public void onFailure(Throwable e, String responseString) {
				// A network or server error takes the same reset, notify and clear sequence as a
				// rejected response.
				Logger.logError("Entrypoint failed with error " + e + " and content string is: " + responseString);
		            
	            request = null;
	            fetching = false;
	            
	            int i = listeners.size();
	            while ( i > 0 ) {
	            	ProfileListener listener = listeners.get(--i);
	                listener.onFetchUserProfileFailed();
	            }
	            
	            listeners.clear();
			}
			
			@Override
			public void onReauthenticate() {
				// Unlike the failure paths, state is reset only after the listeners run, so isBusy
				// still reads true inside onShouldReauthenticate.
				Logger.logDebug("Entrypoint held - should reauthenticate");
	            int i = listeners.size();
	            while ( i > 0 ) {
	            	ProfileListener listener = listeners.get(--i);
	                listener.onShouldReauthenticate();
	            }
	            
	            listeners.clear();
	            request = null;
	            fetching = false;
			}
		});
	}
	
	/**
	 * Cancels any pending request and resets the flags, but it neither notifies nor clears the
	 * listeners, which stay registered for the next fetch.
	 */
	public void cancelFetch() {
		if (request != null) {
			NetworkMonitor.getInstance().cancelRequest(request);
		}
		
		request = null;
		fetching = false;
	}
	
	/**
	 * Needs a non-null profile with tournamentData and settings. It is reached only with a fresh
	 * cached profile or with one just assigned on success.
	 */
	private void applyProfile() {
		request = null;
		fetching = false;
		
		Logger.logInfo(profile.tournamentData.getUserId());
		
		// Server cookies, game id and PSK values replace the stored ones. Each setter commits its
		// key to SharedPreferences, and the PSK is stored encrypted.
		settings.setCookies(this.profile.tournamentData.cookies);
		settings.setGameId(this.profile.settings.gameId);
		settings.setPsk(this.profile.settings.psk);
		settings.setPskAiLevel(this.profile.settings.pskAiLevel);
		
		Comparator<Entry> comparator = new Comparator<Entry>() {
			
			@Override
			public int compare(Entry o1, Entry o2) {
				// Compared explicitly rather than by subtraction, which could overflow for
				// far-apart values. Example: orders 3, 1, 2 sort to 1, 2, 3.
				int left = o1.getOrder();
				int right = o2.getOrder();
				
				if (left < right) {
					return -1;
				} else if (left > right) {
					return 1;
				} else {
					return 0;
				}
			}
		};
		
		// Both arrays are sorted in place on the profile. Arrays.sort on objects is stable, so
		// entries with equal order keep their response order.
		Arrays.sort(this.profile.tournamentData.getTournaments(), comparator);
		Arrays.sort(this.profile.tournamentData.getMatches(), comparator);
		
		int i = listeners.size();
        while ( i > 0 ) {
        	ProfileListener listener = listeners.get(--i);
            listener.onFetchUserProfileSuccessfully(profile);
        }
        
        listeners.clear();
	}
	
	public static EntrypointClient getInstance() {
		return instance;
	}
	
	/**
	 * Idempotent: a second call keeps the existing instance and its listeners. It must run after
	 * Nextpeer has a context, because GameSettings reads preferences in its constructor.
	 */
	public static void init() {
		if (instance != null) {
			return;
		}
		
		instance = new EntrypointClient();
	}
}
