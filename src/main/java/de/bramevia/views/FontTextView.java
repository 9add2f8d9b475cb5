/*
 * Text view that replaces its typeface with one of six bundled fonts loaded from assets, chosen by
 * the typeFace XML attribute and defaulting to the serif regular face.
 */
package de.bramevia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import de.bramevia.R;

public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }


    public FontTextView(Context context) {
        super(context);
        init(null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Index into Font.values(); stays 0, the serif regular face, when the view is built from code
     * without attributes.
     */
    private int mTypeFace = 0;

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.FontTextView, 0, 0);
            try {
                // The attribute is read as an ordinal, e.g. 2 selects
                // TYPE_FACE_SANS_SERIF_REGULAR; a value outside 0 to 5 makes the values() lookup
                // below throw.
                mTypeFace = a.getInteger(R.styleable.FontTextView_typeFace, Font.TYPE_FACE_SERIF_REGULAR.ordinal());
            } finally {
                // Recycling in finally releases the TypedArray even if reading the attribute
                // fails.
                a.recycle();
            }
        }

        setTypeface(Font.values()[mTypeFace].getTypeFace(getContext()));
    }

    private enum Font {
        TYPE_FACE_SERIF_REGULAR("quattrocento/Quattrocento-Regular.ttf"),
        TYPE_FACE_SERIF_BOLD("quattrocento/Quattrocento-Bold.ttf"),
        TYPE_FACE_SANS_SERIF_REGULAR("quattrocento-sans/QuattrocentoSans-Regular.otf"),
        TYPE_FACE_SANS_SERIF_ITALIC("quattrocento-sans/QuattrocentoSans-Italic.otf"),
        TYPE_FACE_SANS_SERIF_BOLD("quattrocento-sans/QuattrocentoSans-Bold.otf"),
        TYPE_FACE_SANS_SERIF_ITALIC_BOLD("quattrocento-sans/QuattrocentoSans-BoldItalic.otf");
        private final String mPath;

        private Font(String path) {
            mPath = path;
        }

        /**
         * Calls createFromAsset on every call; this code keeps no cache of created typefaces.
         */
        public Typeface getTypeFace(Context ctx) {
            return Typeface.createFromAsset(ctx.getAssets(), mPath);
        }
    }
}
