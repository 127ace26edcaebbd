/*
 * Shows a drawing stored as a temporary text file of semicolon-separated records and lets the user
 * pan and zoom it. onCreate sets up the paints, calls load_tmp to read every non-empty line into
 * Ttxt, and adds a DrawView whose onDraw replays all lines on each redraw. On the first replay,
 * header records (20 to 29) set the axis labels, the world window xw1..xw2 by yw1..yw2 and its
 * aspect fit; after that only drawing, style and dimension records are handled. Each handler pulls
 * its fields off the shared txt with getparastr and draws through xt/yt with the shared paint. The
 * zoom buttons and drag gestures change the world window and invalidate view 101.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetia.cncprogrammingexamples.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Keeps all parse and draw state in fields shared with the inner DrawView, so every record handler
 * reads and writes the same pen position, line remainder and current paint.
 */
public class cncdraw extends Activity{


    TextView tempInputText;
    DrawView drawView;
    Number number;
    NumberFormat nfm;

    /**
     * Joined in load_tmp with the folder from the "kcncoutputpath" preference; onBackPressed
     * deletes this file.
     */
    String cncoutputfile = "cnctools.tmp";
    File textFile = null;
    String cncoutputpath="";

    /**
     * Holds the unread rest of the current record; getparastr cuts fields off its front, so each
     * handler strips its prefix first and then reads fields in order.
     */
    protected String txt = "";

    int xpos = 0;
    int ypos = 0;

    int mRight = 0;
    int mLeft = 0;
    int mBottom =0;
    int mTop = 0;

    int rxCenter = -1;
    int ryCenter = -1;
    int rstep = 10;
    double rfaktor = 0;

    int rxCenterDiff = -1;
    int ryCenterDiff = -1;

    /**
     * Labels that RasterCenter draws at the ends of the axis cross; record 20 sets them to match
     * the chosen plane.
     */
    String rxmaxis = "X-";
    String rxpaxis = "X+";

    String rymaxis = "Y-";
    String rypaxis = "Y+";

    /**
     * Set by record 20: 1 for the X/Y labels, 2 for X/Z and 3 for Y/Z; only 1 makes record 29
     * correct the aspect ratio.
     */
    int activeaxis = 0;

    /**
     * Stays true until a record 29 is handled, so header records are read only on the first replay
     * and skipped on later redraws.
     */
    boolean firststart = true;
    boolean showcross = false;
    boolean showgrid = false;
    int gridstep = 0;
    boolean showarrow = true;
    boolean showdot = false;
    boolean showline = true;

    double xw1 = 0;
    double yw1 = 0;
    double zw1 = 0;
    double xw2 = 0;
    double yw2 = 0;
    double zw2 = 0;

    /**
     * Replaced by the real canvas at the start of each onDraw; the helper methods draw on whatever
     * this holds.
     */
    Canvas mycanvas;

    /**
     * Pen position. Record 9 sets it and records 0 to 3 advance it, but the dimension and style
     * records also reuse these fields as scratch, so they move the pen too.
     */
    double x1 = 0;
    double y1 = 0;
    double z1 = 0;
    double x2 = 0;
    double y2 = 0;
    double z2 = 0;
    double x3 = 0;
    double y3= 0;
    double z3 = 0;
    double mpx = 0;
    double mpy = 0;
    double sw = 0;
    double ew = 0;
    double r = 0;

    double xt1 = 0;
    double yt1 = 0;
    double zt1 = 0;
    double xt2 = 0;
    double yt2 = 0;
    double zt2 = 0;

    String x1s = "";
    String y1s = "";
    String z1s = "";
    String x2s = "";
    String y2s = "";
    String z2s = "";
    String x3s = "";
    String y3s="";
    String z3s = "";

    String dimtxt = "";

    String dummys = "";
    double dummyd = 0;

    double xcenter = 0;
    double ycenter = 0;
    double zcenter = 0;
    int xwindow = 0;
    int ywindow = 0;
    double factor = 0;

    double xvwindow = 0;
    double yvwindow = 0;
    double zvwindow = 0;

    double xfactor = 0;
    double yfactor = 0;
    double zfactor = 0;

    double xyzfactor = 0;

    double zoomfactor = 0;

    double winkel = 0;
    double winkels = 0;
    double winkele = 0;
    double winkeldiff = 0;
    double radian = 0;

    /**
     * Starting capacity of Ttxt; load_tmp doubles the array when it fills up.
     */
    int maxtxt = 3000;
    /**
     * Index of the current line, both while loading and while replaying in onDraw; lengthtxt stays
     * -1 when no line was stored, so onDraw then draws nothing.
     */
    int akttxt = -1;
    int lengthtxt = -1;

    String[] Ttxt = new String[maxtxt];

    /**
     * Record 0 segments use the dashed gray g0paint, while records 1 to 4 use g1paint; paint
     * handlers 10 and 11 change the Paint object itself, so those changes last across redraws.
     */
    Paint g0paint = new Paint();
    Paint g1paint = new Paint();
    Paint axispaint = new Paint();
    Paint axistextpaint = new Paint();
    Paint rasterpaint = new Paint();
    Paint g1text = new Paint();

    Paint dimpaint = new Paint();
    Paint dimlpaint = new Paint();


