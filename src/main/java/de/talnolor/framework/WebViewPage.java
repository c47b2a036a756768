/*
 * Shows web content in a dialog page: a WebView with a centered progress bar above it in a
 * FrameLayout, plus back, optional reload and menu commands. Page loads and scripts are posted to
 * a worker as LoadPageTask and ScriptRunnable, and the first load starts on the first markResumed.
 * handleUrl returns true for the URLs it consumes, dispatching custom-scheme ones through
 * handleSpecialUrl. onActivityResult hands chosen files to the pending upload callbacks, and one
 * user-agent string is cached statically for all instances.
 */
package de.talnolor.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.InterAppLinkParser;
import de.talnolor.android.R;
import de.talnolor.android.ViewFactory;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationService;
import de.talnolor.main.MainMenuActions;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.AppUtils;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class WebViewPage extends BaseDialogFragment implements ActivityResultListener, CommandListener {
	/**
	 * Shared by all instances; getUserAgent checks and fills it while holding the class lock.
	 */
	static String userAgentCache = null;
	/**
	 * Upload callbacks waiting for a chooser result: the Uri[] one is used from Lollipop on and
	 * the single-Uri one before that; onActivityResult clears each after delivering.
	 */
	private ValueCallback<Uri> uploadCallback;
	ValueCallback<Uri[]> uploadCallbackArray;
	private String lastUrl;
	private boolean pendingReload;
	/**
	 * Created on the first addJsHandler call; its keys are matched against whole URLs in
	 * handleUrl.
	 */
	private Hashtable<String, Runnable> jsHandlers;

	/**
	 * If set, the reload command repeats the last loadPage call once instead of calling
	 * WebView.reload.
	 */
	boolean needsReload;
	String currentUrl;
	/**
	 * Used as the result when an OK chooser result on Lollipop or later carries no Intent.
	 */
	String captureUri;
	TextView titleView;
	WebView webView;
	ProgressBar progressBar;
	String targetUrl;
	/**
	 * URL prefixes that stay in the WebView; if the array is non-empty, a URL matching none of
	 * them is opened by an external ACTION_VIEW intent.
	 */
	private String[] externalPrefixes;
	/**
	 * URLs starting with this prefix return to the parent page, and the back command navigates to
	 * it when it is set.
	 */
	private String logoutUrl;
	private MainMenuActions navigator;
	BaseDialogFragment parentPage;
	private Command backCommand = new Command(Localization.getString("CMD_BACK"), Command.BACK, 1);
	protected Command reloadCommand = new Command(Localization.getString("CMD_ECHTINF"), Command.REFRESH, 1);
	/**
	 * Ensures the initial loadPage(null, false) runs on the first markResumed only.
	 */
	private boolean firstShow = true;
	public final Command titleCommand = new Command(Localization.getString("REQ_TITLE"),
													Command.SCREEN, 30);
	boolean loaded = false;
	private String pendingUrl = null;
	private FrameLayout container;


	@SuppressLint("SetJavaScriptEnabled")
	public WebViewPage(AppContextProvider ac, BaseDialogFragment reqParentPage,
					   String url, String title, boolean useTitle, boolean enableRefresh, String supportParam, boolean followUrl, String urlPrefix, String[] plainExternals) {
		super(ac);
		parentPage = reqParentPage;
		targetUrl = url;
		logoutUrl = urlPrefix;
		externalPrefixes = plainExternals;
		navigator = new MainMenuActions(talnolorContext);
		addItem(backCommand);
		navigator.addCommands(this);
		setItemListener(this);
		if (title != null && title.length() > 0 && useTitle) {
			setTitle(title);
		}


		FrameLayout.LayoutParams layout = null;

		container = new FrameLayout(ac.getTalnolorApp());
		layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(layout);
		LinearLayout contentView = (LinearLayout) talnolorContext
				.getTalnolorApp().getLayoutInflater()
				.inflate(R.layout.haf_content_view, null);
		contentView.setPadding(0, 0, 0, 0);

		if (enableRefresh) {
			RouteHelper.addCommand(reloadCommand,
					new MultiImageLoader(getContext(),
							"haf_action_refresh"));
			addItem(reloadCommand);
		}

		webView = new WebView(ac.getTalnolorApp());

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		{

			final WebSettings settings = webView.getSettings();

			// The user agent is replaced only when configured, and supportParam is appended after
			// a semicolon only if DBVERSIONSTRING is also configured; e.g. agent A and param p
			// give A;p.
			if (AppConfig.getInstance().getBoolean("WEBVIEW_SET_USER_AGENT",
					false)) {
				settings.setUserAgentString(RouteHelper.buildUserAgent(ac));

				if (supportParam != null
						&& AppConfig.getInstance().hasKey("DBVERSIONSTRING")) {
					settings.setUserAgentString(settings.getUserAgentString()
							+ ";" + supportParam);
				}
			}
			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setDatabasePath(talnolorContext.getTalnolorApp()
					.getApplicationContext()
					.getDir("databases", Context.MODE_PRIVATE).getPath());
			if (AppConfig.getInstance().getBoolean(
					"WEBVIEW_CLEAR_CACHE_NEW_SCREEN", false)) {
				webView.clearCache(true);
			}
		}

		// Above SDK 10, setLayerType(1, null) is looked up and invoked reflectively; any failure
		// is ignored, so the page is still built.
		if (AppUtils.getSdkVersion() > 10) {

			// setLayerType is called via reflection
			try {
				Class clazz = WebView.class;
				Method method = clazz.getMethod("setLayerType", int.class,
						Paint.class);

				method.invoke(webView,
						1 /* View.LAYER_TYPE_SOFTWARE */, null);
			} catch (Exception ex) {
			}
		}

		webView.setWebChromeClient(new ChromeClientHandler(this));

		webView.setWebViewClient(new WebScreenClient(this, urlPrefix, followUrl));

		contentView.addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 0));

		container.addView(contentView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Added after the content so the FrameLayout draws it on top of the WebView.
		progressBar = ViewFactory.createLargeProgressBar(talnolorContext.getTalnolorApp());

		layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		layout.gravity = Gravity.CENTER;
		container.addView(progressBar, layout);

	}

	public WebViewPage(AppContextProvider c, BaseDialogFragment parentPage, String url, String title,
					   boolean enableRefresh) {
		// useTitle follows title != null, with no support parameter or logout prefix and followUrl
		// true.
		this(c, parentPage, url, title, title != null, enableRefresh, null, true, null);
	}

	public WebViewPage(AppContextProvider c, BaseDialogFragment parentPage, String url, String title,
					   boolean enableRefresh, String supportParam, boolean followUrl, String logoutUrl) {
		this(c, parentPage, url, title, title != null, enableRefresh, supportParam,
				followUrl, logoutUrl);
	}

	public WebViewPage(AppContextProvider c, BaseDialogFragment parentPage, String url, String title,
					   boolean useTitle, boolean enableRefresh, String supportParam, boolean followUrl, String logoutUrl) {
		// An empty externals array switches off the whitelist check in handleUrl.
		this(c, parentPage, url, title, useTitle, enableRefresh, supportParam, followUrl, logoutUrl, new String[0]);
	}

	public boolean handleUrl(String url) {

		// The whitelist check comes first: with prefixes {a/} and URL b/x no prefix matches, so
		// b/x goes to an ACTION_VIEW intent and true is returned. Store, dial and custom-scheme
		// URLs are also sent out this way unless a prefix matches them.
		if (externalPrefixes != null && externalPrefixes.length > 0) {
			boolean external = true;

			for (String prefix : externalPrefixes) {
				if (url.startsWith(prefix)) {
					external = false;
				}
			}
			if (external) {
				talnolorContext.getTalnolorApp().startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		}
		// A URL with the logout prefix returns to the parent page and is consumed.
		if (logoutUrl != null && url.startsWith(logoutUrl)) {
			talnolorContext.getTalnolorApp().showView(parentPage,
					parentPage, 9);
			return true;
		} else if (url.startsWith("market://")) {

			talnolorContext.getTalnolorApp().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
			return true;
		} else if (url.startsWith("farecard://")) {

			// farecard links are launched only if some activity resolves them, yet true is
			// returned either way.
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));

			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PackageManager pm = talnolorContext.getTalnolorApp().getPackageManager();
			ResolveInfo info = pm.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);

			if (info != null) {
				talnolorContext.getTalnolorApp().startActivity(i);
			}

			return true;
		} else if (jsHandlers != null && jsHandlers.containsKey(url)) {
			jsHandlers.get(url).run();
			return true;
		} else if (url.startsWith("http://play.google.com")) {

			talnolorContext.getTalnolorApp().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
			return true;

		} else if (url.startsWith("tel:")) {
			// The dialer opens only when the package manager reports FEATURE_TELEPHONY; the URL
			// counts as handled either way.
			if (setupToolbar()) {
				startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse(url)));
			}
			return true;
		} else if (url.startsWith("cityrail://")) {
            handleSpecialUrl(url);
            return true;
        }

		return false;
	}

	private boolean setupToolbar() {
		return ((talnolorContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)));
	}

    private void handleSpecialUrl(String url) {

        // The title is everything after the first '=', which is the one ending Title=; e.g. a URL
        // ending in setTitle?Title=a=b sets the title a=b.
        if (url.startsWith("cityrail://setTitle?Title=")) {
            String title = url.substring(url.indexOf('=') + 1);
            titleView.setText(title);
        } else if (url.equals("cityrail://getLocation")) {
            LocationService ls = HeadingSourceFactory.getLocationService(talnolorContext.getContext());
            // The position is requested with a 10000 ms timeout and reported to
            // WebViewLocationCallback with this page.
            ls.requestLocation(10000L, new WebViewLocationCallback(this));
        } else {
            Uri uri = Uri.parse(url);
            InterAppLinkParser.handleUri(talnolorContext, uri);
        }

    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// From Lollipop on, the Uri[] callback is used, and before that the single-Uri one; only
		// request code 1 yields a chosen file.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// Stays null for a non-OK result or another request code, and the pending callback
			// still receives that null below and is cleared.
			Uri[] results = null;
			if (resultCode == Activity.RESULT_OK && requestCode == 1) {
				// Check that the response is a good one
				if (uploadCallbackArray == null) {
					return;
				}
				if (data == null) {
					// If there is not data, then we may have taken a photo
					if (captureUri != null) {
						results = new Uri[] { Uri.parse(captureUri) };
					}
				} else {
					String dataString = data.getDataString();
					if (dataString != null) {
						results = new Uri[] { Uri.parse(dataString) };
					}
				}

			}

			if (uploadCallbackArray == null) {
				return;
			}
			uploadCallbackArray.onReceiveValue(results);
			// Cleared so the same callback is not answered twice.
			uploadCallbackArray = null;
		} else {

			if (requestCode == 1) {
				if (uploadCallback == null) {
					return;
				}

				Uri result = null;
				if (data != null
						&& resultCode == Activity.RESULT_OK) {

					result = data.getData();
				}
				uploadCallback.onReceiveValue(result);
				uploadCallback = null;
			}

		}
	}

	public void loadPage(String url, boolean reload) {
		// Stored so the reload command can repeat this call when needsReload is set; the load
		// itself runs in LoadPageTask on the worker.
		lastUrl = url;
		pendingReload = reload;
		this.postToWorker(new LoadPageTask(this, url, reload));
	}

	@Override
	public View getContentView() {
		return container;
	}

	@Override
	public void markResumed() {
		TrackingManager.trackScreen("web-view-main", new TitleProvider(this));

		super.markResumed();
		// Only the first resume triggers a load, with a null URL and no reload.
		if (firstShow) {
			firstShow = false;
			loadPage(null, false);
		}
	}

	@Override
	public void onCommand(Command command, BaseDialogFragment owner) {
		if (command == backCommand) {
			// With a logout prefix, back runs a script that follows the page's link-logout element
			// if present and otherwise navigates to logoutUrl. Without a prefix, WebView history
			// is used, then the parent page.
			if (logoutUrl != null) {
				runJavaScript("if(document.getElementById('link-logout')) document.location = document.getElementById('link-logout').getAttribute('href'); else document.location = '"
						+ logoutUrl + "';");
			} else if (webView.canGoBack()) {
				webView.goBack();
			} else {
				talnolorContext.getTalnolorApp().showView(parentPage, null,
						9);
			}
		} else if (command == reloadCommand) {
			// needsReload replays the last loadPage once; otherwise the WebView reloads its
			// current page.
			if (needsReload) {
				needsReload = false;
				loadPage(lastUrl, pendingReload);
			} else {
				webView.reload();
			}
		} else if (command.equals(titleCommand)) {
			talnolorContext.getTalnolorApp()
					.showScreen(talnolorContext.getTalnolorApp().getCurrentScreen());
		} else {
			navigator.onCommand(command);
		}
	}

	public void runJavaScript(String js) {
		this.postToWorker(new ScriptRunnable(this, js));
	}
	/**
	 * Synchronized on the class, so only one caller at a time checks the cache. UserAgentReader
	 * runs on the UI thread while this call blocks, and if that is unsupported the Dalvik-style
	 * default fills the cache.
	 */
	public static synchronized String getUserAgent(AppContextProvider c){
		if (userAgentCache == null) {
			try {
				c.getTalnolorApp().runOnUiThreadBlocking(new UserAgentReader(c));
			} catch (UnsupportedOperationException e) {
				userAgentCache = buildDefaultUserAgent();
			}
		}

		return userAgentCache;
	}

	/**
	 * A later handler for the same URL replaces the earlier one.
	 */
	public void addJsHandler(String url, Runnable handler) {
		if (jsHandlers == null) {
			jsHandlers = new Hashtable<String, Runnable>();
		}

		jsHandlers.put(url, handler);
	}

	public MainMenuActions getRequest() {
		return navigator;
	}

    /**
     * E.g. VM version 2.1.0, release 9, codename REL, model X1 and build id ABC give Dalvik/2.1.0
     * (Linux; U; Android 9; X1 Build/ABC). An empty release becomes 1.0, the model is added only
     * on REL builds, and Build/ is added only with a non-empty id.
     */
    private static String buildDefaultUserAgent() {
        /*
         * Replicate Dalvik User Agent string.
         */
        StringBuilder result = new StringBuilder(64);
        result.append("Dalvik/");
        result.append(System.getProperty("java.vm.version"));
        result.append(" (Linux; U; Android ");

        String version = android.os.Build.VERSION.RELEASE;
        result.append(version.length() > 0 ? version : "1.0");

        // add the model for the release build
        if ("REL".equals(android.os.Build.VERSION.CODENAME)) {
            String model = android.os.Build.MODEL;

            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }

        String id = android.os.Build.ID;

        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }

        result.append(")");

        return result.toString();
    }
}
