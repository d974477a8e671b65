package com.belvonix.xhb.lib.nfc;

import java.io.Serializable;
import java.util.List;

/**
 * 一次读取传感器的结果：预测值、趋势(最近16分钟)和历史(最近8小时)
 */
public class ReadingData implements Serializable {

	public GlucoseData prediction;
	public List<GlucoseData> trend;
	public List<GlucoseData> history;

	public ReadingData(GlucoseData prediction, List<GlucoseData> trend, List<GlucoseData> history) {
		this.prediction = prediction;
		this.trend = trend;
		this.history = history;
	}
}