    @Override
    public void onCreate(Bundle savedInstanceState)
    {


        // set g0paint
        g0paint.setColor(Color.GRAY);
        g0paint.setStyle(Paint.Style.STROKE);
        // Intervals {2,2} give 2 px dashes with 2 px gaps.
        g0paint.setPathEffect(new DashPathEffect(new float[] {2,2}, 0));

        // set g1paint
        g1paint.setColor(Color.YELLOW);
        g1paint.setStyle(Paint.Style.STROKE);
        g1paint.setPathEffect(new DashPathEffect(new float[] {0,0}, 0));

        // set g1text
        g1text.setColor(Color.YELLOW);
        g1text.setStyle(Paint.Style.STROKE);
        g1text.setTextAlign(Paint.Align.CENTER);
        g1text.setPathEffect(new DashPathEffect(new float[] {0,0}, 0));
        g1text.setTextSize(18);

        // set axis
        axispaint.setColor(Color.DKGRAY);
        axispaint.setStyle(Paint.Style.STROKE);
        axispaint.setPathEffect(new DashPathEffect(new float[] {2,2}, 0));

        axistextpaint.setColor(Color.LTGRAY);
        axistextpaint.setStyle(Paint.Style.FILL);
        axistextpaint.setPathEffect(new DashPathEffect(new float[] {0,0}, 0));
        axistextpaint.setTextSize(16);

        // set rasterpaint
        rasterpaint.setColor(Color.DKGRAY);
        rasterpaint.setStyle(Paint.Style.STROKE);
        rasterpaint.setPathEffect(new DashPathEffect(new float[] {2,2}, 0));

        // set dimpaint
        dimpaint.setColor(Color.CYAN);
        dimpaint.setStyle(Paint.Style.STROKE);
        dimpaint.setPathEffect(new DashPathEffect(new float[] {0,0}, 0));
        dimpaint.setTextAlign(Paint.Align.CENTER);
        dimpaint.setTextSize(18);

        // set dimlpaint
        dimlpaint.setColor(Color.CYAN);
        dimlpaint.setStyle(Paint.Style.STROKE);
        dimlpaint.setPathEffect(new DashPathEffect(new float[] {0,0}, 0));
        dimlpaint.setTextAlign(Paint.Align.LEFT);
        dimlpaint.setTextSize(18);


        // Fullscreen: remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Remove Titlebar
        requestWindowFeature(Window.FEATURE_NO_TITLE) ;

        super.onCreate(savedInstanceState);

        // Comes after requestWindowFeature, which Android requires to be called before any content
        // is set.
        setContentView(R.layout.cncdraw);

        // Has to follow setContentView, because load_tmp looks up the gtemp TextView to show load
        // errors.
        load_tmp();

        firststart = true;

        // An English format always treats '.' as the decimal point, whatever the device locale, so
        // "12.5" parses to 12.5.
        nfm = NumberFormat.getInstance(Locale.ENGLISH);
        nfm.setGroupingUsed(false);

        LinearLayout ll_main_linearlayout = (LinearLayout) findViewById(R.id.llscroll);

        // Hole Breite und Höhe des Hauptlayouts
        int layoutWidth = ll_main_linearlayout.getLayoutParams().width;
        // Reads the layout's declared LayoutParams sizes and passes them unchanged to the new
        // view's LayoutParams.
        int layoutHeight = ll_main_linearlayout.getLayoutParams().height;

        DrawView drawView = new DrawView(this,layoutWidth, layoutHeight);

        ll_main_linearlayout.addView(drawView, new LinearLayout.LayoutParams(layoutWidth , layoutHeight));

        mycanvas = new Canvas();

        drawView.setBackgroundColor(Color.BLACK);

        // The zoom handlers and onTouchEvent find the view again by this id, because the local
        // drawView above does not set the field.
        drawView.setId(101);

    }

    @Override
    public void onBackPressed()
    {
        if (textFile.exists()) {textFile.delete();}

        // Finish Activity
        finish();

    }


    /**
     * Rebuilds the file path from preferences and fills Ttxt from lengthtxt = -1 upward.
     */
    public void load_tmp(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        cncoutputpath = prefs.getString("kcncoutputpath", "");

        textFile = new File(new File(cncoutputpath), cncoutputfile);


        tempInputText = (TextView) findViewById(R.id.gtemp);

        tempInputText.setText("");

        lengthtxt = -1;

        try {

            // A missing file throws FileNotFoundException, which is an IOException, so the catch
            // shows its message in gtemp and lengthtxt stays -1.
            BufferedReader br = new BufferedReader(new FileReader(textFile));
            String readString = new String();


            // Empty lines are skipped and not stored. Ttxt starts with maxtxt slots and doubles
            // when full. lengthtxt ends as the index of the last stored line.
            while ((readString = br.readLine()) != null) {

                if (!readString.isEmpty()) {
                    akttxt++;
                    if (akttxt == Ttxt.length) Ttxt = Arrays.copyOf(Ttxt, 2 * Ttxt.length);
                    Ttxt[akttxt] = readString;
                    lengthtxt = akttxt;
                }

            }
            br.close();


        } catch (IOException e) {
            tempInputText.setText("Could not load '" + e.getMessage() + "'!");
        }
    }

    /**
     * Returns pixels per world unit for axis 1 (x) or 2 (y) and refreshes xvwindow or yvwindow as
     * a side effect. Axis 3 only updates zvwindow, and it and any other axis return 0. Example:
     * xwindow 800 with xw1 -50 and xw2 50 gives 800 / 100 = 8. Equal bounds divide by zero and
     * give Infinity.
     */
    public double getfactor(int axis){
        double dfaktor = 0;
        if (axis == 1){
            xvwindow = Math.abs(xw1 - xw2);
            dfaktor = xwindow / xvwindow;
         }
        if (axis == 2){
            yvwindow = Math.abs(yw1 - yw2);
            dfaktor = ywindow / yvwindow;
        }
        if (axis == 3){
            zvwindow = Math.abs(zw1 - zw2);
        }
        return dfaktor;
    }

    /**
     * Maps world x linearly so that xw1 lands at pixel 0 and xw2 at xwindow, truncating toward
     * zero. Example: xw1 -50, xw2 50, xwindow 800, x = 0 gives 0.5 * 800 = 400.
     */
    public int xt(double dxWKS){   return ((int)( (dxWKS - xw1)/(xw2 - xw1) * xwindow)); }

