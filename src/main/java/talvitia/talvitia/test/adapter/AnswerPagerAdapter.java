/*
 * Supplies pager pages straight from the given fragment list, one page per fragment in list order;
 * the list is held by reference.
 */
package talvitia.talvitia.test.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import talvitia.talvitia.mvp.MVPBaseFragment;

import java.util.List;

public class AnswerPagerAdapter extends FragmentStatePagerAdapter {
    private List<MVPBaseFragment> pagerList;

    public AnswerPagerAdapter(FragmentManager fm, List<MVPBaseFragment> pagerList) {
        super(fm);
        this.pagerList = pagerList;
    }

    @Override
    public Fragment getItem(int position) {
        return pagerList.get(position);
    }

    @Override
    public int getCount() {
        // Returns 0 for an empty list and the list size otherwise.
        int size = 0;
        if (pagerList.size() > 0) {
            size = pagerList.size();
        }
        return size;
    }
}
