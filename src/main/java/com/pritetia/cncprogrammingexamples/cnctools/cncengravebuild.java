/*
 * Turns the text passed in the launching intent into a CNC engraving program and shows it in a
 * TextView. For each character, the lines of its block in the data loaded by slfont are read:
 * pen-up, pen-down, arc-mode and width lines, and coordinate lines. These become rapid, linear and
 * arc moves, scaled by the text height and shifted by the start offsets. onCreate reads the
 * extras, then calls load_pref, load_slf and convert_nc in that order, since convert_nc needs the
 * formats and nfm that load_pref sets and the lines that load_slf loads. The g0..g3 flags carry
 * the current motion mode from line to line and from character to character. Saving and sharing
 * both take the text currently shown.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetia.cncprogrammingexamples.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Holds the generated program only in the TextView, so save and share export exactly what is
 * displayed, including any line numbers.
 */
public class cncengravebuild extends Activity {

    TextView tempOutputText;

    String control;
    String cnctxt;

    boolean issave=false;

    /**
     * Current motion mode; after any PU, PD, C or CC line exactly one of the four flags is true.
     * Starting in rapid mode means a leading PU line emits no Z move.
     */
    boolean g0=true;
    boolean g1=false;
    boolean g2=false;
    boolean g3=false;

    double xval=0;
    double yval=0;
    double zval=0;
    double sval=0;
    double rval=0;

    /**
     * Running X advance: the summed widths of the characters already emitted, added to every X
     * value.
     */
    double xpos=0;
    double ypos=0;
    double zpos=0;
    double spos=0;
    double rpos=0;

    double xversatz=0;
    double yversatz=0;

    /**
     * Width of the current character after scaling, set by its B line and added to xpos once the
     * character is done.
     */
    double txtheight=0;
    double xmax=0;

    int icontrol=0;

    String xposs="0";
    String yposs="0";
    String zposs="0";
    String rposs="0";
    String sposs="0";

    String g0s="G0";
    String g1s="G1";
    String g2s="G2";
    String g3s="G3";

    String g0sa="F MAX";
    String g1sa="";
    String g2sa="DR-";
    String g3sa="DR+";

    String xs="X";
    String ys="Y";
    String zs="Z";
    String rs="R";
    String ns="N";

    /**
     * Defaults only; load_pref overwrites every output setting from the preferences of the chosen
     * control.
     */
    int cncoutputnumberstart=10;
    int cncoutputnumberstep=10;
    int cncoutputnumberlen=0;
    boolean cncoutputnumber=false;
    String cncoutputnumberignore="";
    boolean cncoutputdezi=false;
    boolean cncoutputsign=false;
    boolean cncoutputcomma=false;
    int cncoutputcontrol=1;
    String cncoutputpath="";
    String cncoutputemail="";
    String cncoutputfile="conctools.nc";
    String cncoutputxyfeedrate="F100";
    String cncoutputzfeedrate="F50";
    String cncoutputtncrapid="F MAX";
    String cncoutputprefix="";
    String cncoutputsuffix="";

    NumberFormat nfm;

    String cncFile="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cncengravebuild);

        // getExtras() returns null when the intent carries no extras, and the reads below would
        // then throw.
        Bundle bundle=this.getIntent().getExtras();
        cnctxt=bundle.getString("cnctxt");
        control=bundle.getString("control");
        txtheight=bundle.getDouble("veheight");
        xversatz=bundle.getDouble("vestartx");
        yversatz=bundle.getDouble("vestarty");
        // sval (start Z) is the height used after a pen-up and zval (end Z) the depth used after a
        // pen-down; see convert_nc.
        sval=bundle.getDouble("vestartz");
        zval=bundle.getDouble("veendz");

