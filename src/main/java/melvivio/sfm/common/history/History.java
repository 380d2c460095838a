/*
 * Keeps named connection entries in memory and stores them as an encrypted file under the user's
 * home directory. The constructor loads that file, callers add, look up or remove entries, and
 * saveToFile writes the whole table back. Saving serializes the table to a temporary file,
 * encrypts it with DES3 into history.conf and deletes the temporary file, and loading reverses
 * these steps while converting older connection types.
 */
package melvivio.sfm.common.history;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import melvivio.sfm.common.DES3;
import melvivio.sfm.main.MainFrame.CONN;

/**
 * 접속정보를 기록하고 관리하는 클래스. 접속 종류나 접속 포트, 계정, 패스워드로 구성된
 * 복수개의 접속정보를 키로 구분하여 암호화된 파일로 저장하고 관리한다.
 */

public class History {

    /**
     * Maps entry names (String) to ConnHistory objects, and the casts in this class depend on
     * that.
     */
    private Hashtable historyTable = new Hashtable();
    private String lastAddedKey;

    public History() {
        loadFromFile();
    }

    /**
     * 히스토리 정보를 파일로 저장한다.
     */
    public void saveToFile() {
        try {
            File mainDir, sfmDir, tmpFile;
            
            // Each directory level is created separately; if one can't be made, the stream below
            // throws and the error is only printed, so callers are never told that the save
            // failed.
            mainDir = new File(System.getProperty("user.home") + File.separator + ".segio");
            if( !mainDir.isDirectory() ) {
            	mainDir.mkdir();
            }
            
            sfmDir = new File(mainDir + File.separator + "sfm");
            if( !sfmDir.isDirectory() ) {
            	sfmDir.mkdir();
            }
            
            File historyFile = new File(sfmDir + File.separator + "history.conf");
            tmpFile = new File(sfmDir + File.separator +  "tmp");
            if( !tmpFile.isFile() ) {
            	tmpFile.createNewFile();
            }
            
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmpFile));
            out.writeObject(historyTable);
            out.close();
            try {
                // Encryption errors are caught here, so the temporary file is still deleted below.
                DES3.encrypt(null, new FileInputStream(tmpFile), new FileOutputStream(historyFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tmpFile.delete();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 히스토리 정보를 파일로부터 읽어들여 호출한 객체에 저장한다.
     */
    public void loadFromFile() {
        try {
            File historyFile, tmpFile;
            historyFile = new File(System.getProperty("user.home") + File.separator + ".segio" + File.separator + "sfm" + File.separator + "history.conf");
            // With no stored file the method returns and the table stays as it is.
            if (!historyFile.isFile()) {
            	return;
            }
            tmpFile     = new File(historyFile.getParent() + "/tmp");

            DES3.decrypt(null, new FileInputStream(historyFile), new FileOutputStream(tmpFile));
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(tmpFile));
            // Entries are merged into the existing table rather than replacing it, and in the
            // constructor that table is still empty.
            convertLegacyEntries( (Hashtable) in.readObject() );
            in.close();
            tmpFile.delete();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 읽어들인 History Conf 의 SEGIO, SDIR 타입 항목을 DIR 타입으로 변환하여 저장하는 함수
     *
     */
	private void convertLegacyEntries(Hashtable table) {
		Set entries = table.entrySet();
		Map.Entry mEntry = null;
		String key = null;

		ConnHistory value = null;
		ConnHistory convertedValue = null;
		
		Iterator iter = entries.iterator();
        while( iter.hasNext() ) {
            mEntry = (Map.Entry)iter.next();
            key    = (String)mEntry.getKey();
            value  = (ConnHistory)mEntry.getValue();

            // SEGIO entries keep their key but are rebuilt with type DIR; getPW returns the
            // decoded password and the constructor encodes it again, so the new entry holds the
            // same password.
            if( value.getType() == CONN.SEGIO ) {
            	// SEGIO 타입을 DIR 로 변경
    			convertedValue = new ConnHistory(value.getHost(),
    					value.getPort(), value.getID(),
    					value.getPW(), CONN.DIR,
    					value.isPassive(), value.isSSL());
    			historyTable.put(key, convertedValue);
    			
            } else if( value.getType() == CONN.SDIR ) {
            	// SDIR 타입을 DIR 로 변경
            	key = key.replace("SDIR://", "DIR://");
    			convertedValue = new ConnHistory(value.getHost(),
    					value.getPort(), value.getID(),
    					value.getPW(), CONN.DIR,
    					value.isPassive(), value.isSSL());
    			historyTable.put(key, convertedValue);
    			
            } else {
            	historyTable.put(key, value);
            }
        }
	}

    public ConnHistory getHistory(String historyName) {
        return (ConnHistory) historyTable.get(historyName);
    }

    /**
     * Returns the live table, so changes made through it are what saveToFile writes.
     */
    public Hashtable getHistoryTable() {
        return historyTable;
    }

    /**
     * 새로운 히스토리를 추가할 때 사용하는 메서드
     * @param historyName 히스토리 이름
     * @param history 접속 정보
     * @return 새로 추가된 것이면 true, 중복에 의한 덮어쓰기이면 false 
     */
    public boolean addHistory(String historyName, ConnHistory history) {
        lastAddedKey = historyName;
        // Replacing an existing name returns false, and lastAddedKey is updated in both cases.
        if ( historyTable.containsKey(historyName) ) {
            historyTable.remove(historyName);
            historyTable.put(historyName, history);
            return false;
        } else {
        	historyTable.put(historyName, history);
        	return true;
        }
    }

    /**
     * lastAddedKey is not reset, so afterwards getLastestAddedValue returns null while
     * getLastestAddedKey still returns the old name.
     */
    public void removeAll() {
        historyTable.clear();
    }
    
    public String getLastestAddedKey() {
        return lastAddedKey;
    }

    public ConnHistory getLastestAddedValue() {
        if(lastAddedKey != null) return getHistory(lastAddedKey);
        return null;
    }

    public void remove(String key) {
        historyTable.remove(key);
    }

}
