package com.pritetia.cncprogrammingexamples.cnctools;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * All state is static, so each load replaces the table for every caller.
 */
public class slfont {

	static int lengthslf = 0;
	static int aktslf = -1;
	static byte shift; 
	static byte maxshift = 3; //the max value for my crytion code is = 3
	static byte minshift = -3; // the min value for my crytion code is = -3
	static int maxslf = 3000;
	static String[] Tslf = new String[maxslf]; //first setup max Lines
	
	
	// modus 0 stores lines as read, 1 encodes them with ecstr, 2 decodes them with dcstr
	public static void load( String filePathName, int modus, Context con ) {
		
		AssetManager assetManager = con.getResources().getAssets();
		// Reset before reading; older entries above the new last index stay in Tslf.
		lengthslf = 0;
		aktslf = -1;
		
		try {
			InputStream ims = assetManager.open( filePathName );
			// ISO-8859-1 maps each byte of the file to one char.
			BufferedReader reader = new BufferedReader( new InputStreamReader(ims,"iso-8859-1")  );

			String line = new String();

			while (line != null) {
				line = reader.readLine();
				if (line != null) {
					if (!line.isEmpty()) {
						aktslf++;
						
						if (modus == 0)  Tslf[ aktslf ] = line;
						if (modus == 1)  Tslf[ aktslf ] = ecstr( line );

						if (modus == 2) {
                            Tslf[ aktslf ] = dcstr( line );
                        }
						// lengthslf counts the stored lines: after three lines it is 3.
						lengthslf = aktslf + 1;
					}
				}
			}
			ims.close();
		} catch(IOException e) {
			// On a read error the load stops and lines already read stay in Tslf.
			return;
		}
	}

	public static int linescount() { return lengthslf; }

	public static String line( int index ) { return Tslf[ index ]; }
	
	// reverses ecstr: subtracts a shift cycling from minshift to maxshift per character
	public static String dcstr(String line) {
		String back = "";
		byte cvalue;
		int len, ix;
		
		
		// Shift restarts at minshift for each string and cycles -3..3, repeating every 7
		// characters.
		shift = minshift;
		len = line.length();
		
		for( ix = 0; ix < len; ix++ ) {
			cvalue = (byte)line.charAt(ix);
			cvalue-= shift;
			shift++;
			if ( shift > maxshift ) shift = minshift;
			back += (char)cvalue;
			
		};
				
		return back;
	}
	
	// adds a shift cycling from minshift to maxshift per character
	private static String ecstr(String line) {
		String back = "";
		byte cvalue;
		int len, ix;
		
		
		// Example: "AB" becomes 65-3=62 '>' and 66-2=64 '@'; dcstr adds them back.
		shift = minshift;
		len = line.length();
		
		for( ix = 0; ix < len; ix++ ) {
			cvalue = (byte)line.charAt(ix);
			cvalue+= shift;
			shift++;
			if ( shift > maxshift ) shift = minshift;
			back += (char)cvalue;
			
		};
				
		return back;
	}
	
	
}