    /**
     * Flips y so that yw2 lands at pixel 0 (top) and yw1 at ywindow. Example: yw1 -30, yw2 30,
     * ywindow 600, y = 15 gives (15 - 30) / (-60) = 0.25, then 150.
     */
    public int yt(double dyWKS){   return ((int)( (dyWKS - yw2)/(yw1 - yw2) * ywindow)); }

    /**
     * Zooms out about the center by moving each bound outward by a tenth of the span, so a
     * 100-unit width becomes 120.
     */
    public void onClick_zm(View view){

        double width = Math.abs(xw1 - xw2);
        width = width/10;
        xw1 = xw1 - width;
        xw2 = xw2 + width;

        double height = Math.abs(yw1 - yw2);
        height = height/10;
        yw1 = yw1 - height;
        yw2 = yw2 + height;

        drawView = (DrawView) findViewById(101);
        drawView.invalidate();

    }

    /**
     * Zooms in by moving each bound inward by a tenth of the span, so 100 becomes 80; repeated
     * zooming never reaches zero width, since each step keeps 80 %.
     */
    public void onClick_zp(View view){

        double width = Math.abs(xw1 - xw2);
        width = width/10;
        xw1 = xw1 + width;
        xw2 = xw2 - width;

        double height = Math.abs(yw1 - yw2);
        height = height/10;
        yw1 = yw1 + height;
        yw2 = yw2 - height;

        drawView = (DrawView) findViewById(101);
        drawView.invalidate();

    }


    /**
     * Replays the record lines onto its canvas and turns a finished drag into a pan of the world
     * window.
     */
    public class DrawView extends View {

        /**
         * Hold the touch-down pixel position, which ACTION_UP overwrites first with the drag
         * distance in pixels and then in world units.
         */
        private int sX,sY,eX,eY;

        Paint paint = new Paint();


        public DrawView(Context context, int layoutWidth, int layoutHeight) {
            super(context);


        }

