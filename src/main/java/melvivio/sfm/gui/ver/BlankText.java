/*
 * Its toString always yields the empty string; the constructor ignores the requestor.
 */
package melvivio.sfm.gui.ver;

final class BlankText {
	BlankText(HttpRequestor requestor){}
	
	@Override
	public final String toString() {
		return "";
	}
	
	
}
