/*
 * Computes the centre of a circular arc from start point, end point, signed radius and the
 * direction flag, plus the arc's central angle, all held in static fields. mp stores the inputs
 * and runs mpcalc. mpcalc solves a quadratic for the two possible centres on the chord's
 * perpendicular bisector and picks one by chord direction, sign of R and g2. The getters and
 * get_angle then read that stored centre, so they must follow mp, and each mp call overwrites the
 * previous result. test_mp runs one fixed case end to end.
 */
package com.pritetia.cncprogrammingexamples.cnctools;

public class ncmath {
    	// Mittelpunkt-Koordinaten und Winkel einer Kreisbewegung berechnen
	// Die Berechnung erfolgt in Abhängigkeit von G2/G3 und R
	
	static double ex1,ey1,ex2,ey2,er,mpx,mpy,ew,sw;
	/**
	 * Set to true when get_angle catches an exception; mp leaves it unchanged.
	 */
	static boolean matherror;
	// mperror: 1 = Start- und Endpunkt identisch, 2 = keine Lösung
	static byte mperror;
	/**
	 * Read by mpcalc rather than passed to it; mp replaces it on every call.
	 */
	static boolean g2=true;


	// mp sollte als erstes mit den Grunddaten aufgerufen werden. Evt. weitere relevante Daten extra abholen mittels Getters
	public static void mp(Double x1, Double y1,Double x2,Double y2,Double r,boolean g2)
	{
		// The Double arguments are unboxed here, so a null argument throws NullPointerException
		// and mpcalc does not run.
		ex1=x1;ey1=y1;ex2=x2;ey2=y2;ncmath.g2=g2;er=r;
  		mperror=0;
  		// Equal start and end points give no chord, so mpcalc is skipped and mpx, mpy, sw and ew
  		// keep the previous call's values.
  		if(ex1==ex2 && ey1==ey2) {mperror=1; } else {mpcalc();}
	}

	public static Double get_mpx()
	{
		return mpx;
	}
	public static Double get_mpy()
	{
		return mpy;
	}
	
	// berechnet den Winkel des Punktes mx/my zum Mittelpunkt
	public static double get_angle(Double mx,Double my,Double rad)
	{
		Double wangle=0.0;
		// A null argument fails on unboxing, is caught below, sets matherror and yields 0.
		try 
		{
			
			Double w=0.0;
			// The x offset from the centre divided by the radius is the cosine of the angle;
			// clamping to [-1,1] keeps acos defined when rounding pushes it slightly outside.
			w=(mx-mpx)/rad;
			if(w>1.0) w=1.0;
			if(w<-1.0) w=-1.0;
			wangle=0.0;
			
			wangle=57.29577951308232;  // 180/pi
			wangle=wangle*Math.acos(w);
			// acos only yields 0 to 180 degrees, so points below the centre are mirrored into 180
			// to 360. Example: centre (0,0), point (0,-15), radius 15 gives w 0, acos 90, mirrored
			// to 270.
			if(my<mpy) wangle=360-wangle;
		}
		catch(Exception e) 
		{matherror=true;wangle=0.0;}
		return wangle;
	}
	
	/**
	 * Runs start (0,0), end (15,15), R 15, g2 false: mpcalc finds candidates (15,0) and (0,15),
	 * picks (0,15) with a 90 degree central angle, so the string shows X0.0 Y15.0, SW about 270
	 * and EW 0.0.
	 */
	public static String test_mp()
	{
		Double start=0.0,r=15.0;
		Double mpx=0.0,mpy=0.0;
		Double arc_sw=0.0,arc_ew=0.0;
		ncmath.mp(start, start, r,r,r,false);
		mpx=get_mpx();
		mpy=get_mpy();
		arc_sw=get_angle(start,start,r);
		arc_ew=get_angle(r,r,r);
		String ergebnis="X"+mpx;
		ergebnis+=" Y"+mpy;
		ergebnis+=" SW"+arc_sw;
		ergebnis+=" EW"+arc_ew;
		return(ergebnis);
	}

