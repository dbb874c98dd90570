/*
 * Lets the user set the alarm time by dragging two rings, the sun ring for minutes and the moon
 * ring for hours, and shows the resulting wake-up time or window. onCreateView inflates the layout
 * and wires the buttons. Only when AppSettings.alarmModeOn is set does it attach a touch listener,
 * which moves the sun ring for a touch outside the big circle's radius and the moon ring for one
 * inside it. On release the ring snaps to the nearest 30-degree notch, the hour or minute goes
 * into AppSettings, and updateTimeLabels refreshes the texts and saves. A runnable posted to run
 * after layout fills the ring centre and radius.
 */
package app.alarm;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.MainActivity;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import java.util.Calendar;

import app.screen.ScreenNavigator;

public final class AlarmFragment extends android.support.v4.app.Fragment {
    private Button alarmStartButton;
	RelativeLayout bigCircle;
	RelativeLayout circleContainer;
	RelativeLayout sunCircle;
	RelativeLayout moonCircle;
	RelativeLayout headerLayout;
	private RelativeLayout touchZone;
	float snapOffset=0;//angle (degrees) added to snap to the grid
	
	private View rootView;
    private TextView timeLimitsText;
    private TextView wakeUpBetweenText;
    private TextView warningText;
    private TextView centralTimeText;
    private Button amPmButton;
    private Button iconButton;
    ImageView sunImage;
    ImageView moonImage;


	
	/**
	 * Rebuilt on every updateTimeLabels call: alarmCalendar holds the chosen time, wakeUpCalendar
	 * a copy of it, and earliestCalendar the start of the wake-up phase.
	 */
	private Calendar wakeUpCalendar;
	private Calendar earliestCalendar;
	private Calendar alarmCalendar;




	
	private float circleAlpha=0.4f;
	
	private int angleOffset=90;//angle (degrees) where top of circle starts

	float scaleFactor;//to give meaningful distances based on average screen size, used to compare distances 
    int snapAngle=30;//what angle(degrees) to snap to
    int animationDuration=200;

	float bigCircleRadius;//to determine if sun or moon circle moves
	/**
	 * Pixel coordinates. Touch points are raw screen coordinates minus the status bar height, so
	 * they share a frame with centerX and centerY, which come from the container position plus the
	 * header height.
	 */
	int lastX, lastY, centerY, centerX, moveX, moveY, downY, downX, fullCircle=360;
	/**
	 * startAngle is the finger's angle at touch-down, initialRotation the ring's rotation when the
	 * gesture began, and targetAngle the snapped rotation after the last release.
	 */
	float currentAngle, touchAngle=0f, targetAngle=-90f, startAngle, initialRotation=0f;
	/**
	 * Ring and image chosen at touch-down; every later move and release in that gesture acts on
	 * this pair.
	 */
	ImageView activeImage;
	RelativeLayout activeCircle;
	float touchDistance;
	/**
	 * Set once the finger moves more than scaleFactor pixels from the touch-down point; a release
	 * without it is handled as a tap.
	 */
	boolean dragging;
	
	public AlarmFragment() {
		// empty constructor required for fragment subclasses
	}
	
