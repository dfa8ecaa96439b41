// Stand-in for the host platform's API: it has no language packs, so a text is answered as given.
package kd.bos.dataentity.resource;

public class ResManager {

	public static String loadKDString(String text, String resourceId, String app, Object... args) {
		return text;
	}
}
