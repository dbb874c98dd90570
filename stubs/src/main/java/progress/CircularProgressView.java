package progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the circular progress view library, which no registry serves: a ring whose arc,
 * clockwise from the top, shows the progress (0..100). setProgress/getProgress let an
 * ObjectAnimator drive "progress". The arc takes its colour from android:color in the layout.
 */
public class CircularProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final int color;
	private float progress;

	public CircularProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
		color = a.getColor(0, Color.WHITE);
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = Math.max(0f, Math.min(100f, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(width, height);
		float stroke = size / 16f;
		paint.setStrokeWidth(stroke);
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = (size - stroke) / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		// The track, faint, then the arc.
		paint.setColor(color);
		paint.setAlpha(Color.alpha(color) / 4);
		canvas.drawOval(oval, paint);
		paint.setColor(color);
		canvas.drawArc(oval, -90f, 360f * progress / 100f, false, paint);
	}
}
