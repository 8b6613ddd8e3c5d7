/*
 * Lays a bottom panel over the main content and moves it only by vertical translation. The panel
 * is measured and laid out at full size, and panelTop turns the slide offset into how far down it
 * is pushed. Touches go first through onInterceptTouchEvent, which records the down point and
 * claims a vertical drag on the panel, then through onTouchEvent, which maps finger travel to an
 * offset with moveTo and on release snaps to a rest with settle. moveTo reports every position to
 * the listener, and settle also reports which rest was reached.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two children: the main content, and a panel over it that slides up from the bottom. The panel's
 * slide offset runs from 0 (collapsed: only its first panelHeight pixels show) to 1 (expanded: it
 * covers the layout); it rests at 0, the anchor point or 1 and starts at the anchor. A vertical
 * drag moves the panel and it settles on the nearest rest.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * onPanelSlide fires on every move, and one of the expanded, collapsed or anchored calls fires
     * once per settle.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    /**
     * setAnchorPoint keeps this within (0, 1]. With this default of 1 the anchor rest is the same
     * as expanded, so the panel starts fully open.
     */
    private float anchorPoint = 1.0f;
    /**
     * Negative until the first layout or the first move, so onLayout knows to start at the anchor;
     * after that moveTo keeps it within 0 to 1.
     */
    private float slideOffset = -1f;
    private int panelHeight;
    private PanelSlideListener listener;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 68 dp in pixels, the strip of panel still showing when collapsed; at density 2 that is
        // 136 px.
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
    }

    public float getAnchorPoint() {
        return anchorPoint;
    }

    public void setAnchorPoint(float anchorPoint) {
        // Zero and values above 1 are ignored and the old anchor stays. A new anchor does not move
        // a panel that is already laid out; it only changes the rest chosen next time.
        if (anchorPoint > 0 && anchorPoint <= 1) {
            this.anchorPoint = anchorPoint;
        }
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    /**
     * If called before the first layout, it sets the offset to 1, which onLayout then keeps
     * instead of the anchor.
     */
    public void expandPanel() {
        settle(1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // The content is shortened by panelHeight so the collapsed strip never covers it,
            // while the panel gets the full height and is only shifted; a 1000 px layout with a
            // 136 px panelHeight gives 864 px of content.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(i == 0 ? Math.max(0, height - panelHeight) : height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, r - l, getChildAt(0).getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            // Always placed at the top; its visible position comes only from translation, so a
            // move needs no new layout.
            panel.layout(0, 0, r - l, b - t);
            if (slideOffset < 0) {
                slideOffset = anchorPoint;
            }
            // Reapplied on each layout because panelTop depends on the current height.
            panel.setTranslationY(panelTop(slideOffset));
        }
    }

    /**
     * Pixels the panel is pushed down: with 1000 px of height and a 136 px panelHeight, offset 0.5
     * gives 864 × 0.5 = 432, offset 0 gives 864 (leaving the 136 px strip) and offset 1 gives 0.
     */
    private float panelTop(float offset) {
        return (getHeight() - panelHeight) * (1 - offset);
    }

    private void moveTo(float offset) {
        // Clamped so a drag past either end stops at collapsed or expanded.
        slideOffset = Math.max(0f, Math.min(1f, offset));
        if (getChildCount() > 1) {
            getChildAt(1).setTranslationY(panelTop(slideOffset));
            if (listener != null) {
                listener.onPanelSlide(getChildAt(1), slideOffset);
            }
        }
    }

    private void settle(float offset) {
        moveTo(offset);
        if (listener == null || getChildCount() < 2) {
            return;
        }
        View panel = getChildAt(1);
        // The exact comparisons hold because moveTo clamps to the same 0 and 1 values that are
        // passed in; an anchor of 1 is reported as expanded.
        if (slideOffset == 1f) {
            listener.onPanelExpanded(panel);
        } else if (slideOffset == 0f) {
            listener.onPanelCollapsed(panel);
        } else {
            listener.onPanelAnchored(panel);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Saved here because once a move is intercepted, onTouchEvent receives the moves
                // without this down event and relies on these values.
                downY = ev.getY();
                downOffset = slideOffset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Claims the gesture only after more than 16 px of vertical travel with the finger
                // at or below the panel's top as it was at the down, so a drag on the content
                // above the panel stays with the children.
                dragging = Math.abs(ev.getY() - downY) > 16 && ev.getY() >= panelTop(downOffset);
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A layout no taller than the strip leaves no span to slide over, and the division below
        // would then be by zero or by a negative number.
        if (!isEnabled() || getChildCount() < 2 || getHeight() <= panelHeight) {
            return false;
        }
        float span = getHeight() - panelHeight;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving up raises the offset: from offset 0 with an 864 px span, 432 px upward
                // gives 0.5.
                moveTo(downOffset + (downY - ev.getY()) / span);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The nearest rest wins. On a tie the earlier entry stays because the comparison
                // is strict, so with an anchor of 0.5 an offset of 0.25 settles at 0.
                float[] rests = {0f, anchorPoint, 1f};
                float nearest = rests[0];
                for (float rest : rests) {
                    if (Math.abs(rest - slideOffset) < Math.abs(nearest - slideOffset)) {
                        nearest = rest;
                    }
                }
                settle(nearest);
                return true;
            default:
                return false;
        }
    }
}
