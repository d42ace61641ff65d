/*
 * Shows a vendor's news list. On first creation the fragment inflates its layout once, checks
 * connectivity, and either shows the progress panel and posts a request or shows the no-internet
 * panel. The reply is parsed into NewsFeedModel items in arrayList, which are handed to a
 * NewsFeedAdapter on the list view. Network errors and parse errors hide the progress panel and
 * show the retry panel. Its button repeats the request with a fresh list when a network is
 * available. One RequestQueue is created lazily, reused and stopped in onDestroy.
 */
package com.quamerel.vaahanapp.Fragment;

import Adapter.NewsFeedAdapter;

import Common.AppPreference;
import Common.CommonActivity;

import Model.NewsFeedModel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quamerel.vaahanapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNewsFeed extends Fragment {

    /**
     * The root view is kept across onCreateView calls, so the list and its adapter survive the
     * fragment's view being recreated. The view is only inflated while this is null.
     */
    private View view;
    private AppPreference appPreference;
    /**
     * Holds the parsed items for the current load. Each request appends to it, so a retry swaps in
     * a new list first.
     */
    private  ArrayList<NewsFeedModel> arrayList;
    private RelativeLayout layout_progressbar,layout_nointernet;
   private NewsFeedAdapter adapter;
    private ListView listView;
    private Button button_retry;
    /**
     * Created on the first NewsList call and shared by later retries, so retries do not build a
     * new queue each time.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_newslist, container, false);
            appPreference = new AppPreference(getContext());

            listView=view.findViewById(R.id.listview_news);
            button_retry = view.findViewById(R.id.button_retry);
            layout_progressbar = view.findViewById(R.id.include_progressbar);
            layout_nointernet = view.findViewById(R.id.include_nointernet);

            arrayList = new ArrayList<NewsFeedModel>();

            // With no network, no request is sent at all. The user must press retry once a
            // connection is back.
            if (CommonActivity.isNetworkAvailable(getActivity())) {
                layout_progressbar.setVisibility(View.VISIBLE);
                NewsList();
            } else {
                layout_progressbar.setVisibility(View.GONE);
                layout_nointernet.setVisibility(View.VISIBLE);

            }
            button_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network a tap does nothing, and the retry panel stays visible.
                    if (CommonActivity.isNetworkAvailable(getActivity())) {
                        // A new list keeps items from an earlier partial parse from being added
                        // again. The current adapter keeps the old list until a new adapter is
                        // set.
                        arrayList = new ArrayList<NewsFeedModel>();
                        layout_nointernet.setVisibility(View.GONE);
                        NewsList();
                    }

                }
            });

        } else if (view.getParent() != null) {
            // Reuse the already inflated view; detach it from its previous parent first (a
            // destroyed view was already removed from its container)
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;

    }
    /**
     * Queues a POST and returns at once. The listeners below run later on Volley's delivery
     * thread, which is the main thread by default, so they can touch the views directly.
     */
    public void NewsList() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, CommonActivity.newslistapi,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(" response NEWSFEED   " + response);
                        // A fragment that was left before the reply has no context for the toast
                        // or the adapter.
                        if (response != null && getContext() != null) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // getString throws JSONException when "code" or "msg" is absent,
                                // so the retry panel is shown instead of the list or a toast.
                                String status = jsonObj.getString("code");
                                String message = jsonObj.getString("msg");

                                // Only code "300" is treated as success. Any other code shows the
                                // server's msg as a toast and leaves the list as it was.
                                if (status != null && status.equals("300")) {
                                    JSONArray jarray = jsonObj.getJSONArray("newslist");
                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject object = jarray.getJSONObject(i);
                                        // Every field is required. One missing key throws, which
                                        // skips the remaining items, leaves the adapter unset and
                                        // shows the retry panel.
                                        String id=object.getString("newsid");
                                        String name = object.getString("newstitle");
                                        String desc = object.getString("description");
                                        String date = object.getString("newsdate");
                                        String newsfile=object.getString("newsfile");
                                        String newslink=object.getString("newslink");
                                       NewsFeedModel model = new NewsFeedModel(id,name,newsfile,desc,date,newslink);
                                        arrayList.add(model);
                                    }
                                    // An empty "newslist" sets no adapter, so the list view keeps
                                    // what it already showed, which is nothing on a first load.
                                    if (arrayList.size() != 0) {
                                        adapter = new NewsFeedAdapter(getContext(), arrayList);
                                        listView.setAdapter(adapter);
                                    }
                                } else {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                }
                                // Not reached when a field is missing, so the catch block below
                                // also hides the progress panel.
                                layout_progressbar.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                layout_progressbar.setVisibility(View.GONE);
                                layout_nointernet.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With a null reply, or a fragment that has no context any more, only
                            // the spinner is hidden; no retry panel is offered.
                            layout_progressbar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        layout_progressbar.setVisibility(View.GONE);
                        layout_nointernet.setVisibility(View.VISIBLE);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body. The user id is therefore read
                // from preferences at send time, not when the request object is created.
                params.put("vendorid", appPreference.getUserid());
                return params;
            }


        };

        // getContext is only non-null while the fragment is attached, which holds when this runs
        // from onCreateView or the retry button.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        // The initial timeout argument is 0 ms, combined with Volley's default retry count and
        // backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(postRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads, so requests still queued are not
        // processed after the fragment is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

}
