/*
 * Shows a short message either as a Snackbar attached to a view or as a plain Toast. The choice is
 * made once, at creation, and show() hides it from the caller. An explicit view wins. Otherwise an
 * MAActivity with a Snackbar parent gets a Snackbar, and any other non-null context gets a Toast.
 * With no view and a null context, creation throws.
 */
package com.lv.imanara.core.base.logic;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

public class MAToast {
    /**
     * Each constructor sets one of these two fields and leaves the other null.
     */
    private final Snackbar mSnackbar;
    private final Toast mToast;

    /**
     * These duration codes belong to this class, not to the platform. Any value other than
     * LENGTH_SHORT maps to the long platform duration, including LENGTH_LONG, 0 and negatives.
     */
    public static final int LENGTH_SHORT = 1;
    public static final int LENGTH_LONG = 2;

    private MAToast(Snackbar snackbar) {
        mSnackbar = snackbar;
        mToast = null;
    }

    private MAToast(Toast toast) {
        mSnackbar = null;
        mToast = toast;
    }

    public static MAToast makeText(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration, null);
    }

    public static MAToast makeText(Context context, CharSequence text, int duration, View fp) {
        MAToast result;

        if (fp != null) {
            result = (LENGTH_SHORT == duration) ?
                    new MAToast(Snackbar.make(fp, text, Snackbar.LENGTH_SHORT)) :
                    new MAToast(Snackbar.make(fp, text, Snackbar.LENGTH_LONG));
        } else if (context != null) {
            if ((context instanceof MAActivity)
                    && (((MAActivity) context).getSnackBarParent() != null)) {
                result = (LENGTH_SHORT == duration) ?
                        new MAToast(Snackbar.make(((MAActivity) context).getSnackBarParent(), text, Snackbar.LENGTH_SHORT)) :
                        new MAToast(Snackbar.make(((MAActivity) context).getSnackBarParent(), text, Snackbar.LENGTH_LONG));
            } else {
                result = (LENGTH_SHORT == duration) ?
                        new MAToast(Toast.makeText(context, text, Toast.LENGTH_SHORT)) :
                        new MAToast(Toast.makeText(context, text, Toast.LENGTH_LONG));
            }
        } else {
            // With neither a view nor a context there is nothing to show on, so creation fails
            // with an unchecked exception that has no message.
            throw new RuntimeException();
        }
        return result;
    }

    /**
     * Shows whichever variant was built, and does nothing if neither field is set.
     */
    public void show() {
        if (mSnackbar != null) {
            mSnackbar.show();
        } else if (mToast != null) {
            mToast.show();
        }
    }
}
