/*
 * Maps recording status strings from JSON to constants and back. Each constant holds its string,
 * and the static map, filled once from values() when the enum loads, serves getValue(String)
 * lookups and returns null for unknown text.
 */
package pt.vodafone.tvnetvoz.model;

import java.util.HashMap;
import java.util.Map;

public enum Record {
	
	NOT_ALLOWED("NotAllowed"), ALLOWED("Allowed"),
	RECORDING_SERIE("RecordingSerie"),
	RECORDING_EPISODE("RecordingEpisode");
	
	public static Map<String, Record> map = new HashMap<String, Record>();
	
	static {
		for (Record legEnum : Record.values()) {
			map.put(legEnum.value, legEnum);
		}
	}
	
	public String value = "NotAllowed";
	
	private Record(String recordingStatus) {
		this.value = recordingStatus;
	}
	
	public static Record getValue(String value) {
		return map.get(value);
	}
	
	public String getValue() {
		return value;
	}
	
}
