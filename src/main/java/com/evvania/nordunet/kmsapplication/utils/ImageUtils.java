/*
 * Blurs bitmaps with RenderScript's intrinsic blur, working on a copy so the caller's bitmap is
 * never written.
 */
package com.evvania.nordunet.kmsapplication.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageUtils {

    /** A blurred copy of the bitmap; radius 1..25. */
    public static Bitmap blurRenderScript(Context context, Bitmap bitmap, int radius) {
        // A mutable ARGB_8888 copy matches the U8_4 element of four 8-bit channels, and the
        // blurred result is copied back into it.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, out);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setRadius(radius);
        blur.setInput(input);
        blur.forEach(output);
        output.copyTo(out);
        rs.destroy();
        return out;
    }
}
