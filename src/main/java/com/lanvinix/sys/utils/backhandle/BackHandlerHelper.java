package com.lanvinix.sys.utils.backhandle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Offers a back press to the fragments on screen that implement FragmentBackHandler.
 */
public class BackHandlerHelper {

    /**
     * @return true when a fragment handled the back press (the activity must not).
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // The last added fragment is on top, so it is asked first.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (handleBackPress(fragments.get(i))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private static boolean handleBackPress(Fragment fragment) {
        // Only a fragment the user sees now (e.g. the current ViewPager2 page is the resumed one).
        if (fragment == null || !fragment.isVisible() || !fragment.isResumed()
                || !fragment.getUserVisibleHint()) {
            return false;
        }
        // Nested fragments are deeper in the screen, so they get the press before their parent.
        if (handleBackPress(fragment.getChildFragmentManager())) {
            return true;
        }
        return fragment instanceof FragmentBackHandler && ((FragmentBackHandler) fragment).onBackPressed();
    }
}
