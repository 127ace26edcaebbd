/*
 * An Android screen that collects the settings for engraving a text: the text itself, the letter
 * height, the start depth and the end depth. The custom keypad buttons edit whichever field
 * `userInputText` points at, and `feld` holds that field's index; `showfield` moves both together.
 * After each key press, `calcfields` parses the fields into the `ve*` doubles. The ISO button then
 * asks for one of two stored profiles and passes those doubles to `cncengravebuild` as intent
 * extras. The preferences screen is opened with request code 100, and on return the unit labels
 * switch between mm and in.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class cncengrave1 extends Activity {

    TextView tempInputText;
    /**
     * The field that keypad input goes to; it is reassigned by `showfield` and also used as
     * scratch during `onCreate`.
     */
    TextView userInputText;
    /**
     * English-locale number format, so that '.' is the decimal separator, matching the keypad's
     * separator key.
     */
    NumberFormat nfm;

	 String cnctxt;
	 String cncoutputfile="cnctools.tmp";
	 String cncoutputpath="";
	 String cnctemplatefile="";
	 /**
	  * The characters the text field accepts; the input filter in `onCreate` rejects anything not
	  * found in this string.
	  */
	 String zeichensatz="1234567890A"+"\u00C4"+"BCDEFGHIJKLMNO"+"\u00D6"+"PQRSTU"+"\u00DC"+"VWXYZa"+"\u00E4"+"bcdefghijklmno"+"\u00F6"+"pqrstu"+"\u00FC"+"vwxyz?!-:. *[]()%=,"+
			 "\u00DF"+"\u00D8"+"/_"+"\u00B5"+"\u20AC"+"\u00F7"+"\u00B0"+"<>#+{}"+"\u00AE"+"\u00A9";
	 String err_charset="";
	 boolean issave=false;
	 boolean g0=true,g1=false,g2=false,g3=false;
	 double
	 xval,yval,zval,sval,rval;
	 double
	 xpos,ypos,zpos,spos,rpos;
	 double
	 xversatz,yversatz,txtheight;
	 double
	 xmax,xcorr;
	 String
	 xposs="0",yposs="0",zposs="0",rposs="0",sposs="0";
	 String
	 g0s="0;",g1s="1;",g2s="2;",g3s="3;";

     String sestartx,sestarty,sestartz,seendz,seheight;
     String setext;
	 boolean
	 resetInput;
	 boolean
 	 hasFinalResult;

	 /**
	  * Index of the active field: 1 text, 2 height, 3 start Z, 4 end Z, as mapped in `showfield`.
	  */
	 int
	 feld;
	 double
	 feld1,feld2,feld3,feld4,feld5,feld6;

     double veheight,vestartx,vestarty,vestartz,veendz,memoryValue=Double.NaN;
	 String sdummy,sdummy2;
	 ListAdapter adapter;
   private static final int DIALOG_LOAD_FILE = 1000;
     public String chosenFile;
     public File cncoutputdir ;
    private static final String TAG = "F_PATH";
    public Item[] fileList;
	  ArrayList<String> stringList = new ArrayList<String>();
      public Boolean firstLvl = true;

  @Override
  public void onBackPressed() {
      // Opens the main screen instead of calling super, so this activity is not finished here.
      Intent mainintent =new Intent(this,cncmain.class);
      startActivity(mainintent);
  }

    public void loadDynamicBannerAd(){

        FrameLayout adContainerView = findViewById(R.id.banner_container);

        // Read from SharedPreferences
         SharedPreferences settings=getSharedPreferences("app_version_code",MODE_PRIVATE);
         boolean is_ads_from_server = settings.getBoolean("IS_ADS", false);	// get savedpref
         boolean is_admob_from_server = settings.getBoolean("IS_ADMOB", false);	// get savedpref
         boolean is_admob_banner_from_server = settings.getBoolean("IS_ADMOB_TOOL_BANNER", false);	// get savedpref
         String ad_admob_banner_from_server = settings.getString("ADMOB_BANNER", "");	// get savedpref
         // A banner is requested only when all three stored flags are true and a non-empty unit id
         // is stored.
         boolean is_admob_banner = is_ads_from_server && is_admob_from_server && is_admob_banner_from_server;

        if(is_admob_banner && !TextUtils.isEmpty(ad_admob_banner_from_server)) {
            AdView adView = new AdView(this);
             adView.setAdSize(AdSize.BANNER);
             adView.setAdUnitId(ad_admob_banner_from_server);

            // Add Ads
            adContainerView.addView(adView);


           adView.setAdListener(new AdListener() {
             @Override
            public void onAdLoaded() {
                 Log.d("BannerAd", "Banner loaded");
                 // The container stays hidden until an ad actually arrives, and is hidden again if
                 // loading fails.
                 adContainerView.setVisibility(View.VISIBLE);
            }

             @Override
             public void onAdFailedToLoad(LoadAdError adError) {
                 Log.e("BannerAd", "Failed to load: " + adError.getMessage());
                 adContainerView.setVisibility(View.GONE);
             }
         });

            AdRequest adRequest = new AdRequest.Builder().build();

             adView.loadAd(adRequest);

        } else {
            Log.e("BannerAd", "No Ad Unit ID from server");
            // Hiding the container keeps an empty ad slot from taking space when ads are switched
            // off.
            adContainerView.setVisibility(View.GONE);
        }
    }



     @Override
	  public void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);
         final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
         cncoutputpath=settings.getString("kcncoutputpath","");
          // The same stored path is kept both as a string and as a File; an unset preference gives
          // an empty path.
          cncoutputdir = new File(settings.getString("kcncoutputpath", "")); // get pref (Dir)

	     nfm= NumberFormat.getInstance(Locale.ENGLISH);
	     // Grouping off keeps parsing and formatting free of thousands separators, e.g. 1234.5
	     // rather than 1,234.5.
	     nfm.setGroupingUsed(false); // en exportformat ohne tsd punkte

	    setContentView(R.layout.cncengrave1);

      // Edge to Edge: content is drawn behind the system bars
          WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
          /* Die Methode ViewCompat.setOnApplyWindowInsetsListener(..,..) setzt die Insets der Systemleisten als Padding.*/
          ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cncengrave), (v, insets) -> {
              Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
              v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
              return insets;
          });
          Window window = getWindow();
          /*Gives back the Window, the top level representation of an activity look, of the current activity. One can
          set the appearance of this window.
          The following line adds the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window. It allows the application
          to change the color of the status bar.*/
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          /*The following line removes the FLAG_TRANSLUCENT_STATUS flag. When this flag is removed, the status bar
          is no longer translucent and will instead respect the colour set in statusBarColor*/
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                            /*This line sets the color of the status bar to the color specified by the resource ID colorprimary.*/
          window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorprimary));
          //                                                Sets the following line with the flag SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
          //                                                the content of the status bar to dark grey.
          window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


          loadDynamicBannerAd();

          // The error text is looked up by resource name once and then reused by the filter for
          // every rejected input.
          this.err_charset=getString(getResources().getIdentifier("err_charset", "string",getPackageName()));
	    InputFilter filter = new InputFilter() {
	    	  @Override
	    	  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	    		   // jedes neue Zeichen gegen den zulaessigen Zeichensatz pruefen
	    		  int i;
	    		  // The whole inserted chunk is checked: if any one character is outside
	    		  // `zeichensatz`, returning "" discards the entire insertion, e.g. pasting "AB&"
	    		  // inserts nothing; returning null accepts the text as typed.
	    		  for (i = start; i < end; i++) {
	     		      if (zeichensatz.indexOf(source.charAt(i),0)== -1               )  {
		    		        // charakter nicht im zulaessigen Bereich
	    			        // toastmsg und zeichen ablehnen:
	     		    	    Toast.makeText(getApplicationContext(),err_charset, Toast.LENGTH_SHORT).show();
		    		        return "";
		    		      }
	    		  };
	    	   return null;
	    	  }
	    	};
	    this.userInputText=(TextView)findViewById(R.id.txtetext);
	    this.userInputText.setFilters(new InputFilter[]{filter});

	      // The three unit labels default to the layout's text and are switched to "in" when the
	      // shared inch flag is set.
	      if (cncmain.unitinch) {
              this.tempInputText = (TextView) findViewById(R.id.mm1); this.tempInputText.setText("in");
              this.tempInputText = (TextView) findViewById(R.id.mm2); this.tempInputText.setText("in");
              this.tempInputText = (TextView) findViewById(R.id.mm3); this.tempInputText.setText("in");
          }

		 //init values of fields

          this.userInputText=(TextView)findViewById(R.id.txteheight);
          // Defaults depend on the unit: height 10 mm or 0.5 in, start Z 1 mm or 0.05 in, end Z
          // -0.1 mm or -0.005 in; the grey background marks an unselected field.
          this.userInputText.setBackgroundResource(R.drawable.rectangle_press); if (cncmain.unitinch) {this.userInputText.setText("0.5");}else{this.userInputText.setText("10");}

          this.userInputText=(TextView)findViewById(R.id.txtestartz);
          this.userInputText.setBackgroundResource(R.drawable.rectangle_press); if (cncmain.unitinch) {this.userInputText.setText("0.05");}else{this.userInputText.setText("1");}

        this.userInputText=(TextView)findViewById(R.id.txteendz);
		  this.userInputText.setBackgroundResource(R.drawable.rectangle_press); if (cncmain.unitinch) {this.userInputText.setText("-0.005");}else{this.userInputText.setText("-0.1");}

        this.userInputText=(TextView)findViewById(R.id.txtetext);
		  // The text field starts selected (plain rectangle background) and empty, matching
		  // `feld`=1 below.
		  this.userInputText.setBackgroundResource(R .drawable.rectangle); this.userInputText.setText("");

        feld=1;
	   }

  /**
   * Only request 100, the preferences screen, is handled; the result code is not checked, so the
   * inch setting is re-read after any return.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent returnData) {                                          
	     switch(requestCode) { 
	     case 100:

			 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			 // The inch flag is static on `cncmain`, so updating it here also changes what other
			 // screens read.
			 cncmain.unitinch=settings.getBoolean("kunitinch", false);   // zoll ? 
	    	   
			 if ( cncmain.unitinch) {
		    	   this.tempInputText=(TextView)findViewById(R.id.mm1); this.tempInputText.setText("in");
		    	   this.tempInputText=(TextView)findViewById(R.id.mm2); this.tempInputText.setText("in");
		    	   this.tempInputText=(TextView)findViewById(R.id.mm3); this.tempInputText.setText("in");
		       }else{
		    	   this.tempInputText=(TextView)findViewById(R.id.mm1); this.tempInputText.setText("mm");
		    	   this.tempInputText=(TextView)findViewById(R.id.mm2); this.tempInputText.setText("mm");
		    	   this.tempInputText=(TextView)findViewById(R.id.mm3); this.tempInputText.setText("mm");
               }
	     }
	   }


   public String languageString(String name){
 	 		String s1,s2;
 	      // Names not starting with "R." are returned unchanged; otherwise the prefix is dropped
 	      // and the rest is used as a string resource name, e.g. "R.lokay" looks up the string
 	      // `lokay`.
 	      if (name.startsWith("R."))  { s1="R."; }else {return name;}
 		  name=name.replaceFirst(s1, "");

 	      String pName = getPackageName();
 	      Resources res = getResources();
 	      s2=getString(res.getIdentifier(name, "string", pName));
		  return s2; 
 	      }


 	   public void showmsg(String s0){
 		    String s1,s2,s3; 
 		    // Expects `s0` to contain "R."; the text before it is kept literally as a prefix and
 		    // the rest is translated, e.g. "R.err_notext" gives an empty prefix plus the
 		    // `err_notext` string.
 		    s1= s0.substring(0, s0.indexOf("R."));  
 		    s2=s0.replaceFirst(s1,"");
 		    s3=languageString(s2); 
 		    Toast.makeText(getApplicationContext(),s1+s3, Toast.LENGTH_SHORT).show(); 	     	
 		   }

 	private void msgnotxt() {	    
 	   showmsg("R.err_notext"); 
 	}


    /**
     * Sends the current text and parsed values to the build screen; `control` is the profile
     * number counted from 1, so choice 0 sends "1" and choice 1 sends "2".
     */
    public void start_build(int n){
        Intent engraveintent =new Intent(this,cncengravebuild .class);

        //send texts to buildscreen
        engraveintent.putExtra("cnctxt",setext); //Bundles
        engraveintent.putExtra("control",String.valueOf(n+1));
        engraveintent.putExtra("veheight",veheight); //Bundles
        engraveintent.putExtra("vestartx",vestartx); //Bundles
        engraveintent.putExtra("vestarty",vestarty); //Bundles
        engraveintent.putExtra("vestartz",vestartz); //Bundles
        engraveintent.putExtra("veendz",veendz); //Bundles

        startActivity(engraveintent);
    }

    private void profiledialog() {
        AlertDialog.Builder builder= new AlertDialog.Builder(cncengrave1.this);
        builder.getContext().setTheme(R.style.AlertDialogCustom);
        String[] name=new String[2];

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());	//read STRINGS
           // Two profile names are read from preferences; an unset name shows as an empty list
           // entry.
           name[0]=settings.getString("kcncprofilename1", "");   // get text
           name[1]=settings.getString("kcncprofilename2", "");   // get text

        builder.setTitle(languageString("R.lcncprofilename"));
        // The first profile starts checked, so OK always has a valid position to send even if the
        // user taps nothing.
        builder.setSingleChoiceItems(name,0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        })
                .setPositiveButton(languageString("R.lokay"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Reads the checked row from the dialog's own list instead of tracking
                        // clicks, which is why the item listener above is empty.
                        int nrprofil = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        start_build(nrprofil);
                    }
                });

        builder.setNegativeButton(languageString("R.lcancel"), null);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

     public void onclick_iso(View v) {

         // Parsing runs first so that `setext` and the doubles reflect the latest field contents
         // before the empty-text check.
         calcfields(0);         //calc fields to variables of template
         if (setext.length() == 0) {
             msgnotxt();
         } else {
             profiledialog();
         }

     }
     public void onClicketext(View v) {
		showfield(1);
	   }
	   public void onClickeheight(View v) {
		 showfield(2);
	   }
	   /**
	    * The start X and Y buttons pass 5 and 6; `showfield` maps 5 to the text field.
	    */
	   public void onClickestartx(View v) {
		 showfield(5);
	   }
	   public void onClickestarty(View v) {
		 showfield(6);
	   }
		 /**
		  * The mapping is not in button order: start Z is field 3 and end Z is field 4, which is
		  * also the order that Up/Down cycle through.
		  */
		 public void onClickestartz(View v) {
			showfield(3);
		   }
		 public void onClickeendz(View v) {
			 showfield(4);
		   }
	   
	   public void onclickkey1(View v) {ProcessKeyclick('1');}   
	   public void onclickkey2(View v) {ProcessKeyclick('2');}   
	   public void onclickkey3(View v) {ProcessKeyclick('3');}   
	   public void onclickkey4(View v) {ProcessKeyclick('4');}
	   public void onclickkey5(View v) {ProcessKeyclick('5');}   
	   public void onclickkey6(View v) {ProcessKeyclick('6');}   
	   public void onclickkey7(View v) {ProcessKeyclick('7');}
	   public void onclickkey8(View v) {ProcessKeyclick('8');}
	   public void onclickkey9(View v) {ProcessKeyclick('9');}
	   public void onclickkey0(View v) {ProcessKeyclick('0');}
	   public void onclickkey_sep(View v) {ProcessKeyclick('.');}   
	   public void onclickkey_back(View v) {ProcessKeyclick('<');}   
	   public void onclickkey_clear(View v) {ProcessKeyclick('C');}
	   public void onclickkey_up(View v) {ProcessKeyclick('U');}
	   public void onclickkey_down(View v) {ProcessKeyclick('D');}   
	   public void onclickkeyminus(View v) {ProcessKeyclick('-');}   

	   /**
	    * Applies one keypad key to the active field; every key except a rejected '.' or a
	    * backspace while `resetInput` is set ends by reparsing the fields.
	    */
	   public void ProcessKeyclick(char v) {
	  // verarbeite tastenclick v    
	  String dispText = userInputText.getText().toString();
      String KeyClick=""+v;
	  
	  int dispTextLength = dispText.length();

	   switch (v) {
	   case '.':
	        	
	    // After a finished or reset entry, '.' starts a new number "0."; otherwise a second
	    // separator is ignored, e.g. "12.5" stays "12.5".
	    if(this.hasFinalResult ||this.resetInput) {
	      this.userInputText.setText("0.");
	      this.resetInput=false;
	      this.hasFinalResult= false;
	    }
	     else if (!dispText.contains(".")) {
	      this.userInputText.append(".");
	    } else {
	      // This return also skips the `calcfields` call at the end.
	      return;
	    }

	     break;
	    case '<': //     	Backspace
	            
	      if(this.resetInput) {
	        return;
	      }         	
	      // Drops the last character, e.g. "12.5" becomes "12."; emptying a numeric field leaves
	      // "0", while the text field may become empty.
	      dispTextLength -= 1;
	     if (dispTextLength >= 1){
	            userInputText.setText(dispText.subSequence(0, dispTextLength));
	        } else {
	        	if (feld!=1) {
	            this.userInputText.setText("0");
	        	}else {
	          this.userInputText.setText("");
	        	}
	        }
	        break;
	       case 'U':
               // `showfield` wraps 0 to 4, so Up from the text field lands on end Z.
               this.feld=this.feld-1; this.showfield(this.feld);
	          break;
	       case 'C':
	    	     // Clearing a numeric field leaves "0" so that it still parses; the text field is
	    	     // cleared to empty.
	    	     if (feld!=1)     {this.userInputText.setText("0");} else {this.userInputText.setText("");}
	        break;
	       case 'D':
               this.feld=this.feld+1; this.showfield(this.feld);
	          break;
	       case '-': 
	    	   
	    	   // Toggles the sign of numeric fields only, e.g. "3" becomes "-3" and "-3" becomes
	    	   // "3"; "0" is first emptied and so becomes "-".
	    	   if (feld!=1)     {
	    		   this.sdummy=userInputText.getText().toString() ;  	  
	              if (sdummy.equals("0")) {sdummy="";};
		    	  if (sdummy.startsWith("-")) {
		    		   sdummy=sdummy.substring(1);
		    	  } else {
		    		   sdummy="-"+sdummy;
		    	  }
		    	  // Only reached when the text was exactly "-", so removing the sign restores "0".
		    	  if (sdummy.equals("")) {
		    	       sdummy="0";
		    	      };
	            this.userInputText.setText(sdummy);
	    	   }
	        
	      break;
	        default:
	            // Only digits reach here, since every other key char has its own case; a lone "0"
	            // or a finished entry is replaced, e.g. "0" then '7' gives "7", while "12" then
	            // '3' gives "123".
	            if (Character.isDigit(KeyClick.charAt(0))) {
	            // Addiere nur Zahlenzeichen nicht andere       .
	            if (dispText.equals("0") || this.resetInput ||this.hasFinalResult) {
	              this.userInputText.setText(KeyClick);
	              this.resetInput = false;
	              this.hasFinalResult= false;
	            } else {
	              this.userInputText.append(KeyClick);
	              this.resetInput = false;
	            }
	          }
	      }
			calcfields(0); 
       }

    /**
     * Copies the text field as is and parses the three numeric fields; when a parse fails, for
     * example on a lone "-", the exception is only logged and that double keeps its previous value
     * (0.0 before any successful parse).
     */
    private void calcfields(int version){

        this.tempInputText=(TextView)findViewById(R.id.txtetext); this.setext=this.tempInputText.getText().toString();
        this.tempInputText=(TextView)findViewById(R.id.txteheight); this.seheight=this.tempInputText.getText().toString();try {veheight=nfm.parse(seheight).doubleValue();} catch (ParseException e) {e.printStackTrace();};
        this.tempInputText=(TextView)findViewById(R.id.txtestartz); this.sestartz=this.tempInputText.getText().toString();try {vestartz=nfm.parse(sestartz).doubleValue();} catch (ParseException e) {e.printStackTrace();};
        this.tempInputText=(TextView)findViewById(R.id.txteendz); this.seendz=this.tempInputText.getText().toString();try {veendz=nfm.parse(seendz).doubleValue();} catch (ParseException e) {e.printStackTrace();};
     }

	/**
	 * Request code 100 is the value that `onActivityResult` matches on.
	 */
	public void onclick_setup(View v) {
		  Intent materialintent =new Intent(this,preferences.class);
	      startActivityForResult(materialintent, 100);
	   }

	 private  void showfield(int m) {  // Feld anzeigen und anspringen

        // The old field is greyed before switching; 0 wraps to 4 and 5 to 1, so Up/Down cycle
        // through the four fields.
        this.userInputText.setBackgroundResource(R.drawable.rectangle_press);if (m==0) m=4;
        if (m==5) m=1;
        if (m==1)this.userInputText=(TextView)findViewById(R.id.txtetext);
        if (m==2)this.userInputText=(TextView)findViewById(R.id.txteheight);
        if (m==3)this.userInputText=(TextView)findViewById(R.id.txtestartz);
        if (m==4)this.userInputText=(TextView)findViewById(R.id.txteendz);
	    // The plain rectangle background marks the newly active field.
	    this.userInputText.setBackgroundResource(R .drawable.rectangle);


        // The soft keyboard is needed only for the free-text field, so it is hidden when moving to
        // a numeric field that the keypad edits.
        if (m>1) {
           InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         }


	   // The mapped index is stored, so later Up/Down steps continue from the wrapped value.
	   feld=m;
	 }  
  /**
   * Pairs a file name with an icon resource id; `toString` returns the name so that a list adapter
   * shows it.
   */
  private class Item {
    public String file;
    public int icon;
    public Item(String file, Integer icon) {
      this.file = file;
      this.icon = icon;
    }

    public String toString() {
      return file;
    }
  }	  

}
