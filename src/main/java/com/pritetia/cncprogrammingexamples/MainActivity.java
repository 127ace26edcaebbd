/*
 * Lists the example topics: first the bundled entries from the shared menu store, then topics
 * fetched from a server and appended to the same lists. Aldata holds the row titles and Alhtml
 * holds the page paths at matching positions; the adapter wraps Aldata itself, so appended titles
 * appear after notifyDataSetChanged. Tapping a row opens a web view activity for that row's path,
 * possibly after an interstitial gated by a cooldown. A banner ad is added only when server-set
 * preference flags and an ad unit allow it.
 */
package com.pritetia.cncprogrammingexamples;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pritetia.cncprogrammingexamples.Admob_Adx_Manager.Ad_Class.InterstitialAdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    RecyclerView recyclerView;

    /**
     * Index i here and in Alhtml describe the same row; clicks look up Alhtml at the adapter
     * position, so Alhtml needs at least as many entries as Aldata.
     */
    public ArrayList<String> Aldata = new ArrayList<>();
    public ArrayList<String> Alhtml = new ArrayList<>();
    DataAdapter Adap;
    /**
     * One shared intent field is rewritten on every row click, and the ad callback reads the field
     * when it runs.
     */
    Intent Web_Intent;
    /**
     * Holds whatever Launcher_Activity parsed; if this screen starts before that parse, the lists
     * come out empty.
     */
    Menus_singleton Mnu = Menus_singleton.getInstance();
    TextView heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View mainView = findViewById(R.id.activity_main);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, windowInsets) -> {
            Insets safeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(safeInsets.left, safeInsets.top, safeInsets.right, safeInsets.bottom);
            return windowInsets;
        });

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorprimary)); // Set status bar color

// Set status bar icons to dark
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        initViews();

        SharedPreferences prefs = getSharedPreferences("app_version_code", MODE_PRIVATE);

        // The session start time is written only when the key is absent, so later launches keep
        // the first value.
        if (!prefs.contains("INTERSTITIAL_SESSION_START_TIME")) {
            prefs.edit()
                    .putLong("INTERSTITIAL_SESSION_START_TIME",
                            System.currentTimeMillis())
                    .apply();
        }

        InterstitialAdManager.loadInterstitial(this, "IS_ADMOB_MAIN_INTERSTITIAL");
        loadDynamicBannerAd();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

        heading.setText(Mnu.get_topic(0));

        // Starts the chain offline fetch, then adapter creation, then online fetch. The online
        // request is only made once the adapter exists, so fetchJsonData can refresh it.
        new clsFetchOfflineData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * All three flags must be true and the ad unit non-empty. For example, with IS_ADS and
     * IS_ADMOB true but IS_ADMOB_MAIN_BANNER false, the container is hidden and no AdView is
     * created.
     */
    public void loadDynamicBannerAd() {
        FrameLayout adContainer = findViewById(R.id.banner_container);

        SharedPreferences prefs =
                getSharedPreferences("app_version_code", MODE_PRIVATE);

        boolean isAds = prefs.getBoolean("IS_ADS", false);
        boolean isAdmob = prefs.getBoolean("IS_ADMOB", false);
        boolean isBanner = prefs.getBoolean("IS_ADMOB_MAIN_BANNER", false);

        boolean canShowBanner = isAds && isAdmob && isBanner;

        String adUnit = prefs.getString("ADMOB_BANNER", "");

        // Flag off or no ad unit: hide and return
        if (!canShowBanner || TextUtils.isEmpty(adUnit)) {
            Log.e("BannerAd", "No Ad Unit ID from server");
            adContainer.setVisibility(View.GONE);
            return;
        }

        // Create banner
        AdView banner = new AdView(this);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(adUnit);
        // The banner is attached before it loads; the container only becomes visible through
        // onAdLoaded.
        adContainer.addView(banner);

        // Listener
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("BannerAd", "Banner loaded");
                adContainer.setVisibility(View.VISIBLE);  // SHOW ON SUCCESS ONLY
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("BannerAd", "Failed to load: " + error.getMessage());
                adContainer.setVisibility(View.GONE);  // HIDE ON FAIL
            }
        });

        // Load the ad
        banner.loadAd(new AdRequest.Builder().build());
    }


    private void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        heading = findViewById(R.id.heading_text);
    }

    /**
     * super.onBackPressed finishes this activity, and then the launcher is started again as a new
     * activity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(MainActivity.this, Launcher_Activity.class));
    }

    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        private Context context;
        /**
         * This is the caller's list reference, not a copy, so items appended to Aldata show up
         * here after a data-set notification.
         */
        private ArrayList<String> titles = new ArrayList<>();

        public DataAdapter(Context context, ArrayList<String> arrayList) {
            this.context = context;
            this.titles = arrayList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            TextView title;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.img1);
                title.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // "images" carries the whole title list and "file_path" carries the path
                        // at the tapped position. NEW_TASK is needed because the adapter's context
                        // is the application context passed in at creation, not an activity.
                        Web_Intent = new Intent(view.getContext(), Webview_Activity.class);
                        Web_Intent.putExtra("images", titles);
                        Web_Intent.putExtra("file_path", Alhtml.get(ViewHolder.this.getAdapterPosition()));
                        Web_Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Read ADS_CD from prefs (default 15000 ms)
                        SharedPreferences prefs = context.getSharedPreferences("app_version_code", MODE_PRIVATE);
                        int adsCooldownMs = prefs.getInt("ADS_CD", 15000);

