/*
 * Lets the user pick a sub-range between two numbers by dragging two thumbs along a horizontal
 * track. Both thumb positions are kept as fractions from 0 to 1. They become screen x for drawing
 * and touch hit-testing, and values in the minimum's numeric type for the listener. A touch-down
 * picks the nearer thumb. Down, move and up events then go through trackTouchEvent, which clamps
 * the thumb, redraws and notifies. Up or cancel releases the thumb.
 */
package net.oblenex.trimmer.custom_seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import net.oblenex.trimmer.R;

/**
 * A bar with two thumbs that pick a range between a minimum and a maximum. A drag moves the nearer
 * thumb, never past the other; the values come in the type of the minimum.
 */
public class RangeSeekBar<T extends Number> extends View {

	/**
	 * Called on every tracked touch event (down, each move and up), even when neither value
	 * changed.
	 */
	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Bitmap thumbImage;
	private final Bitmap thumbPressedImage;
	/**
	 * Used as an inset at both ends, so a thumb centred at 0 or 1 still lies fully inside the
	 * view.
	 */
	private final float thumbHalfWidth;
	/**
	 * Kept only for its runtime type, which normalizedToValue checks to choose the output type.
	 */
	private final T absoluteMinValue;
	/**
	 * Both ends are held as doubles so the conversion to values is one linear interpolation for
	 * any Number type.
	 */
	private final double absoluteMin;
	private final double absoluteMax;
	// Thumb positions from 0 (the minimum) to 1 (the maximum).
	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;
	// 0 while no thumb is dragged, else 1 for the min thumb and 2 for the max thumb.
	private int pressedThumb = 0;
	/**
	 * Stays null until set; trackTouchEvent then skips notifying.
	 */
	private OnRangeSeekBarChangeListener<T> listener;

	/**
	 * Only the minimum's type decides the type of reported values. The normal thumb bitmap's width
	 * sets the end insets and its height sets the view's height.
	 */
	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		absoluteMin = absoluteMinValue.doubleValue();
		absoluteMax = absoluteMaxValue.doubleValue();
		thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_normal);
		thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_pressed);
		thumbHalfWidth = 0.5f * thumbImage.getWidth();
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width falls back to 200 px, and EXACTLY and AT_MOST both take the given
		// size. The height is always the thumb bitmap's height.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200
				: MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, thumbImage.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = 0.5f * getHeight();
		// The track is a 6 px band centred vertically, inset by half a thumb at each end, so it
		// spans exactly the x range the thumb centres can reach.
		RectF line = new RectF(thumbHalfWidth, centerY - 3, getWidth() - thumbHalfWidth, centerY + 3);
		paint.setColor(Color.GRAY);
		canvas.drawRect(line, paint);
		// The same rect is narrowed to the span between the thumbs and drawn again in the
		// highlight colour.
		line.left = normalizedToScreen(normalizedMinValue);
		line.right = normalizedToScreen(normalizedMaxValue);
		paint.setColor(Color.rgb(51, 181, 229));
		canvas.drawRect(line, paint);
		// Thumbs are drawn after the lines so they sit on top. The max thumb is drawn last, so it
		// covers the min thumb when the two coincide.
		drawThumb(canvas, normalizedToScreen(normalizedMinValue), pressedThumb == 1);
		drawThumb(canvas, normalizedToScreen(normalizedMaxValue), pressedThumb == 2);
	}

	private void drawThumb(Canvas canvas, float screenX, boolean pressed) {
		// Both images are centred vertically using the normal image's height.
		canvas.drawBitmap(pressed ? thumbPressedImage : thumbImage, screenX - thumbHalfWidth,
				0.5f * (getHeight() - thumbImage.getHeight()), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// Masking drops the pointer index bits. Actions with no case here, such as a second
		// finger, are ignored but still return true.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			double touched = screenToNormalized(event.getX());
			// The nearer thumb wins and a tie goes to the min thumb. For example, with min 0.25
			// and max 0.75, a touch at 0.5 is 0.25 from each and takes the min thumb.
			pressedThumb = Math.abs(touched - normalizedMinValue) <= Math.abs(touched - normalizedMaxValue)
					? 1 : 2;
			// Both thumbs on one spot: a touch to the right of it takes the max thumb.
			if (normalizedMinValue == normalizedMaxValue && touched > normalizedMaxValue) {
				// Without this, the tie rule would pick the min thumb, and trackTouchEvent caps
				// that at the max, so it could not follow a finger moving right.
				pressedThumb = 2;
			}
			// The down event is tracked too, so the chosen thumb jumps to the finger at once and
			// the listener fires.
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			// The lift position is applied before the thumb is released, so the last x counts.
			trackTouchEvent(event);
			pressedThumb = 0;
			invalidate();
			break;
		// A cancel releases the thumb without tracking, leaving the positions from the last move.
		case MotionEvent.ACTION_CANCEL:
			pressedThumb = 0;
			invalidate();
			break;
		}
		// Returning true for every event while enabled keeps the rest of the gesture coming to
		// this view.
		return true;
	}

	/**
	 * The touch is already clamped to 0..1. Capping min at max and flooring max at min keeps min
	 * <= max at all times.
	 */
	private void trackTouchEvent(MotionEvent event) {
		double value = screenToNormalized(event.getX());
		if (pressedThumb == 1) {
			normalizedMinValue = Math.min(value, normalizedMaxValue);
		} else if (pressedThumb == 2) {
			normalizedMaxValue = Math.max(value, normalizedMinValue);
		}
		invalidate();
		if (listener != null) {
			listener.onRangeSeekBarValuesChanged(this, normalizedToValue(normalizedMinValue),
					normalizedToValue(normalizedMaxValue));
		}
	}

	@SuppressWarnings("unchecked")
	private T normalizedToValue(double normalized) {
		// Linear interpolation between the ends. With ends 0 and 10000 as Integers, 0.25 gives
		// 2500.0 and is returned as Integer 2500.
		double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
		Number number;
		// Integer and Long are rounded rather than truncated, Float is narrowed, and any other
		// type gets the Double as is.
		if (absoluteMinValue instanceof Integer) {
			number = (int) Math.round(value);
		} else if (absoluteMinValue instanceof Long) {
			number = Math.round(value);
		} else if (absoluteMinValue instanceof Float) {
			number = (float) value;
		} else {
			number = value;
		}
		return (T) number;
	}

	private float normalizedToScreen(double normalized) {
		// The inverse of screenToNormalized. With width 300 and half-thumb 20, 0.5 maps to 20 +
		// 0.5 * 260 = 150.
		return (float) (thumbHalfWidth + normalized * (getWidth() - 2 * thumbHalfWidth));
	}

	private double screenToNormalized(float screenX) {
		double width = getWidth() - 2 * thumbHalfWidth;
		// Before layout, or when the view is narrower than one thumb, the usable width is zero or
		// negative, and 0 is returned instead of dividing.
		if (width <= 0) {
			return 0d;
		}
		// Touches past either end pin to 0 or 1. With width 300 and half-thumb 20, x = 150 gives
		// 0.5 and x = 5 gives 0.
		return Math.min(1d, Math.max(0d, (screenX - thumbHalfWidth) / width));
	}
}
