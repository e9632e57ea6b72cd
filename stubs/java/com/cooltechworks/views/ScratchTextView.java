// Stand-in for the ScratchView library, which no registry serves: a TextView covered by a grey
// scratch layer, kept as a grid of cells that the user's finger clears. It reports the cleared
// share as it changes and calls onRevealed once, when half of the layer is clear.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ScratchTextView extends TextView {
    /**
     * The cleared share is counted on this 20-by-20 grid of cells, unlike the ScratchView library,
     * which measures it from the transparent pixels of its scratch bitmap.
     */
    private static final int GRID = 20;
    private static final int BRUSH = 1;
    private static final float REVEAL_SHARE = 0.5f;

    private final boolean[] cleared = new boolean[GRID * GRID];
    private final Paint coverPaint = new Paint();
    private int clearedCount;
    private boolean revealed;
    private float lastX;
    private float lastY;
    private IRevealListener revealListener;

    public interface IRevealListener {
        void onRevealed(ScratchTextView tv);

        void onRevealPercentChangedListener(ScratchTextView stv, float percent);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        for (int i = 0; i < cleared.length; i++) {
            if (!cleared[i]) {
                int col = i % GRID;
                int row = i / GRID;
                canvas.drawRect(col * cellWidth, row * cellHeight, (col + 1) * cellWidth, (row + 1) * cellHeight, coverPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scratch(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Clears every cell along the segment, however fast the finger moved.
            float step = Math.min(getWidth(), getHeight()) / (float) (2 * GRID);
            int steps = (int) Math.ceil(Math.hypot(x - lastX, y - lastY) / step);
            for (int s = 1; s <= steps; s++) {
                scratch(lastX + (x - lastX) * s / steps, lastY + (y - lastY) * s / steps);
            }
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void scratch(float x, float y) {
        int col = (int) (x * GRID / getWidth());
        int row = (int) (y * GRID / getHeight());
        boolean changed = false;
        for (int r = row - BRUSH; r <= row + BRUSH; r++) {
            for (int c = col - BRUSH; c <= col + BRUSH; c++) {
                if (r >= 0 && r < GRID && c >= 0 && c < GRID && !cleared[r * GRID + c]) {
                    cleared[r * GRID + c] = true;
                    clearedCount++;
                    changed = true;
                }
            }
        }
        if (!changed) {
            return;
        }
        invalidate();
        float percent = clearedCount / (float) cleared.length;
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, percent);
        }
        if (!revealed && percent >= REVEAL_SHARE) {
            revealed = true;
            if (revealListener != null) {
                revealListener.onRevealed(this);
            }
        }
    }
}
