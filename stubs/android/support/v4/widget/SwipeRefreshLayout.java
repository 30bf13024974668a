// Stand-in for the support library's SwipeRefreshLayout: the served support-v4 r7 does not hold
// it and no registry serves a later one. A small working replacement: a container for one child;
// pulling down past a threshold while the child cannot scroll further up starts a refresh, and a
// ring in the scheme colours shows at the top while refreshing.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends ViewGroup {

    public static final int LARGE = 0;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DEFAULT_DIAMETER_DP = 40;
    private static final float LARGE_DIAMETER_DP = 56;
    private static final float TRIGGER_DISTANCE_DP = 64;

    private final float density;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRefreshListener listener;
    private boolean refreshing;
    private int[] colors = {Color.BLACK};
    private float diameter;
    private float downY = Float.NaN;
    private boolean pulling;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        diameter = DEFAULT_DIAMETER_DP * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the refreshing state; the listener is not told. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSize(int size) {
        diameter = (size == LARGE ? LARGE_DIAMETER_DP : DEFAULT_DIAMETER_DP) * density;
        invalidate();
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canStartPull() {
        View target = getTarget();
        return isEnabled() && !refreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A subclass may hold back the down event: the first move then starts the gesture.
                if (Float.isNaN(downY)) {
                    downY = ev.getY();
                }
                pulling = ev.getY() - downY > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = Float.NaN;
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!canStartPull()) {
                    return false;
                }
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                boolean pulledFar = !Float.isNaN(downY) && ev.getY() - downY > TRIGGER_DISTANCE_DP * density;
                downY = Float.NaN;
                pulling = false;
                if (pulledFar && !refreshing) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                downY = Float.NaN;
                pulling = false;
                return true;
            default:
                return !Float.isNaN(downY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = getTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing || colors.length == 0) {
            return;
        }
        // A ring split into one arc per scheme colour, centred at the top.
        float inset = paint.getStrokeWidth();
        float left = (getWidth() - diameter) / 2;
        float top = 16 * density;
        RectF oval = new RectF(left + inset, top + inset, left + diameter - inset, top + diameter - inset);
        float sweep = 360f / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawArc(oval, i * sweep - 90, sweep, false, paint);
        }
    }
}
