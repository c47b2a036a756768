/*
 * Shows a menu of nine buttons, each opening a separate viewer screen through an explicit Intent.
 * onCreate inflates the layout, then looks up every button, then attaches the click listeners. The
 * listeners depend on the fields that the lookup step fills.
 */
package co.tallato.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class DatabaseViewActivity extends AppCompatActivity {
    Button useraccount;
    Button userdaiutoken;
    Button passcache;
    Button userinfo;
    Button tiles;
    Button notifications;
    Button identifiers;
    Button localpassuse;
    Button userPhoto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_view);

        // Must run before setOnCLickListeners; otherwise the button fields are still null and
        // attaching a listener throws a NullPointerException.
        setUpViews();
        setOnCLickListeners();
    }

    /**
     * Each id must exist in activity_database_view; findViewById returns null for a missing id,
     * and the failure surfaces later when its listener is set.
     */
    private void setUpViews() {
        useraccount = (Button) findViewById(R.id.useraccount);
        userdaiutoken = (Button) findViewById(R.id.userdaiutoken);
        passcache = (Button) findViewById(R.id.passcache);
        userinfo = (Button) findViewById(R.id.userinfo);
        tiles = (Button) findViewById(R.id.tiles);
        notifications = (Button) findViewById(R.id.notifications);
        identifiers = (Button) findViewById(R.id.identifiers);
        localpassuse = (Button) findViewById(R.id.localpassuse);
        userPhoto = (Button)findViewById(R.id.userphoto);
    }

    /**
     * Each click starts the target activity without finishing this one, so pressing back returns
     * to this menu. Repeated clicks stack more instances of the same viewer.
     */
    private void setOnCLickListeners() {
        useraccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this,DBViewerUserAccount.class));
            }
        });

        userdaiutoken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this,DBViewerUserDaiuToken.class));
            }
        });

        passcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this,DBViewerPassCache.class));
            }
        });

        userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this,DBViewerUserInfo.class));
            }
        });

        tiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this,DBViewerTiles.class));
            }
        });

        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this,DBViewerNotifications.class));
            }
        });

        identifiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this,DBViewerIdentifier.class));
            }
        });

        localpassuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this,DBViewerLocalPassUse.class));
            }
        });
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this,DBViewerUserPhoto.class));            }
        });
    }
}
