/*
 * Sends one server info request naming every key in the comma-separated SERVER_INFO_KEYS config
 * value. Nothing is sent when that value is missing or empty. For example, "a,b" adds the keys "a"
 * and "b"; spaces around commas stay part of the keys. null is passed as the last sendRequest
 * argument.
 */
package de.talnolor.app;

import android.text.TextUtils;

import de.talnolor.data.request.info.ServerInfoRequest;
import de.talnolor.net.RequestSender;
import de.talnolor.net.RequesterFactory;

class ServerInfoRunnable implements Runnable
{
    final TalnolorBaseApp app;

    ServerInfoRunnable(TalnolorBaseApp app) {
        this.app = app;
    }
    
    @Override
    public void run()
    {
        if (AppConfig.getInstance().hasKey("SERVER_INFO_KEYS") && !TextUtils.isEmpty(AppConfig.getInstance().getString("SERVER_INFO_KEYS", null)))
        {
            ServerInfoRequest req = new ServerInfoRequest();
            String[] keys = AppConfig.getInstance().getString("SERVER_INFO_KEYS", null).split(",");
            for(String key : keys)
            {
                req.addKey(key);                
            }

            RequestSender.sendRequest(app, req, RequesterFactory.create(app.getContext()), null);
        }       
    }
}
