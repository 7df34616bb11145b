/*
 * Holds one static bitmap shared across activities; the crop screen writes its result here.
 */
package tellazo.diamondphotoframe;

import android.graphics.Bitmap;

public class Glob {

    public static Bitmap bitmap;
}
