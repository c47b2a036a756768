package de.talnolor.android;

/**
 * Asynchronous scroll task.
 *
 */
class ScrollRunnable implements Runnable {

	/** The view to scroll. */
	final TabletContentScrollView scrollView;

	/** The target scroll location. */
	final int scrollX, scrollY;

	/** Whether to smooth scroll or not. */
	final boolean smooth;

	ScrollRunnable(TabletContentScrollView scrollView, int scrollX, int scrollY, boolean smooth) {
		this.scrollView = scrollView;
		this.scrollX = scrollX;
		this.scrollY = scrollY;
		this.smooth = smooth;
	}

	public void run() {
		// Apply default scrolls
		int scrollToX = scrollX == -1 ? scrollView.getChildAt(0).getWidth() : scrollX;
		int scrollToY = scrollY == -1 ? scrollView.getChildAt(0).getHeight() : scrollY;
		if (smooth) {
			scrollView.smoothScrollTo(scrollToX, scrollToY);
		} else {
			scrollView.scrollTo(scrollToX, scrollToY);
		}
	}

}