        load_pref(control);
        load_slf();
        convert_nc();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void onClick_share(View view) {
        tempOutputText=findViewById(R.id.cncengrave);
        Intent sendIntent;
        sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,tempOutputText.getText());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 100 comes from onclick_setup. Only the unit flag, path and file name are
        // reloaded here, so the other format settings and the shown program stay as they were.
        if ( requestCode==100 ) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            cncmain.unitinch=settings.getBoolean("kunitinch", false);
            cncoutputpath=settings.getString("kcncoutputpath", "");
            cncoutputfile=settings.getString("kcncoutputfile"+control, "cnctools.nc");
        }
    }

    public void onclick_setup(View view) {
        Intent appInfo = new Intent(this, preferences.class);
        startActivityForResult(appInfo, 100);
    }

    public void onClick_save_as(View view) {
        SaveFileDialog();
    }

    private void SaveFileDialog() {

        AlertDialog.Builder alert;

        alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.lsave);
        alert.setMessage(R.string.lcncoutputfile);

        // The field is prefilled with the current name. A confirmed name is stored in
        // cncoutputfile, so it stays the default for later saves in this activity.
        final EditText view = new EditText(this);
        view.setText(this.cncoutputfile);

        alert.setView(view);
        alert.setPositiveButton(R.string.lsave, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                cncoutputfile = view.getText().toString();
                save_nc();
            }
        });

        alert.setNegativeButton(R.string.lcancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

    public void save_nc() {
        // The whole save is skipped while issave is true.
        if ( issave==false) {
            File cncFiles = new File(cncoutputpath);
            boolean success = false;
            // The directory is created only when missing. success stays false for an existing
            // directory, so the error log also appears in that case.
            if (!cncFiles.exists()) {
                success = cncFiles.mkdirs();
            }
            if (success) {
                Log.i("FILE", "directory is created");
            } else {
                Log.e("FILE", "can't create " + cncFiles);
            }

            tempOutputText=(TextView) findViewById(R.id.cncengrave);
            // The file is written inside cncoutputpath under cncoutputfile, and try-with-resources
            // closes the writer even when write throws.
            try (FileWriter fw = new FileWriter(new File(cncFiles, cncoutputfile))) {

                fw.write(tempOutputText.getText().toString());
                fw.flush();
                fw.close();
                cncFile=cncFiles.getAbsolutePath()+File.separator+cncoutputfile;

                Toast toast;
                toast = Toast.makeText(cncengravebuild.this, getString(R.string.isaveinfo)+cncFile, Toast.LENGTH_LONG);
                toast.show();

            } catch (Exception e) {
                Toast toast;
                toast = Toast.makeText(cncengravebuild.this, "Fehler:"+e.getMessage(), Toast.LENGTH_LONG);
                toast.show();
                // On failure cncFile is cleared, so it holds a path only after a successful write.
                cncFile="";
            }
        }
    }

    public void load_slf(){
        slfont.load("iso.slf", 2, this);
    }

    /**
     * Loads the same data with mode 1 instead of 2 and writes every loaded line, one per line, to
     * test.txt in the output directory. Any write error is shown as a toast.
     */
    public void convert_enc(){

        File cncFiles = new File(cncoutputpath);
        File cncFile = new File(cncFiles, "test.txt");
        boolean success = false;

        if (!cncFiles.exists()) {
            success = cncFiles.mkdirs();
        }

        if (success) {
            Log.i("FILE", "directory is created");
        } else {
            Log.e("FILE", "can't create " + cncFiles);
        }

        slfont.load("iso.slf", 1, this);

        try (BufferedWriter bw = new BufferedWriter(new FileWriter(cncFile))) {

            for (int ic = 0; ic < slfont.linescount(); ++ic) {
                bw.write(slfont.line(ic)+"\n");
            }

        }catch(Exception e){
            Toast.makeText(cncengravebuild.this, "Fehler:"+e.getMessage(), Toast.LENGTH_LONG).show();
        }



    }


    public void convert_nc(){
        // bo marks whether the lines scanned so far belong to the current character's block. bg
        // marks whether a feed move since the last pen change has already carried the XY feed
        // rate.
        int ln=0;
        String sline;
        String r;
        String s;
        int bo=0;

        xpos=0;
        ypos=0;

        // Both Z strings are formatted once, because every PU and PD line of every character
        // reuses them.
        zposs=ncf(zposs,zval);
        sposs=ncf(sposs,sval);

        xmax=0;

        tempOutputText=(TextView) findViewById(R.id.cncengrave);
        tempOutputText.setText("");

        int bg=0;

        // The prefix, the moves and then the suffix are built as one text, and numbering below
        // runs over all of it.
        if (cncoutputprefix.length()>0) {
            tempOutputText.setText(cncoutputprefix);
            tempOutputText.append("\n");
        }

        // Each character rescans every line: "(c)" opens c's block and any other "(" line closes
        // it. For "AB", A's moves come first, xpos grows by A's width, then B's moves follow
        // shifted by it.
        for (int ic = 0; ic < cnctxt.length(); ++ic) {

            s="("+cnctxt.charAt(ic)+")";
            for (int j = 0; j < slfont.linescount(); ++j) {
                sline=slfont.line(j);
                if(sline.startsWith(s)){
                    bo=1;
                }else if(sline.startsWith("(")) {
                    bo=0;
                }else {

                    if(bo==1) {

                        if (sline.startsWith("PU")) {
                            r = "";
                            bg = 0;

                            // A raise is emitted only when not already in rapid mode, so repeated
                            // PU lines give a single Z move.
                            if (g0 == false) {
                                r = g0s + " " + zs + sposs;

                                if (cncoutputcontrol > 10) {
                                    r += " " + g0sa;
                                }
                            }
                            g0 = true;
                            g1 = false;
                            g2 = false;
                            g3 = false;

                        } else if (sline.startsWith("PD")) {
                            // Plunge to the end depth at the Z feed rate. Resetting bg makes the
                            // next XY feed move carry the XY feed rate again.
                            r = g1s + " " + zs + zposs + " " + cncoutputzfeedrate;
                            bg = 0;
                            g0 = false;
                            g1 = true;
                            g2 = false;
                            g3 = false;

                        } else if (sline.startsWith("CC")) {
                            r = "";

                            g0 = false;
                            g1 = false;
                            g2 = false;
                            g3 = true;

                        } else if (sline.startsWith("C")) {
                            r = "";

                            g0 = false;
                            g1 = false;
                            g2 = true;
                            g3 = false;

                        } else if (sline.startsWith("B")) {
                            r = "";

                            sline = sline.replaceFirst("B", "");
                            try {
                                // Width = (value + 2) / 9 × height. For "B7" with height 4.5: (7 +
                                // 2) / 9 × 4.5 = 4.5. If parsing fails, xmax keeps the previous
                                // character's width.
                                double x2 = nfm.parse(sline).doubleValue() + 2;
                                x2 = x2 / 9;
                                try {
                                    xmax = x2 * txtheight;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (ParseException e) {

                            }
                        } else {
                            r = "";

                            xposs = "";
                            yposs = "";
                            rposs = "";

                            // Coordinate lines are "x,y", or "x,y,r" in arc mode. Each field is
                            // cut off by removing its text plus the comma from the front.
                            xposs = sline.substring(0, sline.indexOf(","));
                            sline = sline.replaceFirst(xposs + ",", "");

                            if (g0 == false && g1 == false) {
                                yposs = sline.substring(0, sline.indexOf(","));
                                rposs = sline.replaceFirst(yposs + ",", "");
                                try {
                                    // The radius gets the same /9 × height scaling as the
                                    // coordinates. Parse failures leave rposs as the raw font
                                    // text.
                                    double z2 = nfm.parse(rposs).doubleValue();
                                    z2 = z2 / 9;
                                    try {

                                        rval = z2 * txtheight;

                                        rposs = ncf(rposs, rval);

                                    } catch (Exception e) {

                                    }
                                } catch (ParseException e) {

                                }
                            } else {
                                yposs = sline;
                                r = "";
                            }

                            // Scaling: font value / 9 × height. With x = 4.5, height 10, xpos 20
                            // and X offset 2: 4.5 / 9 × 10 = 5, then 20 + 5 + 2 = 27. Y gets only
                            // its offset, since the characters advance along X.
                            try {
                                xval = nfm.parse(xposs).doubleValue();
                                xval = xval / 9;
                                xval = xval * txtheight;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            try {
                                yval = nfm.parse(yposs).doubleValue();
                                yval = yval / 9;
                                yval = yval * txtheight;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            xval = xpos + xval + xversatz;
                            yval = yval + yversatz;

                            xposs = ncf(xposs, xval);
                            yposs = ncf(yposs, yval);

                            // Only one flag is true here, so r gets exactly one move word.
                            // Controls numbered above 10 append the mode suffix: g0sa for rapids,
                            // the DR words for arcs.
                            if (g0 == true) {
                                r = g0s + " " + xs + xposs + " " + ys + yposs;
                                if (cncoutputcontrol > 10) {
                                    r += " " + g0sa;
                                }
                            }

                            if (g1 == true) {
                                r = g1s + " " + xs + xposs + " " + ys + yposs;
                                // The XY feed rate is written only on the first feed move after a
                                // pen change; later moves leave it out.
                                if (bg == 0) r += " " + cncoutputxyfeedrate;
                                bg = 1;
                            }

                            if (g2 == true) {
                                r = g2s + " " + xs + xposs + " " + ys + yposs + " " + rs + rposs;
                                if (cncoutputcontrol > 10) {
                                    r += " " + g2sa;
                                }
                                if (bg == 0) r += " " + cncoutputxyfeedrate;
                                bg = 1;
                            }

                            if (g3 == true) {
                                r = g3s + " " + xs + xposs + " " + ys + yposs + " " + rs + rposs;
                                if (cncoutputcontrol > 10) {
                                    r += " " + g3sa;
                                }
                                if (bg == 0) r += " " + cncoutputxyfeedrate;
                                bg = 1;
                            }

                            // An arc covers a single coordinate line: the mode falls back to
                            // linear, so a further arc needs another C or CC line.
                            if (g2 == true || g3 == true) {
                                g0 = false;
                                g1 = true;
                                g2 = false;
                                g3 = false;
                            }

                        }

                        // Mode lines, width lines and a PU while already raised leave r empty and
                        // add no output line.
                        if (r.equals("") == false) {
                            tempOutputText.append(r + "\n");
                        }

                    }
                }
            }

            // A character with no block in the data still advances by the last xmax, which starts
            // at 0 for each conversion.
            xpos=xpos+xmax;

        }

        if (cncoutputsuffix.length()>0) {
            tempOutputText.append(cncoutputsuffix);
        }

        if ( cncoutputnumber==true) {
            // Numbering walks line starts. With start 10, step 10 and length 4, lines become
            // "N0010 ", "N0020 " and so on. Lines that start with the ignore prefix lose the
            // prefix, get no number and do not use up a number.
            ln = cncoutputnumberstart;

            StringBuffer buf = new StringBuffer(tempOutputText.getText().toString());

            // Lines starting with the ignore prefix get no number; the prefix itself is removed
            Integer index = 0;
            while (index > -1) {
                if (cncoutputnumberignore.length() == 0 || cncoutputnumberignore.equals(buf.substring(index, Math.min(buf.length(), index + cncoutputnumberignore.length()))) == false ) {
                    String number = String.valueOf(ln);
                    if (cncoutputnumberlen>0) {
                        // Lengths above 8 are capped, and the cap is stored, because the padding
                        // holds only eight zeros.
                        if (cncoutputnumberlen>8 ) cncoutputnumberlen=8;
                        number="00000000"+number;
                        number=number.substring(number.length()-cncoutputnumberlen);
                    }
                    buf.insert(index, ns+number + " ");
                    ln = ln + cncoutputnumberstep;
                }else {
                    buf=buf.delete(index,index+ cncoutputnumberignore.length());
                }

                index = buf.indexOf("\n", index +1);
                if (index > -1) {
                    index = index + 1;
                    // A newline that ends the text does not open a further line, so no number is
                    // put after the last line.
                    if (buf.length() - index < 1) {
                        index = -1;
                    }
                }
            }

            tempOutputText.setText(buf);
        }

        issave=false;

        tempOutputText.setHorizontallyScrolling(true);

    }

    public String ncf(String in,double f){
        // Rounds to at most three decimals with no trailing zeros: 2.5 gives "2.5", 3 gives "3".
        // With the sign option, 2.5 gives "+2.5", while negatives keep their "-". With the comma
        // option that becomes "+2,5". The decimal option turns "3" into "3." (or "3,").
        DecimalFormat df = new DecimalFormat("#.###");
        String out=df.format(f);

        if ( (cncoutputsign==true) && (f>=0) ) out="+"+out;

        // DecimalFormat uses the device locale's separator, so both branches swap it to the one
        // chosen in the settings.
        if (cncoutputcomma) {
            out=out.replace('.',',');
            if (cncoutputdezi && out.contains(",")==false){
                out=out+",";
            }
        }else {
            out=out.replace(',','.');
            if (cncoutputdezi && out.contains(".")==false){
                out=out+".";
            }
        }
        return out;
    }



    /**
     * Every key except the path is suffixed with the control id, so each control keeps its own
     * settings. Integer.parseInt throws if a numeric setting holds non-digit text.
     */
    public void load_pref(String icontrol){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        cncoutputpath=settings.getString("kcncoutputpath", "");
        cncoutputfile=settings.getString("kcncoutputfile"+icontrol, "cnctools.nc");
        cncoutputemail=settings.getString("kcncoutputemail"+icontrol, "");
        cncoutputdezi=settings.getBoolean("kcncoutputdezi"+icontrol, false);
        cncoutputsign=settings.getBoolean("kcncoutputsign"+icontrol, false);
        cncoutputcomma=settings.getBoolean("kcncoutputcomma"+icontrol, false);
        cncoutputcontrol=Integer.parseInt(settings.getString("kcncoutputcontrol"+icontrol, "1"));
        cncoutputxyfeedrate=settings.getString("kcncoutputxyfeedrate"+icontrol, "");
        cncoutputzfeedrate=settings.getString("kcncoutputzfeedrate"+icontrol, "");
        cncoutputtncrapid=settings.getString("kcncoutputtncrapid"+icontrol, "");

        cncoutputnumber=settings.getBoolean("kcncoutputnumberactive"+icontrol, false);
        ns=settings.getString("kcncoutputnumbersign"+icontrol,"N");
        cncoutputnumberstart= Integer.parseInt(settings.getString("kcncoutputnumberstart"+icontrol, "10"));
        cncoutputnumberstep=Integer.parseInt(settings.getString("kcncoutputnumberstep"+icontrol, "10"));
        cncoutputnumberlen=Integer.parseInt(settings.getString("kcncoutputnumberlen"+icontrol, "0"));
        cncoutputnumberignore=settings.getString("kcncoutputnumberignore"+icontrol, "");

        cncoutputprefix=settings.getString("kcncoutputprefix"+icontrol, "");
        cncoutputsuffix=settings.getString("kcncoutputsuffix"+icontrol, "");

        // Controls 1, 2 and 3 change only the radius word. Control 11 also renames the motion
        // words (L for rapid and linear, CR for both arcs) and takes its rapid suffix from its own
        // setting. Any other id uses R.
        switch (cncoutputcontrol) {

            case 1: {
                rs = "R";
                break;
            }
            case 2: {
                rs = "L";
                break;
            }
            case 3: {
                rs = "CR=";
                break;
            }
            case 11: {
                rs = "R"; g0s = "L"; g1s = "L"; g2s = "CR"; g3s = "CR"; g0sa = cncoutputtncrapid;
                break;
            }
            default: {
                rs = "R";
                break;
            }

        }

        // Font numbers always use a dot, since the comma separates their fields; the comma
        // option applies to the output alone (ncf). With grouping off, no separator is taken as a
        // thousands separator.
        nfm =NumberFormat.getInstance(Locale.ENGLISH);
        nfm.setGroupingUsed(false);

    }

    /**
     * Opens the system folder picker with request code 9999, which onActivityResult does not
     * handle.
     */
    public void test(){

        Intent intent;
        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(Intent.createChooser(intent, "Choose directory"), 9999);
    }

    public void onClick_test(View view) {
        test();
    }
}
