/*
 * Looks up ISO metric thread data for a typed nominal diameter and shows its pitch and core-hole
 * size. onCreate fills four parallel arrays (diameter, fine flag, pitch, core hole) with one row
 * per thread. Every on-screen key then goes through ProcessKeyclick, which edits the diameter
 * text, reads the fine toggle and calls searchdia to find the n-th row whose diameter and fine
 * flag match. The shared counters iscount and vcount carry the chosen match and the match total
 * between key presses, so Up and Down can step through the fine pitches of one diameter. A banner
 * ad is added only when stored preferences enable it.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.pritetia.cncprogrammingexamples.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class cnctapiso1 extends Activity {
	/**
	 * userInputText is the field that key presses edit; clearform always leaves it on the diameter
	 * field, and onCreate and clearform also reuse it briefly for other views. tempInputText and
	 * tempButton are scratch references looked up again before each use.
	 */
	TextView userInputText,  tempInputText;
	ImageView tempButton;
	/**
	 * Divisor for the displayed pitch and core hole: 1 for millimetres, 25.4 when cncmain.unitinch
	 * is set in onCreate. For example, a 1.5 mm pitch shows as 0.059, because nfm rounds to its
	 * default of three fraction digits.
	 */
	double factor = 1;
	/**
	 * Index of the active field as set by showfield; the table lookup in ProcessKeyclick runs only
	 * while it is 1, the diameter.
	 */
	int feld = 0;
	double feld1 = 0, feld2 = 0, feld3 = 0, feld4 = 0, feld5 = 0, feld6 = 0;
	boolean hasFinalResult = false;
	NumberFormat nfm;
	/**
	 * 1-based position of the wanted row among rows with the same diameter and fine flag. Up and
	 * Down change it, and every other key resets it to 1.
	 */
	int iscount=1;
	/**
	 * Number of rows searchdia scans. onCreate fills exactly 129 rows, indexes 0 to 128, which
	 * equals the array lengths, so adding a thread needs larger arrays and a larger maxdia
	 * together.
	 */
	int maxdia=129;
	boolean resetInput = false;
	ToggleButton tbfine;
	/**
	 * Checked state of the fine toggle, read on every key press; searchdia matches only rows whose
	 * Tfine equals it.
	 */
	boolean vfine;
	String sdiameter, spitch, scorehole, scoreouter, scoreinner;
	/**
	 * Parallel tables indexed by row: nominal diameter in mm, pitch and core-hole size, with Tfine
	 * marking fine-pitch rows. Rows of one diameter sit together, a coarse row (when present)
	 * first, then fine pitches in ascending order. That order is the order Up and Down step
	 * through.
	 */
	double [] Tdia = new double[129], Tpitch = new double[129], Tcorehole = new double[129];
    boolean [] Tfine = new boolean[129];
    /**
     * Write cursor used only while onCreate fills the tables; it ends at 129, one past the last
     * row.
     */
    int aktdia=1;
    /**
     * vpitch and vcorehole first receive values parsed from the screen, then searchdia overwrites
     * them when the diameter field is active.
     */
    double vcorehole=0, vcoreinner=0, vcoreouter=0, vdiameter=0, vpitch=0;
    /**
     * Match count from the last searchdia. The Down key compares iscount against it before the
     * next search runs, and both arrow buttons are shown only when it is above 1.
     */
    int vcount=0;

	/**
	 * Does not call super.onBackPressed, so the back key does not finish this activity through the
	 * default path; it starts cncmain instead.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(this, cncmain.class);
		startActivity(intent);
	}

	/* Load banner ads dynamically */
	public void loadDynamicBannerAd() {
		final FrameLayout adContainer = findViewById(R.id.banner_container);

		// Read ad config from preferences
		SharedPreferences versionPrefs = getSharedPreferences("app_version_code",
				MODE_PRIVATE);
		// A missing key reads as false, so all three flags must be stored as true for any banner
		// to be requested.
		boolean isAds = versionPrefs.getBoolean("IS_ADS", false)
				&& versionPrefs.getBoolean("IS_ADMOB", false)
				&& versionPrefs.getBoolean("IS_ADMOB_TOOL_BANNER", false);

		String adUnitId = versionPrefs.getString("ADMOB_BANNER", "");

		// A missing unit id reads as an empty string and, like a disabled flag, hides the
		// container and returns before any AdView is created.
		if (!isAds || TextUtils.isEmpty(adUnitId)) {
			Log.e("BannerAd", "No Ad Unit ID from server");
			adContainer.setVisibility(View.GONE);
			return;
		}

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adUnitId);
		// The AdView is placed in the container before loading, so each callback only has to
		// switch the container's visibility.
		adContainer.addView(adView);

		// The listener is attached before loadAd so that both the success and the failure of this
		// request reach it.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("BannerAd", "Banner loaded");
				adContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				Log.e("BannerAd", "Failed to load: " + adError.getMessage());
				adContainer.setVisibility(View.GONE);
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The English locale fixes '.' as the decimal separator for parsing the fields and
		// formatting results, matching the '.' key on any device locale; with grouping off,
		// results carry no thousands separators.
		nfm = NumberFormat.getInstance(Locale.ENGLISH);
		nfm.setGroupingUsed(false);
		setContentView(R.layout.cnctapiso1);
		// Content is drawn edge to edge, and the insets listener pads the root by the system bar
		// sizes so no field sits under the status or navigation bar.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		final View rootView = findViewById(R.id.cnctapiso);
		ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			return insets;
		});
