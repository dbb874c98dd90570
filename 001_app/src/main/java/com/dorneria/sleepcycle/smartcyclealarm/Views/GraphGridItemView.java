package com.dorneria.sleepcycle.smartcyclealarm.Views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import graph.ChartHolder;
import app.screen.SleepChartController;
import app.model.ListItem;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;

//**********************************************************
// Items in grid
//**********************************************************
public final class GraphGridItemView extends View {
	private View root;
	private Context context;
	public ImageView dotView;
	public ImageView imageView;
	private TextView nameView;
	private TextView valueView;
	public ListItem item;
	public boolean hasIndex;

	
//	Constructor
// **********************************************************
	public GraphGridItemView(Context context, View view, ListItem item) {
		super(context);
		
		// Save attributes
		this.context = context;
		this.root = view;
		this.item = item;
		// A negative group means the item has no index, so its dot is hidden and clicks do
		// nothing.
		this.hasIndex = this.item.group >= 0;
		
		// Init views
		dotView = (ImageView) root.findViewById(R.id.graph_grid_dot);
		imageView = (ImageView) root.findViewById(R.id.graph_grid_img);
		// item.id is used as a drawable resource id.
		imageView.setImageResource(this.item.id);
		nameView = (TextView) root.findViewById(R.id.graph_grid_name);
		nameView.setText(this.item.title);
		valueView = (TextView) root.findViewById(R.id.graph_grid_value);
		valueView.setText(this.item.subtitle);
		
		dotView.setVisibility(hasIndex ? View.VISIBLE : View.INVISIBLE);
		
		// Add listeners
		root.setFocusable(false);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			    
			    if (hasIndex) {
			    	ChartHolder holder = GraphGridItemView.this.item.handler;
			    	int group = GraphGridItemView.this.item.group;
			    	
			    	// Switch the chart to the night this item points at
			    	if (holder.headerHolder != null) {
			    		SleepChartController controller = holder.headerHolder;
			    		// The shared selected night changes before the controller reloads, so
			    		// setupChart reads the new night.
			    		AlarmState.selectedIndex = group;
			    		// A step of 0 keeps that night and refreshes the title, arrows and
			    		// stats.
			    		controller.changeDay(0);
			    		controller.setupChart();
			    		controller.refreshChart();
			    	}
			    }
			}
		});
	}
}
