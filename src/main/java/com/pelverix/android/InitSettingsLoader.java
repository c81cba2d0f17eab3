/*
 * Fetches init settings through a session request, retrying failed requests, and keeps the parsed
 * ad-suppression flag in a public field. init creates the instance only on its first call, and the
 * constructor sends the first request. Each failure callback calls loadSettings again, which
 * counts attempts in retryCount.
 */
package com.pelverix.android;

final class InitSettingsLoader {
	/**
	 * Stays true until a response parses. After that it is true only when
	 * settings.suppressThirdPartyAds is 1, so a value of 0 or 2 makes it false.
	 */
	public Boolean suppressThirdPartyAds = true;
	//////////////////////////////////////////////////////////////////////////////////////		
	private static InitSettingsLoader instance = null;  
    private int retryCount = 0;
    
    // ---------------------------------------------------------------------------------
    // Singleton Implementation Section
    public static void init() {
        if (instance != null) {
            return;
        }
        instance = new InitSettingsLoader();
    }
    
    private InitSettingsLoader() {
    	super();

    	loadSettings();
    }
  
    // ---------------------------------------------------------------------------------
    // Private Helpers
    private void loadSettings() {
    	final int MAX_RETRIES = 3;
        // With MAX_RETRIES at 3, calls one to three each send a request and a fourth call returns
        // at once. That allows at most three requests, including the first.
        if (retryCount >= MAX_RETRIES) {
            // Out of bounds, just ignore this
            return;
        }
            
        retryCount++;  

        final NetworkMonitor serviceBinder = NetworkMonitor.getInstance();

        serviceBinder.initSession(new WebServiceCallback() {
        	
            @Override
            public void onSuccess(String response) {
                // A response that fails to parse is only logged. Only a failed request leads to
                // another attempt.
                if (parseSettings(response)) {
                    Logger.logDebug("Device Load completed successfully");
                } else {
                    Logger.logDebug("Device Load completed, failed to parse the response");
                }
            }

            @Override
            public void onFailure(Throwable error, String errorMessage) {
                Logger.logError("Couldn't fetch init settings, error is: " + error);

                // Try again, up to the retry limit
                InitSettingsLoader.this.loadSettings();
            }
        });
    }
    
    private Boolean parseSettings(String content) {
        try {
            final com.google.gson.JsonElement response = com.google.gson.JsonParser.parseString(content);
            if (response.isJsonObject()) {
            	final com.google.gson.JsonObject results = response.getAsJsonObject();
                // A missing settings object, a missing field or a non-numeric value throws here.
                // The catch below handles it and leaves the flag unchanged.
                final com.google.gson.JsonObject settingsResponse = results.getAsJsonObject("settings");
                final com.google.gson.JsonElement suppressResponse = settingsResponse.get("suppressThirdPartyAds");
                final int suppress = suppressResponse.getAsInt();
                suppressThirdPartyAds = (suppress == 1);

                return true;
            }          

            Logger.logError("Couldn't parse init settings");
            return false;
        } catch (Exception e) {
            Logger.logError("Couldn't parse init settings, error is: " + e);
            return false;
        }
    }
}
