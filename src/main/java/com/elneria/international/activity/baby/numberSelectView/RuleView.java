/*
 * Draws a horizontal ruler of tick lines and numeric labels inside a MyHorizontalScrollView, and
 * turns the scroll offset into a value between minValue and maxValue. Each tick stands for
 * iValue/unit, and the next tick is gap pixels away. Ticks start half a screen width in, so scroll
 * offset 0 puts minValue at the screen center. The host must call setHorizontalScrollView before
 * scrolling or setting values, and must pass scroll changes to setScrollerChanaged, which sends
 * the formatted value to the listener. After a finger lifts, a runnable polls until scrolling
 * stops and then snaps to the nearest tick.
 */
package com.elneria.international.activity.baby.numberSelectView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.utils.device.ScreenUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RuleView extends View {
 
    private float maxValue = 100; // max value
    private float minValue = 0; // min value
    private float startX, startY;
    private float gap = 10; // distance between two lines
    private float textGap = 10;// distance between two number text
    private float smallHeight = 20;
    private float middeleHeight = 30;
    private float largeHeight = 50;
    private float mFontSize;
    private Paint paint;
    private DisplayMetrics metrics = null;
    private float yLenght;
    private Context context;
    private Handler mScrollHandler = null;
    /**
     * Last scroll offset seen by mScrollRunnable; the next poll compares against it to tell
     * whether scrolling has stopped.
     */
    private int mCurrentX = -999999999;
    /**
     * Number of ticks between two labels.
     */
    private int unit = 10;
    /**
     * Value difference between two labels, so each tick is worth iValue/unit.
     */
    private int iValue = 1;
    boolean isDraw = true;
    /**
     * regionArray holds boundaries in value units, and subsectionArray holds the same boundaries
     * as tick indices. Tick i takes colorArray[j] for the first j whose index is not below i, and
     * takes the last color past every boundary.
     */
    public float[] regionArray = new float[]{};
    public List<Integer> subsectionArray = new ArrayList<Integer>();
  	/**
  	 * A value of 2 makes every fourth tick a major one and gives listener values three decimals.
  	 */
  	private int type;
    public onChangedListener listener;
    private int[] colorArray = new int[] { 0xffff7755, 0xff3fe5a8, 0xffff4966 };
    private int width;
    private int height;
    DecimalFormat df = new DecimalFormat("0.0");
	private DecimalFormat format;
	private DecimalFormat formatShow;
	int scrollWidth = 0;
	private MyHorizontalScrollView horizontalScrollView;

    public RuleView(Context context) {
         super(context);
         this.context = context;
         init();
    }
 
    public RuleView(Context context, AttributeSet attrs) {
         super(context, attrs);
         this.context = context;
         init();
    }
 
     public void setMinAndMax(float min, float max) {
    	 this.maxValue = max;
    	 this.minValue = min;
     }
    
    public float getMaxValue() {
        return maxValue;
    }
 
    public void setMaxValue(int maxValue) {
         this.maxValue = maxValue;
    }
 
   public float getMinValue() {
        return minValue;
    }
 
    public void setMinValue(int minValue) {
         this.minValue = minValue;
    }
    
    // Once scrolling has stopped, snap to the nearest scale line
    private Runnable mScrollRunnable = new Runnable() {
         public void run() {
              // The same offset on two polls 50 ms apart means scrolling has settled. Snapping
              // rounds to the nearest tick: with gap 30 and offset 95, rint(3.17) is 3, so it
              // scrolls to 90.
              if (mCurrentX == horizontalScrollView.getScrollX()) {
                   try {
                	   int rint = (int) Math.rint(horizontalScrollView.getScrollX() / gap);
                	   int c = (int) Math.rint(rint*gap);
                	   horizontalScrollView.smoothScrollTo(c, 0);
                   } catch (NumberFormatException e) {
                         e.printStackTrace();
                   }
              
                   mScrollHandler.removeCallbacks(this);
                   return;
              } else {
                    // Still moving, so remember this offset and check again in 50 ms.
                    mCurrentX = horizontalScrollView.getScrollX();
                    mScrollHandler.postDelayed(mScrollRunnable, 50);
              }
         }
    };
 
    public void setHorizontalScrollView(MyHorizontalScrollView scrollView){
         this.horizontalScrollView = scrollView;
         // A move cancels any pending snap so it does not fight the drag, and lifting the finger
         // starts polling. Returning false leaves the event to the scroll view for its own
         // scrolling and fling.
         this.horizontalScrollView.setOnTouchListener(new OnTouchListener() {
              @Override
              public boolean onTouch(View v, MotionEvent event) {
                   switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                             mScrollHandler.removeCallbacks(mScrollRunnable);
                             break;
                        case MotionEvent.ACTION_UP:
                             mScrollHandler.post(mScrollRunnable);
                             break;
                   }
                   return false;
              }
         });
    }
    public void init() {
         // A US locale keeps the decimal separator a dot whatever the device language.
         Locale locale = new Locale("en", "US");
         format = (DecimalFormat) NumberFormat.getNumberInstance(locale);
         formatShow = (DecimalFormat) NumberFormat.getNumberInstance(locale);
         format.applyPattern("0.0");
    	 formatShow.applyPattern("0.0");
         
         metrics = new DisplayMetrics();
         WindowManager wm = (WindowManager) context.getSystemService(
                     Context.WINDOW_SERVICE);
         wm.getDefaultDisplay().getMetrics(metrics);
         
         paint = new Paint(Paint.ANTI_ALIAS_FLAG);
         paint.setStyle(Paint.Style.FILL);
         paint.setStrokeWidth(2);
         paint.setColor(Color.parseColor("#999999"));
         mFontSize = ScreenUtils.dip2px(context, 16);
         startY = ScreenUtils.dip2px(context, 0);
         yLenght = ScreenUtils.dip2px(context, 10);
        // Tick spacing in pixels; a later setGap call overrides it.
        gap = ScreenUtils.dip2px(context, 10);
        // Half the screen width, so the first tick sits at the center when the scroll offset is 0.
        startX = ScreenUtils.getScreenWidth(context) / 2.0F;
         mScrollHandler = new Handler(context.getMainLooper());
    }
 
    public float getGap() {
         return gap;
    }
 
    public void setGap(float gap) {
        this.gap = gap;
    }
 
   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
       super.onSizeChanged(w, h, oldw, oldh);
      width = w;
       height = h;
   }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // The ticks span steps times gap, and one extra screen width lets the last tick also
         // reach the center. For example, min 0, max 10, unit 10, iValue 1 and gap 30 give 100
         // steps, so 3000 plus the screen width.
         int w = (int) ((maxValue - minValue) * unit / iValue * gap + ScreenUtils.getScreenWidth(context));
    	setMeasuredDimension(w, heightMeasureSpec);
    }
 
    @Override
    protected void onDraw(Canvas canvas) {
         super.onDraw(canvas);
         // Interval between major ticks.
         int c = 5;
         if(type == 2){
              c = 4;
         }
         if (regionArray.length == 0) {
			paint.setColor(getResources().getColor(R.color.content_normal));
		}
         // Runs steps plus one times so both ends get a tick. Multiples of c are long, other even
         // ticks medium and odd ticks short; with c of 5, ticks 10 and 5 are long, 4 is medium and
         // 3 is short.
         for (int i = 0; i <= (maxValue - minValue) * unit/iValue; i++) {
        	 if (i % c == 0) {
        		 yLenght = ScreenUtils.dip2px(context, largeHeight);
             } else if (i % 2 == 0) {
            	 yLenght = ScreenUtils.dip2px(context, middeleHeight);
             } else {
            	 yLenght = ScreenUtils.dip2px(context, smallHeight);
             }
        	 if (regionArray.length != 0) {
        			for (int j = 0; j < subsectionArray.size(); j++) {
        				 if (i <= subsectionArray.get(j)) {
        					 paint.setColor(colorArray[Math.min(j, colorArray.length - 1)]);
        					 break;
        				 }else{
        					 paint.setColor(colorArray[colorArray.length-1]);
        				}
        				
        			}

        		}
        	 
        	 canvas.drawLine(startX + i
                     * gap, startY, startX + i * gap, yLenght + startY, paint);
         }
         // Resets the color after region coloring so labels always use the normal content color.
         paint.setColor(getResources().getColor(R.color.content_normal));
         paint.setTextSize(mFontSize);
         paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DIN.otf"));
         // Places label i over tick i*unit, whose value is minValue plus iValue*i.
         textGap = gap * unit;
    
         for (int i = 0; i <= (maxValue - minValue) / iValue; i++) {
    	   	   if(type == 2){
    	   		// This only changes format, which is used for listener values; labels use
    	   		// formatShow, which stays at one decimal.
    	   		format.applyPattern("0.000");
    	   	   }
        	   String str2="";
             //格式化显示值

    	   		str2= formatShow.format(minValue + iValue * i) + "";
    	   
               float strWidth = ScreenUtils.px2dip(context, calculateTextWidth(str2));
               // Centers the label on its tick by moving it left by half its measured width.
               float textStartX = startX - strWidth/2;
               canvas.drawText(str2, textStartX + i
                             * textGap, startY+ScreenUtils.dip2px(context, largeHeight)+ScreenUtils.dip2px(context, 24), paint);
        	   
         }
     }
 
    private float calculateTextWidth(String text) {
             if(TextUtils.isEmpty(text)){
                       return 0;
               }
             TextPaint textPaint = new TextPaint();
             textPaint.setTextSize(mFontSize * metrics.scaledDensity);
              float textWidth = textPaint.measureText(text);
            return textWidth;
      }
 
    public void setScrollerChanaged(int l, int t, int oldl, int oldt) {
    	scrollWidth = l;
    // Rounds the offset to the nearest tick and then converts it to a value. With gap 30, l 95,
    // unit 10, iValue 1 and min 0, this gives tick 3, value 0.3 and the string "0.3". A listener
    // must be registered first.
    int rint = (int) Math.rint(l / gap);
    	float num1=(float)iValue/unit;
    	float value=rint*num1 + minValue;
        ElneriaLog.d("RulerView","------number-----"+rint);
        ElneriaLog.d("RulerView","------result-----"+value);
        listener.onSlide(format.format(value));
    }
    
    public void setType(int type) {
		this.type=type;
	}

	public interface onChangedListener {
        void onSlide(String result);
    }
 
    /**
     * Registers the listener and replaces any earlier one.
     */
    public void onChangedListener(onChangedListener listener) {
        this.listener = listener;
    }

    
    public void setUnit(int units){
    	unit = units;
   	}
       
       
       public void setDefaultScaleValue(float value){
   	// gap cancels out, so the tick index is rint((value-min)*unit/iValue); 2.34 gives 23.4, then
   	// tick 23, then scroll offset 23*gap. The scroll runs 100 ms later on a Handler for the
   	// calling thread's looper.
   	int rint = (int) Math.rint((value-minValue)*gap*unit/iValue/gap);
	int c = (int) Math.rint(rint*gap);
   
       	new Handler().postDelayed(new Runnable() {  
   		 public void run() {  
   			horizontalScrollView.smoothScrollTo(c, 0);
   		 }  
   		 },100);	
   }
   
   public void setScaleValue(int iValues){
    	// Sets the value difference between labels.
    	iValue = iValues;
   }
   public Float getMaxScaleValue(){
    	return 33f;
   }
   
   public void setMaxScaleValue(Float value){
    	
   }
   
   public void setMinScaleValue(Float value){
	   
   }
   public void setScaleScroll(float value){
    	// The inverse of setScrollerChanaged: minValue maps to scroll 0, and each step of
    	// iValue/unit to one gap.
    	int x = (int) ((value-minValue)*gap*unit/iValue);
	horizontalScrollView.smoothScrollTo(x, 0);
   }
   
   
   public void setRegionArray (float[] regions){
    	this.regionArray = regions;
    	// Indices replace any earlier ones, and use min, unit and iValue as set at call
    	// time.
    	subsectionArray.clear();
    	for (int i = 0; i < regions.length; i++) {
    		// Math.rint rounds halves to even, so 1.25 with min 0, unit 10 and iValue 1 gives 12.5
    		// and then index 12.
    		int value = (int) Math.rint((regions[i]-minValue)*gap*unit/iValue/gap);
			subsectionArray.add(value);
		}
   }
}
