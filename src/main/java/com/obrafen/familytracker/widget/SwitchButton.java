package com.obrafen.familytracker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import app.ui.widget.SwitchButtonCreator;

/**
 * On/off switch: a track, green when opened and grey when closed, with the thumb at that end. A
 * tap flips it; the state survives re-creation.
 */
public class SwitchButton extends View {

    public boolean opened;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setSaveEnabled(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        paint.setColor(opened ? Color.rgb(67, 160, 71) : Color.rgb(189, 189, 189));
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), height), radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.opened = opened;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setOpened(savedState.opened);
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SwitchButtonCreator();

        public boolean opened;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            opened = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(opened ? 1 : 0);
        }
    }
}