// Check if enough time passed since last interstitial
                        if (InterstitialAdManager.shouldShowWithCooldown(MainActivity.this, adsCooldownMs)) {
                            InterstitialAdManager.showIfAvailable(
                                    MainActivity.this,
                                    "IS_ADMOB_MAIN_INTERSTITIAL",
                                    () -> context.startActivity(Web_Intent)
                            );
                        } else {
                            context.startActivity(Web_Intent);
                        }

                    }
                });
            }

            @Override
            public void onClick(View view) {
            }
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false));
        }

        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.title.setText(this.titles.get(position));
        }

        public int getItemCount() {
            return this.titles.size();
        }

        /**
         * Swaps the backing list and redraws every row; it does not change Alhtml, which must
         * still line up by index.
         */
        public void refreshAdapter(ArrayList<String> arrayList) {
            this.titles = arrayList;
            notifyDataSetChanged();
        }
    }

    public class clsFetchOnlineData extends AsyncTask<Void, String, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only enqueues a Volley request and returns immediately; the response arrives later
         * through Volley's main-thread listener, not in onPostExecute.
         */
        protected Void doInBackground(Void... params) {
            try {
                getDataFromJson();
                return null;
            } catch (Exception exception) {
                Log.v("Exception :", exception.getMessage());
                return null;
            }
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    public class clsFetchOfflineData extends AsyncTask<Void, String, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reassigns both fields to fresh lists from the singleton, replacing the initial empty
         * lists before the adapter is built.
         */
        protected Void doInBackground(Void... params) {
            try {
                Aldata = Mnu.get_menu_titles();
                Alhtml = Mnu.get_menu_files();
                return null;
            } catch (Exception exception) {
                Log.v("Exception :", exception.getMessage());
                return null;
            }
        }

        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground, so the adapter is built over the newly
            // assigned Aldata.
            Adap = new DataAdapter(getApplicationContext(), Aldata);
            recyclerView.setAdapter(Adap);
            new clsFetchOnlineData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            super.onPostExecute(result);
        }
    }

    /** Base address of the online topics, a server setting like ADS_CD (tests point it at stubs/contentserver). */
    String contentBaseUrl() {
        return getSharedPreferences("app_version_code", MODE_PRIVATE)
                .getString("CONTENT_BASE_URL", "https://content.example/education/cnc/");
    }

    /**
     * A new request queue is created on each call. The returned string is always empty; results
     * come only through fetchJsonData.
     */
    public String getDataFromJson() {
        StringRequest stringRequest = new StringRequest(contentBaseUrl() + "online_menus.json", new Response.Listener<String>() {
            public void onResponse(String json) {
                fetchJsonData(json);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // getMessage can be null, in which case toString throws; the empty catch
                    // swallows that so the error callback itself never fails.
                    Log.e("JSON DATA Error: ", "Error: " + volleyError.getMessage().toString());
                } catch (Exception exception) {
                }
            }
        });
        Volley.newRequestQueue(this).add(stringRequest);
        return "";
    }

    /**
     * Expects an array of objects with "name" and "items". For example, an entry with name
     * "Drilling" and items "drill.html" appends "Drilling" to Aldata and the content base followed
     * by "html/drill.html" to Alhtml.
     */
    public void fetchJsonData(String json) {

        try {
            JSONArray topics = new JSONArray(json);
            for (int i = 0; i < topics.length(); i++) {
                JSONObject topic = topics.getJSONObject(i);
                String name = topic.getString("name");
                String page = topic.getString("items");
                this.Aldata.add(name);
                this.Alhtml.add(contentBaseUrl() + "html/" + page);
            }
            // One notification for the whole batch, made after all entries are appended.
            this.Adap.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
