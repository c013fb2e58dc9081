/*
 * Draws the letters A to Z in equal slots down a vertical strip and turns touches on it into
 * letter choices. dispatchTouchEvent maps the touch Y position to a slot index, stores it in
 * choose, notifies the OnLetterChangedListener and shows the letter in an optional overlay
 * TextView. Lifting or cancelling the touch clears the choice and hides the overlay. Each change
 * calls invalidate so onDraw repaints.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.landingtech.ejiupi2.R;

/**
 * 快速索引的字母条
 *
 */
public class SideLetterBar extends View {

    /**
     * The slot count comes from this array's length, so onDraw and dispatchTouchEvent both split
     * the height into 26 parts.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z"};
    /**
     * Index of the current letter slot, or -1 when no touch is active; it is compared with the new
     * slot so the listener fires only when the slot changes.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    /**
     * Optional overlay set through setOverlay; when it is null the touch logic skips it and only
     * the listener is told.
     */
    private TextView mTextDialog;
    private boolean isTouching = false; // 是否正在触摸，触摸时绘制透明背景

    public void setOverlay(TextView dialog) {
        this.mTextDialog = dialog;
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is filled only while isTouching is set, and then only with a fully
        // transparent colour.
        if (isTouching) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 530 px tall bar gives 530 / 26 = 20 px per slot, leaving the last 10
        // px below Z empty.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++){
            // Paint settings are set again on every pass because reset() at the end of the loop
            // clears them.
            paint.setTextSize(getResources().getDimension(R.dimen.side_letter_bar_letter_size));
            paint.setColor(getResources().getColor(R.color.textgray5_v2));
            paint.setAntiAlias(true);
            if (i == choose) {
                paint.setColor(getResources().getColor(R.color.textgray5_v2));
            }
            //由于字母的宽度不一致，要使字母绘制的x坐标一致，必须减掉相差的距离；
            float tempX=width/2-paint.measureText(LETTERS[i])/2;
            // The y argument is the text baseline, placed at the bottom of slot i; with 20 px
            // slots, A sits at 20 and Z at 520.
            canvas.drawText(LETTERS[i], tempX, singleHeight * i + singleHeight, paint);
            paint.reset();
        }
    }

    /**
     * The whole gesture is handled here rather than in onTouchEvent, and true is returned for
     * every action so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnLetterChangedListener listener = onLetterChangedListener;
        // Scales Y to a slot: with height 520, y = 130 gives 130 / 520 * 26 = 6.5, cast to 6,
        // which is G. The cast truncates toward zero, so a small negative y still gives 0. A y at
        // or past the height gives 26 or more, which the range check rejects.
        final int c = (int) (y / getHeight() * LETTERS.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                // Nothing changes, not even choose, unless a listener is set and the slot is both
                // new and in range.
                if (oldChoose != c) {
                    if (listener != null) {
                        if (c >= 0 && c < LETTERS.length) {
                            listener.onLetterChanged(LETTERS[c]);
                            choose = c;
                            invalidate();
                            if (mTextDialog != null) {
                                mTextDialog.setVisibility(View.VISIBLE);
                                mTextDialog.setText(LETTERS[c]);
                            }
                        }
                    }
                }
                break;
            // Same steps as ACTION_DOWN but without setting isTouching, so dragging across slots
            // reports each new letter once.
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c) {
                    if (listener != null) {
                        if (c >= 0 && c < LETTERS.length) {
                            listener.onLetterChanged(LETTERS[c]);
                            choose = c;
                            invalidate();
                            if (mTextDialog != null) {
                                mTextDialog.setVisibility(View.VISIBLE);
                                mTextDialog.setText(LETTERS[c]);
                            }
                        }
                    }
                }
                break;
            // CANCEL shares UP's path so that an interrupted gesture still clears the highlight
            // state and hides the overlay.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouching = false;
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Without a listener, touches still set isTouching but never change choose or the overlay.
     */
    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    private OnLetterChangedListener onLetterChangedListener;

    /**
     * Receives one of the strings from LETTERS, A to Z.
     */
    public interface OnLetterChangedListener {
        public void onLetterChanged(String s);
    }
}
