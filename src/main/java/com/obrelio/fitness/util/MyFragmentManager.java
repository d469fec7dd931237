/*
 * Keeps an ordered list of fragments that share one container and switches between them with hide
 * and show transactions, so each fragment is added to the FragmentManager once and afterwards only
 * hidden or shown. Callers register fragments with the chainable add and then call show with a
 * list index. show adds a fragment the first time it is displayed, using its class simple name as
 * tag, and shows it on later calls, hiding the current one each time. mCurrentFragment is the
 * state that show, showNewFragment and getCurrentIndex share. Only show notifies the tab listeners
 * with the index; showNewFragment also appends fragments the list does not yet hold.
 */
package com.obrelio.fitness.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类相当于FragmentManager的操作集合 避免重复创建Fragment
 */
public class MyFragmentManager {
    private final FragmentManager mManager;
    /**
     * Order matters: a fragment's position here is the index that show, get and getCurrentIndex
     * use.
     */
    private final ArrayList<Fragment> mFragments;
    private final int mLayoutId;
    /**
     * The fragment currently shown. It stays null until the first show or showNewFragment call.
     */
    private Fragment mCurrentFragment;
    private final List<OnTabChangeListener> mTabChangeListeners = new ArrayList<>();

    public MyFragmentManager(FragmentManager manager, int layoutId) {
        mManager = manager;
        mLayoutId = layoutId;
        mFragments = new ArrayList<>();
    }

    public MyFragmentManager add(Fragment fragment) {
        mFragments.add(fragment);
        return this;
    }

    public MyFragmentManager show(int index) {
        // An index at or past the list size returns without any transaction or listener call.
        if (mFragments.size() <= index) {
            return this;
        }
        Fragment fragment = mFragments.get(index);
        // Selecting the fragment already shown does nothing, so listeners fire only on a real
        // switch.
        if(fragment.equals(mCurrentFragment)){
            return this;
        }

        // The class simple name is the tag, so a fragment that is not added yet replaces any
        // other fragment already in the manager under its class tag.
        String simpleName = fragment.getClass().getSimpleName();
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = mManager.beginTransaction();
            Fragment stale = mManager.findFragmentByTag(simpleName);
            if (stale != null) {
                transaction.remove(stale);
            }
            if(mCurrentFragment != null){
                // commitNowAllowingStateLoss runs the add at once, so the fragment reports isAdded
                // on the next switch. Allowing state loss lets the add go through even after the
                // host's state has been saved.
                transaction.hide(mCurrentFragment).add(mLayoutId,fragment, simpleName).commitNowAllowingStateLoss();
            }else{
                transaction.add(mLayoutId, fragment, simpleName).commitNowAllowingStateLoss();
            }
        }else {
            if (mCurrentFragment != null) {
                // An already added fragment is only hidden or shown. These commits are queued, not
                // run at once.
                mManager.beginTransaction().hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
            } else {
                mManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            }
        }
        // This is set before the listeners run, so getCurrentFragment and getCurrentIndex inside
        // onChange already report the new fragment.
        mCurrentFragment = fragment;
        for (OnTabChangeListener tabChangeListener : mTabChangeListeners) {
            tabChangeListener.onChange(index);
        }
        return this;
    }

    /**
     * Returns 0 when nothing is shown, when the list is empty, or when the current fragment is not
     * in the list, so 0 cannot tell these cases apart from the first tab.
     */
    public int getCurrentIndex() {
        if(mCurrentFragment == null || mFragments.isEmpty()){
            return 0;
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if(mCurrentFragment.equals(f)){
                return i;
            }
        }
        return 0;
    }
    /**
     * Works like show but takes a fragment instead of an index and appends it to the list if it is
     * missing. It notifies no listeners and uses plain commit, which throws if the host's state is
     * already saved.
     */
    public void showNewFragment(Fragment newFragment) {
        if(!mFragments.contains(newFragment)){
            mFragments.add(newFragment);
        }
        if (newFragment.equals(mCurrentFragment)) {
            return;
        }

        String simpleName = newFragment.getClass().getSimpleName();
        if (!newFragment.isAdded()) {
            FragmentTransaction transaction = mManager.beginTransaction();
            Fragment stale = mManager.findFragmentByTag(simpleName);
            if (stale != null) {
                transaction.remove(stale);
            }
            if(mCurrentFragment != null){
                transaction.hide(mCurrentFragment).add(mLayoutId,newFragment, simpleName).commit();
            }else{
                transaction.add(mLayoutId, newFragment, simpleName).commit();
            }
        }else {
            if (mCurrentFragment != null) {
                mManager.beginTransaction().hide(mCurrentFragment).show(newFragment).commit();
            } else {
                mManager.beginTransaction().show(newFragment).commit();
            }
        }
        mCurrentFragment = newFragment;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Returns null for an index at or past the list size.
     */
    public Fragment get(int i) {
        if(mFragments.size() > i){
            return mFragments.get(i);
        }
        return null;
    }

    /**
     * Duplicate registrations are dropped, so each listener gets one onChange per switch.
     */
    public void addTabChangeListener(OnTabChangeListener tabChangeListener) {
        //防止切换页面时多次添加导致重复处理
        if(mTabChangeListeners.contains(tabChangeListener)){
            return;
        }
        mTabChangeListeners.add(tabChangeListener);
    }
    public void removeTabChangeListener(OnTabChangeListener tabChangeListener) {
        mTabChangeListeners.remove(tabChangeListener);
    }
    public interface OnTabChangeListener {
        void onChange(int pos);
    }
    /**
     * Empty OnTabChangeListener for callers that subclass it and override onChange.
     */
    public static class OnTabChangeAdapter implements OnTabChangeListener{
        @Override
        public void onChange(int pos) {
        }
    }
}
