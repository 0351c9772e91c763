/*
 * Shows trending videos in a SuperRecyclerView that pulls pages from the server's trending
 * endpoint. onCreateView builds the list and asks for the first page. getRecyclerviewData resets
 * the shared offset to zero and replaces the adapter with what comes back, while onMoreAsked
 * requests from the current offset and appends to that same adapter. The offset field counts the
 * videos received so far, so each page picks up where the last one ended, and the list view calls
 * back into this fragment for both refresh and end-of-list.
 */
package com.vv.garosongs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.vv.garosongs.R;
import com.vv.garosongs.adapter.HistoryAdapter;
import com.vv.garosongs.adapter.HomeAdapter;
import com.vv.garosongs.model.Video;
import com.vv.garosongs.services.ApiClient;
import com.vv.garosongs.services.ApiService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    SuperRecyclerView recyclerView;
    HomeAdapter adapter;
    ArrayList<Video> videoArraylist;
    ApiService apiService = null;
    /**
     * Videos received since the last reset, sent as the offset of the next request. With a first
     * page of 20 and a second of 15 it goes 0, 20, 35.
     */
    int offset = 0;
    public TrendingFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending, container, false);
        try {

            ImageView imageView = view.findViewById(R.id.background);

            // The background drawable goes through Picasso, and the offline policy keeps the load
            // off the network.
            Picasso.get()
                    .load(R.drawable.background)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(imageView);


            recyclerView = view.findViewById(R.id.recyclerView);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(llm);
            recyclerView.setRefreshListener(this);
            // Registers this fragment for the list's end-of-list callback, with 1 as the threshold
            // argument.
            recyclerView.setupMoreListener(this, 1);
            recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);

        } catch (Exception e) {
            // A setup exception is printed and not rethrown, so the view is still returned and the
            // first page is still requested.
            e.printStackTrace();
        }

        getRecyclerviewData();

        return view;
    }

    private void getRecyclerviewData() {
        // Starting from zero makes this a full reload, used both at creation and on refresh.
        offset = 0;
        apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getTrendingVideos(offset,"").enqueue(new Callback<ArrayList<Video>>() {
            @Override
            public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
                videoArraylist = response.body();
                if (videoArraylist != null && videoArraylist.size() > 0) {
                    // The offset becomes the size of this first page, so the next onMoreAsked asks
                    // for what follows it.
                    offset += videoArraylist.size();
                    // A new adapter replaces any old one, so a refresh drops the earlier pages
                    // instead of appending to them.
                    adapter = new HomeAdapter(getContext(), videoArraylist);
                    recyclerView.setAdapter(adapter);
                } else {
                    // An empty or null body still installs an empty adapter, and both spinners are
                    // stopped by hand.
                    adapter = new HistoryAdapter(getContext(), new ArrayList<>());
                    recyclerView.setAdapter(adapter);
                    recyclerView.hideProgress();
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Video>> call, Throwable t) {
                // The spinners stop and a message is shown. A swipe down asks again.
                recyclerView.hideProgress();
                recyclerView.setRefreshing(false);
                Toast.makeText(recyclerView.getContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Paging starts again, also after an empty page has removed the more-listener.
        recyclerView.setLoadingMore(false);
        recyclerView.setupMoreListener(this, 1);
        getRecyclerviewData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The offset is used as earlier pages left it and is not reset here.
        apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getTrendingVideos(offset,"").enqueue(new Callback<ArrayList<Video>>() {
            @Override
            public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
                // A null body changes nothing.
                if (response.body() != null) {
                    if (response.body().size() > 0) {

                        // The offset grows by the page size before the page is appended: 20 plus a
                        // page of 15 gives 35.
                        offset += response.body().size();
                        adapter.add(response.body());
                        // notifyDataSetChanged redraws the whole list after the page is added.
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page marks the end. The more-listener is removed, so this view
                        // makes no further page requests until a refresh.
                        recyclerView.setLoadingMore(false);
                        recyclerView.removeMoreListener();
                        recyclerView.hideMoreProgress();
                    }
                }

            }

            @Override
            public void onFailure(Call<ArrayList<Video>> call, Throwable t) {
                // The loading state is reset, so the next scroll to the end asks for this page again.
                recyclerView.setLoadingMore(false);
                recyclerView.hideMoreProgress();
            }
        });

    }
}
