/*
 * Lists the videos the server returns as this user's choices, paged into a SuperRecyclerView.
 * Every request sends the user id from Util.getUserId, the current offset and the app's package
 * name. getRecyclerviewData sets offset back to zero and installs a fresh UserChoiceAdapter
 * holding the first page. onMoreAsked appends later pages to that adapter and raises offset by
 * each page's size. onRefresh re-registers the more-listener and reloads from the start, and the
 * list view delivers both callbacks to this fragment.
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
import com.vv.garosongs.adapter.UserChoiceAdapter;
import com.vv.garosongs.model.Video;
import com.vv.garosongs.services.ApiClient;
import com.vv.garosongs.services.ApiService;
import com.vv.garosongs.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserChoiceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    SuperRecyclerView recyclerView;
    UserChoiceAdapter adapter;
    ArrayList<Video> videoArraylist;
    ApiService apiService = null;
    /**
     * Count of videos received since the last reload, and the point the next page is asked for
     * from. Pages of 10 and 10 make it 0, 10, 20.
     */
    int offset = 0;
    public UserChoiceFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_choice, container, false);

        ImageView imageView = view.findViewById(R.id.background);

        // Picasso loads the background drawable, and the offline policy keeps it from using the
        // network.
        Picasso.get()
                .load(R.drawable.background)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(imageView);

        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setRefreshListener(this);
        // The fragment becomes the end-of-list listener, with 1 as the threshold argument.
        // onRefresh registers it again after an empty page has removed it.
        recyclerView.setupMoreListener(this, 1);
        recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);

        // The first page is requested once for each view creation.
        getRecyclerviewData();

        return view;
    }

    private void getRecyclerviewData() {
        offset = 0;
        apiService = ApiClient.getClient().create(ApiService.class);
        // The user id and package name are read from the context on every request, along with the
        // offset, which is zero here.
        apiService.getUserChoice(Util.getUserId(getContext()),offset,getContext().getPackageName()).enqueue(new Callback<ArrayList<Video>>() {
            @Override
            public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
                videoArraylist = response.body();
                if (videoArraylist != null && videoArraylist.size() > 0) {
                    // The offset starts at the first page's size, so 10 videos give 10.
                    offset += videoArraylist.size();
                    // A fresh adapter replaces the old one, so a refresh shows only the reloaded
                    // first page.
                    adapter = new UserChoiceAdapter(getContext(), videoArraylist);
                    recyclerView.setAdapter(adapter);
                } else {
                    // With no videos an empty adapter is still set, so later appends have a
                    // target, and both progress indicators are cleared.
                    adapter = new UserChoiceAdapter(getContext(), new ArrayList<>());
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
        apiService = ApiClient.getClient().create(ApiService.class);
        // Sends the same user id and package as the first request, with the offset as it now
        // stands.
        apiService.getUserChoice(Util.getUserId(getContext()),offset,getContext().getPackageName()).enqueue(new Callback<ArrayList<Video>>() {
            @Override
            public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
                // A null body leaves the list and the loading state untouched.
                if (response.body() != null) {
                    if (response.body().size() > 0) {

                        // The offset grows before the append: 10 plus a page of 8 makes 18.
                        offset += response.body().size();
                        adapter.add(response.body());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging. The listener is removed, so no more pages are
                        // requested for this view until a refresh.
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
