package com.pelverix.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The constructor only builds the URL; the views, the web view and the spinner are made in
 * onCreate, and dismiss reads loadingDialog, which is assigned only there, so dismiss expects the
 * dialog to have been created first.
 */
public final class FacebookDialog extends Dialog {
    private WebView webView;
    private String url;
    private FrameLayout container;
    private ImageView closeButton;
    private ProgressDialog loadingDialog;
    private ResultCallback callback;
    private ErrorListener listener;
    /**
     * Set when the first error is passed to the listener, so later load or SSL errors of the same
     * dialog are not reported again; nothing resets it.
     */
    private boolean errorReported = false;
    /**
     * True from onDetachedFromWindow until onAttachedToWindow; while it is set, dismiss and the
     * spinner helpers leave both windows alone.
     */
    private boolean detached = false;

    /**
     * Constructor for the Facebook dialog.
     * 
     * @param context The context in which this dialog should reside.
     * @param action The action for the dialog.
     * @param params The parameters for Facebook.
     * @param theme The theme.
     * @param listener The listener to errors on the dialog. Can be null.
     */
    public FacebookDialog(Context context, String action, Bundle params, int theme, ErrorListener listener) {
        super(context,theme);
        
        // A null Bundle is replaced so that appendParams always receives one, with the action
        // string as the base.
        if (params == null)
            params = new Bundle();
        
        // The built URL is kept as a string and loaded only when onCreate runs.
        this.url = IntentFactory.appendParams(action, params).toString();
        this.listener = listener;
    }
    
