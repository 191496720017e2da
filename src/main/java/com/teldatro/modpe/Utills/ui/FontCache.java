/*
 * Keeps one Typeface per asset path in a static table shared by every caller, so each font file is
 * read from assets at most once per process.
 */
package com.teldatro.modpe.Utills.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {

	private static Hashtable<String, Typeface> typefaces=new Hashtable<String, Typeface>();

	public static Typeface loadTypeface(String typefaceName,Context context){
		Typeface typeface = typefaces.get(typefaceName);
		if(typeface == null) {
			try{
				typeface = Typeface.createFromAsset( context.getAssets(),typefaceName);
				typefaces.put(typefaceName, typeface);
			}catch(Exception e){
				return null;
			}
		}
		return typeface;
	}
}
