package com.gyf.barlibrary;

import android.app.Fragment;

/**
 * Stand-in for the ImmersionBar library's fragment: calls immersionInit() whenever the fragment
 * becomes visible (resumed while its user-visible hint is set).
 */
public abstract class ImmersionFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            immersionInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            immersionInit();
        }
    }

    protected abstract void immersionInit();
}