        /**
         * Returning true for ACTION_DOWN is needed, because Android only delivers the later MOVE
         * and UP events of a gesture to a view that consumed the DOWN.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                sX = (int)event.getX();
                sY = (int)event.getY();

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // the view is only moved when the finger is lifted
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                eX = (int) event.getX();
                eY = (int) event.getY();

                sX = eX - sX;
                sY = eY - sY;


                // The x scale is used for both axes. Example: scale 8 and a drag 80 px right give
                // sX = 10, so xw1 -50 becomes -60 and the drawing moves right with the finger; sY
                // is added because screen y grows downward.
                double fx1 = getfactor(1);
                sX = (int) (sX / fx1);
                sY = (int) (sY / fx1);


                xw1 = xw1 - sX;
                xw2 = xw2 - sX;
                yw1 = yw1 + sY;
                yw2 = yw2 + sY;

                drawView = (DrawView) findViewById(101);
                drawView.invalidate();

            }

            return true;
        }


        /**
         * Redraws everything from Ttxt on each call, so panning and zooming only change xw1..yw2
         * and then invalidate.
         */
        @Override
        public void onDraw(Canvas canvas) {



            mycanvas = canvas;

            mRight = getRight();
            mLeft = getLeft();
            mBottom = getBottom();
            mTop = getTop();

            int mOrientation = getResources().getConfiguration().orientation;

            // getRight/getLeft are relative to the parent, so their difference is the view's own
            // width in pixels.
            xwindow =  mRight - mLeft;
            ywindow = mBottom - mTop;

            rfaktor = rstep / 10;


            boolean center = true;


            // Resets the cursor so the loop walks indices 0 to lengthtxt.
            akttxt = -1;

            while (akttxt<lengthtxt){

                akttxt ++;

                // replaceFirst and substring return new strings, so the handlers below never
                // change the stored lines in Ttxt.
                txt = Ttxt[akttxt];


                if (firststart == true) {

                    // Record 20 has the form "20;<plane>;": plane 1, 2 or 3 picks the labels and
                    // activeaxis, and any other value keeps the previous ones.
                    if (txt.startsWith("20;")) {
                        txt = txt.replaceFirst("20;","");

                        if (txt.startsWith("1;")) {
                             rxmaxis = "X-";
                             rxpaxis = "X+";

                             rymaxis = "Y-";
                             rypaxis = "Y+";

                             activeaxis = 1;
                             txt = txt.replaceFirst("1;","");

                            } else if  (txt.startsWith("2;")) {
                                 rxmaxis = "X-";
                                 rxpaxis = "X+";

                                 rymaxis = "Z-";
                                 rypaxis = "Z+";

                                 activeaxis = 2;
                                 txt = txt.replaceFirst("2;","");

                            } else if  (txt.startsWith("3;")) {
                                 rxmaxis = "Y-";
                                 rxpaxis = "Y+";

                                 rymaxis = "Z-";
                                 rypaxis = "Z+";

                                 activeaxis = 3;
                                 txt = txt.replaceFirst("3;","");
                             }

                        }

                    // The first value goes to xw1 (left edge) and the second to xw2 (right edge);
                    // record 22 likewise sets yw1 (bottom) and yw2 (top), and 23 sets the z range
                    // used only for zfactor.
                    if (txt.startsWith("21;")) {
                        txt = txt.replaceFirst("21;","");

                        x1s=getparastr(0);
                        x2s=getparastr(0);

                        xw1 =strtodouble(x1s);
                        xw2 = strtodouble(x2s);
                     }
                     if (txt.startsWith("22;")) {
                         txt = txt.replaceFirst("22;", "");

                         y1s=getparastr(0);
                         y2s=getparastr(0);

                         yw1 =strtodouble(y1s);
                         yw2 = strtodouble(y2s);
                     }
                     if (txt.startsWith("23;")) {
                         txt = txt.replaceFirst("23;", "");

                         z1s=getparastr(0);
                         z2s=getparastr(0);

                         zw1 =strtodouble(z1s);
                         zw2 = strtodouble(z2s);
                     }


                    // Must come after 21 and 22, since it fits those bounds to the view. Example
                    // for activeaxis 1 with an 800x600 view: factor is 1.333, and with x and y
                    // spans of 100 xyzfactor 1 is smaller, so x grows by (133.3 - 100) / 2 = 16.67
                    // on each side and both axes get 6 px per unit.
                    if (txt.startsWith("29;")) {
                        txt = txt.replaceFirst("29;","");

                        factor = (double) xwindow / ywindow;

                        xvwindow = Math.abs(xw1 - xw2);
                        xfactor = xwindow / xvwindow;

                        yvwindow = Math.abs(yw1 - yw2);
                        yfactor = ywindow / yvwindow;

                        zvwindow = Math.abs(zw1 - zw2);

                        zfactor = ywindow / zvwindow;

                        if (activeaxis == 1) {

                            xyzfactor = xvwindow / yvwindow;

                            if (xyzfactor < factor){
                                dummyd = (yvwindow * factor - xvwindow) / 2;
                                xw1 = xw1 - dummyd;
                                xw2 = xw2 + dummyd;
                            }
                            else
                            {
                                dummyd = (xvwindow / factor - yvwindow) / 2;
                                yw1 = yw1 - dummyd;
                                yw2 = yw2 + dummyd;
                            }

                            xpos = 0;
                            ypos = 0;

                        }

                        if (activeaxis == 2) {
                            zoomfactor = yfactor < zfactor ? yfactor : zfactor;
                            }

                        if (activeaxis == 3) {
                            zoomfactor = yfactor < zfactor ? yfactor : zfactor;
                        }



                                // After the prefix, record 29 carries two more fields: a cross
                                // flag (1 shows it) and a grid step (0 turns the grid off).
                                dummys = getparastr(0);
                                dummyd = strtodouble(dummys);
                                showcross = dummyd == 1 ? true : false;

                        dummys = getparastr(0);
                        dummyd = strtodouble(dummys);
                        showgrid = dummyd==0? false : true;
                        gridstep = (int)dummyd;



                        firststart = false;

                        center = true;
                    } else {
                        center = false;
                    }

                }

                // Draws the axis cross once per replay through the world origin; on the first
                // replay that happens at the 29 record, and later at the first line.
                if (center == true){

                    RasterCenter(0, 0, xwindow, ywindow, xt(0), yt(0), true);

                    center = false;
                }



                // Record 9 places the pen at x;y;z without drawing.
                if (txt.startsWith("9;")) {
                    txt = txt.replaceFirst("9;","");

                    x1s=getparastr(0);
                    y1s=getparastr(0);
                    z1s=getparastr(0);

                    x1 =strtodouble(x1s);
                    y1 = strtodouble(y1s);
                    z1 = strtodouble(z1s);

                }


                // Records 0 and 1 draw a straight segment from the pen to x;y with the dashed or
                // the solid paint and then move the pen there; z is stored but not drawn.
                if (txt.startsWith("0;")) {
                    txt = txt.replaceFirst("0;","");

                    x2s=getparastr(0);
                    y2s=getparastr(0);
                    z2s=getparastr(0);

                    x2 =strtodouble(x2s);
                    y2 = strtodouble(y2s);
                    z2 = strtodouble(z2s);

                    paint = g0paint;

                    Line(xt(x1),yt(y1),xt(x2),yt(y2));

                    x1 = x2;
                    y1 = y2;
                    z1 = z2;

                }


                if (txt.startsWith("1;")) {
                    txt = txt.replaceFirst("1;","");

                    x2s=getparastr(0);
                    y2s=getparastr(0);
                    z2s=getparastr(0);

                    x2 =strtodouble(x2s);
                    y2 = strtodouble(y2s);
                    z2 = strtodouble(z2s);

                    paint =g1paint;

                    Line(xt(x1),yt(y1),xt(x2),yt(y2));

                    x1 = x2;
                    y1 = y2;
                    z1 = z2;

                }

                // Record 2 is an arc to x;y with the radius in the third field, centred on
                // ncmath.get_mpx/get_mpy after ncmath.mp. The start angle is taken at the target
                // and the end angle at the pen. An end of 0 or less becomes 360, and an end below
                // the start gains 360; for example start 300 and end 30 become 300 and 390, a
                // 90-degree sweep.
                if (txt.startsWith("2;")) {
                    txt = txt.replaceFirst("2;","");

                    x2s=getparastr(0);
                    y2s=getparastr(0);
                    z2s=getparastr(0);

                    x2 =strtodouble(x2s);
                    y2 = strtodouble(y2s);
                    radian = strtodouble(z2s);

                    paint = g1paint;

                    ncmath.mp(x1, y1, x2, y2, radian, true);
                    sw = ncmath.get_angle(x2, y2, radian);
                    ew = ncmath.get_angle(x1, y1, radian);

                    mpx = ncmath.get_mpx();
                    mpy = ncmath.get_mpy();

                    if (ew <= 0) ew = 360;

                    if (ew < sw) ew += 360;

                    // The radius is scaled by the x pixels per unit; pen z is not updated by arc
                    // records.
                    Arc(xt(mpx),yt(mpy),(float)(radian*getfactor(1)), (float)sw, (float)ew);

                    x1 = x2;
                    y1 = y2;
                }

                // Same as record 2 but passes false to ncmath.mp and takes the start angle at the
                // pen and the end angle at the target.
                if (txt.startsWith("3;")) {
                    txt = txt.replaceFirst("3;","");

                    x2s=getparastr(0);
                    y2s=getparastr(0);
                    z2s=getparastr(0);

                    x2 =strtodouble(x2s);
                    y2 = strtodouble(y2s);
                    radian = strtodouble(z2s);

                    paint = g1paint;

                    ncmath.mp(x1, y1, x2, y2, radian, false);
                    sw = ncmath.get_angle(x1, y1, radian);
                    ew = ncmath.get_angle(x2, y2, radian);

                    if (ew <= 0) ew = 360;
                    if (ew < sw) ew += 360;

                    mpx = ncmath.get_mpx();
                    mpy = ncmath.get_mpy();

                    Arc(xt(mpx),yt(mpy),(float)(radian*getfactor(1)), (float)sw, (float)ew);

                    x1 = x2;
                    y1 = y2;
                }

                // Record 4 draws a full circle centred on x;y with radius z and leaves the pen
                // where it was.
                if (txt.startsWith("4;")) {
                    txt = txt.replaceFirst("4;","");

                    x2s=getparastr(0);
                    y2s=getparastr(0);
                    z2s=getparastr(0);

                    x2 =strtodouble(x2s);
                    y2 = strtodouble(y2s);
                    z2 = strtodouble(z2s);

                    paint = g1paint;

                    Circle(xt(x2),yt(y2),(int)(z2*getfactor(1)));
                }

                // Changes the alignment of whichever Paint was last assigned to paint (1 left, 2
                // right, 3 center, other values ignored); because paint refers to the shared
                // object, the change lasts.
                if (txt.startsWith("10;")) {
                    txt = txt.replaceFirst("10;", "");

                    x2s = getparastr(0);
                    x2 = strtodouble(x2s);

                    if (x2 == 1){
                        paint.setTextAlign(Paint.Align.LEFT);}
                    if (x2 == 2) {
                        paint.setTextAlign(Paint.Align.RIGHT);}
                    if (x2 == 3){
                        paint.setTextAlign(Paint.Align.CENTER);}


                }

                 // Sets the text size of the last assigned Paint in the same lasting way.
                 if (txt.startsWith("11;")) {
                     txt = txt.replaceFirst("11;", "");

                     x2s = getparastr(0);
                     x2 = strtodouble(x2s);


                     paint.setTextSize((float) x2);
                 }


                // Record 15 writes the third field as literal text at x;y with g1text, centred as
                // set in onCreate.
                if (txt.startsWith("15;")) {
                    txt = txt.replaceFirst("15;","");

                    x2s=getparastr(0);
                    y2s=getparastr(0);
                    z2s=getparastr(0);

                    x2 =strtodouble(x2s);
                    y2 = strtodouble(y2s);

                    paint = g1text;

                    TextH(xt(x2),yt(y2),z2s);



                }

                // The value is parsed as a number, cast to int and used directly as the dimension
                // color int.
                if (txt.startsWith("301;")) {
                    txt = txt.replaceFirst("301;","");

                    x1s = getparastr(0);
                    x1 = strtodouble(x1s);

                     dimpaint.setColor((int)x1);  }

                // 1 turns arrowheads on, 2 turns dots on; any other value turns both off.
                if (txt.startsWith("305;")) {
                    txt = txt.replaceFirst("305;","");

                    x1s = getparastr(0);
                    x1 = strtodouble(x1s);

                    showarrow = x1 == 1? true : false;
                    showdot = x1 == 2? true : false;  }

                if (txt.startsWith("306;")) {
                    txt = txt.replaceFirst("306;","");

                    x1s = getparastr(0);
                    x1 = strtodouble(x1s);

                    showline = x1 == 1? true : false;  }

                // Record 31 is a linear dimension: x1;y1;x2;y2, then two extension offsets and the
                // text. The angle is negated because screen y runs down, which makes winkel the
                // screen direction from the first point to the second.
                if (txt.startsWith("31;")) {
                    txt = txt.replaceFirst("31;","");

                    x1s = getparastr(0);
                    y1s = getparastr(0);
                    x2s = getparastr(0);
                    y2s = getparastr(0);
                    z1s = getparastr(0);
                    z2s = getparastr(0);

                    dimtxt = getparastr(0);

                    x1 = strtodouble(x1s);
                    y1 = strtodouble(y1s);
                    z1 = strtodouble(z1s);
                    x2 = strtodouble(x2s);
                    y2 = strtodouble(y2s);
                    z2 = strtodouble(z2s);


                    paint = dimpaint;

                    winkel = - Math.atan2(y2 - y1, x2 - x1);

                    if (showline) {


                        Line(xt(x1), yt(y1), xt(x2), yt(y2));

                        // Extension lines run across the dimension line at each end, from offset
                        // z1 to z2 scaled to pixels; LineH skips them when the offsets are equal.
                        LineH(xt(x1), yt(y1), winkel, z1 * getfactor(1), z2 * getfactor(1));

                        LineH(xt(x2), yt(y2), winkel, z1 * getfactor(1), z2 * getfactor(1));
                    }

                    if (showarrow) {
                        // A length of +5 at the first point and -5 at the second puts both arrow
                        // tips on the endpoints, with their strokes pointing into the span.
                        Arrow(xt(x1), yt(y1), winkel, 5);
                        Arrow(xt(x2), yt(y2), winkel, -5);
                    }

                    TextDimL(xt(x1), yt(y1), xt(x2), yt(y2),  winkel, dimtxt);
                }



                // Record 32 uses the same fields with the left-aligned dimlpaint; its arrows with
                // tails point outward, and the text sits 8 world units right of the second point.
                if (txt.startsWith("32;")) {
                    txt = txt.replaceFirst("32;","");

                    x1s = getparastr(0);
                    y1s = getparastr(0);
                    x2s = getparastr(0);
                    y2s = getparastr(0);
                    z1s = getparastr(0);
                    z2s = getparastr(0);

                    dimtxt = getparastr(0);

                    x1 = strtodouble(x1s);
                    y1 = strtodouble(y1s);
                    z1 = strtodouble(z1s);
                    x2 = strtodouble(x2s);
                    y2 = strtodouble(y2s);
                    z2 = strtodouble(z2s);


                    paint = dimlpaint;

                    winkel = - Math.atan2(y2 - y1, (x2) - x1);

                    if (showline) {

                        Line(xt(x1), yt(y1), xt(x2), yt(y2));

                        LineH(xt(x1), yt(y1), winkel, z1 * getfactor(1), z2 * getfactor(1));

                        LineH(xt(x2), yt(y2), winkel, z1 * getfactor(1), z2 * getfactor(1));
                    }



                    if (showarrow) {
                        ArrowL(xt(x1), yt(y1), winkel, -5, -8);
                        ArrowL(xt(x2), yt(y2), winkel, 5, 8);}

                    TextDimL(xt(x2+8), yt(y2), xt(x2+8), yt(y2), winkel, dimtxt);
                }

                // Record 33 gives a center, a radius and an angle in degrees, and draws a full
                // diameter through the center from angle to angle + 180.
                if (txt.startsWith("33;")) {
                    txt = txt.replaceFirst("33;","");

                    x1s = getparastr(0);
                    y1s = getparastr(0);
                    x2s = getparastr(0);
                    y2s = getparastr(0);
                    dimtxt = getparastr(0);

                    x1 = strtodouble(x1s);
                    y1 = strtodouble(y1s);
                    radian = strtodouble(x2s);
                    winkel = strtodouble(y2s);

                    winkeldiff=(winkel-45)/180*Math.PI;
                    winkel=winkel/180*Math.PI;

                    paint = dimpaint;

                    xt1 = x1 + radian * Math.cos(winkel);
                    yt1 = y1 + radian * Math.sin(winkel);

                    xt2 = x1 - radian * Math.cos(winkel);
                    yt2 = y1 - radian * Math.sin(winkel);

                    if (showline) {Line(xt(xt1), yt(yt1), xt(xt2), yt(yt2));}

                    if (showarrow) {
                        Arrow(xt(xt1), yt(yt1), winkel+winkeldiff, 5);
                        Arrow(xt(xt2), yt(yt2), winkel-winkeldiff, 5);
                    }

                    TextDimL(xt(xt1), yt(yt1), xt(xt2), yt(yt2), winkel-winkeldiff, dimtxt);
                }

                // Record 35 is an angular dimension: center x;y, radius, start and end angles in
                // degrees, two extension offsets and the text. It draws the arc, an arrowhead at
                // each end tangent to the arc, the text along the middle and radial extension
                // lines.
                if (txt.startsWith("35;")) {
                    txt = txt.replaceFirst("35;", "");

                    x1s = getparastr(0);
                    y1s = getparastr(0);
                    radian = strtodouble(getparastr(0));
                    x2s = getparastr(0);
                    y2s = getparastr(0);
                    z1s = getparastr(0);
                    z2s = getparastr(0);

                    dimtxt = getparastr(0);

                    x1 = strtodouble(x1s);
                    y1 = strtodouble(y1s);
                    z1 = strtodouble(z1s);
                    z2 = strtodouble(z2s);

                    paint = dimpaint;

                    // Start- und Endwinkel in Grad
                    winkels = strtodouble(x2s);
                    winkele = strtodouble(y2s);

                    if (showline){ Arc(xt(x1), yt(y1), (float)(radian*getfactor(1)), (float)winkels, (float)winkele);}

                    winkel = ((float)winkels/180f)*Math.PI;

                    xt1 = x1 + radian * Math.cos(winkel);
                    yt1 = y1 + radian * Math.sin(winkel);

                    winkel = ((float)winkele/180f)*Math.PI;

                    xt2 = x1 + radian * Math.cos(winkel);
                    yt2 = y1 + radian * Math.sin(winkel);

                    winkel = ((float)(360 - winkels + 90)/180f)*Math.PI;

                    if (showarrow) {
                        ArrowL(xt(xt1), yt(yt1), winkel, 5, 8);
                    }

                    winkel = ((float)(360 - winkele - 90)/180f)*Math.PI;

                    if (showarrow) {
                        ArrowL(xt(xt2), yt(yt2), winkel, 5, 8);
                    }

                    // The text baseline runs between the arc points at the mid angle minus and
                    // plus 2.5 degrees; start 0 and end 90 give 42.5 and 47.5.
                    winkel = ((float)(((winkels+winkele) - 5) /2)/180f)*Math.PI;

                    xt1 = x1 + radian * Math.cos(winkel);
                    yt1 = y1 + radian * Math.sin(winkel);

                    winkel = ((float)(((winkels+winkele) + 5) /2)/180f)*Math.PI;

                    xt2 = x1 + radian * Math.cos(winkel);
                    yt2 = y1 + radian * Math.sin(winkel);


                    winkel = (float)Math.PI - Math.atan2(yt2 - yt1, xt2 - xt1);

                    // Turning angles between 90 and 270 degrees by half a turn keeps the text from
                    // being drawn upside down.
                    if (Math.toDegrees(winkel) > 90 && Math.toDegrees(winkel) < 270) {
                        winkel = winkel + Math.PI;
                    }

                    TextDimL(xt(xt1), yt(yt1), xt(xt2), yt(yt2), winkel, dimtxt);


                    // Each extension line runs radially from radius + z1 to radius + z2 at the
                    // start and at the end angle.
                    if (showline) {
                        winkel = ((float)winkels/180f)*Math.PI;

                        xt1 = x1 + (radian + z1) * Math.cos(winkel);
                        yt1 = y1 + (radian + z1) * Math.sin(winkel);

                        xt2 = x1 + (radian + z2) * Math.cos(winkel);
                        yt2 = y1 + (radian + z2) * Math.sin(winkel);

                        Line(xt(xt1), yt(yt1), xt(xt2), yt(yt2));

                        winkel = ((float)winkele/180f)*Math.PI;

                        xt1 = x1 + (radian + z1) * Math.cos(winkel);
                        yt1 = y1 + (radian + z1) * Math.sin(winkel);

                        xt2 = x1 + (radian + z2) * Math.cos(winkel);
                        yt2 = y1 + (radian + z2) * Math.sin(winkel);

                        Line(xt(xt1), yt(yt1), xt(xt2), yt(yt2));
                    }

                }

            }
        }

