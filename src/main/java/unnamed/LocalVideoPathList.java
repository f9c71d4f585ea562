/*
 * Wraps each LocalVideoRecord in repeated field 1 of this BaseStruct as a LocalVideoPath;
 * getVideos builds a new list on every call.
 */
package unnamed;

import java.util.ArrayList;

public final class LocalVideoPathList extends BaseStruct {

	public LocalVideoPathList() {
		super("LocalVideoPathData", 71);
	}

	public final ArrayList getVideos() {
		ArrayList paths = new ArrayList();
		int count = getCount(1);
		for (int index = 0; index < count; index++) {
			LocalVideoRecord localVideoRecord = (LocalVideoRecord) getFieldAt(1, index);
			LocalVideoPath localVideoPath = new LocalVideoPath(localVideoRecord);
			paths.add(localVideoPath);
		}
		return paths;
	}

}
