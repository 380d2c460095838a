/*
 * Declares the view contract for browsing a remote directory, either by absolute path or by a
 * category tree node.
 */
package melvivio.sfm.remoteSide.segio.rightView;

import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeCategoryNode;

public interface ISegioView extends ISFMView{
	public void browseDir(String absolutePath);
	public void browseSystemDir(SegioTreeCategoryNode node);
}
