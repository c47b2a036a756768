/*
 * Runs one scroll step on the native library in the background. It stores the native status in the
 * owner's list, then tells a ScrollSearch handler to dispatch the list or to report an error.
 */
package de.talnolor.data.request2;

import de.talnolor.data.bridge.KernelConnectionList;
import de.talnolor.data.request.CancellableRunnable;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.jni.HLibTalnolorKernel;

/**
 * Run {@link HLibTalnolorKernel#a(boolean)} with cancel support.
 */
class SearchRunnable extends CancellableRunnable {

    final DirectSearchRequest owner;

    boolean first;

    public SearchRunnable(DirectSearchRequest owner, boolean first) {
        super();
        this.owner = owner;
        this.first = first;
    }

    @Override
    public void run() {
        SearchModeTask handler = new ScrollSearch(owner, first);

        handler.fireSearchType();

        // Keep requesting until two more connections arrived or three seconds passed.
        int rcon = HLibTalnolorKernel.d().a() + 2;
        long end = System.currentTimeMillis() + 3000L;

        boolean success = HLibTalnolorKernel.a(first);

        ServiceResult errorCode = DirectSearchRequest.toServiceResult(HLibTalnolorKernel.g());

        ((KernelConnectionList) owner.connectionList).setResult(errorCode);

        if (success) {
            // After a first successful call, further calls continue until rcon is reached, three
            // seconds pass, the task is cancelled or a call returns false. The error code stored
            // above is not updated by these calls.
            while (HLibTalnolorKernel.d().a() < rcon && System.currentTimeMillis() < end) {
                if (isCancelled()) {
                    handler.onFinished();
                    return;
                }
                if (!HLibTalnolorKernel.a(first)) {
                    break;
                }
            }
            handler.dispatch();
            return;
        }
        handler.onResult(errorCode);
    }
}
