/*
 * Stand-in for the support library's ScriptIntrinsicBlur: blurs on the CPU with a horizontal and a
 * vertical box pass of the given radius over each ARGB channel.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private int mRadius = 5;
    private Allocation mInput;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        mRadius = Math.max(1, Math.round(radius));
    }

    public void setInput(Allocation input) {
        mInput = input;
    }

    public void forEach(Allocation out) {
        int w = mInput.mWidth;
        int h = mInput.mHeight;
        int[] pass = new int[w * h];
        boxPass(mInput.mPixels, pass, w, h, 1, w);
        boxPass(pass, out.mPixels, h, w, w, 1);
    }

    /** Averages each line of length len (pixels step apart; lines lineStep apart) over the radius. */
    private void boxPass(int[] src, int[] dst, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int from = Math.max(0, i - mRadius);
                int to = Math.min(len - 1, i + mRadius);
                int[] sum = new int[4];
                for (int k = from; k <= to; k++) {
                    int c = src[start + k * step];
                    for (int ch = 0; ch < 4; ch++) {
                        sum[ch] += (c >>> (ch * 8)) & 0xff;
                    }
                }
                int n = to - from + 1;
                int c = 0;
                for (int ch = 0; ch < 4; ch++) {
                    c |= (sum[ch] / n) << (ch * 8);
                }
                dst[start + i * step] = c;
            }
        }
    }
}
