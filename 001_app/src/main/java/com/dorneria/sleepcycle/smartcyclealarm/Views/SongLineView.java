package com.dorneria.sleepcycle.smartcyclealarm.Views;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.model.MediaItem;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Global.SoundManager;

//**********************************************************
// Sound row: a tap chooses the sound, marks it, plays it and saves it
//**********************************************************
public final class SongLineView extends View {
	private View root;
	private Activity activity;
	public MediaItem item;
	private ImageView markView;
	private TextView titleView;

	
//	Constructor
// **********************************************************
	public SongLineView(Activity activity, View view, MediaItem item) {
		super(activity);
		
		// Save attributes
		this.activity = activity;
		this.root = view;
		this.item = item;
		
		// Init views
		markView = (ImageView) root.findViewById(R.id.song_line_img);
		titleView = (TextView) root.findViewById(R.id.song_line_txt);
		titleView.setText(item.title);
		// refresh() needs markView, so it runs only after the views are found.
		refresh();
		
		// Held so that a new choice re-marks every row of its kind
		if (SoundManager.isAid(item)) {
			SoundManager.aidViews.add(this);
		} else {
			SoundManager.alarmViews.add(this);
		}
		
		// Add listeners
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose();
			}
		});
	}

	
//	Mark
// **********************************************************
	public final void refresh() {
		markView.setImageResource(SoundManager.isSelected(item) ? R.drawable.small_circle_on : R.drawable.small_circle_off);
	}

	
//	Choose
// **********************************************************
	/**
	 * Keeps the row's place in its scroll view too, so the list opens on it next time.
	 */
	final void choose() {
		if (SoundManager.isAid(item)) {
			// Both id and title are saved because the lookup matches on both and falls back to the
			// title alone.
			AppSettings.selectedAidSongId = item.id;
			AppSettings.sleepAidSound = item.title;
			AppSettings.aidScrollPosition = scrollOffset();
			SoundManager.refreshAidViews();
		} else {
			AppSettings.selectedSongId = item.id;
			AppSettings.alarmSound = item.title;
			AppSettings.alarmScrollPosition = scrollOffset();
			SoundManager.refreshAlarmViews();
		}
		// Saved before the preview plays, so the choice is kept even when the sound can't be
		// played.
		AppSettings.savePreferences();
		SoundManager.playPreview(item);
	}

	/**
	 * The row's top inside the content of the scroll view that holds it.
	 */
	private int scrollOffset() {
		int offset = 0;
		View view = root;
		// This sums each view's top up to the ScrollView but not including it, which gives the
		// row's offset inside the scroll content. With no ScrollView above, it gives the offset
		// from the topmost view.
		while (view != null && !(view instanceof ScrollView)) {
			offset += view.getTop();
			ViewParent parent = view.getParent();
			// A parent that is a ViewParent but not a View ends the walk.
			view = parent instanceof View ? (View) parent : null;
		}
		return offset;
	}
}
