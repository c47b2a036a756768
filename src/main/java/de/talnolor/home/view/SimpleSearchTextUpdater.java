package de.talnolor.home.view;

/**
 * Runnable for handling the ui-thread part of setting the resolved name in HomeModuleSimpleSearchView
 */
class SimpleSearchTextUpdater implements Runnable {
    final SimpleSearchLocationResolver resolver;
    final String text;

    SimpleSearchTextUpdater(SimpleSearchLocationResolver resolver, String text) {
        this.resolver = resolver;
        this.text = text;
    }

    @Override
    public void run() {
        // Runs on the UI thread; the text is set as is.
        resolver.searchView.startInput.setText(text);
    }
}
