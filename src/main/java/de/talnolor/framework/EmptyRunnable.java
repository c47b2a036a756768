package de.talnolor.framework;

class EmptyRunnable implements Runnable {
    final PageSetFragment page;
    final int top;

    EmptyRunnable(PageSetFragment pageSetFragment, int top) {
        this.page = pageSetFragment;
        this.top = top;
    }

    /**
     * Scrolls the page's container to the target computed by scrollToPage.
     */
    @Override
    public void run() {
        this.page.pageContainer.scrollTo(0, this.top);
    }
}
