package co.tallato;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the V3 ticket screen that MasterActivity.v3Screen builds, with the passes a screen set on
 * it before App.goTov3Screen. The screen is told where the request came from (App.ACTIVE_TILE or
 * App.USE_TICKETS), which has to be set before this activity starts.
 */
public class V3ActivityContainer extends AppCompatActivity {

    private static int requestComingFrom = 0;

    public static void setRequestComingFrom(int requestValue) {
        requestComingFrom = requestValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && MasterActivity.v3Screen != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MasterActivity.v3Screen.build(requestComingFrom))
                    .commit();
        }
    }
}