// status bar color
		final Window window = getWindow();
		// Setting this flag and clearing translucency are what let setStatusBarColor below take
		// effect.
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// status bar color
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorprimary));
		// dark status bar icons
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		loadDynamicBannerAd();
		// initialize unit value
		if (cncmain.unitinch) {
			// The unit labels are set through userInputText, which clearform moves back to the
			// diameter field right after. The factor scales only the results; the typed diameter
			// is still matched against the millimetre values in Tdia.
			userInputText = findViewById(R.id.mm1);
			userInputText.setText("in");
			userInputText = findViewById(R.id.mm2);
			userInputText.setText("in");
			factor=25.4;
		}
		// Must come after the label setup. clearform(true) zeroes all five fields, hides the
		// arrows and leaves userInputText on the diameter field that ProcessKeyclick edits.
		clearform(true);
		feld=1;
		// initialize all array
		aktdia=0;
		// Row 0 is the coarse 1 mm thread. aktdia is then set to 1 explicitly, and every later row
		// follows an aktdia++.
		Tdia[aktdia]=1;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.25;
		Tcorehole[aktdia]=0.75;
		// 1.0

		aktdia=1;
		Tdia[aktdia]=1;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.2;
		Tcorehole[aktdia]=0.8;

		aktdia++;//1.1
		Tdia[aktdia]=1.1;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.25;
		Tcorehole[aktdia]=0.85;

		aktdia++;//1.2
		Tdia[aktdia]=1.2;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.25;
		Tcorehole[aktdia]=0.95;

		aktdia++;
		Tdia[aktdia]=1.2;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.2;
		Tcorehole[aktdia]=1;

		aktdia++;//1.4
		Tdia[aktdia]=1.4;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.3;
		Tcorehole[aktdia]=1.1;

		aktdia++;//1.6
		Tdia[aktdia]=1.6;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.35;
		Tcorehole[aktdia]=1.25;

		aktdia++;
		Tdia[aktdia]=1.6;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.2;
		Tcorehole[aktdia]=1.4;

		aktdia++;//1.8
		Tdia[aktdia]=1.8
