/*
 * Stand-in for the support library's RenderScript (renderscript-v8 is not served and Robolectric
 * has no RenderScript): a context that the other stand-ins in this package take.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context ctx) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
