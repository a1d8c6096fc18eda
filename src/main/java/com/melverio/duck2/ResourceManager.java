/*
 * Caches bitmap drawables by resource id in two static maps that last for the process: one holds
 * drawables as loaded, and the other holds horizontally mirrored copies built from them.
 * getFlipDrawable goes through getDrawable, so mirroring a resource also caches its unflipped
 * original. scaleToFitWidth uses no cache and only ever enlarges.
 */
package com.melverio.duck2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

public class ResourceManager {
	
	private static Map<Integer, BitmapDrawable> _cache = new HashMap<Integer, BitmapDrawable>();
	private static Map<Integer, BitmapDrawable> _flipCache = new HashMap<Integer, BitmapDrawable>();
	
	public static BitmapDrawable getFlipDrawable(Resources res, int resId){
		BitmapDrawable temp = _flipCache.get(resId);
		if(temp == null){
			Matrix flip = new Matrix();
            // An x scale of -1 mirrors left to right and leaves the height unchanged.
            flip.setScale(-1, 1);
			Bitmap org = getDrawable(res, resId).getBitmap();
            Bitmap flipped = Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), flip, true);
            temp = new BitmapDrawable(flipped);
            _flipCache.put(resId, temp);
		}
		return temp;
	}
	
	public static BitmapDrawable getDrawable(Resources res, int resId){
		BitmapDrawable temp = _cache.get(resId);
		if(temp == null){
			temp = (BitmapDrawable)res.getDrawable(resId);
			_cache.put(resId, temp);
		}
		return temp;
	}
	
	public static Bitmap scaleToFitWidth(Bitmap bitmapOrg, int minWidth)
	{
		// Bitmaps that are already wide enough come back as the same object and are never shrunk.
		if(bitmapOrg.getWidth()>=minWidth)
			return bitmapOrg;
        
		Matrix matrix = new Matrix();
		// Both axes get the same factor, so the aspect ratio is kept: a 200x100 bitmap with
		// minWidth 400 gets 2.0 and becomes 400x200.
		float scaleWidth = ((float) minWidth )  / bitmapOrg.getWidth();
		matrix.postScale(scaleWidth, scaleWidth);

        return Bitmap.createBitmap(bitmapOrg, 0, 0,
        		bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
	}
}
