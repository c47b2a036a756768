/*
 * Extends the notifier so that started, result, error and finished events all run the superclass
 * handling first. Each of them then posts a StationTableEnableRunnable through the table's
 * postToUi, which re-enables and refreshes the table's buttons.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.app.NetworkException;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.p2w.P2wNotifier;

class StationTableDataListener extends P2wNotifier
{
    final StationTableFragment table;

    public StationTableDataListener(StationTableFragment table)
    {
        super(table.talnolorContext.getContext());
        this.table = table;
    }

    @Override
    public void onResult(ServiceResult result)
    {
        super.onResult(result);
        postRefresh();
    }

    @Override
    public void onError(NetworkException ne)
    {
        super.onError(ne);
        postRefresh();
    }

    @Override
    public void onStarted()
    {
        super.onStarted();
        postRefresh();
    }

    @Override
    public void onFinished()
    {
        super.onFinished();
        postRefresh();
    }

    /**
     * A new runnable is posted per event, so four events queue four button updates.
     */
    private void postRefresh()
    {
        table.postToUi(new StationTableEnableRunnable(this));
    }

}
