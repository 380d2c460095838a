package melvivio.sfm.remoteSide.ftp.common;

import com.sshtools.j2ssh.FileTransferProgress;

import melvivio.sfm.util.Lang;

/**
 * <p>SFTP에서의 업로드 되는 파일의 데이터에 대한 변화를 체크하는 클래스</p>
 * <p><code>FileTransferProgress</code>를 상속한다.
 *
 */
final class SFTPUploadProgress implements FileTransferProgress {
	private SFTPClient client;
	private boolean cancelled;
	private String fileName;
	private long total;
	private long transferred;
	
	/**
	 * 생성자.
	 * 
	 * @param	client	SFTPClient
	 */
	SFTPUploadProgress(SFTPClient client) {
		this.client = client;
		cancelled = false;
		total = 0L;
		fileName = "";
		transferred = 0L;
	}
	
	/**
	 * 전송된 파일의 데이터의 상태를 취소 상태로 만든다.
	 */
	public final void cancel(boolean flag) {
		// The flag argument is ignored, so any call cancels.
		cancelled = true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void completed() {
	}
	
	/**
	 * 파일 전송 상태를 GUI로 표현한다.
	 * 
	 * @param	done	업로드 된 파일의 사이즈
	 */
	public final void progressed(long done) {
		// total comes from started(), which must run first since total starts at 0. For example,
		// done 300 of total 1200 gives 25.
		client.frame.setPrgs((int) ((100 * done) / total));
		// done is cumulative, so only the growth since the last call is added. Calls with 300 and
		// then 700 add 300 and then 400.
		client.frame.addUploadSize(done - transferred);
		transferred = done;
	}
	
	/**
	 * 해당 소스의 fileName과 total size를 구한다.
	 * 
	 * @param	bytesTotal	대상 파일의 총 크기
	 * @param	remote	대상 파일의 파일 이름
	 */
	public final void started(long bytesTotal, String remote) {
		total = bytesTotal;
		// "/home/u/a.txt" gives "a.txt". A name with no slash gives lastIndexOf -1, so the whole
		// string is kept.
		fileName = remote.substring(remote.lastIndexOf("/")+1, remote.length());
		client.frame.setPrgsName(Lang.get("up") + " : " + fileName);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean isCancelled() {
		return cancelled;
	}
}
