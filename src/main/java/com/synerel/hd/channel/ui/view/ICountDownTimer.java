/*
 * Contract for a countdown view: set the time from an int array, then start it.
 */
package com.synerel.hd.channel.ui.view;

public interface ICountDownTimer {

	void setTime(int[] time);

	void start();

}
