/*
 * Chain step that checks the CombinedPermissions set with the LocationContactsRationale, passing
 * the app as both of the first two PermissionRequester arguments. run does not continue the chain
 * itself; its PermissionCallback does that when the result arrives.
 */
package de.talnolor.app;

import de.talnolor.app.permission.CombinedPermissions;
import de.talnolor.app.permission.LocationContactsRationale;
import de.talnolor.app.permission.PermissionRequester;

class PermissionTask extends RunnableChainLink
{
    final TalnolorBaseApp app;
    
    PermissionTask(TalnolorBaseApp app, RunnableChain executor) {
        super(executor);
        this.app = app;
    } 
    
    @Override
    public void run()
    {
    	CombinedPermissions permissions = new CombinedPermissions(app);
    	LocationContactsRationale rationale = new LocationContactsRationale(app);
    	PermissionRequester requester = new PermissionRequester(app, app, permissions, rationale, new PermissionCallback(this));
        requester.checkPermissions();
    }
}
