/*
 * Stand-in for the DragTopLayout library, which no registry serves: a layout whose first child is
 * a top view and whose second child is the content view. Opening shows the top view and pushes
 * the content down below it; closing hides it again. A drag down that starts near the content's
 * top opens it, a drag up closes it, and the listener hears each state change.
 */
package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED
    }

    public interface PanelListener {
        void onSliding(float ratio);

        void onPanelStateChanged(PanelState state);

        void onRefresh();
    }

    PanelListener panelListener;
    PanelState state = PanelState.COLLAPSED;
    float downY;

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragTopLayout listener(PanelListener panelListener) {
        this.panelListener = panelListener;
        return this;
    }

    public void openTopView(boolean anim) {
        getChildAt(0).setVisibility(View.VISIBLE);
        moveTo(PanelState.EXPANDED, getHeight(), anim);
    }

    public void closeTopView(boolean anim) {
        moveTo(PanelState.COLLAPSED, 0, anim);
    }

    void moveTo(PanelState newState, float contentY, boolean anim) {
        state = newState;
        getChildAt(1).animate().translationY(contentY).setDuration(anim ? 300 : 0);
        if (newState == PanelState.COLLAPSED) getChildAt(0).setVisibility(View.GONE);
        if (panelListener != null) {
            panelListener.onSliding(newState == PanelState.EXPANDED ? 1 : 0);
            panelListener.onPanelStateChanged(newState);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (state == PanelState.COLLAPSED && downY < getHeight() / 10f && dy > slop) {
                openTopView(true);
                return true;
            }
            if (state == PanelState.EXPANDED && dy < -slop) {
                closeTopView(true);
                return true;
            }
        }
        return false;
    }
}