    public final void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void dismiss() {
        // The web view exists only after onCreate, hence the null check; loading is stopped even
        // when the window is already detached.
        if (this.webView != null) {
            this.webView.stopLoading();
        }
        
        // When detached, neither the spinner nor this dialog is dismissed, so a late dismiss only
        // stops the load.
        if (!this.detached) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            
            super.dismiss();
        }
    }
    
    @Override
    public final void onDetachedFromWindow() {
        this.detached = true;
        super.onDetachedFromWindow();
    }
    
    @Override
    public final void onAttachedToWindow() {
        this.detached = false;
        super.onAttachedToWindow();
    }
    
    @Override
    protected final void onCreate(Bundle saved) {
        super.onCreate(saved);
        
        // The empty cancel listener means a back-press cancel just closes the dialog, without
        // notifying the callback or the ErrorListener.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                
            }
        });
        
        loadingDialog = new ProgressDialog(this.getContext()); 
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setMessage(this.getContext().getString(R.string.np__loading_indicator_title));
        // The spinner can be cancelled on its own, which hides only the spinner and leaves this
        // dialog and its page in place.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                // Do nothing
            }
        });
        
        // Requested before addContentView at the end of onCreate, since window features must be
        // set before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.container = new FrameLayout(this.getContext());
 
        this.closeButton = new ImageView(this.getContext());
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FacebookDialog.this.dismiss();
            }
        });
        
        Drawable drawable = this.getContext().getResources().getDrawable(R.drawable.np__facebook_close);
        this.closeButton.setImageDrawable(drawable);
        // Hidden until a page finishes loading; onPageFinished makes it visible.
        this.closeButton.setVisibility(View.INVISIBLE);
        
        // Half the close icon's width pads every side of the web view, so the button, added to the
        // frame without gravity at its top-left, overlaps the page edge by half; a 40 px icon
        // gives 20 px padding.
        int padding = closeButton.getDrawable().getIntrinsicWidth() / 2;
        
        LinearLayout webViewContainer = new LinearLayout(this.getContext());
        webViewContainer.setBackgroundColor(this.getContext().getResources().getColor(R.color.np__grey_dark));
        
        this.webView = new WebView(this.getContext());
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        // The client is set before loadUrl, so the very first navigation already passes through
        // DialogWebViewClient.
        this.webView.setWebViewClient(new DialogWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(url);
        this.webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Stays invisible until onPageFinished, so during the first load only the padded
        // container's background and the spinner show.
        this.webView.setVisibility(View.INVISIBLE);
        // Password saving is turned off so the web view does not store credentials typed into the
        // page.
        this.webView.getSettings().setSavePassword(false);
        
        webViewContainer.setPadding(padding, padding, padding, padding);
        webViewContainer.addView(this.webView);
        this.container.addView(webViewContainer);
        
        // Added after the web view container, so the close button is drawn above it.
        this.container.addView(this.closeButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }
    
    /**
     * Parses query parameters into a Bundle
     */
    public static Bundle parseQuery(String url) {
        // Splits on '&', then on the first '=' only, URL-decoding both sides as UTF-8;
        // "a=1&b=x%3Dy&c" gives a="1", b="x=y" and c="". A later duplicate key overwrites an
        // earlier one, an empty segment as in "a=1&&b=2" adds key "" with value "", and null
        // yields an empty Bundle.
        Bundle param = new Bundle();
        if (url == null)
            return param;
        
        for (String elem : url.split("&")) {
            String[] pair = elem.split("=", 2);
            try {
                if (pair.length == 2) {
                    param.putString(URLDecoder.decode(pair[0], "UTF-8"),
                                    URLDecoder.decode(pair[1], "UTF-8"));
                } else if (pair.length == 1)  {
                    param.putString(URLDecoder.decode(pair[0], "UTF-8"), "");
                }
            } catch (UnsupportedEncodingException ignore) {
                
            }
        }
        return param;
    }
    
    /*
     * WebViewClient for intercepting and handling Facebook calls.
     */
    private final class DialogWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
            Logger.logDebug("Redirect URL: " + withoutQuery(url));
            if (url.startsWith("npconnect://")) {
                String methodName;
                Bundle params;
                
                int methodNameIndex = url.indexOf("#");
                if (methodNameIndex == -1) {
                    methodName = url.substring("npconnect://".length());
                    params = new Bundle();
                } else {
                    params = parseQuery(url.substring(methodNameIndex + 1));
                    methodName = url.substring("npconnect://".length(), methodNameIndex);
                }
                
                // The callback gets the first chance: the built-in commands run only when it is
                // absent or returns false, and unknown method names fall through without any
                // effect.
                if (FacebookDialog.this.callback == null || !FacebookDialog.this.callback.onResult(methodName, params)) {
                    if (TextUtils.equals(methodName, "showLoading")) {
                        showLoading();
                    } else if (TextUtils.equals(methodName, "hideLoading")) {
                        hideLoading();
                    } else if (TextUtils.equals(methodName, "refresh")) {
                        // refresh and loadNewPage behave the same: both show the spinner and load
                        // the given url, and both only log when url is missing or empty.
                        String pageUrl = params.getString("url");
                        if (TextUtils.isEmpty(pageUrl)) {
                            Logger.logError("Got refresh event without any url parameter! Parameters: " + params);
                        } else {
                            showLoading();
                            Logger.logDebug("Starting refresh event with url " + pageUrl);
                            webView.loadUrl(pageUrl);
                        }
                    } else if (TextUtils.equals(methodName, "alert")) {
                        String title = params.getString("title");
                        String message = params.getString("message");
                        if (TextUtils.isEmpty(message)) {
                            Logger.logError("Got alert event without any alert message parameter! Parameters: " + params);
                        } else {
                            // Built on the web view's context and shown above this dialog; a
                            // missing title is passed on as null.
                            AlertDialog alertDialog = new AlertDialog.Builder(webView.getContext()).create();
                            alertDialog.setTitle(title);
                            alertDialog.setMessage(message);
                            alertDialog.setIcon(R.drawable.np__ic_dialog_information);
                            alertDialog.show();
                        }
                    } else if (TextUtils.equals(methodName, "loadNewPage")) {
                        String pageUrl = params.getString("url");
                        if (TextUtils.isEmpty(pageUrl)) {
                            Logger.logError("Got load new page event without url parameter! Parameters: " + params);
                        } else {
                            showLoading();
                            Logger.logDebug("Starting load new page event with url " + pageUrl);
                            webView.loadUrl(pageUrl);
                        }
                    } else if (TextUtils.equals(methodName, "dismissDialog")) {
                        FacebookDialog.this.dismiss();
                    }
                }
                
                return true;
            }
            return false;
        }
        
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            
            Exception error = new Exception(
                    "DialogWebViewClient onReceivedError (code=" + errorCode + ") | " +
                    "(description=" + description + ") | " +
                    "(failingUrl=" + failingUrl + ")");
            // Only the first error reaches the listener, while the dialog is dismissed on every
            // error.
            if (FacebookDialog.this.listener !=  null && !FacebookDialog.this.errorReported) {
                FacebookDialog.this.errorReported = true;
                FacebookDialog.this.listener.onError(error);
            }
            
        	FacebookDialog.this.dismiss();
        }
        
        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            if (FacebookDialog.this.listener !=  null && !FacebookDialog.this.errorReported) {
                FacebookDialog.this.errorReported = true;
                FacebookDialog.this.listener.onError(new Exception("DialogWebViewClient onReceivedSslError: " + error.toString()));
            }
            
            // The SSL error is always refused by cancelling the handler, so the page stops
            // loading, and then the dialog closes.
            handler.cancel();
            FacebookDialog.this.dismiss();
        }
        
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.logDebug("Webview loading URL: " + withoutQuery(url));
            super.onPageStarted(view, url, favicon);
            // Every page start, including loads begun by refresh and loadNewPage, shows the
            // spinner again.
            this.showLoading();
        }
        
        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            this.hideLoading();
            // After a page finishes, the frame turns transparent and the page and close button
            // become visible; later loads leave them visible.
            FacebookDialog.this.container.setBackgroundColor(Color.TRANSPARENT);
            FacebookDialog.this.webView.setVisibility(View.VISIBLE);
            FacebookDialog.this.closeButton.setVisibility(View.VISIBLE);
        }
        
        private void showLoading() {
            // Both helpers do nothing while this dialog is detached from its window.
            if (!FacebookDialog.this.detached) {
                FacebookDialog.this.loadingDialog.show();
            }
        }
        
        private void hideLoading() {
            if (!FacebookDialog.this.detached) {
                FacebookDialog.this.loadingDialog.dismiss();
            }
        }
        
        /**
         * Drops the query so that session tokens do not end up in the log.
         */
        private String withoutQuery(String address) {
            if (address == null)
                return null;
            int queryIndex = address.indexOf('?');
            return queryIndex == -1 ? address : address.substring(0, queryIndex);
        }
    }
    
    /**
     * CONCRETE is the subclass's own type, so setListener can return it for chaining; each builder
     * is also the ResultCallback of the dialog it builds and keeps that dialog in the protected
     * field so onResult can dismiss it.
     */
    static abstract class BaseBuilder <CONCRETE extends BaseBuilder<?>> implements ResultCallback {
        protected FacebookDialog dialog;
        /**
         * Private and read only in build, so every dialog built here uses this theme.
         */
        private int theme = android.R.style.Theme_Translucent_NoTitleBar;
        private String action;
        private Bundle params;
        private Context context;
        private ErrorListener listener;
        
        protected BaseBuilder(Context context, String action) {
            this.context = context;
            this.action = action;
            
            // The Bundle is filled once here, so AppInfo and UserAccount values reflect when the
            // builder was created, not when build is called.
            Bundle params = new Bundle();
            
            AppInfo appInfo = AppInfo.getInstance();
            
            String adId = appInfo.getAdvertisingId();
            // Optional string values are put only when non-empty; missing ones are left out of the
            // Bundle rather than stored empty.
            if (!TextUtils.isEmpty(adId)) {
                params.putString("aai", adId);
            }
            String adi = appInfo.getDeviceId();
            if (!TextUtils.isEmpty(adi)) {
                params.putString("adi", adi);
            }
            String asi = appInfo.getInstallId();
            if (!TextUtils.isEmpty(asi)) {
                params.putString("asi", asi);
            }
            String adn = appInfo.getDeviceName();
            if (!TextUtils.isEmpty(adn)) {
                params.putString("adn", adn);
            }
            String adm = appInfo.getDeviceModel();
            if (!TextUtils.isEmpty(adm)) {
                params.putString("adm", adm);
            }
            
            // These three entries are always put, converted with String.valueOf, including the
            // constant 3 under "acc".
            params.putString("adsd", String.valueOf(appInfo.isLimitedAdTracking()));
            params.putString("adsls", String.valueOf(appInfo.getAdTrackingState()));
            params.putString("acc", String.valueOf(3));
            
            String appPackage = appInfo.getPackageName();
            if (!TextUtils.isEmpty(appPackage)) {
                params.putString("acp", appPackage);
            }
            String appName = appInfo.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                params.putString("asn", appName);
            }
            String v = appInfo.getSdkVersion();
            if (!TextUtils.isEmpty(v)) {
                params.putString("v", v);
            }
            String c = appInfo.getClientId();
            if (!TextUtils.isEmpty(c)) {
                params.putString("c", c);
            }
            String l = appInfo.getLocale();
            if (!TextUtils.isEmpty(l)) {
                params.putString("l", l);
            }
            String g = appInfo.getGeoId();
            if (!TextUtils.isEmpty(g)) {
                params.putString("g", g);
            }
            
            params.putString("w", String.valueOf(appInfo.getScreenWidth()));
            params.putString("h", String.valueOf(appInfo.getScreenHeight()));
            
            params.putString("st", String.valueOf(AppInfo.getStartTime()));
            params.putString("dpt", String.valueOf(AppInfo.getDeviceTime()));
            params.putString("pt", String.valueOf(AppInfo.getPlayTime()));
            
            // Account values are added only when UserAccount.getInstance returns an instance, and
            // each is again skipped when empty.
            if (UserAccount.getInstance() != null) {
                UserAccount userAccount = UserAccount.getInstance();
                String userId;
                if (!TextUtils.isEmpty((userId = userAccount.getUserId()))) {
                    params.putString("i", userId);
                }
                String sessionToken;
                if (!TextUtils.isEmpty((sessionToken = userAccount.getSessionToken()))) {
                    params.putString("s", sessionToken);
                }
                String socialId;
                if (!TextUtils.isEmpty((socialId = userAccount.getSocialId()))) {
                    params.putString("q", socialId);
                }
                String socialToken;
                if (!TextUtils.isEmpty((socialToken = userAccount.getSocialToken()))) {
                    params.putString("p", socialToken);
                }
            }
            
            this.params = params;
        }
        
        public CONCRETE setListener(ErrorListener listener) {
            this.listener = listener;
            // The unchecked cast holds because each subclass names itself as CONCRETE, as
            // FeedBuilder extends BaseBuilder<FeedBuilder> does.
            return (CONCRETE) this;
        }
        
        public FacebookDialog build() {            
            // Each call creates a new dialog from the same Bundle object and repoints dialog at
            // it, so onResult acts on the most recently built dialog.
            this.dialog = new FacebookDialog(context, action, params, this.theme, listener);
            this.dialog.setCallback(this);
            return this.dialog;
        }
        
        /**
         * Returns the live Bundle, so subclass setters called before build change what the next
         * build passes to the dialog.
         */
        protected final Bundle getParams() {
            return this.params;
        }
    }
    
    public static final class DefaultBuilder extends BaseBuilder<DefaultBuilder> {
        public DefaultBuilder(Context context, String action) {
            super(context, action);
        }
        
        @Override
        public final boolean onResult(String result, Bundle parameters) {
            // Returning false hands every command to the dialog's built-in handlers.
            return false;
        }
    }
    
    public static final class FeedBuilder extends BaseBuilder<FeedBuilder> {
        private FeedListener listener;
        private Invitations.Invitee content;
        
        public interface FeedListener {
            public void onSuccess(FeedBuilder builder);
            public void onCancel();
            public void onError(String errorToast);
        }
        
        public FeedBuilder(Context context, FeedListener listener) {
            // The action is the configured base URL followed by "fb/feed".
            super(context, AppConfig.getBaseUrl() + "fb/feed");
            this.listener = listener;
        }
        
        public final FeedBuilder setMessage(String message) {
            this.getParams().putString("fm", message);
            return this;
        }
        
        public final FeedBuilder setContent(Invitations.Invitee content) {
            // content must not be null; its name and token go into the Bundle under "fn" and "ft",
            // and the object is kept so listeners can read it through getContent.
            this.getParams().putString("fn", content.name);
            this.getParams().putString("ft", content.token);
            this.content = content;
            return this;
        }
        
        public final Invitations.Invitee getContent() {
            return this.content;
        }
        
        @Override
        public final boolean onResult(String result, Bundle parameters) {
            // fbCancel and fbSuccess notify the listener and then close the dialog; fbError passes
            // the "error" value, which may be null, and leaves the dialog open.
            if (TextUtils.equals(result, "fbCancel")) {
                if (listener != null)
                    this.listener.onCancel();
                
                this.dialog.dismiss();
            } else if (TextUtils.equals(result, "fbSuccess")) {
                if (listener != null)
                    this.listener.onSuccess(this);
                
                this.dialog.dismiss();
            } else if (TextUtils.equals(result, "fbError")) {
                String errorToast = parameters.getString("error");
                
                if (listener != null)
                    this.listener.onError(errorToast);
            } else {
                // Other names return false so the dialog's built-in commands still run.
                return false;
            }
            
            return true;
        }
    }
    
    /**
     * Returns true when the command was handled, which stops the dialog from applying its own
     * handling.
     */
    interface ResultCallback {
        boolean onResult(String result, Bundle parameters);
    }
    
    public interface ErrorListener {
        /**
         * Called at most once per dialog, with an Exception whose message describes the load or
         * SSL error.
         */
        void onError(Throwable error);
    }
}