        /**
         * Returns the text before the first ';' and removes it and the ';' from txt. Example:
         * "10;20;5;" returns "10" and leaves "20;5;". Every field, the last included, must end
         * with ';', or indexOf gives -1 and substring throws.
         */
        public String getparastr(int index){

            String s = txt.substring(0, txt.indexOf(";"));
            // drop the parameter and its separator from the front of the line
            txt = txt.substring(s.length() + 1);
            return s;
            }


        /**
         * NumberFormat.parse reads only a leading number, so "12abc" gives 12; text that does not
         * start with a number throws ParseException, and the method returns 0.
         */
        public double strtodouble(String s) {

            try {
                    number = nfm.parse(s);
                    return number.doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            return 0;

        }


        /**
         * Draws grid lines every steps pixels, outward from the view center in both directions.
         * Example: endx 800 and steps 50 give xr = 9 vertical pairs; steps must not be 0, which
         * would divide by zero.
         */
        public void Raster(int startx, int starty, int endx, int endy, int steps){

            int xcenter = ((endx - startx) / 2);
            int ycenter = ((endy - starty) / 2);

            int xr = (endx / steps / 2)+1;
            int yr = (endy / steps / 2)+1;

            paint = rasterpaint;

            for (int i = 0; i < xr; i++) {
                Line(xcenter + i*steps, 0, xcenter + i*steps, endy);
                Line(xcenter - i*steps, 0, xcenter - i*steps, endy);
            }
            for (int i = 0; i < yr; i++) {
                Line(0, ycenter + i*steps, endx, ycenter + i*steps);
                Line(0, ycenter - i*steps, endx, ycenter - i*steps);
            }
        }

        /**
         * Draws the two axis lines through the given pixel point across the whole window; with
         * text, + labels go at the right and top ends and - labels at the left and bottom.
         */
        public void RasterCenter(int startx, int starty, int endx, int endy, int xcenter, int ycenter, boolean text){

            paint = axispaint;

                Line(xcenter, starty, xcenter, endy);
                Line(startx, ycenter, endx, ycenter);

            if (text){
                paint = axistextpaint;

                paint.setTextAlign(Paint.Align.RIGHT);
                mycanvas.drawText(rxpaxis, endx - 5, ycenter - 5, paint );

                paint.setTextAlign(Paint.Align.LEFT);
                mycanvas.drawText(rxmaxis, 5, ycenter - 5, paint );

                paint.setTextAlign(Paint.Align.RIGHT);
                mycanvas.drawText(rypaxis, xcenter - 5, starty + 15, paint );

                paint.setTextAlign(Paint.Align.RIGHT);
                mycanvas.drawText(rymaxis, xcenter - 5, endy - 5, paint );
            }
        }

        /**
         * Draws two 15-degree strokes from the tip at x1;y1, with l1 in world units scaled by the
         * x pixels per unit. After the +90-degree shift the sin/cos terms point the strokes along
         * screen angle winkel for positive l1 and against it for negative l1. Example: l1 5 and
         * scale 8 give 40 px strokes.
         */
        public void Arrow(int x1, int y1, double winkel, int l1){

            final float pi = (float) Math.PI;

            int l1f = (int) Math.round(l1 * getfactor(1));

            int x2, y2, x3, y3;

            winkel = winkel + pi/2;

            x2 = (int) Math.round(0 * Math.cos(winkel-pi/12) + x1 + l1f * Math.sin(winkel-pi/12));
            y2 = (int) Math.round(0 * Math.sin(winkel-pi/12) + y1 - l1f * Math.cos(winkel-pi/12));

            mycanvas.drawLine(x1,y1,x2,y2,paint);

            x3 = (int) Math.round(0 * Math.cos(winkel+pi/12) + x1 + l1f * Math.sin(winkel+pi/12));
            y3 = (int) Math.round(0 * Math.sin(winkel+pi/12) + y1 - l1f * Math.cos(winkel+pi/12));

            mycanvas.drawLine(x1,y1,x3,y3,paint);

        }

        /**
         * Same arrowhead as Arrow plus a third stroke of length l2 straight along the direction,
         * which forms the tail.
         */
        public void ArrowL(int x1, int y1, double winkel, int l1, int l2){

            final float pi = (float) Math.PI;

            int l1f = (int) Math.round(l1 * getfactor(1));
            int l2f = (int) Math.round(l2 * getfactor(1));

            int x2, y2, x3, y3, x4, y4;

            winkel = winkel + pi/2;

            x2 = (int) Math.round(0 * Math.cos(winkel-pi/12) + x1 + l1f * Math.sin(winkel-pi/12));
            y2 = (int) Math.round(0 * Math.sin(winkel-pi/12) + y1 - l1f * Math.cos(winkel-pi/12));

            mycanvas.drawLine(x1,y1,x2,y2,paint);

            x3 = (int) Math.round(0 * Math.cos(winkel+pi/12) + x1 + l1f * Math.sin(winkel+pi/12));
            y3 = (int) Math.round(0 * Math.sin(winkel+pi/12) + y1 - l1f * Math.cos(winkel+pi/12));

            mycanvas.drawLine(x1,y1,x3,y3,paint);

            x4 = (int) Math.round(0 * Math.cos(winkel) + x1 + l2f * Math.sin(winkel));
            y4 = (int) Math.round(0 * Math.sin(winkel) + y1 - l2f * Math.cos(winkel));

            mycanvas.drawLine(x1,y1,x4,y4,paint);


        }

        /**
         * Moves both points one x-scale unit to the side (upward when winkel is 0), rotates the
         * canvas about their midpoint by winkel in degrees and draws the text there. save/restore
         * keeps the rotation from affecting later drawing. The text size round(scale) * 6 (48 at
         * scale 8) stays on the current paint; empty text draws nothing.
         */
        public void TextDimL(int x1, int y1, int x2, int y2, double winkel, String txt){

            if (txt.length() > 0) {

                xt1 = x1 + (0 * Math.cos(winkel) + getfactor(1) * Math.sin(winkel));
                yt1 = y1 + (0 * Math.sin(winkel) - getfactor(1) * Math.cos(winkel));

                xt2 = x2 + (0 * Math.cos(winkel) + getfactor(1) * Math.sin(winkel));
                yt2 = y2 + (0 * Math.sin(winkel) - getfactor(1) * Math.cos(winkel));

                mycanvas.save();

                mycanvas.rotate((float)(winkel / Math.PI * 180), (float)(xt1 + xt2)/2, (float)(yt1 + yt2)/2);

                paint.setTextSize(Long.valueOf (Math.round(getfactor(1)) * 6));


                mycanvas.drawText(txt, (float)(xt1+xt2)/2, (float)(yt1+yt2)/2, paint);

                mycanvas.restore();
            }
        }

        /**
         * Like TextDimL, but also outlines the rectangle between the moved points and centres the
         * text vertically using its measured bounds.
         */
        public void TextDimLR(int x1, int y1, int x2, int y2, double winkel, String txt){

            if (txt.length() > 0) {

                xt1 = x1 + (0 * Math.cos(winkel) + getfactor(1) * Math.sin(winkel));
                yt1 = y1 + (0 * Math.sin(winkel) - getfactor(1) * Math.cos(winkel));

                xt2 = x2 + (0 * Math.cos(winkel) + getfactor(1) * Math.sin(winkel));
                yt2 = y2 + (0 * Math.sin(winkel) - getfactor(1) * Math.cos(winkel));

                mycanvas.save();

                mycanvas.rotate((float)(winkel / Math.PI * 180), (float)(xt1 + xt2)/2, (float)(yt1 + yt2)/2);

                mycanvas.drawRect((float)xt1-0,(float)yt1-0,(float)xt2,(float)yt2, paint);

                paint.setTextSize(Long.valueOf (Math.round(getfactor(1)) * 6));
                paint.setTextAlign(Paint.Align.CENTER);

                Rect rec = new Rect();
                paint.getTextBounds(txt, 0, txt.length(), rec);

                mycanvas.drawText(txt, (float)(xt1+xt2)/2, (float)(yt1+yt2)/2 + (rec.bottom-rec.top)/2, paint);

                mycanvas.restore();
            }
        }

        /**
         * Draws the part of the line through x1;y1 at right angles to winkel that lies between
         * distances l1 and l2. Example: winkel 0, l1 16 and l2 40 give a vertical line from y1 +
         * 16 to y1 + 40.
         */
        public void LineH(int x1, int y1, double winkel, double l1, double l2){

            int x2,y2,x3,y3;

            if (l1 == l2) return;

            x2 = (int) Math.round(0 * Math.cos(winkel) - l1 * Math.sin(winkel) + x1);
            y2 = (int) Math.round(0 * Math.sin(winkel) + l1 * Math.cos(winkel) + y1);

            x3 = (int) Math.round(0 * Math.cos(winkel) - l2 * Math.sin(winkel) + x1);
            y3 = (int) Math.round(0 * Math.sin(winkel) + l2 * Math.cos(winkel) + y1);

            mycanvas.drawLine(x2,y2,x3,y3,paint);
        }

        /**
         * Uses the shared paint field, so callers must assign paint first.
         */
        public void Line(int x1, int y1, int x2, int y2){

            mycanvas.drawLine(x1,y1,x2,y2,paint);
        }

        public void Circle(int x1, int y1, int r1){



            mycanvas.drawArc(new RectF(x1-r1,y1-r1,x1+r1,y1+r1),0,360, false, paint);

        }

        /**
         * Canvas angles run clockwise because y points down, so 360 - end converts the
         * counter-clockwise world angles. Example: start 30 and end 120 give startAngle 240 and
         * sweep 90, which covers world angles 30 to 120.
         */
        public void Arc (int x, int y, float r, float start, float end){
            final RectF oval = new RectF();
            oval.set(x - r, y - r, x + r, y + r);
            mycanvas.drawArc(oval, 360 - end, end - start,  false, paint );

            }

        /**
         * Passes end straight through as the sweep, not as an end angle.
         */
        public void CncArc (int x, int y, float r, float start, float end){
            final RectF oval = new RectF();
            oval.set(x - r, y - r, x + r, y + r);
            mycanvas.drawArc(oval, start, end,  false, paint );

        }
        /**
         * Draws with the current paint's alignment and size, so records 10 and 11 affect it when
         * they changed that Paint.
         */
        public void TextH (int x, int y, String txt){

            mycanvas.drawText(txt,x,y, paint);

        }


    }
}
