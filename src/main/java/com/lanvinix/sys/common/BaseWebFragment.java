/*
 * Shows a web page in a fragment, gives the page's scripts a Java object named "android", and
 * turns the back key into in-page navigation, closing the host activity once the page cannot go
 * back.
 */
package com.lanvinix.sys.common;

import android.os.Bundle;
import android.view.View;

import com.lanvinix.sys.utils.backhandle.FragmentBackHandler;

public class BaseWebFragment extends AgentWebFragment implements FragmentBackHandler {

    public static BaseWebFragment  newInstance(String url) {
        Bundle bundle = new Bundle();
        // Fragment arguments survive re-creation, so the URL is kept.
        bundle.putString("url_key", url);
        BaseWebFragment fragment = new BaseWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, getActivity()));
    }

    @Override
    public boolean onBackPressed() {
        // When the page has no earlier history, the activity is finished instead.
        if (!mAgentWeb.back()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // The back press is always reported as handled.
        return true;
    }
}
