/*
 * Draws a circular timer: a translucent black disc ringed by up to eight yellow arcs, with up to
 * eight red arcs on a larger ring outside it. update turns two fractions into arc counts and calls
 * invalidate. onDraw then rebuilds the paints, rectangles and arc table from the view's current
 * size and strokes that many arcs on each ring. Arc angles are fixed, but each rectangle scales
 * with width and height separately, so a non-square view draws ovals.
 */
package com.software.altemic.countbattle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class TimeView extends View {

    private RectF rectFInnerArcs;
    private RectF rectFOuterArcs;
    private RectF innerCircle;

    private Paint paintInnerArcs;
    private Paint paintOuterArcs;
    private Paint paintInnerCircle;

    /**
     * Arc length and gap in degrees; onDraw sets them before initializeArcs reads them.
     */
    private int singleArc;
    private int betweenArcs;

    /**
     * Number of arcs to draw on each ring, from 0 to 8, written by update and read in onDraw.
     */
    private int howManyInner;
    private int howManyOuter;

    /**
     * Arc geometry keyed 1 to 8 and rebuilt on every draw; the draw loops look arcs up by these
     * keys.
     */
    Map<Integer,Arc> ArcList = new HashMap<Integer,Arc>();

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attr) {
        super(context,attr);
    }

    /**
     * Arc k starts at betweenArcs*(k-0.5) + singleArc*(k-1) degrees and sweeps singleArc. With 30
     * and 15, each arc plus its gap covers 45 degrees: arc 2 starts at 52.5, and arc 8 starts at
     * 322.5 and ends at 352.5. Arc 1 starts at 7 because 15/2 is integer division.
     */
    private void initializeArcs()
    {
        ArcList.put(1, new Arc(betweenArcs/2,singleArc));
        ArcList.put(2, new Arc(betweenArcs*1.5f+singleArc,singleArc));
        ArcList.put(3, new Arc(betweenArcs*2.5f+singleArc*2,singleArc));
        ArcList.put(4, new Arc(betweenArcs*3.5f+singleArc*3,singleArc));
        ArcList.put(5, new Arc(betweenArcs*4.5f+singleArc*4,singleArc));
        ArcList.put(6, new Arc(betweenArcs*5.5f+singleArc*5,singleArc));
        ArcList.put(7, new Arc(betweenArcs*6.5f+singleArc*6,singleArc));
        ArcList.put(8, new Arc(betweenArcs*7.5f+singleArc*7,singleArc));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();

        singleArc = 30;
        betweenArcs = 15;

        initializeArcs();

        paintInnerArcs = new Paint();
        paintInnerArcs.setColor(Color.YELLOW);
        paintInnerArcs.setStrokeWidth(10);
        paintInnerArcs.setAntiAlias(true);
        paintInnerArcs.setStrokeCap(Paint.Cap.SQUARE);
        paintInnerArcs.setStyle(Paint.Style.STROKE);

        paintOuterArcs = new Paint();
        paintOuterArcs.setColor(Color.RED);
        // The outer paint copies the inner stroke settings, so the two rings differ only in color.
        paintOuterArcs.setStrokeWidth(paintInnerArcs.getStrokeWidth());
        paintOuterArcs.setAntiAlias(paintInnerArcs.isAntiAlias());
        paintOuterArcs.setStrokeCap(paintInnerArcs.getStrokeCap());
        paintOuterArcs.setStyle(paintInnerArcs.getStyle());

        paintInnerCircle = new Paint();
        paintInnerCircle.setColor(Color.BLACK);
        paintInnerCircle.setAntiAlias(paintInnerArcs.isAntiAlias());
        paintInnerCircle.setStyle(Paint.Style.FILL);
        // Alpha is applied after setColor because setColor also replaces the paint's alpha.
        paintInnerCircle.setAlpha(Data.getMainOpacity());

        // The disc spans 12% to 88% of each dimension, inside the inner ring at 10% to 90%; the
        // outer ring sits at 2% to 98%.
        innerCircle = new RectF(width*0.12f,height*0.12f,width*0.88f,height*0.88f);
        canvas.drawOval(innerCircle,paintInnerCircle);

        rectFInnerArcs = new RectF();
        rectFInnerArcs.set(width*0.1f, height*0.1f,0.9f*width,0.9f*height);


        rectFOuterArcs = new RectF();
        rectFOuterArcs.set(width*0.02f,height*0.02f, 0.98f* width, 0.98f*height);

        // A count outside 0 to 8 matches no case, so that ring is not drawn.
        switch (howManyInner)
        {
            case 0:drawInnerArc(canvas,0); break;
            case 1: drawInnerArc(canvas,1); break;
            case 2: drawInnerArc(canvas,2); break;
            case 3: drawInnerArc(canvas,3); break;
            case 4: drawInnerArc(canvas,4); break;
            case 5: drawInnerArc(canvas,5); break;
            case 6: drawInnerArc(canvas,6); break;
            case 7: drawInnerArc(canvas,7); break;
            case 8: drawInnerArc(canvas,8); break;
        }
        switch (howManyOuter)
        {
            case 0:drawOuterArc(canvas,0); break;
            case 1: drawOuterArc(canvas,1); break;
            case 2: drawOuterArc(canvas,2); break;
            case 3: drawOuterArc(canvas,3); break;
            case 4: drawOuterArc(canvas,4); break;
            case 5: drawOuterArc(canvas,5); break;
            case 6: drawOuterArc(canvas,6); break;
            case 7: drawOuterArc(canvas,7); break;
            case 8: drawOuterArc(canvas,8); break;
        }
    }

    /**
     * Sets the inner count directly and schedules a redraw without the ratio mapping used by
     * update.
     */
    private void setInnerArcs(int howMany)
    {
        howManyInner = howMany;
        invalidate();
    }

    private void setOuterArcs(int howMany)
    {
        howManyOuter = howMany;
        invalidate();
    }

    /**
     * Strokes arcs 1 through howMany on the inner rectangle, and the loop does not run for zero.
     * Each Arc's second value is passed to drawArc as the sweep angle.
     */
    private void drawInnerArc(Canvas canvas, int howMany)
    {
        if (howMany == 0) {canvas.drawColor(Color.TRANSPARENT);}

        for (int i = 1; i<=howMany; i++)
        {
            Arc arc = ArcList.get(i);
            canvas.drawArc(rectFInnerArcs, arc.getStartingAngle(), arc.getEndingAngle(), false, paintInnerArcs);
        }
    }

    /**
     * Works like drawInnerArc, but on the outer rectangle with the red paint.
     */
    private void drawOuterArc(Canvas canvas, int howMany)
    {
        if (howMany == 0) {canvas.drawColor(Color.TRANSPARENT);}

        for (int i = 1; i<=howMany; i++)
        {
            Arc arc = ArcList.get(i);
            canvas.drawArc(rectFOuterArcs, arc.getStartingAngle(), arc.getEndingAngle(), false, paintOuterArcs);
        }
    }

    /**
     * Maps each ratio to an arc count in eighths: exactly 1 gives 8, [7/8, 1) gives 7, and so on
     * down to [2/8, 3/8) for 2, (1/16, 2/8) for 1 and below 1/16 for 0. A ratio of exactly 1/16,
     * or one above 1, matches no branch and keeps 0. For example, 0.6 lies in [0.5, 0.625) and
     * gives 4.
     */
    public void update(float innerRatio, float outerRatio)
    {
        final float division = 0.125f;

        int innerArcsNo = 0;

        if (innerRatio == 1) { innerArcsNo = 8; }
        else if (innerRatio < 1 && innerRatio >= 7 * division) {innerArcsNo = 7; }
        else if (innerRatio < 7 * division && innerRatio >= 6* division) {innerArcsNo = 6; }
        else if (innerRatio < 6 * division && innerRatio >= 5* division) {innerArcsNo = 5; }
        else if (innerRatio < 5 * division && innerRatio >= 4* division) {innerArcsNo = 4; }
        else if (innerRatio < 4 * division && innerRatio >= 3* division) {innerArcsNo = 3; }
        else if (innerRatio < 3 * division && innerRatio >= division*2) {innerArcsNo = 2; }
        else if (innerRatio < 2 * division && innerRatio > 0.5f * division) {innerArcsNo = 1; }
        else if (innerRatio < 0.5f * division) {innerArcsNo = 0; }

        int outerArcsNo = 0;

        if (outerRatio == 1) { outerArcsNo = 8; }
        else if (outerRatio < 1 && outerRatio >= 7 * division) {outerArcsNo = 7; }
        else if (outerRatio < 7 * division && outerRatio >= 6* division) {outerArcsNo = 6; }
        else if (outerRatio < 6 * division && outerRatio >= 5* division) {outerArcsNo = 5; }
        else if (outerRatio < 5 * division && outerRatio >= 4* division) {outerArcsNo = 4; }
        else if (outerRatio < 4 * division && outerRatio >= 3* division) {outerArcsNo = 3; }
        else if (outerRatio < 3 * division && outerRatio >= division*2) {outerArcsNo = 2; }
        else if (outerRatio < 2 * division && outerRatio > 0.5f * division) {outerArcsNo = 1; }
        else if (outerRatio < 0.5f * division) {outerArcsNo = 0; }

        howManyInner = innerArcsNo;
        howManyOuter = outerArcsNo;

        // Only schedules a redraw; onDraw picks up the new counts.
        invalidate();
    }

    /**
     * Holds one arc's start angle and the value drawArc receives as its sweep.
     */
    private class Arc {
        private float startingAngle;
        private float endingAngle;

        public Arc(float startingAngle, float endingAngle)
        {
            this.startingAngle = startingAngle;
            this.endingAngle = endingAngle;
        }

        public float getStartingAngle()
        {
            return startingAngle;
        }

        public float getEndingAngle()
        {
            return endingAngle;
        }
    }

}
