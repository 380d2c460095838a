package melvivio.sfm.common.history;

import java.io.Serializable;

import melvivio.sfm.common.Base64Encoder;
import melvivio.sfm.main.MainFrame.CONN;

/**
 * 연결 히스토리를 관리하는 객체 클래스로서 localhost 또는 원격 host 명과 포트 번호 및 계정아이디, 비밀번호
 * 그리고 연결 방식 서버구분 정보를 갖고 있음.
 */

public class ConnHistory implements Serializable {

    private static final long serialVersionUID = -8436123604951423932L;
    /**
     * IP or Domain
     */
    private String m_host;
    /**
     * Port No
     */
    private int m_port;
    /**
     * ID
     */
    private String m_id;
    /**
     * Password
     */
    private String m_pw; // save as base64 encoded form
    /**
     * Active or Passive mode
     */
    private boolean m_isPassive = false;
    /**
     * Connection Type by Enum CONN
     */
    private CONN m_connType;
    /**
     * SSL 연결 설정
     */
    private boolean _isSSL = false;

    public ConnHistory(String host, int port, String id, String pw, CONN connType, boolean isPassive, boolean isSSL) {
        m_host = host;
        m_port = port;
        m_id = id;
        m_pw = Base64Encoder.encode(pw);
        m_connType = connType;
        m_isPassive = isPassive;
        _isSSL = isSSL;
    }

    public boolean isSSL() {
        return _isSSL;
    }

    public String getHost() {
        return m_host;
    }

    public int getPort() {
        return m_port;
    }

    public String getID() {
        return m_id;
    }

    public String getPW() {
        return Base64Encoder.decode(m_pw);
    }

    public CONN getType() {
        return m_connType;
    }

    public boolean isPassive() {
        return m_isPassive;
    }

}
