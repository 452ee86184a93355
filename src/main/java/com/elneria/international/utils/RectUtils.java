/*
 * Static helpers that adjust a Rect in screen pixel coordinates, using ScreenUtils for the screen
 * size and the status bar height. Each method changes the Rect it is given and returns that same
 * instance.
 */
package com.elneria.international.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.elneria.international.utils.device.ScreenUtils;

public class RectUtils {

	/**
	 * Each edge past the screen size is pulled back by one screen length, so on a 1080-wide screen
	 * left 1200 becomes 120. Edges within the screen are kept.
	 */
	public static final Rect clipScreenRect(Context context,Rect rect){
		int screenWidth = ScreenUtils.getScreenSize(context)[0];
		if(rect.left>screenWidth){
			rect.left =rect.left -screenWidth;
		}
		if(rect.right>screenWidth){
			rect.right =rect.right -screenWidth;
		}
		int screenHeight = ScreenUtils.getScreenSize(context)[1];
		if(rect.top>screenHeight){
			rect.top =rect.top -screenHeight;
		}
		if(rect.bottom>screenHeight){
			rect.bottom =rect.bottom -screenHeight;
		}
		
		return rect;
	}
	
	/**
	 * Moves the rect up by the status bar height. The context must be an Activity because of the
	 * cast.
	 */
	public static final Rect clipStatusBar(Context context,Rect rect){
		int statusBarHeight = ScreenUtils.getNotifyLanHeight((Activity)context);
		rect.top = rect.top - statusBarHeight;
		rect.bottom = rect.bottom - statusBarHeight;
		return rect;
	}
	
	/**
	 * Grows each side by half of target times the size, so a 100-wide rect with target 0.5 gains
	 * 25 per side and becomes 150 wide. Left and top stop at 0 and right stops at the screen
	 * width. A target of exactly 1 returns the rect unchanged.
	 */
	public static Rect scaleRect(Context mContext,Rect rect,float target){
		if(target==1){
			return rect;
		}
		int deltaX = (int)(rect.width()*target)/2;
		int deltaY = (int)(rect.height()*target)/2;
		rect.left = rect.left -deltaX;
		if(rect.left<0){
			rect.left = 0;
		}
		rect.top = rect.top -deltaY;
		if(rect.top<0){
			rect.top = 0;
		}
		rect.right = rect.right +deltaX;
		rect.bottom = rect.bottom +deltaY;
		int screenWidth = ScreenUtils.getScreenSize(mContext)[0];
		if(rect.right>screenWidth){
			rect.right = screenWidth;
		}
		int screenHeight = ScreenUtils.getScreenSize(mContext)[1];
		return rect;
	}
	
	/**
	 * Applies the same clamping as the float version, but adds fixed pixel margins to each side.
	 */
	public static Rect scaleRect(Context mContext,Rect rect,int deltaX,int deltaY){
		rect.left = rect.left -deltaX;
		if(rect.left<0){
			rect.left = 0;
		}
		rect.top = rect.top -deltaY;
		if(rect.top<0){
			rect.top = 0;
		}
		rect.right = rect.right +deltaX;
		rect.bottom = rect.bottom +deltaY;
		int screenWidth = ScreenUtils.getScreenSize(mContext)[0];
		if(rect.right>screenWidth){
			rect.right = screenWidth;
		}
		int screenHeight = ScreenUtils.getScreenSize(mContext)[1];
		
		return rect;
	}
	
}
