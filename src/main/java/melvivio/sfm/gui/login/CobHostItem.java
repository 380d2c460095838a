/*
 * Wraps one connection-history map entry for the host combo box. The key is a string, and the
 * value is a ConnHistory that supplies the ID, password, connection type, port, passive flag and
 * SSL flag. toString, and through it getHost, shows only the host part of the key.
 */
package melvivio.sfm.gui.login;

import java.util.Map;

import melvivio.sfm.common.history.ConnHistory;
import melvivio.sfm.main.MainFrame.CONN;

/**
 * class for login Host combo Item<br>
 * 로그인 호스트 아이템 Class
 */
@SuppressWarnings("rawtypes")
public class CobHostItem {
	
	private Map.Entry entry;
	private String key;
	private ConnHistory history;
	
	public CobHostItem(Map.Entry entry) {
		this.entry = entry;
		this.key = (String) entry.getKey();
		this.history = (ConnHistory) entry.getValue();
	}
	
	@Override
	public String toString() {
		String item;
		if (key.contains("://")) {
			item = key.substring(key.indexOf("://") + 3, key.indexOf(" "));
		} else {
			item = key.substring(0, key.indexOf(" "));
		}
		return item;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getHost() {
		return toString();
	}
	
	public String getID() {
		return history.getID();
	}
	
	public String getPW() {
		return history.getPW();
	}
	
	public Map.Entry getEntry() {
		return entry;
	}

	public CONN getConnType() {
		return history.getType();
	}

	public boolean isPassive() {
		return history.isPassive();
	}

	public int getPort() {
		return history.getPort();
	}

	public boolean isSSL() {
		return history.isSSL();
	}

}
