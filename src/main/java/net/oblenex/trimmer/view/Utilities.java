/*
 * Turns a millisecond count into clock text, dropping the leftover milliseconds.
 */
package net.oblenex.trimmer.view;

public class Utilities {

	/**
	 * Milliseconds as m:ss, or h:mm:ss when there are hours.
	 */
	public String milliSecondsToTimer(long milliseconds) {
		long hours = milliseconds / (1000 * 60 * 60);
		long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (milliseconds % (1000 * 60)) / 1000;
		// 3725000 gives 1:02:05, and 10031 gives 0:10.
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%d:%02d", minutes, seconds);
	}
}
