/*
 * Draws one horizontal result bar: a filled shape whose length scales with progress over a
 * maximum, preceded by a rounded percent label. The shape is rebuilt into mPath whenever the
 * progress or the measured size changes, and onDraw only paints the cached path and the text.
 */
package de.bramevia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class VotingResultView extends View {

    private float mProgress = 0;
    private float mMaxProg = 1;

    private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mHeight;
    private float mTextWidth;

    private Path mPath = new Path();

    private int mVotes = 0;

    public VotingResultView(Context context) {
        super(context);
        init();
    }

    public VotingResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VotingResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // The bar height is 20 dp converted to pixels and truncated; the text size and the
        // baseline are derived from it.
        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        mBarPaint.setColor(Color.parseColor("#99ff0000"));
        mBarPaint.setStyle(Paint.Style.FILL);

        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(mHeight * 0.8f);

        // Room for the widest label is reserved to the left of the bar, so the bar's start does
        // not move when the label changes.
        mTextWidth = mTextPaint.measureText("100%");

        // The measured size is still zero here, so onMeasure rebuilds the path again.
        adaptPath();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The offered width, which holds the horizontal padding. Height is always one bar height
        // plus vertical padding, whatever the parent offers.
        setMeasuredDimension(width,
                (int)(mHeight + getPaddingTop() + getPaddingBottom()));

        adaptPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text baseline sits a tenth of the bar height above the bottom padding, so glyphs at
        // 0.8 of the height fit inside the bar's band.
        super.onDraw(canvas);
        //draw the bar
        canvas.drawPath(mPath, mBarPaint);
        //write the percentage
        canvas.drawText(getProgressString(),getPaddingLeft(),getMeasuredHeight() - getPaddingBottom()  - mHeight * 0.1f,mTextPaint);
    }

    public float getProgress() {
        return mProgress;
    }

    private String getProgressString() {
        // Rounds to whole units, so a progress of 49.5 prints as 50%.
        return Math.round(getProgress()) + "%";
    }

    public void setProgress(float mProgress) {
        this.mProgress = mProgress;
        adaptPath();
        invalidate();
    }

    public void setVotes(int votes) {
        this.mVotes = votes;
    }

    /**
     * The shape starts at the bar's bottom left, rises the full height, runs right by progress
     * times unit width, then slants down-right by one height back to the baseline. With the 4.8 px
     * unit, progress 50 gives a top edge of 240 px and a bottom edge of 300 px; progress 0 gives a
     * right triangle.
     */
    private void adaptPath() {

        float prog = mProgress;

        mPath.rewind();
        mPath.moveTo(getPaddingLeft() + mTextWidth,getMeasuredHeight() - getPaddingBottom());
        mPath.rLineTo(0,-mHeight); //going up
        mPath.rLineTo(getOneUnitWidth()*prog,0);//going right
        mPath.rLineTo(mHeight,mHeight); //going down
        mPath.close();

    }

    private float getOneUnitWidth() {
        // Width 600, text 60, padding 0, height 60, max 100 gives 4.8 px per unit.
        return (getMeasuredWidth() - getPaddingLeft() - mTextWidth - getPaddingRight() - mHeight)/mMaxProg;
    }

    public float getMaxProg() {
        return mMaxProg;
    }

    public void setMaxProg(float mMaxProg) {
        // Only stores the scale; the path picks it up at the next setProgress or measure, so set
        // it before the progress.
        this.mMaxProg = mMaxProg;
    }
}
