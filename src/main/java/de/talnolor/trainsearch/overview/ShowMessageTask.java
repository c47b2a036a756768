/*
 * Shows a message in the result list's placeholder row and ends progress, which setProgress does
 * by posting a further task.
 */
package de.talnolor.trainsearch.overview;

class ShowMessageTask implements Runnable {
    final TrainSearchOverviewScreen screen;
    final String message;

    ShowMessageTask(TrainSearchOverviewScreen screen, String message) {
        this.screen = screen;
        this.message = message;
    }

    @Override
    public void run() {
        screen.adapter.setEmptyText(message);
        screen.setProgress(false);
    }
}
