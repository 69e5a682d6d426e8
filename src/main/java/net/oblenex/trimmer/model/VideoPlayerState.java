/*
 * A plain mutable holder: setters store values unchecked, and nothing ties stop to start or to the
 * total time.
 */
package net.oblenex.trimmer.model;

/**
 * What the trim screen hands to export_media: input and output file names, start and stop of the
 * chosen range and the input's total time.
 */
public class VideoPlayerState {
	private String inPutFileName;
	private String outPutFileName;
	private int start;
	private int stop;
	private String totalTime;

	public String getInPutFileName() {
		return inPutFileName;
	}

	public void setInPutFileName(String inPutFileName) {
		this.inPutFileName = inPutFileName;
	}

	public String getOutPutFileName() {
		return outPutFileName;
	}

	public void setOutPutFileName(String outPutFileName) {
		this.outPutFileName = outPutFileName;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getStop() {
		return stop;
	}

	public void setStop(int stop) {
		this.stop = stop;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	// The length of the chosen range.
	public int getDuration() {
		// For example, start 5 and stop 12 give 7. A stop below start gives a negative result.
		return stop - start;
	}
}
