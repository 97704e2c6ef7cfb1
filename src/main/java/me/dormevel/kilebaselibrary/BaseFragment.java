package me.dormevel.kilebaselibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the tab/page fragments: inflates getViewID(), runs init() once the view exists and
 * onVisible() each time the fragment is resumed again after its first showing.
 */
public abstract class BaseFragment extends Fragment {

    /** The host activity's context, set on attach. */
    protected Context mContext;

    /** Page index for paged lists (0-based). */
    protected int mCurrentPage = 0;

    private boolean mResumedOnce = false;

    /** Layout resource of the fragment. */
    protected abstract int getViewID();

    /** Called after the view is created (views are reachable here). */
    protected abstract void init();

    /** Called when the fragment becomes visible again (resumed after the first time). */
    protected void onVisible() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getViewID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows init(), which already loaded the page.
        if (mResumedOnce) {
            onVisible();
        } else {
            mResumedOnce = true;
        }
    }
}
