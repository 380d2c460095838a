/*
 * Serves a Swing table from a Vector of row Vectors, with columns defined by titles added one at a
 * time. Only column 0 is editable, and edits write into the row Vector passed in, not a copy.
 * setData swaps in new rows and fires a structure change, so columns and classes are read again.
 */
package melvivio.sfm.common;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MyTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -6781339816221890896L;
	private Vector m_data;
    private ArrayList m_columnTitle;
 
    public MyTableModel( Vector data )
	{
        m_data = data;
    }
    
    public void removeRow( int row )
    {
    	m_data.remove( row );
    }

    public void addColumnTitle( String title )
    {
    	if( m_columnTitle == null )
    		m_columnTitle = new ArrayList();
    	
    	m_columnTitle.add( title );
    }
    
    public int getColumnCount()
    {
    	if( m_columnTitle != null )
    		return m_columnTitle.size();
    	return 0;
    }

    public int getRowCount()
	{
    	// Null data reports -1 rows, not 0.
    	if( m_data != null )
    		return m_data.size();
    	return -1;
    }

    public Object getValueAt( int row, int col )
	{
    	// Empty data or a row past the end gives null; a column past the row's end still throws
    	// from Vector.get.
    	if( m_data.size() == 0 )
    		return null;
    	
    	if( m_data.size() <= row )
    		return null;
    	
    	Object obj = ( (Vector)m_data.get( row ) ).get( col );
    	if( obj == null )
    	{
    		System.out.println( "row:" + row + "col:" + col );
    	}
    	
        return obj;
    }

    public String getColumnName( int col )
	{
    	if( m_columnTitle != null )
    		return (String)m_columnTitle.get( col );
    	return null;
    }

    public Class getColumnClass( int col )
	{
    	// Takes the class from the first row, so every cell in a column is treated as that type.
    	Object obj = getValueAt( 0, col );
    	
    	// An empty model or a null first cell gets the default renderer and comparator.
    	if( obj == null )
    		return Object.class;
    	
        return obj.getClass();
    }

    public boolean isCellEditable( int row, int col )
    {
    	if( col == 0 )
    		return true;
    	return false;
    }

    public void setValueAt( Object value, int row, int col )
	{
    	try {
    		Vector rowVec = (Vector)m_data.get( row );
    		rowVec.set( col, value );
    		fireTableRowsUpdated( row, row );
    	} catch( Exception e ) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * m_columnTitle exists only after addColumnTitle has run, so clearing needs at least one
     * title.
     */
    public void clear()
    {
    	m_data.clear();
    	m_columnTitle.clear();
    }
    
    public void setData( Vector data )
    {
    	m_data = data;
    	
    	this.fireTableStructureChanged();
    }
}
