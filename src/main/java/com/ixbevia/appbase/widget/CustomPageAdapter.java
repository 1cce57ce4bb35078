/*
 * Pages a list of fragments through a FragmentStatePagerAdapter in which only the current fragment
 * is resumed. Each mutator (add, insert, set, clear) changes the list and then calls
 * notifyDataSetChanged. Because getItemPosition always returns POSITION_NONE, every notification
 * makes the pager discard its pages and rebuild them from the current list.
 */
package com.ixbevia.appbase.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixbevia.appbase.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomPageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = null;

    public CustomPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new ArrayList<Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment) {
        // A null fragment is ignored, and no notification is sent.
        if (fragment != null) {
            fragments.add(fragment);
            this.notifyDataSetChanged();
        }
    }

    public void insertFragment(int location, Fragment fragment) {
        if (fragment != null) {
            int count = fragments.size();
            // A location equal to the size appends; any index outside 0..size is ignored instead
            // of throwing.
            if (location >= 0 && location <= count) {
                fragments.add(location, fragment);
                this.notifyDataSetChanged();
            }
        }
    }

    public void setFragments(List<Fragment> fragments) {
        if (fragments != null) {
            this.fragments.clear();
            // The caller's elements are copied into this adapter's own list, so later changes to
            // the caller's list do not reach the pager.
            this.fragments.addAll(fragments);
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        this.fragments.clear();
        this.notifyDataSetChanged();
    }

    public void destroy() {
        if (null != fragments && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                // Only BaseFragment instances get onDestroy called directly, and the list itself
                // is left intact.
                if (fragments.get(i) instanceof BaseFragment) {
                    fragments.get(i).onDestroy();
                }
            }
        }
    }

    /**
     * 更新视图
     */
    @Override
    public int getItemPosition(@NonNull Object object)
    {
        // Reporting every item as gone forces the pager to recreate all pages on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

}
