/*
 * Chain step that starts the app's data manager and then continues the runnable chain at once.
 */
package de.talnolor.app;

class LocationInitTask extends RunnableChainLink
{

    final TalnolorBaseApp app;

    LocationInitTask( TalnolorBaseApp app, RunnableChain executor) {
        super(executor);
        this.app = app;
    }

    @Override
    public void run()
    {
        app.dataManager.start();

        continueChain();
    }
}
