/*
 * Keeps, in static state shared by every caller, the top-level entries of the remote listing,
 * sorted into user, share and system groups plus one combined map keyed by absolute path. init
 * must run first because it creates the maps; the reset methods refresh them from a new listing.
 * Name and path lookups and isSystem read the combined map. The get...Categorys methods wrap each
 * group's entries in category objects sorted by name.
 */
package melvivio.sfm.remoteSide.segio.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.util.Lang;

public class SegioFSV {
	private static Map userCategories;
	private static Map systemCategories;
	private static Map shareCategories;
	private static Map allCategories;

	/**
	 * Both names are read through Lang when the class loads; only the system name can be changed
	 * later.
	 */
	private static String systemCategoryName = Lang.get("system");
	private static String shareCategoryName = Lang.get("share") ;

	/**
	 * Only stored and returned here; it starts at 0.
	 */
	private static int userLevel = 0;

	private static SFClient client;

	/**
	 * Must run before any other method here, since the maps start as null. Calling it again
	 * replaces all four maps with empty ones before the listing is read.
	 */
	public static void init(SFClient client) {
		SegioFSV.client = client;
		userCategories = Collections.synchronizedMap(new HashMap());
		systemCategories = Collections.synchronizedMap(new HashMap());
		shareCategories = Collections.synchronizedMap(new HashMap());

		allCategories = Collections.synchronizedMap(new HashMap());

		try {
			// Listing with null asks for the top level; each entry's absolute path becomes its
			// key.
			SegioFile[] files = SegioFSV.client.listFiles(null);
			if(files.length == 0 || files == null) return;

			for(int i = 0 ; i < files.length ; i++) {
				String path = files[i].getAbsolutePath();

				// The match ignores case, so "MyFolder" is a user category. Any other key with a
				// colon, such as "x:y", is a share, and the rest are system categories. Each key
				// also goes into allCategories.
				if(path.equalsIgnoreCase("myfolder") || path.equalsIgnoreCase("myhtml")) {
					userCategories.put(path, files[i]);
					allCategories.put(path, files[i]);
				} else if(path.contains(":")) {
					shareCategories.put(path, files[i]);
					allCategories.put(path, files[i]);
				} else {
					systemCategories.put(path, files[i]);
					allCategories.put(path, files[i]);
				}
			}
		} catch (AlreadyDisconnectedException e) { e.printStackTrace(); }
	}

	/**
	 * Only the share map is cleared. Entries already in allCategories stay there, so a share
	 * missing from the new listing still counts for isSystem and getName.
	 */
	public static void resetShareFolder() {
		shareCategories.clear();
		try {
			SegioFile[] files = client.listFiles(null);
			if(files.length == 0 || files == null) return;

			for(int i = 0 ; i < files.length ; i++) {
				String path = files[i].getAbsolutePath();

				if(path.contains(":")) {
					shareCategories.put(path, files[i]);
					allCategories.put(path, files[i]);
				}
			}
		} catch (AlreadyDisconnectedException e) { e.printStackTrace(); }
	}

	/**
	 * The user and system maps are kept. Their entries are overwritten by key, so a key missing
	 * from the new listing remains in them but leaves allCategories.
	 */
	public static void reset() {
		shareCategories.clear();
		allCategories.clear();

		try {
			SegioFile[] files = client.listFiles(null);
			if(files.length == 0 || files == null) return;

			for(int i = 0 ; i < files.length ; i++) {
				String path = files[i].getAbsolutePath();

				if(path.equalsIgnoreCase("myfolder") || path.equalsIgnoreCase("myhtml")) {
					userCategories.put(path, files[i]);
					allCategories.put(path, files[i]);
				} else if(path.contains(":")) {
					shareCategories.put(path, files[i]);
					allCategories.put(path, files[i]);
				} else {
					systemCategories.put(path, files[i]);
					allCategories.put(path, files[i]);
				}
			}
		} catch (AlreadyDisconnectedException e) { e.printStackTrace(); }
	}

	public static void setSystemCategoryName(String systemCategoryName) {
		SegioFSV.systemCategoryName = systemCategoryName;
	}

	public static String getSystemCategoryName() {
		return systemCategoryName;
	}

	public static String getShareCategoryName() {
		return shareCategoryName;
	}

	public static void setUserLevel(int level) {
		userLevel = level;
	}
	public static int getUserLevel() {
		return userLevel;
	}

	/**
	 * A known key gives its file's name. Any other path gives the text after the last "/", so
	 * "a/b/c" gives "c". A path with no slash comes back whole, because lastIndexOf returns -1 and
	 * the substring starts at 0.
	 */
	public static String getName(String path) {
		if(allCategories.containsKey(path)) {
			SegioFile file = (SegioFile)allCategories.get(path);
			return file.getName();
		} else {
			return path.substring(path.lastIndexOf("/")+1, path.length());
		}
	}
	/**
	 * Maps a category key to its file's name; any other path comes back unchanged.
	 */
	public static String getPath(String customPath) {
		if(allCategories.containsKey(customPath)) {
			SegioFile file = (SegioFile)allCategories.get(customPath);
			return file.getName();
		} else {
			return customPath;
		}
	}

	/**
	 * True for a key of any group, user and share included, not only system ones.
	 */
	public static boolean isSystem(String path) {
		if(allCategories.containsKey(path)) return true;
		else return false;
	}

	/**
	 * The array is sized from the map before copying, then filled with one icon-less entry per
	 * pair and sorted by name, ignoring case.
	 */
	public static SegioCategoryObject[] getSystemCategorys() {
		SegioCategoryObject[] categorys = new SegioCategoryObject[systemCategories.size()];

		int i = 0;
		for(Iterator it = systemCategories.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			categorys[i] = new SegioCategoryObject((String)entry.getKey(), (SegioFile) entry.getValue(), null);
			i++;
		}

		Arrays.sort(categorys, new SegioCategoryComparator());

		return categorys;
	}

	/**
	 * Same construction as for system categories, over the user map.
	 */
	public static SegioCategoryObject[] getUserCategorys() {
		SegioCategoryObject[] categorys = new SegioCategoryObject[userCategories.size()];

		int i = 0;
		for(Iterator it = userCategories.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			categorys[i] = new SegioCategoryObject((String)entry.getKey(), (SegioFile) entry.getValue(), null);
			i++;
		}

		Arrays.sort(categorys, new SegioCategoryComparator());

		return categorys;
	}

	/**
	 * Same construction as for system categories, over the share map.
	 */
	public static SegioCategoryObject[] getShareCategorys() {
		SegioCategoryObject[] categorys = new SegioCategoryObject[shareCategories.size()];

		int i = 0;
		for(Iterator it = shareCategories.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			categorys[i] = new SegioCategoryObject((String)entry.getKey(), (SegioFile) entry.getValue(), null);
			i++;
		}

		Arrays.sort(categorys, new SegioCategoryComparator());

		return categorys;
	}
}
