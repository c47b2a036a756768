package co.tallato.sdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of the ticket's photo pager: one V3_PhotoFragment with the user's photo, none when the
 * user has no photo.
 */
public class V3_PhotoViewPagerAdapter extends FragmentStatePagerAdapter {

    private final UserPhoto userPhoto;

    public V3_PhotoViewPagerAdapter(FragmentManager fragmentManager, UserPhoto userPhoto) {
        super(fragmentManager);
        this.userPhoto = userPhoto;
    }

    @Override
    public Fragment getItem(int position) {
        return V3_PhotoFragment.newInstance(userPhoto);
    }

    @Override
    public int getCount() {
        return userPhoto == null ? 0 : 1;
    }
}
