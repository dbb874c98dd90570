package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ag.Axis;
import ag.Legend;
import ag.h_2;
import ah.j_2;
import al.e_2;
import an.d_2;

/**
 * Stand-in for the line chart of the MPAndroidChart library, whose renderer no registry serves
 * under the names the app's callers use: a plain View. It keeps its data and axis settings, draws
 * each data set as a polyline inside the axis range with the labels of the x axis and the left
 * axis, and on a tap hands the nearest entry to the value-selected listener (or a() when there is
 * none). It never zooms or scrolls, so the double-tap and scale switches have nothing to do.
 */
public class LineChart extends View {
	private final h_2 xAxis = new h_2();
	private final ag.i_2 axisLeft = new ag.i_2();
	private final ag.i_2 axisRight = new ag.i_2();
	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private j_2 data;
	private d_2 listener;
	private float visibleRange = Float.NaN;
	private float viewRight = Float.NaN;

	// The frame of the last layout: the plot area in px and the x and y ranges shown in it.
	private float left, top, right, bottom;
	private double xLo, xHi, yLo, yHi;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(j_2 data) {
		this.data = data;
		invalidate();
	}

	public j_2 getData() {
		return data;
	}

	/** The data changed: recompute its bounds and redraw. */
	public void h() {
		if (data != null) {
			data.g();
		}
		invalidate();
	}

	public h_2 getXAxis() {
		return xAxis;
	}

	public ag.i_2 getAxisLeft() {
		return axisLeft;
	}

	public ag.i_2 getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	/** The chart draws no description. */
	public void setDescription(String description) {
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
	}

	public void setScaleXEnabled(boolean enabled) {
	}

	public void setScaleYEnabled(boolean enabled) {
	}

	public void setOnChartValueSelectedListener(d_2 listener) {
		this.listener = listener;
	}

	/** The highest x the chart shows: the x axis maximum, or the data's. */
	public float getXChartMax() {
		return xAxis.maximum(data == null ? 0f : data.getXMax());
	}

	/** Shows at most this wide a part of the x range, the part that a(float) ends at. */
	public void setVisibleXRangeMaximum(float range) {
		visibleRange = range;
		invalidate();
	}

	/** Moves the visible part of the x range so that it ends at x. */
	public void a(float x) {
		viewRight = x;
		invalidate();
	}

	/** Shows the whole x range again. */
	public void r() {
		visibleRange = Float.NaN;
		viewRight = Float.NaN;
		invalidate();
	}

	private float px(float dp) {
		return dp * getResources().getDisplayMetrics().density;
	}

	private double xValue(int i, int count) {
		return xLo + (xHi - xLo) * i / (count - 1);
	}

	private double yValue(int i, int count) {
		return yLo + (yHi - yLo) * i / (count - 1);
	}

	private float xPx(double x) {
		return (float) (left + (x - xLo) / (xHi - xLo) * (right - left));
	}

	private float yPx(double y) {
		return (float) (bottom - (y - yLo) / (yHi - yLo) * (bottom - top));
	}

