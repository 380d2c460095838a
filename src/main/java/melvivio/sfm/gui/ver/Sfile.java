/*
 * Asks the host's messenger path for its version with mode=sfile_ver and decodes the reply as
 * UTF-8.
 */
package melvivio.sfm.gui.ver;

import java.io.UnsupportedEncodingException;

public class Sfile extends HttpChannel {

	public Sfile(String host, boolean secure) {
		super(host,secure);
	}
 	/**
 	 * Returns null when the request fails; errors are printed rather than thrown.
 	 */
 	public String getVersion(){
		String []params={"mode","sfile_ver"};
		byte [] data = null;
		try {
			data = sendGet(MESSENGER_URI, params);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		String ver = null;
		if (data != null) {
			try {
				ver = new String(data,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return ver;
	}
}
