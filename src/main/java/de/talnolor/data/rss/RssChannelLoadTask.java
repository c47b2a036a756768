package de.talnolor.data.rss;

/**
 * Loads one channel and stores it, reporting to the callback; runs on its own thread.
 */
class RssChannelLoadTask implements Runnable {

    final RssChannelLoader loader;
    final RssChannel channel;
    final RssCallback<RssChannel> callback;

    RssChannelLoadTask(RssChannelLoader loader, RssChannel channel, RssCallback<RssChannel> callback) {
        this.loader = loader;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void run() {
        loader.loadAndStore(channel, callback);
    }
}
