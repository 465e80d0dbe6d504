/*
 * One tab of a user's order page, identified by the type given to newInstance. The fragment does
 * no loading itself: its empty view and footer call back to an OnLoadMoreListener, and the owner
 * sends results back through updateGodOrder, addAllGodOrder, setRecordCount and
 * updateEmptyViewState. Each of these calls show, which rebuilds the text list from mOrders and
 * sets the empty view and the footer, and which does nothing until the view exists.
 */
package com.lormevio.lottery.shendan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lormevio.data.OrderPageInfo;
import com.lormevio.lottery.R;
import com.lormevio.lottery.shendan.activity.NewShendanDetailActivity;
import com.lormevio.lottery.shendan.adapter.MoreShendanAdapter;
import com.lormevio.lottery.shendan.data.MoreShendanItem;
import com.lormevio.ui.EmptyView;

import java.util.ArrayList;

/**
 * One tab of a user's page: the user's ongoing or finished god orders, page by page. A row opens
 * the order's detail; the empty view's action reloads the first page, the footer loads the next.
 */
public class GodPersonOrderFragment extends Fragment {

    /**
     * The owner implements both calls and does the loading; curPageType is this tab's type, so one
     * listener can serve several tabs.
     */
    public interface OnLoadMoreListener {
        void onRefresh(GodPersonOrderFragment fragment, int curPageType);

        void onLoadMore(GodPersonOrderFragment fragment, int curPageType);
    }

    private int mType;
    private OnLoadMoreListener mListener;
    private OrderPageInfo mRecordCount;
    private int mEmptyState;
    private final ArrayList<MoreShendanItem> mOrders = new ArrayList<MoreShendanItem>();
    private ArrayAdapter<String> mAdapter;
    private EmptyView mEmptyView;
    private Button mMore;

    public static GodPersonOrderFragment newInstance(int type) {
        GodPersonOrderFragment fragment = new GodPersonOrderFragment();
        // The type is stored on the instance and passed back in every listener call.
        fragment.mType = type;
        return fragment;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        list.setId(R.id.god_order_list);
        mMore = new Button(getActivity());
        mMore.setText(R.string.load_more);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener must be set before the footer or the empty view's action is tapped;
                // otherwise this call throws.
                mListener.onLoadMore(GodPersonOrderFragment.this, mType);
            }
        });
        list.addFooterView(mMore);
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at the position equal to the order count, so this check keeps a
                // footer tap from reading past the list.
                if (position < mOrders.size()) {
                    // This list passes true as a third argument, while MoreShendanAdapter uses the
                    // two-argument form.
                    startActivity(NewShendanDetailActivity.getStartIntent(getActivity(), mOrders.get(position).getProjId(), true));
                }
            }
        });
        root.addView(list);
        mEmptyView = new EmptyView(getActivity());
        mEmptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                mListener.onRefresh(GodPersonOrderFragment.this, mType);
            }
        });
        root.addView(mEmptyView);
        // Draws any orders or page info that arrived before the view was created.
        show();
        return root;
    }

    public void setRecordCount(OrderPageInfo recordCount) {
        mRecordCount = recordCount;
        show();
    }

    public void updateEmptyViewState(int state) {
        mEmptyState = state;
        show();
    }

    public void updateEmptyViewVisibility() {
        show();
    }

    /**
     * The list is raw, so its elements are cast to MoreShendanItem only when show iterates them; a
     * list of another type fails there, not here. A null list leaves the orders as they are but
     * still redraws.
     */
    public void addAllGodOrder(ArrayList orders) {
        if (orders != null) {
            mOrders.addAll(orders);
        }
        show();
    }

    /**
     * Clears before appending, so passing null empties the tab.
     */
    public void updateGodOrder(ArrayList orders) {
        mOrders.clear();
        addAllGodOrder(orders);
    }

    private void show() {
        // mAdapter is created in onCreateView, so updates that arrive earlier are kept in fields
        // and drawn once the view exists.
        if (mAdapter == null) {
            return;
        }
        // The whole adapter is rebuilt on every call, and rows are formatted with
        // MoreShendanAdapter.describe so that both lists read alike.
        mAdapter.clear();
        for (MoreShendanItem order : mOrders) {
            mAdapter.add(MoreShendanAdapter.describe(getActivity(), order));
        }
        mEmptyView.setEmptyState(mEmptyState);
        // The empty view covers the list only when there are no orders, whatever mEmptyState is.
        mEmptyView.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
        // The footer shows while the current page is below the total. For example, page 2 of 3
        // shows it, while page 3 of 3 or missing page info hides it.
        boolean more = mRecordCount != null && mRecordCount.getCurrentPage() < mRecordCount.getTotalPage();
        mMore.setVisibility(more ? View.VISIBLE : View.GONE);
    }
}