	/**
	 * Returns the top of the visible window frame, i.e. the status bar height. As a side effect it
	 * sets scaleFactor to one hundredth of the frame's width plus height, for example (1080 +
	 * 1920) / 100 = 30 pixels.
	 */
	final int getStatusBarOffset()
	{
		Rect rectgle = new Rect();
		Window window= AppSettings.activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		this.scaleFactor=( (float) (rectgle.width()+rectgle.height())/100f);
		return rectgle.top;
	}
	

	
	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.alarm_main, container, false);
		AppSettings.setDrawerLocked(false);
		
		wakeUpCalendar = Calendar.getInstance();
		earliestCalendar = Calendar.getInstance();
		alarmCalendar = Calendar.getInstance();



		touchZone= (RelativeLayout) rootView.findViewById(R.id.touch_zone);

		bigCircle= (RelativeLayout) rootView.findViewById(R.id.alarm_big_circle);
		headerLayout= (RelativeLayout) rootView.findViewById(R.id.header_all);	
		warningText= (TextView) rootView.findViewById(R.id.alarm_warning);

		centralTimeText= (TextView) rootView.findViewById(R.id.alarm_central_time_text);
		timeLimitsText= (TextView) rootView.findViewById(R.id.alart_time_limits);
		wakeUpBetweenText= (TextView) rootView.findViewById(R.id.wake_up_between);
		
		amPmButton= (Button) rootView.findViewById(R.id.alarm_am_pm);
		
		sunCircle= (RelativeLayout) rootView.findViewById(R.id.sun_circ);
		moonCircle= (RelativeLayout) rootView.findViewById(R.id.moon_circ);
		circleContainer= (RelativeLayout) rootView.findViewById(R.id.alarm_all_circs);
        alarmStartButton = (Button) rootView.findViewById(R.id.alarm_start_button);
        alarmStartButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting requires the device to be charging; otherwise the charger screen is
                // shown.
                if (AppSettings.isCharging()) {
                    ScreenNavigator.showScreen(ScreenNavigator.ACTIVATED_ALARM_SCREEN, "UP_TO_DOWN");
                } else {
                    ScreenNavigator.showScreen(ScreenNavigator.CHARGER_SCREEN, "UP_TO_DOWN");
                }

            }
        });//Start button




		sunImage= (ImageView) rootView.findViewById(R.id.sun_img);
		moonImage= (ImageView) rootView.findViewById(R.id.moon_img);
		
		iconButton = (Button) rootView.findViewById(R.id.icon1);
		iconButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.toggleDrawer();
			}
		});
		
		warningText.setText("");
		
		// With alarm mode off, no touch or AM/PM listeners are attached, so the rings stay fixed
		// and dimmed.
		if(!AppSettings.alarmModeOn)
		{
			circleContainer.setAlpha(circleAlpha);
			amPmButton.setAlpha(circleAlpha);
			wakeUpBetweenText.setVisibility(View.INVISIBLE);
			warningText.setText(getResources().getString(R.string.noAlarmKey));
		}
		else
		{

	        amPmButton.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {

	            	setAmPm(!AppSettings.alarmIsAm);
	            }
	        });

	        touchZone.setOnTouchListener(new OnTouchListener() {

	        	
	        	

	            @Override
	            public boolean onTouch(final View v, MotionEvent event) {
	                switch(event.getAction()){


	                    case MotionEvent.ACTION_DOWN://store touch coordinates and pick the circle to rotate
	                    	dragging=false;

	                    	downX=(int) event.getRawX();
	                    	downY=(int) event.getRawY()-getStatusBarOffset();

	                    	touchDistance=distance(centerX, centerY, downX, downY);

	                    	if(touchDistance>bigCircleRadius){
	            				activeCircle=sunCircle;
	            				activeImage=sunImage;
	                    	}
	                    	else
	                    	{
	            				activeCircle=moonCircle;
	            				activeImage=moonImage;
	                    	}
	                    	// Keeping the ring's current rotation lets a drag add to it instead of
	                    	// jumping the ring to the finger's angle.
	                    	initialRotation=activeCircle.getRotation();
	                        lastX = (int) event.getRawX();
	                        lastY = (int) event.getRawY()-getStatusBarOffset();
	                        // atan2 of centre minus point, in degrees plus 180, gives the point's
	                        // angle from 0 to 360, clockwise from the right because screen y grows
	                        // downward: directly right gives 180 + 180 = 360, directly below gives
	                        // -90 + 180 = 90.
	                        touchAngle=(float)((180*Math.atan2((float)(centerY-lastY), (float)(centerX-lastX)))/Math.PI)+180;
	                        startAngle=touchAngle;//save angle where drag started
	                        
	                    	break;
	                    case MotionEvent.ACTION_MOVE:
	                    	moveX=(int) event.getRawX();
	                    	moveY=(int) event.getRawY()-getStatusBarOffset();
	                    	
	                    	// Moves within scaleFactor pixels of the touch-down point are ignored,
	                    	// so a tap does not turn the ring.
	                    	if((scaleFactor<distance(downX, downY, moveX, moveY)))
	                        {
	                    		dragging=true;

								lastX = (int) event.getRawX();
								lastY = (int) event.getRawY()-getStatusBarOffset();
                                currentAngle=(float)((180*Math.atan2((float)(centerY-lastY), (float)(centerX-lastX)))/Math.PI)+180;
		                        touchAngle=initialRotation+(currentAngle-startAngle);//adjust previous move by distance between new and initial touch angle
		                        rotateCircles(touchAngle);
	                    	}
	                    	break;

	                    case MotionEvent.ACTION_UP:
	                    	if(dragging)initialRotation=touchAngle;//sets current rotation angle of bullet as start angle at next movement
	                    	dragging=false;

	                    	// Java's % keeps the sign, so a negative angle stays negative, for
	                    	// example -400 % 360 = -40.
	                    	touchAngle%=fullCircle;//reduce to a single turn
	                    	initialRotation%=fullCircle;

	                    	
	                        // After a drag both angles are equal; after a tap touchAngle is still
	                        // the tapped angle, so the ring turns toward the tap. When they are
	                        // more than half a turn apart, a full turn is added to the smaller so
	                        // the animation goes the short way: 350 and 10 make initialRotation
	                        // 370, a 10-degree move instead of 340.
	                        if(touchAngle>initialRotation&&((touchAngle-initialRotation)>180))//fix edge cases
	                        {
	                        	initialRotation+=fullCircle;
	                        }
	                        if(initialRotation>touchAngle&&((initialRotation-touchAngle)>180))
	                        {
	                        	touchAngle+=fullCircle;
	                        }
	                        rotateCircles(initialRotation);

                        	float modTouchAngle1=touchAngle%snapAngle;//calculate how much it needs to rotate to first snapping angle
                        	// A negative angle leaves a negative remainder; taken up by 30 it is the same
                        	// distance past the notch below, for example -25 % 30 = -25 becomes 5.
                        	if(modTouchAngle1<0)modTouchAngle1+=snapAngle;
                        	
                        	snapOffset=(float)(snapAngle-modTouchAngle1);//offset to snap to nearest position 
                        	// Rounds to the nearer notch: touchAngle 50 leaves 20, offset 10 < 15,
                        	// so it goes up to 60; touchAngle 40 leaves 10, offset 20, so it goes
                        	// down to 30. A remainder of exactly 15 rounds down.
                        	if(snapOffset<(snapAngle/2))
                        	{
	                        	snapOffset=snapAngle-modTouchAngle1;
                        	}
                        	else
                        		snapOffset=-modTouchAngle1;
                        	
	                        targetAngle=touchAngle+snapOffset;//snap to nearest angle

	                        // Rotation -90 is the top of the dial (angleOffset), so adding 90
	                        // gives a clock angle from the top. Exactly 360 is kept, giving hour
	                        // 12 or minute 60, which updateTimeLabels turns into 0.
	                        float alarmAngle=targetAngle+90;
	                        if(alarmAngle>360) alarmAngle-=360;
	                        if(alarmAngle<0) alarmAngle+=360;
	                        if(activeCircle==sunCircle)
	                        {
								// Each 30-degree notch is 5 minutes: 120 degrees gives 120 / 30 *
								// 5 = 20 minutes.
								AppSettings.alarmMinute=(int) alarmAngle/snapAngle*5;
	                        }
	                        else
	                        {
	                        	// Each notch is one hour: 90 degrees gives hour 3.
	                        	AppSettings.alarmHour=(int)alarmAngle/snapAngle;
	                        }
	                        updateTimeLabels();
	                       
	                        // The image turns the opposite way so it stays upright while its ring
	                        // rotates.
	                        activeCircle.animate().rotation(targetAngle).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(animationDuration);
	                        activeImage.animate().rotation(-targetAngle).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(animationDuration);
	                        
	                    	break;
		                    
	            }
	        		// Consuming every event keeps the move and up events of the gesture coming to
	        		// this listener.
	        		return true;
			}
	    });
		}
		
		
		// Posted so it runs after layout, when view sizes are known; touches before then see a
		// zero centre and radius.
		rootView.post(new Runnable() {
	        @Override
	        public void run() 
        	{
            	dragging=false;
            	currentAngle=startAngle=touchDistance=touchAngle=centerY=centerX=lastY=lastX=moveY=downY=moveX=downX=0;
            	bigCircleRadius= ((float) bigCircle.getWidth()/2);
            	centerX=(int)(circleContainer.getX()+circleContainer.getWidth()/2);
            	centerY=(int)(circleContainer.getY()+circleContainer.getHeight()/2+headerLayout.getHeight());
        		}
	    });
		
		if(!AppSettings.alarmModeOn)timeLimitsText.setVisibility(View.INVISIBLE);
		// When AppSettings.drawerLockable is set, the stored time becomes hour 12, minute 40,
		// alarmIsAm false before the rings are placed.
		if(AppSettings.drawerLockable)
		{
			AppSettings.alarmHour=12;
			AppSettings.alarmMinute=40;
			AppSettings.alarmIsAm=false;
		}
        // Also refreshes the labels and saves preferences, so every view creation writes the
        // settings.
        setAmPm(AppSettings.alarmIsAm);
		
		// Inverse of the release mapping, in integer arithmetic: hour 3 gives 3 * 30 - 90 = 0
		// degrees, minute 40 gives 40 * 30 / 5 - 90 = 150 degrees.
		float hourAngle=AppSettings.alarmHour*snapAngle-angleOffset;
		float minuteAngle=AppSettings.alarmMinute*snapAngle/5-angleOffset;

    	sunCircle.setRotation(minuteAngle);
		sunImage.setRotation(-minuteAngle);
		
		moonCircle.setRotation(hourAngle);
		moonImage.setRotation(-hourAngle);
		return rootView;
	}
	final void rotateCircles(float alarmAngle) {
		this.activeCircle.setRotation(alarmAngle);
		this.activeImage.setRotation(-alarmAngle);
	}
	/**
	 * Calculates distance in pixels 
	 */
	 static float distance(int x1, int y1, int x2, int y2)
	{
		return (float)Math.sqrt(Math.pow((float)(x1-x2),2)+Math.pow((float)(y1-y2),2));
	}
	
	/**
	 * Pins the alarm to a fixed day so only the time of day matters. It shows the central time in
	 * 12-hour form and the wake-up time or window in 24-hour form, then saves preferences.
	 */
	public final void updateTimeLabels() {
		
		if(AppSettings.alarmMinute==60)AppSettings.alarmMinute=0;
		
		wakeUpCalendar = Calendar.getInstance();
		alarmCalendar = Calendar.getInstance();
		earliestCalendar = Calendar.getInstance();
		
		alarmCalendar.set(Calendar.YEAR, 2016);
		alarmCalendar.set(Calendar.DAY_OF_YEAR, 1);
		
		alarmCalendar.set(Calendar.HOUR, AppSettings.alarmHour);
		alarmCalendar.set(Calendar.MINUTE, AppSettings.alarmMinute);
		alarmCalendar.set(Calendar.SECOND, 0);
		alarmCalendar.set(Calendar.MILLISECOND, 0);
		// Calendar.HOUR set to 12 rolls into the other half of the day, so for hour 12 the flag is
		// flipped: hour 12 with alarmIsAm false sets AM, and 12 hours past midnight is noon.
		boolean amPm=(AppSettings.alarmHour==12)?(!AppSettings.alarmIsAm):(AppSettings.alarmIsAm);
		alarmCalendar.set(Calendar.AM_PM, amPm ? Calendar.AM : Calendar.PM);

		wakeUpCalendar.setTimeInMillis(alarmCalendar.getTimeInMillis());		
		// The wake-up phase starts AppSettings.wakeupPhase minutes before the alarm, for example
		// 30 minutes turns 07:00 into 06:30.
		earliestCalendar.setTimeInMillis(alarmCalendar.getTimeInMillis()-1000*60*AppSettings.wakeupPhase);
		
		centralTimeText.setText(AppSettings.formatDate(alarmCalendar, "hh:mm"));

		wakeUpBetweenText.setText((AppSettings.wakeupPhaseOn)? R.string.wakeUpBetweenKey :R.string.wakeUpAtKey);
		
		if(AppSettings.wakeupPhaseOn)
		{			
			timeLimitsText.setText(AppSettings.formatDate(earliestCalendar, "HH:mm")+" - "+AppSettings.formatDate(wakeUpCalendar, "HH:mm"));
		}
		else
		{
			timeLimitsText.setText(AppSettings.formatDate(wakeUpCalendar, "HH:mm"));
		}

		AppSettings.savePreferences();
	}

	
	
	public final void setAmPm(boolean state) {
		AppSettings.alarmIsAm=state;
        amPmButton.setText((AppSettings.alarmIsAm)?"AM":"PM");
        updateTimeLabels();
	}
	
}
