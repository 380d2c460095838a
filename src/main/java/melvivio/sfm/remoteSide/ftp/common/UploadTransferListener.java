package melvivio.sfm.remoteSide.ftp.common;

import java.io.FileInputStream;
import java.io.OutputStream;

import org.apache.commons.net.io.CopyStreamAdapter;

/**
 * <p>업로드 되는 파일의 데이터에 대한 변화를 체크하는 클래스</p>
 * <p><code>CopyStreamAdapter</code>를 상속한다.
 *
 */
final class UploadTransferListener extends CopyStreamAdapter {
	private RFTPClient client;
	private OutputStream output;
	private FileInputStream input;
	
	/**
	 * 생성자.
	 * 
	 * @param	client	파일매니저를 사용하는 client
	 */
	UploadTransferListener(RFTPClient client) {
		super();
		this.client = client;
	}
	
	/**
	 * 파일 전송 상태를 GUI로 표현한다.
	 * 
	 * @param	totalBytesTransferred	전송된 총 크기
	 * @param	bytesTransferred	현재 전송된 크기
	 * @param	streamSize	현재의 stream의  전체 크기
	 */
	public final void bytesTransferred(long totalBytesTransferred, int bytesTransferred,
			long streamSize) {
		// The percentage uses client.fileSize as the whole size, which must be nonzero. Integer
		// division truncates, e.g. 511 of 2048 bytes gives 24.
		client.frame.setPrgs((int) ((100 * totalBytesTransferred) / client.fileSize));
		
		// Adds only this chunk's bytes, not the running total.
		client.frame.addUploadSize(bytesTransferred);
	}
	
	/**
	 * 입출력 스트림을 구성한다.
	 * 
	 * @param	output	OutputStream
	 * @param	input	FileInputStream
	 */
	public final void setStreams(OutputStream output,
			FileInputStream input) {
		this.input = input;
		this.output = output;
	}
	
	/**
	 * 입출력 스트림을 닫는다.
	 * 닫는 중 발생한 예외는 그대로 호출자에게 전달된다.
	 */
	public final void close() {
		try {
			// setStreams must be called first. Input closes before output, and an exception from
			// input.close() leaves before output.close() runs.
			input.close();
			output.close();
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets checked exceptions leave close() undeclared.
		throw (T) thrown;
	}
}
