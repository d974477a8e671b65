package com.belvonix.xhb.lib.nfc;

import java.io.Serializable;

/**
 * 传感器的一条血糖读数
 */
public class GlucoseData implements Comparable<GlucoseData>, Serializable {

	public int glucoseLevelRaw;
	/** 读数时间(毫秒) */
	public long realDate;
	public String sensorId;
	/** 传感器启动后的分钟数 */
	public int sensorTime;

	/**
	 * 按时间排序，新的在前
	 */
	@Override
	public int compareTo(GlucoseData another) {
		return realDate == another.realDate ? 0 : (realDate > another.realDate ? -1 : 1);
	}
}
