/*
 * Applies one custom typeface, loaded once from the app's assets, to paints, text views and whole
 * view trees. init must run before any setFont call; until then the cached typeface is null and is
 * passed through as it is.
 */
package com.melverio.duck2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomizeFontMgr {

    private static Typeface _typeFace;

    /**
     * Only the first call loads a font, so later calls with a different fontPath are ignored and
     * the first typeface stays.
     */
    public static void init(Context context, String fontPath) {
        if (null == _typeFace) {
            _typeFace = Typeface.createFromAsset(context.getAssets(), fontPath);
        }
   }

    public static void setFont(Paint paint) {
        paint.setTypeface(_typeFace);
    }

    public static void setFont(TextView textView) {
        textView.setTypeface(_typeFace);
    }

    public static void setFont(Activity activity) {
        setFont(activity.getWindow().getDecorView());
    }

    public static void setFont(Dialog dialog) {
        setFont(dialog.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first, recursing into each ViewGroup's children. Each TextView,
     * including subclasses such as Button, gets the typeface, and other views are skipped.
     */
    public static void setFont(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int count = parent.getChildCount();
            for (int i = 0; i < count; ++i) {
                View v = parent.getChildAt(i);
                setFont(v);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            setFont(text);
        }
    }
}
