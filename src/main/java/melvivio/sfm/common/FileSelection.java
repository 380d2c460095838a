package melvivio.sfm.common;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A list of files (File, ISFMFile or SegioFile) offered as a file list. The elements are handed
 * out as they are; receivers tell local files from remote ones by instanceof File.
 */
public class FileSelection extends ArrayList implements Transferable, ClipboardOwner
{
	private static final long serialVersionUID = 1L;

	public FileSelection()
	{
		super();
	}

	public FileSelection( Object file )
	{
		super();
		add( file );
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { DataFlavor.javaFileListFlavor };
	}

	public boolean isDataFlavorSupported( DataFlavor flavor )
	{
		return DataFlavor.javaFileListFlavor.equals( flavor );
	}

	public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException, IOException
	{
		if( !isDataFlavorSupported( flavor ) )
			throw new UnsupportedFlavorException( flavor );

		return this;
	}

	public void lostOwnership( Clipboard clipboard, Transferable contents )
	{
	}
}
