/*
 * Hosts a web page inside a fragment. onCreateView supplies an empty FrameLayout, and
 * onViewCreated reads the URL from the arguments. AgentWeb then builds its web view into that
 * layout, filling it, and loads the page.
 */
package com.lanvinix.sys.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.just.agentweb.AgentWeb;

/**
 * Shows the page named by the argument "url_key" in an AgentWeb filling the fragment.
 * mAgentWeb is ready once onViewCreated has run.
 */
public class AgentWebFragment extends Fragment {

    protected AgentWeb mAgentWeb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, or no "url_key" in them, the page falls back to about:blank, so the
        // view still gets an empty web page.
        String url = getArguments() != null ? getArguments().getString("url_key") : null;
        mAgentWeb = AgentWeb.with(requireActivity())
                .setAgentWebParent((ViewGroup) view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .createAgentWeb()
                .go(url == null ? "about:blank" : url);
    }
}
