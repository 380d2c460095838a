/*
 * Base class for the right-hand file list panes. It holds the current path and file, the active
 * view, the scroll pane, the up button and the view selector. Selection queries are passed on to
 * the active view. Subclasses supply view switching, browsing, reload and going up a folder.
 */
package melvivio.sfm.localSide.rightView;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JScrollPane;

import melvivio.sfm.common.TPane;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.gui.button.SegioButton;
import melvivio.sfm.gui.listView.ViewSelectPane;

public abstract class AbstractViewPane extends TPane {

	private static final long serialVersionUID = -7322272652537880465L;
	
	/**
	 * Handlers join this path with File.separator and a name to build new folder paths.
	 */
	protected String __viewPath = null;
	protected ISFMFile __viewFile = null;
	protected ISFMView __view = null;
	protected JScrollPane __scrPane = null;
	
	/**
	 * ドロップか否かを判定
	 */
	protected boolean __isDrop = false;
		
	protected SegioButton __bUpDir;
	protected ViewSelectPane __viewSelectPane;
	
	public void setIsDrop(boolean isDrop){
		__isDrop = isDrop;
	}
	public boolean getIsDrop(){
		return __isDrop;
	}
	
	public void setCurrentPath(String path){
		this.__viewPath = path;
	}
	public String getCurrentPath(){
		return __viewPath;
	}
	public void setCurrentViewFile(ISFMFile cFile){
		this.__viewFile = cFile;
	}
	public ISFMFile getCurrentViewFile(){
		return __viewFile;
	}
	public ISFMView getView(){
		return this.__view;
	}
	public Object getSelectedElement(){
		// Each selection method calls the active view directly, so a view must be set first.
		return __view.getSelectedElement();
	}
	public Object[] getSelectedElements(){
		return __view.getSelectedElements();
	}
	public Object getElementAtPoint(Point point){
		return __view.getElementAtPoint(point);
	}
	public void removeAllSelection(){
		__view.removeAllSelection();
	}
	public void selectAtPoint(Point point){
		__view.selectAtPoint(point);
	}
	
	abstract public void setViewMode(ISFMView view);
	abstract public void browseDir(String path, ISFMFile file);
	abstract public void reload();
	abstract public void upDir();
	
	public Component getScrollPanel(){
		return __scrPane;
	}
	public Component getUpButton(){
		return __bUpDir;
	}
	public Component getViewSelectComboBox(){
		// The view selector pane must exist before this method is called.
		return __viewSelectPane.getViewSelectComboBox();
	}
	public void selectTransferData(String[] selectedNames){
		__view.selectIndices(selectedNames);
	}
	public void setUpBtnEnabled(boolean flag){
		__bUpDir.setEnabled(flag);
	}
}
