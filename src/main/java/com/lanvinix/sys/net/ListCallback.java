/*
 * Drives a list adapter's empty view through the life of a request. It shows a loading view at
 * start, then on finish either an empty view or, after an error, an error view; tapping either of
 * the last two runs the stored request again. It also ends the refresh layout's load-more or
 * refresh state on finish and on error. mFailed links onError to the onFinish that follows, so
 * that onFinish does not replace the error view.
 */
package com.lanvinix.sys.net;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanvinix.sys.R;

public abstract class  ListCallback<T> extends BaseJsonCallback<T> {
    private final BaseQuickAdapter mAdapter;
    /**
     * May be null; both places that use it check for null first.
     */
    private SmartRefreshLayout mRefreshLayout;

    public ListCallback(SmartRefreshLayout slayout, BaseQuickAdapter adapter) {
        this.mAdapter = adapter;
        this.mRefreshLayout = slayout;
    }

    /**
     * Kept from onStart so that the retry listeners can run the same request again with this same
     * callback.
     */
    private Request<T, ? extends Request> mRequest;
    private boolean mFailed;

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        mRequest = request;
        // Reset on each run, so an earlier failure does not block the empty view after a later
        // success.
        mFailed = false;
        mAdapter.setEmptyView(R.layout.loading_view);
        mAdapter.getEmptyView().setOnClickListener(null);
    }

    @Override
    public void onFinish() {
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            } else if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
        }
        // onFinish follows onError: keep the error view that onError put up
        if (mFailed) {
            return;
        }
        mAdapter.setEmptyView(R.layout.empty_view);
        mAdapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRequest.execute(ListCallback.this);
            }
        });
    }

    @Override
    public void onError(Response<T> response) {
        mFailed = true;
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            } else if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
        }
        mAdapter.setEmptyView(R.layout.error_view);
        mAdapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRequest.execute(ListCallback.this);
            }
        });
    }
}