;		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.35;
		Tcorehole[aktdia]=1.45;

		aktdia++;//2
		Tdia[aktdia]=2;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.4;
		Tcorehole[aktdia]=1.6;

		aktdia++;
		Tdia[aktdia]=2;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.25;
		Tcorehole[aktdia]=1.75;

		aktdia++;//2.2
		Tdia[aktdia]=2.2;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.45;
		Tcorehole[aktdia]=1.75;

		aktdia++;
		Tdia[aktdia]=2.2;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.25;
		Tcorehole[aktdia]=1.95;

		aktdia++;//2.3
		Tdia[aktdia]=2.3;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.25;
		Tcorehole[aktdia]=2.05;

		aktdia++;//2.5
		Tdia[aktdia]=2.5;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.45;
		Tcorehole[aktdia]=2.05;

		aktdia++;
		Tdia[aktdia]=2.5;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.35;
		Tcorehole[aktdia]=2.15;

		aktdia++;//2.6
		Tdia[aktdia]=2.6;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.35;
		Tcorehole[aktdia]=2.25;

		aktdia++;//3
		Tdia[aktdia]=3.0;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.5;
		Tcorehole[aktdia]=2.5;

		aktdia++;
		Tdia[aktdia]=3.0;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.35;
		Tcorehole[aktdia]=2.65;

		aktdia++;//3.5
		Tdia[aktdia]=3.5;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.6;
		Tcorehole[aktdia]=2.9;

		aktdia++;
		Tdia[aktdia]=3.5;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.35;
		Tcorehole[aktdia]=3.15;

		aktdia++;//4
		Tdia[aktdia]=4;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.7;
		Tcorehole[aktdia]=3.3;

		aktdia++;
		Tdia[aktdia]=4;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.35;
		Tcorehole[aktdia]=3.65;

		// Diameter 4 has two fine rows, 0.35 and then 0.5. With the toggle on, searchdia finds 2
		// matches, and Up and Down switch between them.
		aktdia++;
		Tdia[aktdia]=4;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.5;
		Tcorehole[aktdia]=3.5;

		aktdia++;//4.5
		Tdia[aktdia]=4.5;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.75;
		Tcorehole[aktdia]=3.7;

		aktdia++;//5
		Tdia[aktdia]=5;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=0.8;
		Tcorehole[aktdia]=4.2;

		aktdia++;
		Tdia[aktdia]=5;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.5;
		Tcorehole[aktdia]=4.5;

		aktdia++;//6
		Tdia[aktdia]=6;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=5;

		aktdia++;
		Tdia[aktdia]=6;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.5;
		Tcorehole[aktdia]=5.5;

		aktdia++;

		Tdia[aktdia]=6;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.75;
		Tcorehole[aktdia]=5.25;

		aktdia++;//7
		Tdia[aktdia]=7;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=6;

		aktdia++;
		Tdia[aktdia]=7;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.75;
		Tcorehole[aktdia]=6.25;

		aktdia++;//8
		Tdia[aktdia]=8;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=1.25;
		Tcorehole[aktdia]=6.8;

		aktdia++;
		Tdia[aktdia]=8;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.5;
		Tcorehole[aktdia]=7.5;

		aktdia++;

		Tdia[aktdia]=8;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.75;
		Tcorehole[aktdia]=7.25;

		aktdia++;

		Tdia[aktdia]=8;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=7;

		aktdia++;

		Tdia[aktdia]=9;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=1.25;
		Tcorehole[aktdia]=7.8;

		aktdia++;
		Tdia[aktdia]=9;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.75;
		Tcorehole[aktdia]=8.25;

		aktdia++;
		Tdia[aktdia]=9;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=8;

		aktdia++;//10
		// Rows 39 to 43 hold diameter 10: coarse 1.5 with core hole 8.5, then fine 0.5, 0.75, 1
		// and 1.25. With fine on, vcount is 4 and iscount 1 shows 0.5 and 9.5; pressing Down three
		// times reaches 1.25 and 8.75.
		Tdia[aktdia]=10;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=8.5;

		aktdia++;
		Tdia[aktdia]=10;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.5;
		Tcorehole[aktdia]=9.5;

		aktdia++;
		Tdia[aktdia]=10;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.75;
		Tcorehole[aktdia]=9.25;

		aktdia++;

		Tdia[aktdia]=10;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=9.0;

		aktdia++;

		Tdia[aktdia]=10;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.25;
		Tcorehole[aktdia]=8.75;

		aktdia++;//11
		Tdia[aktdia]=11;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=9.5;

		aktdia++;
		Tdia[aktdia]=11;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.0;
		Tcorehole[aktdia]=10.0;

		aktdia++;//12
		Tdia[aktdia]=12;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=1.75;
		Tcorehole[aktdia]=10.2;

		aktdia++;
		Tdia[aktdia]=12;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=0.75;
		Tcorehole[aktdia]=11.25;

		aktdia++;
		Tdia[aktdia]=12;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=11;

		aktdia++;

		Tdia[aktdia]=12;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.25;
		Tcorehole[aktdia]=10.85;

		aktdia++;

		Tdia[aktdia]=12;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=10.5;

		aktdia++;//13
		Tdia[aktdia]=13;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=12;

		aktdia++;//14
		Tdia[aktdia]=14;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=12;

		aktdia++;
		Tdia[aktdia]=14;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=13;

		aktdia++;
		Tdia[aktdia]=14;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.25;
		Tcorehole[aktdia]=12.75;

		aktdia++;

		Tdia[aktdia]=14;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=12.5;

		aktdia++;//15
		Tdia[aktdia]=15;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=14;

		aktdia++;

		Tdia[aktdia]=15;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=13.5;

		aktdia++;//16
		Tdia[aktdia]=16;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=14;

		aktdia++;
		Tdia[aktdia]=16;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=15;

		aktdia++;
		Tdia[aktdia]=16;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=14.5;

		aktdia++;//18
		Tdia[aktdia]=18;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=2.5;
		Tcorehole[aktdia]=15.5;

		aktdia++;
		Tdia[aktdia]=18;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=17;

		aktdia++;
		Tdia[aktdia]=18;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=16.5;

		aktdia++;

		Tdia[aktdia]=18;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=16.0;

		aktdia++;//20
		Tdia[aktdia]=20;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=2.5;
		Tcorehole[aktdia]=17.5;

		aktdia++;
		Tdia[aktdia]=20;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=19;

		aktdia++;
		Tdia[aktdia]=20;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=18.5;

		aktdia++;

		Tdia[aktdia]=20;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=18.0;

		aktdia++;//22
		Tdia[aktdia]=22;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=2.5;
		Tcorehole[aktdia]=19.5;

		aktdia++;
		Tdia[aktdia]=22;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=21;

		aktdia++;
		Tdia[aktdia]=22;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=20.5;

		aktdia++;

		Tdia[aktdia]=22;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=20.0;

		aktdia++;//24
		Tdia[aktdia]=24;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=3;
		Tcorehole[aktdia]=21.0;

		aktdia++;
		Tdia[aktdia]=24;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=23;

		aktdia++;
		Tdia[aktdia]=24;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=22.5;

		aktdia++;

		Tdia[aktdia]=24;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=22.0;

		aktdia++;//25
		Tdia[aktdia]=25;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=24;

		aktdia++;
		Tdia[aktdia]=25;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=23.5;

		aktdia++;//26
		Tdia[aktdia]=26;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=24.5;

		aktdia++;//27
		Tdia[aktdia]=27;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=3;
		Tcorehole[aktdia]=24.0;

		aktdia++;
		Tdia[aktdia]=27;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=25.5;

		aktdia++;

		Tdia[aktdia]=27;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=25.0;

		aktdia++;//28
		Tdia[aktdia]=28;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=26.5;

		aktdia++;

		Tdia[aktdia]=28;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=26;

		aktdia++;//30
		Tdia[aktdia]=30;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=3.5;
		Tcorehole[aktdia]=26.5;

		aktdia++;
		Tdia[aktdia]=30;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1;
		Tcorehole[aktdia]=29;

		aktdia++;
		Tdia[aktdia]=30;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=28.5;

		aktdia++;

		Tdia[aktdia]=30;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=28.0;
		aktdia++;//32
		Tdia[aktdia]=32;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=30.5;

		aktdia++;//33
		Tdia[aktdia]=33;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=3.5;
		Tcorehole[aktdia]=29.5;

		aktdia++;
		Tdia[aktdia]=33;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=31.5;

		aktdia++;

		Tdia[aktdia]=33;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=31.0;
		aktdia++;//34
		Tdia[aktdia]=34;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=32.5;
		aktdia++;//35
		Tdia[aktdia]=35;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=33.5;
		aktdia++;//36
		Tdia[aktdia]=36;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=4;
		Tcorehole[aktdia]=32.0;

		aktdia++;
		Tdia[aktdia]=36;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=34.5;

		aktdia++;

		Tdia[aktdia]=36;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=34.0;

		aktdia++;

		Tdia[aktdia]=36;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=3.0;
		Tcorehole[aktdia]=33.0;
		aktdia++;//38
		Tdia[aktdia]=38;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=36.5;

		aktdia++;//39
		Tdia[aktdia]=39;
		Tfine[aktdia]=false;
		Tpitch[aktdia]=4;
		Tcorehole[aktdia]=35.0;

		aktdia++;
		Tdia[aktdia]=39;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=1.5;
		Tcorehole[aktdia]=37.5;

		aktdia++;

		Tdia[aktdia]=39;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=2;
		Tcorehole[aktdia]=37.0;

		aktdia++;

		Tdia[aktdia]=39;
		Tfine[aktdia]=true;
		Tpitch[aktdia]=3.0;
		Tcorehole[aktdia]=36.0;

		 aktdia++;//40
			Tdia[aktdia]=40;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=1.5;
			Tcorehole[aktdia]=38.5;

			aktdia++;
			Tdia[aktdia]=40;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=2;
			Tcorehole[aktdia]=38.0;

			aktdia++;

			Tdia[aktdia]=40;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=3.0;
			Tcorehole[aktdia]=37.0;

			aktdia++;//42
			Tdia[aktdia]=42;
			Tfine[aktdia]=false;
			Tpitch[aktdia]=4.5;
			Tcorehole[aktdia]=37.5;

			aktdia++;
			Tdia[aktdia]=42;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=1.5;
			Tcorehole[aktdia]=40.5;

			aktdia++;

			Tdia[aktdia]=42;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=2;
			Tcorehole[aktdia]=40.0;

			aktdia++;

			Tdia[aktdia]=42;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=3.0;
			Tcorehole[aktdia]=39.0;

			aktdia++;//45
			Tdia[aktdia]=45;
			Tfine[aktdia]=false;
			Tpitch[aktdia]=4.5;
			Tcorehole[aktdia]=40.5;

			aktdia++;
			Tdia[aktdia]=45;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=1.5;
			Tcorehole[aktdia]=43.5;

			aktdia++;

			Tdia[aktdia]=45;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=2;
			Tcorehole[aktdia]=43.0;

			aktdia++;

			Tdia[aktdia]=45;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=3.0;
			Tcorehole[aktdia]=42.0;

			aktdia++;//48
			Tdia[aktdia]=48;
			Tfine[aktdia]=false;
			Tpitch[aktdia]=5;
			Tcorehole[aktdia]=43.0;

			aktdia++;
			Tdia[aktdia]=48;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=1.5;
			Tcorehole[aktdia]=46.5;

			aktdia++;

			Tdia[aktdia]=48;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=2;
			Tcorehole[aktdia]=46.0;

			aktdia++;

			Tdia[aktdia]=48;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=3;
			Tcorehole[aktdia]=45.0;

			aktdia++;//50
			Tdia[aktdia]=50;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=1.5;
			Tcorehole[aktdia]=48.5;

			aktdia++;
			Tdia[aktdia]=50;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=2;
			Tcorehole[aktdia]=48.0;

			aktdia++;

			Tdia[aktdia]=50;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=3.0;
			Tcorehole[aktdia]=47.0;

			aktdia++;//52
			Tdia[aktdia]=52;
			Tfine[aktdia]=false;
			Tpitch[aktdia]=5;
			Tcorehole[aktdia]=47.0;

			aktdia++;
			Tdia[aktdia]=52;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=1.5;
			Tcorehole[aktdia]=50.5;

			aktdia++;

			Tdia[aktdia]=52;
			Tfine[aktdia]=true;
			Tpitch[aktdia]=2;
			Tcorehole[aktdia]=50;

			aktdia++;//56
			Tdia[aktdia]=56;
			Tfine[aktdia]=false;
			Tpitch[aktdia]=5.5;
			Tcorehole[aktdia]=50.5;

			aktdia++;//60
			Tdia[aktdia]=60;
			Tfine[aktdia]=false;
			Tpitch[aktdia]=5.5;
			Tcorehole[aktdia]=54.5;

			aktdia++;//64
			Tdia[aktdia]=64;
			Tfine[aktdia]=false;
			Tpitch[aktdia]=6;
			Tcorehole[aktdia]=58;

			aktdia++;//68
			Tdia[aktdia]=68;
			Tfine[aktdia]=false;
			Tpitch[aktdia]=6;
			Tcorehole[aktdia]=62;

			// This last increment leaves aktdia at 129, after row 128 (diameter 68), so every slot
			// below maxdia holds a real row.
			aktdia++;

	}

	/**
	 * Makes the diameter field active; showfield(1) is the only field change any handler here
	 * makes.
	 */
	public void onClickdiameter(View view) {
		showfield(1); 
	}
	 

	public void onclickkey1(View view) {
        ProcessKeyclick('1');
	}

	public void onclickkey2(View view) {
        ProcessKeyclick('2');
	}

	public void onclickkey3(View view) {
        ProcessKeyclick('3');
	}

	public void onclickkey4(View view) {
        ProcessKeyclick('4');
	}

	public void onclickkey5(View view) {
        ProcessKeyclick('5');
	}

	public void onclickkey6(View view) {
        ProcessKeyclick('6');
	}

	public void onclickkey7(View view) {
        ProcessKeyclick('7');
	}

	public void onclickkey8(View view) {
        ProcessKeyclick('8');
	}
	public void onclickkey9(View view) {
        ProcessKeyclick('9');
	}

	public void onclickkey0(View view) {
        ProcessKeyclick('0');
	}

	public void onclickkey_sep(View view) {
        ProcessKeyclick('.'); //setzt an keyposition ein komma
	}

	public void onclickkey_back(View view) {
        ProcessKeyclick('<');
	}

	public void onclickkey_clear(View view) {
        ProcessKeyclick('C');
	}

	public void onclickkey_up(View view) {
        ProcessKeyclick('U');
	}

	public void onclickkey_down(View view) {
        ProcessKeyclick('D');
	}

	public void onclickkeyminus(View view) {
	}
	/**
	 * The toggle flips its own checked state on click; this key only resets the match position,
	 * and the lookup below reads the new state.
	 */
	public void onclickkey_fine(View view){
        ProcessKeyclick('F');
	}

	/**
	 * Edits the active text, then re-reads the screen and, while the diameter field is active,
	 * repeats the table lookup on every key, so the results always follow the current text. It
	 * returns early only for a second '.' or for backspace while resetInput is set.
	 */
	public void ProcessKeyclick(char akey) {
		String snumber = akey + "";
		String contentv;
		int extint;
		contentv = userInputText.getText().toString();
		// extint is the text length plus one: extint - 1 is the length, and extint - 2 is the
		// length after backspace removes one character.
		extint = contentv.length() + 1;
				if (akey == '.') { // ist ein punkt gedrueckt worden
					// A pending result or reset state starts a fresh "0." instead of appending to
					// the old text.
					if (hasFinalResult || resetInput) {
						userInputText.setText("0.");
						hasFinalResult = false;
						resetInput = false; // zuruecksetzen auf null Anzeige
					} else if (contentv.contains(".")) {
						return;
					} else {
						userInputText.append(".");
					}
					// Any edit can change the set of matching rows, so the position restarts at
					// the first match.
					vcount = 0;
					iscount = 1;
				} else if (akey == '<') {
					if (resetInput)
						return;
					// One character or less becomes "0" rather than an empty string, which
					// nfm.parse could not read. For example, "12" becomes "1" and "1" becomes "0".
					if (extint - 1 < 2) {
						userInputText.setText("0");
						vcount = 0;
						iscount = 1;
					} else {
						userInputText.setText(contentv.subSequence(0,
								extint - 2));
						vcount = 0;
						iscount = 1;
					}
				} else if (akey == 'U'){
				    // Up stops at 1. vcount is left as it is, because searchdia below counts it
				    // again.
				    if (iscount>1){
				        iscount--;
                    }
				}else if (akey == 'C'){
					// clearform(true) sets the diameter to 0, so the lookup below finds vdiameter
					// 0 and leaves every result at 0.
					clearform(true);
					vcount = 0;
					iscount = 1;
			} else if (akey=='D'){
					// Down uses vcount from the previous lookup and stops at the last match; with
					// 4 matches, iscount never goes above 4.
					if (iscount<vcount){
					    iscount++;
                    }
				} else { // a digit or the fine toggle
					if (Character.isDigit(snumber.charAt(0))) {
						// A lone "0" is replaced rather than extended, so typing 5 gives "5", not
						// "05". "0." is extended because it does not equal "0".
						if (contentv.equals("0") || resetInput || hasFinalResult) {
							userInputText.setText(snumber);
							resetInput = false;
							hasFinalResult = false;
						} else {
							userInputText.append(snumber);
							resetInput = false;
						}
					}
                    // Reached by digits and by the fine key alike; both can change which rows
                    // match.
                    vcount = 0;
                    iscount = 1;
				}

		// process the value
        tbfine = (ToggleButton) findViewById(R.id.Button_key_fine);
        // The toggle's checked state decides which rows searchdia may match.
        vfine = tbfine.isChecked();
        tempInputText = (TextView) findViewById(R.id.txtDiameter);
		sdiameter = tempInputText.getText().toString();
		try {
			// On a parse failure the previous vdiameter is kept. nfm reads a leading number, so a
			// text such as "2." reads as 2.
			vdiameter = nfm.parse((sdiameter)).doubleValue();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
        tempInputText = (TextView) findViewById(R.id.txtpitch);
        spitch = tempInputText.getText().toString();
        try {
			// These parsed values are overwritten by searchdia whenever the diameter field is
			// active.
			vpitch = nfm.parse(spitch).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        tempInputText = (TextView) findViewById(R.id.txtcorehole);
        scorehole = tempInputText.getText().toString();
        try {
			vcorehole = nfm.parse(scorehole).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}

        if (feld==1){
			// clearform(false) zeroes the four result fields and points userInputText back at the
			// diameter field, keeping the typed diameter.
			clearform(false); //formular loeschen
			spitch = "0";
			scorehole = "0";
	        scoreouter = "0";
	        scoreinner = "0";
			// A diameter of 0 skips the search, so the result fields keep the "0" that
			// clearform(false) just wrote.
			if (vdiameter != 0) {
                searchdia(vdiameter, iscount);
				// vcount 0 means no row matched, as with 1.25, or 56 with fine on, since 56 has
				// only a coarse row; the fields then stay "0".
				if (vcount != 0) {
					tempInputText = (TextView) findViewById(R.id.txtpitch);
					// Results are divided by factor and formatted with nfm; in millimetre mode,
					// 1.5 shows as 1.5.
					spitch = nfm.format(vpitch / factor);
					tempInputText.setText(spitch);
					tempInputText = (TextView) findViewById(R.id.txtcorehole);
					scorehole = nfm.format(vcorehole / factor);
					tempInputText.setText(scorehole);
				}
			}
		        tempButton = (ImageView) findViewById(R.id.button_key_up);
                // Each diameter has at most one coarse row, so more than one match, and with it
                // the arrows, occurs only with the fine toggle on.
                if (vcount >1){
                    tempButton.setVisibility(View.VISIBLE);
                }else{
                    tempButton.setVisibility(View.INVISIBLE);
                }
                tempButton = (ImageView) findViewById(R.id.Button_key_down);
                if (vcount >1){
                    tempButton.setVisibility(View.VISIBLE);
                }else{
                    tempButton.setVisibility(View.INVISIBLE);
                }
		}

	}

  	 /**
  	  * Scans all maxdia rows in order, counting rows whose diameter equals adia and whose fine
  	  * flag equals vfine. The acount-th match supplies vpitch and vcorehole, and vcount ends as
  	  * the total. If acount is larger than the total, the results stay 0 from the reset at the
  	  * top. Example: adia 8 with fine on matches 0.5, 0.75 and 1; acount 2 returns 0.75 and 7.25,
  	  * and vcount is 3.
  	  */
  	 private void searchdia(double adia,int acount){
        	vpitch=0;
		vcorehole=0;
		vcoreouter=0;
		vcoreinner=0;
		vcount=0;
 		for (int i=0; i < maxdia; i++){
		    // The exact double comparison holds because typed text and table literals give the
		    // same double, e.g. "1.2" and 1.2; "1.20" also parses to 1.2.
		    if (Tdia[i]==adia){

		        if (Tfine[i]==vfine){
                    vcount++;
                        if (vcount == acount){
                            vpitch=Tpitch[i];
                            vcorehole=Tcorehole[i];
                            // coreouter && coreinner are not set
		                }
	            }
		    }
		}
	}
	    /**
	     * Sets pitch, core hole and both core fields to "0" with the unselected background, gives
	     * the diameter field the selected background and always leaves userInputText on it. With
	     * withfeld true it also zeroes the diameter and hides both arrows; with false the typed
	     * diameter is kept for a new lookup.
	     */
	    private void clearform(boolean withfeld) {
		userInputText = (TextView) findViewById(R.id.txtpitch);
		userInputText.setBackgroundResource(R.drawable.rectangle_press);
		userInputText.setText("0");
		userInputText = (TextView) findViewById(R.id.txtcorehole);
		userInputText.setBackgroundResource(R.drawable.rectangle_press);
		userInputText.setText("0");
		userInputText = (TextView) findViewById(R.id.txtcoreouter);
		userInputText.setBackgroundResource(R.drawable.rectangle_press);
		userInputText.setText("0");
		userInputText = (TextView) findViewById(R.id.txtcoreinner);
		userInputText.setBackgroundResource(R.drawable.rectangle_press);
		userInputText.setText("0");
		userInputText = (TextView) findViewById(R.id.txtDiameter);
		userInputText.setBackgroundResource(R.drawable.rectangle);
		if (withfeld==true){
			userInputText.setText("0");
            tempButton = (ImageView) findViewById(R.id.button_key_up);
            tempButton.setVisibility(View.INVISIBLE);
            tempButton = (ImageView) findViewById(R.id.Button_key_down);
            tempButton.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 0 wraps to 5 and 6 to 1, so stepping past either end cycles through the five fields. The
	 * field being left gets the rectangle_press background before userInputText moves, and the
	 * new field gets rectangle.
	 */
	private void showfield(int afeld) {
		userInputText.setBackgroundResource(R.drawable.rectangle_press);
		if (afeld==0){afeld=5;}
		if (afeld==6){afeld=1;}
		if (afeld == 1){ // diameter
			userInputText = (TextView) findViewById(R.id.txtDiameter);
		}
		if (afeld == 2){ // pitch
			userInputText = (TextView) findViewById(R.id.txtpitch);
		}
		if (afeld == 3){ // corehole
			userInputText = (TextView) findViewById(R.id.txtcorehole);
		}
		if (afeld == 4){ // coreouter
			userInputText = (TextView) findViewById(R.id.txtcoreouter);
		}
		if (afeld == 5){ // core inner
			userInputText = (TextView) findViewById(R.id.txtcoreinner);
		}
		userInputText.setBackgroundResource(R.drawable.rectangle);
		feld = afeld;
	}

	/**
	 * Opens the preferences screen under request code 100, the code onActivityResult checks for.
	 */
	public void onclick_setup(View view){
		Intent myIntent = new Intent(this, preferences.class);
		startActivityForResult(myIntent, 100);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any result for request 100, whatever resultCode is, reloads kunitinch into
		// cncmain.unitinch. factor and the unit labels here are set only in onCreate, so they keep
		// their values until it runs again.
		if((requestCode == 100)){
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			cncmain.unitinch=sharedPreferences.getBoolean("kunitinch", false);
		}
	}
	/**
	 * Tapping the pitch, core-hole or core fields does nothing, so the diameter stays the only
	 * field that key presses edit.
	 */
	public void onClickpitch(View view) {

	}
	public void onClickcorehole(View view) {
	}
	public void onClickcoreouter(View view) {
	}
	public void onClickcoreinner(View view) {
	}



 }