	/** Works out the frame: the ranges from the axes and the data, the plot area from the labels. */
	private void layoutFrame() {
		float dataXMin = data == null ? 0f : data.getXMin();
		float dataXMax = data == null ? 0f : data.getXMax();
		float dataYMin = data == null ? 0f : data.getYMin();
		float dataYMax = data == null ? 0f : data.getYMax();
		xLo = xAxis.minimum(dataXMin);
		xHi = xAxis.maximum(dataXMax);
		if (!Float.isNaN(visibleRange) && visibleRange > 0 && visibleRange < xHi - xLo) {
			double end = Float.isNaN(viewRight) ? xHi : Math.max(xLo + visibleRange, Math.min(xHi, viewRight));
			xLo = end - visibleRange;
			xHi = end;
		}
		if (xHi <= xLo) {
			xHi = xLo + 1;
		}
		yLo = axisLeft.minimum(dataYMin);
		yHi = axisLeft.maximum(dataYMax);
		if (yHi <= yLo) {
			yHi = yLo + 1;
		}

		float gap = px(4);
		paint.setTextSize(px(axisLeft.getTextSize()));
		float labelWidth = 0;
		for (int i = 0; i < axisLeft.getLabelCount(); i++) {
			labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.label((float) yValue(i, axisLeft.getLabelCount()))));
		}
		paint.setTextSize(px(xAxis.getTextSize()));
		float xLabelHeight = paint.getFontSpacing() + gap;
		boolean xLabelsBelow = xAxis.O == h_2.a_2.b;
		float lastLabelWidth = paint.measureText(xAxis.label((float) xHi));
		left = getPaddingLeft() + labelWidth + gap;
		right = getWidth() - getPaddingRight() - Math.max(gap, lastLabelWidth / 2);
		top = getPaddingTop() + (xLabelsBelow ? px(axisLeft.getTextSize()) / 2 + gap : xLabelHeight);
		bottom = getHeight() - getPaddingBottom() - (xLabelsBelow ? xLabelHeight : gap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		layoutFrame();
		if (right <= left || bottom <= top) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);

		// Left axis: labels at evenly spread values, with a grid line at each.
		int count = axisLeft.getLabelCount();
		paint.setTextSize(px(axisLeft.getTextSize()));
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < count; i++) {
			float y = yPx(yValue(i, count));
			drawGridLine(canvas, axisLeft, left, y, right, y);
			paint.setColor(axisLeft.getTextColor());
			paint.setStyle(Paint.Style.FILL);
			paint.setPathEffect(null);
			canvas.drawText(axisLeft.label((float) yValue(i, count)), left - px(4), y + paint.getTextSize() / 3, paint);
		}

		// X axis: the same, below or above the plot.
		count = xAxis.getLabelCount();
		paint.setTextSize(px(xAxis.getTextSize()));
		paint.setTextAlign(Paint.Align.CENTER);
		float textY = xAxis.O == h_2.a_2.b ? bottom + px(4) + paint.getTextSize() : top - px(4);
		for (int i = 0; i < count; i++) {
			float x = xPx(xValue(i, count));
			drawGridLine(canvas, xAxis, x, top, x, bottom);
			paint.setColor(xAxis.getTextColor());
			paint.setStyle(Paint.Style.FILL);
			paint.setPathEffect(null);
			canvas.drawText(xAxis.label((float) xValue(i, count)), x, textY, paint);
		}

		if (data == null) {
			return;
		}
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(null);
		for (e_2 set : data.getDataSets()) {
			Path path = new Path();
			boolean first = true;
			for (ah.i_2 entry : set.getEntries()) {
				if (first) {
					path.moveTo(xPx(entry.b()), yPx(entry.a()));
				} else {
					path.lineTo(xPx(entry.b()), yPx(entry.a()));
				}
				first = false;
			}
			paint.setColor(set.getLineColor());
			paint.setStrokeWidth(px(set.getLineWidth()));
			canvas.drawPath(path, paint);
		}
		canvas.restore();
	}

	private void drawGridLine(Canvas canvas, Axis axis, float x0, float y0, float x1, float y1) {
		if (!axis.isDrawGridLines()) {
			return;
		}
		paint.setColor(axis.b);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(px(1));
		paint.setPathEffect(axis.s);
		canvas.drawLine(x0, y0, x1, y1, paint);
	}

	/** A tap picks, among the entries inside the shown x range, the one nearest to it across, then up or down. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() != MotionEvent.ACTION_UP) {
			return true;
		}
		performClick();
		if (listener == null) {
			return true;
		}
		layoutFrame();
		ah.i_2 nearest = null;
		double bestX = Double.MAX_VALUE;
		double bestY = Double.MAX_VALUE;
		if (data != null) {
			for (e_2 set : data.getDataSets()) {
				for (ah.i_2 entry : set.getEntries()) {
					if (entry.b() < xLo || entry.b() > xHi) {
						continue;
					}
					double dx = Math.abs(xPx(entry.b()) - event.getX());
					double dy = Math.abs(yPx(entry.a()) - event.getY());
					if (dx < bestX || dx == bestX && dy < bestY) {
						bestX = dx;
						bestY = dy;
						nearest = entry;
					}
				}
			}
		}
		if (nearest != null) {
			// Only reports the entry; nothing is highlighted, unlike MPAndroidChart, which draws
			// highlight lines at the selected entry.
			listener.a(nearest);
		} else {
			listener.a();
		}
		return true;
	}
}