	public static void mpcalc()
	{
	double c1x=ex1*1.0,c2x=ex2*1.0,c1y=ey1*1.0,c2y=ey2*1.0,cr=er*1.0;
	double cmx,cmy,px1=0.0,py1=0.0;
	double whk=0.0;

	// mittelpunkt berechnen
	double m_x=(c2x+c1x)*0.50;
	double m_y=(c2y+c1y)*0.50;
    // c_a/c_b is half the chord vector, so cc below is the squared half chord.
    double c_a=m_x-c1x;
    double c_b=m_y-c1y;

   // Radius check
	double cc=c_a*c_a+c_b*c_b;
	
	double cr_=cr*cr;
	// The difference between squared half chord and squared radius is rounded to hundredths, so a
	// radius matching the half chord to within 0.005 lands in the xh==0 case.
	double ccr=Math.round((cc-cr_)*100);
	ccr=ccr/100;
    double c_rmx=0.0,c_rmx1=0.0,c_rmx2=0.0;
	// The centre is sought as midpoint + t*(dy,-dx), perpendicular to the chord; requiring
	// distance R to the start gives m_b*t^2 + b2*t + ccr = 0, with m_b the squared chord length
	// and b2 twice the dot product of half chord and that perpendicular.
	double b2=c_a*(c2y-c1y)+c_b*-(c2x-c1x)+c_a*(c2y-c1y)+c_b*-(c2x-c1x);
	double m_b=(c2y-c1y)*(c2y-c1y)+-(c2x-c1x)*-(c2x-c1x);
	// With b2 near zero this equals -4*m_b*ccr. It is negative when R is shorter than half the
	// chord, which sets mperror 2 and leaves centre and angles at 0. It is zero when R equals half
	// the chord, and positive otherwise.
	double xh=b2*b2-4*m_b*ccr;
	double xr1=0,xr2=0,ewnc=0.0;
	if(xh<0) mperror=2;
	// Semicircle: one centre and a 180 degree angle, while ew stays 0. Example: (0,0) to (10,0), R
	// 5 gives cc 25, ccr 0, b2 0, so the centre is the midpoint (5,0).
	if(xh==0)
	{
		double mm=-b2/2*m_b;
		c_rmx=m_x+mm*(c2y-c1y);
		double c_rmy=m_y+mm*(-c2x-c1x);
		px1=c_rmx;py1=c_rmy;
		whk=180.0;
	}
	if(xh>0)
	{
		// The two roots give the two candidate centres, one on each side of the chord.
		xr1=(-b2+Math.sqrt(xh))/(2*m_b);
		xr2=(-b2-Math.sqrt(xh))/(2*m_b);
		c_rmx1=m_x+xr1*(c2y-c1y);
		double c_rmy1=m_y+xr1*-(c2x-c1x);
		c_rmx2=m_x+xr2*(c2y-c1y);
		double c_rmy2=m_y+xr2*-(c2x-c1x);
		double ccqrt=Math.sqrt(cc);
		// Half chord over the distance from centre to chord is the tangent of half the central
		// angle, so alpha is the shorter arc's angle, under 180 degrees.
		double alpgamm=ccqrt/Math.sqrt(cr_-ccqrt*ccqrt);
		alpgamm=Math.atan(alpgamm);
		double alpha=2*alpgamm;
		alpha*=57.29577951308232;
    	whk=alpha;
		ewnc=360-alpha;
		// Each test below compares the first candidate with the midpoint. The 32 tests split on
		// the signs of dx and dy, the sign of R and g2, so at most one applies and sets px1/py1.
		cmx=c_rmx1;cmy=c_rmy1;
		// je nach Richtung, Vorzeichen von R und G2/G3 einen der beiden Mittelpunkte wählen
		if((c2x-c1x>0) && (c2y-c1y>0) && (cr>0) && (g2==true))
			{if(!((cmx-m_x<=0) || (cmy-m_y>=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x>0) && (c2y-c1y<0) && (cr>0) && (g2==true))
			{if(!((cmx-m_x>=0) || (cmy-m_y>=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y>0) && (cr>0) && (g2==true))
			{if(!((cmx-m_x<=0) || (cmy-m_y<=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y<0) && (cr>0) && (g2==true))
			{if(!((cmx-m_x>=0) || (cmy-m_y<=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x>0) && (c2y-c1y==0) && (cr>0) && (g2==true))
			{if((cmx-m_x==0) && !(cmy-m_y>=0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x==0) && (c2y-c1y>0) && (cr>0) && (g2==true))
			{if(!(cmx-m_x<=0) && (cmy-m_y==0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y==0) && (cr>0) && (g2==true))
			{if((cmx-m_x==0) && !(cmy-m_y<=0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x==0) && (c2y-c1y<0) && (cr>0) && (g2==true))
			{if(!(cmx-m_x>=0) && (cmy-m_y==0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x>0) && (c2y-c1y>0) && (cr<0) && (g2==true))
			{if(!((cmx-m_x>=0) || (cmy-m_y<=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x>0) && (c2y-c1y<0) && (cr<0) && (g2==true))
			{if(!((cmx-m_x<=0) || (cmy-m_y<=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y>0) && (cr<0) && (g2==true))
			{if(!((cmx-m_x>=0) || (cmy-m_y>=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y<0) && (cr<0) && (g2==true))
			{if(!((cmx-m_x<=0) || (cmy-m_y>=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x>0) && (c2y-c1y==0) && (cr<0) && (g2==true))
			{if((cmx-m_x==0) && !(cmy-m_y<=0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x==0) && (c2y-c1y>0) && (cr<0) && (g2==true))
			{if(!(cmx-m_x>=0) && (cmy-m_y==0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y==0) && (cr<0) && (g2==true))
			{if((cmx-m_x==0) && !(cmy-m_y>=0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x==0) && (c2y-c1y<0) && (cr<0) && (g2==true))
			{if(!(cmx-m_x<=0) && (cmy-m_y==0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x>0) && (c2y-c1y>0) && (cr>0) && (g2==false))
			{if(!((cmx-m_x>=0) || (cmy-m_y<=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x>0) && (c2y-c1y<0) && (cr>0) && (g2==false))
			{if(!((cmx-m_x<=0) || (cmy-m_y<=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y>0) && (cr>0) && (g2==false))
			{if(!((cmx-m_x>=0) || (cmy-m_y>=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y<0) && (cr>0) && (g2==false))
			{if(!((cmx-m_x<=0) || (cmy-m_y>=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x>0) && (c2y-c1y==0) && (cr>0) && (g2==false))
			{if((cmx-m_x==0) && !(cmy-m_y<=0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x==0) && (c2y-c1y>0) && (cr>0) && (g2==false))
			{if(!(cmx-m_x>=0) && (cmy-m_y==0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y==0) && (cr>0) && (g2==false))
			{if((cmx-m_x==0) && !(cmy-m_y>=0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x==0) && (c2y-c1y<0) && (cr>0) && (g2==false))
			{if(!(cmx-m_x<=0) && (cmy-m_y==0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x>0) && (c2y-c1y>0) && (cr<0) && (g2==false))
			{if(!((cmx-m_x<=0) || (cmy-m_y>=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x>0) && (c2y-c1y<0) && (cr<0) && (g2==false))
			{if(!((cmx-m_x>=0) || (cmy-m_y>=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y>0) && (cr<0) && (g2==false))
			{if(!((cmx-m_x<=0) || (cmy-m_y<=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y<0) && (cr<0) && (g2==false))
			{if(!((cmx-m_x>=0) || (cmy-m_y<=0))) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x>0) && (c2y-c1y==0) && (cr<0) && (g2==false))
			{if((cmx-m_x==0) && !(cmy-m_y>=0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x==0) && (c2y-c1y>0) && (cr<0) && (g2==false))
			{if(!(cmx-m_x<=0) && (cmy-m_y==0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x<0) && (c2y-c1y==0) && (cr<0) && (g2==false))
			{if((cmx-m_x==0) && !(cmy-m_y<=0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
		if((c2x-c1x==0) && (c2y-c1y<0) && (cr<0) && (g2==false))
			{if(!(cmx-m_x>=0) && (cmy-m_y==0)) {px1=c_rmx1;py1=c_rmy1;} else {px1=c_rmx2;py1=c_rmy2;}}
	}

	// skalieren
	if (Math.abs(px1)>0.001) {px1/=1.0;} else {px1=0.0;}
	// Coordinates within 0.001 of zero (x on the line above, y here) are snapped to 0 to hide
	// rounding noise; dividing by 1.0 leaves other values unchanged.
	if (Math.abs(py1)>0.001) {py1/=1.0;} else {py1=0.0;}
	mpx=px1;mpy=py1;
	sw=whk;ew=ewnc;
	}


	
}
