// Stand-in for libGDX (com.badlogic.gdx.backends.android.AndroidInput): the view's touch and key events to the input
// processor (screen pixels, y down; the back key only when caught).
package com.badlogic.gdx.backends.android;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
    private InputProcessor processor;
    private boolean catchBack, touched;
    private int touchX, touchY;

    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    public InputProcessor getInputProcessor() {
        return processor;
    }

    public void setCatchBackKey(boolean catchBack) {
        this.catchBack = catchBack;
    }

    public int getX() {
        return touchX;
    }

    public int getY() {
        return touchY;
    }

    public boolean isTouched() {
        return touched;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked(), index = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                int x = (int) event.getX(index), y = (int) event.getY(index), pointer = event.getPointerId(index);
                boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
                touchX = x;
                touchY = y;
                touched = down || event.getPointerCount() > 1;
                // Events reach the processor at once on the UI thread, whereas libGDX queues them
                // and hands them over at the start of a frame.
                if (processor != null) {
                    if (down) processor.touchDown(x, y, pointer, 0);
                    else processor.touchUp(x, y, pointer, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // After this loop, getX and getY hold the pointer with the highest index, not the
                // first pointer as in libGDX.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    touchX = (int) event.getX(i);
                    touchY = (int) event.getY(i);
                    if (processor != null) processor.touchDragged(touchX, touchY, event.getPointerId(i));
                }
                break;
            default:
        }
        return true;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !catchBack) return false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && processor != null) processor.keyDown(keyCode);
        return true;
    }
}
