package de.talnolor.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssChannelListLoader;
import de.talnolor.data.rss.RssDatabase;
import de.talnolor.ui.news.viewmodel.Actions;

/**
 * View for showing a given rss feed content
 */
public class HomeModuleRssView extends HomeModulePagerView implements UpdateListener {

    /**
     * database holding the stored feeds.
     */
    private RssDatabase feedReader;

    /**
     * adapter for pager items.
     */
    RssItemPagerAdapter pagerAdapter;

    /**
     * url of the feed to load
     */
    String feedUrl;

    /**
     * currently loaded feed
     */
    RssChannel feed;

    /**
     * caption id used to dynamically adjust the caption when loading new items.
     */
    private int captionResId;

    /**
     * Exposed function for getting the captionTextId
     */
    public int getCaptionResId() {
        // 0 until loadFeed has been called with a caption; callers treat values of 0 or less as
        // having no caption.
        return captionResId;
    }


    /**
     * listener used to refresh this feed when sync for this feed is updated
     */
    private final RssSyncReceiver rssListener = new RssSyncReceiver(this);

    /**
     * last viewed page, restored in onResume.
     */
    private int savedPage = -1;


    public HomeModuleRssView(Context context) {
        super(context);
        initFeed();
    }

    public HomeModuleRssView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        initFeed();
    }

    public HomeModuleRssView(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFeed();
    }

    /**
     * Opens the feed database and sets up the pager.
     */
    private void initFeed() {
        feedReader = new RssDatabase(getContext());
        setupPager();
    }

    /**
     * Inits the ui pager.
     */
    private void setupPager() {
        initLayout(R.layout.haf_view_home_module_rss, R.id.home_module_rss_pager, R.id.home_module_rss_pager_indicator);
        pagerAdapter = new RssItemPagerAdapter(this);
        setAdapter(pagerAdapter);
    }

    /**
     * Register the listener for RSS feed sync messages and restore current item.
     */
    @Override
    public void onResume() {
        // Each onResume registers and each onPause unregisters the receiver, so the two calls must
        // stay paired.
        rssListener.register(getContext());
        super.onResume();

        // savedPage is -1 before the first pause; the check against getCount skips restoring a
        // page that no longer exists after the feed got shorter.
        if (savedPage >= 0 && viewPager != null && pagerAdapter != null && savedPage < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(savedPage);
        }
    }

    /**
     * Unregister the listener for RSS feed sync messages.
     * and store the current pager item.
     */
    @Override
    public void onPause() {
        rssListener.unregister(getContext());
        super.onPause();

        // save position on pause
        if (viewPager != null) {
            savedPage = viewPager.getCurrentItem();
        } else {
            // -1 means nothing to restore, and the guard in onResume skips it.
            savedPage = -1;
        }
    }

    /**
     * Loads the stored feed for the given url and shows it.
     *
     * @param appContext  the app context
     * @param url         the url
     * @param feedCaption caption for feed.
     * @param isStatus    false hides the caption view
     */
    public void loadFeed(AppContextProvider appContext, String url, int feedCaption, boolean isStatus) {
        Actions.createInstance(appContext);

        this.feedUrl = url;
        this.captionResId = feedCaption;

        // A caption id of 0 or less passes null, and setCaption then keeps the current text.
        setCaption(feedCaption > 0 ? getContext().getText(feedCaption) : null);

        RssChannel channel = null;
        // Any failure while reading the stored channel leaves channel null, and showFeed is still
        // called with it.
        try {
            channel = feedReader.loadChannel(feedUrl);
        } catch (Exception ioException) {
        }
        showFeed(channel);

        HomeModuleCaptionView caption = findViewById(R.id.home_module_caption_view);
        if (!isStatus && caption != null)
            caption.setVisibility(GONE);
    }


    /**
     * show a channel.
     *
     * @param channel the channel to show
     */
    void showFeed(RssChannel channel) {
        // Posted to the main looper, so the channel is shown after loadFeed returns, even when
        // loadFeed itself runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new RssChannelUpdater(this, channel));
    }

    /**
     * Updates the caption from the feed title or the caption resource.
     */
    final void updateCaption() {
        // The feed title wins over the caption resource; with neither, setCaption keeps the
        // current text.
        if (feed != null && !TextUtils.isEmpty(feed.getTitle())) {
            setCaption(feed.getTitle());
        } else {
            setCaption(captionResId > 0 ? getContext().getText(captionResId) : null);
        }
    }

    /**
     * method for refreshing the feed.
     * start the refresh task depending on this feedUrl
     */
    @Override
    public void onUpdate() {
        // Every call starts its own thread, so overlapping updates run at the same time.
        new Thread(new RssRefreshRunnable(this)).start();
    }


    /**
     * cross-thread error post.
     */
    public void setErrorMessage(String errorMessage) {
        // Callable from any thread; null clears the message, as clearFeed does.
        new Handler(Looper.getMainLooper()).post(new RssErrorShower(this, errorMessage));
    }

    /**
     * Clears the error message, shows the progress and reloads the channels.
     */
    final void clearFeed() {
        // clear current message - if old one is shown.
        setErrorMessage(null);

        // show progress
        loadData();
        // reload the channels
        new RssChannelListLoader(getContext()).refresh();
    }



    /**
     * This is the only place in this class that closes the database.
     */
    @Override
    protected void finalize() throws Throwable {
        // close the database
        feedReader.close();
        super.finalize();
    }
}
