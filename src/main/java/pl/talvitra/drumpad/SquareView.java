/*
 * Square pad view that turns touches into press and release callbacks carrying a relative
 * strength. A press comes only from the first finger down. Release comes when the last finger
 * lifts, when the gesture is canceled, or when a single finger slides outside the view's bounds.
 * onInterceptTouchEvent keeps all touches away from the children, and onMeasure makes the height
 * equal the width.
 */
package pl.talvitra.drumpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SquareView extends RelativeLayout {
    private SquareViewListener listener;
    /**
     * Highest pressure seen on any press so far; each press strength is scaled against it.
     */
    private float maxPressure = 0;

    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnActionListener(SquareViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int action = event.getActionMasked();
        if(action == MotionEvent.ACTION_DOWN) {
            float pressure = event.getPressure(pointerIndex);
            if(pressure > maxPressure) {
                maxPressure = pressure;
            }
            // With a first press of 0.5, the maximum becomes 0.5 and the strength 1; a later press
            // of 0.25 gives 0.5. If every pressure so far is 0, the strength is 1.
            float relativePressure = maxPressure <= 0 ? 1 : pressure/ maxPressure;

            setPressed(true);
            if (listener != null) {
                listener.onPress(relativePressure);
            }

        } else if ( (event.getPointerCount() == 1 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)) || action == MotionEvent.ACTION_CANCEL) {
            if(listener != null) {
                listener.onRelease();
            }
            setPressed(false);

        } else if (event.getPointerCount() == 1 && action == MotionEvent.ACTION_MOVE && !isInside(event.getX(), event.getY())) {
            setPressed(false);
            if(listener != null) {
                listener.onRelease();
            }
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Bounds are in the view's own coordinates, from 0 up to but not including its width and
     * height.
     */
    private boolean isInside(float x, float y) {
        return x >= 0 && x < getRight() - getLeft() && y >= 0 && y < getBottom() - getTop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows width to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // all touches are handled by this view, not its children
        return true;
    }

    public interface SquareViewListener
    {
        void onRelease();
        void onPress(float strength);
    }
}
