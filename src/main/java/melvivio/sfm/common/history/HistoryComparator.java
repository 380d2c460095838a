package melvivio.sfm.common.history;

import java.util.Comparator;

import melvivio.sfm.gui.login.CobHostItem;
import melvivio.sfm.main.MainFrame.CONN;

/**
 * 접속 히스토리 콤보박스를 구성하기 위해 접속정보 객체를 정렬하는 클래스
 * 정렬 기준은 연결 종류를 기준으로 DIR 가 제일 먼저 오고 FTP 가 SFTP 보다 앞에 오며,
 * 연결 종류가 같으면 호스트명으로 정렬됨 
 */
public class HistoryComparator implements Comparator {

	/**
	 * 값 비교
	 */
	@Override
	public synchronized int compare(Object o1, Object o2) {
		if( o1 instanceof CobHostItem ) {
			CONN conn1 = ((CobHostItem)o1).getConnType();
			CONN conn2 = ((CobHostItem)o2).getConnType();
			
			if( conn1 == conn2 ) {
				// 연결 유형이 같으면 호스트명으로 정렬함
				return ((CobHostItem)o1).getHost().compareToIgnoreCase((((CobHostItem)o2).getHost()));
			} else {
				// 연결 유형이 다를 경우의 정렬
				if( conn1 == CONN.DIR ) {
					return -1;
				} else {
					if( conn1 == CONN.SFTP && conn2 == CONN.FTP ) {
						return 1;
					} else if( conn1 == CONN.SFTP && conn2 == CONN.DIR ) {
						return 1;
					} else if( conn1 == CONN.FTP && conn2 == CONN.SFTP ) {
						return -1;
					} else if( conn1 == CONN.SFTP && conn2 == CONN.DIR ) {
						return 1;
					} else {
						return 1;
					}
				}
			}
		} 
		return 0;
	}

}
