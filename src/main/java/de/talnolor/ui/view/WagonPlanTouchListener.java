/*
 * Calls the plan view's openFullPlan when a touch ends. It returns false, so the touch is never
 * consumed and other handlers still receive it.
 */
package de.talnolor.ui.view;

import android.view.MotionEvent;
import android.view.View;

class WagonPlanTouchListener implements View.OnTouchListener {
    final WagonPlanView planView;

    WagonPlanTouchListener(WagonPlanView planView) {
        this.planView = planView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            planView.openFullPlan();
        }
        return false;
    }
}
