package de.talnolor.framework;

class EmptyRunnable implements Runnable {
    final PageSetFragment page;

    EmptyRunnable(PageSetFragment pageSetFragment) {
        this.page = pageSetFragment;
    }

    /**
     * Does nothing; the stored page is not used.
     */
    @Override
    public void run() {
    }
}
