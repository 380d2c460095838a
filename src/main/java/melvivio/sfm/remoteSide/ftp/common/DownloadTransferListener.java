package melvivio.sfm.remoteSide.ftp.common;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.net.io.CopyStreamAdapter;

/**
 * <p>다운로드 되는 파일의 데이터에 대한 변화를 체크하는 클래스</p>
 * <p><code>CopyStreamAdapter</code>를 상속한다.
 *
 */
final class DownloadTransferListener extends CopyStreamAdapter {
	private FileOutputStream output;
	private InputStream input;
	
	/**
	 * 생성자.
	 */
	DownloadTransferListener(RFTPClient client) {
	}
	
	/**
	 * 입출력 스트림을 구성한다.
	 *
	 * @param	output	FileOutputStream
	 * @param	input	InputStream
	 */
	public final void setStreams(FileOutputStream output, 
			InputStream input) {
		this.input = input;
		this.output = output;
	}
	
	/**
	 * 입출력 스트림을 닫는다.
	 * 닫는 중 발생한 예외는 그대로 호출자에게 전달된다.
	 */
	public final void close() {
		try {
			// setStreams must be called first. Input closes before output, and output is closed
			// even when input.close() throws.
			try {
				input.close();
			} finally {
				output.close();
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so checked exceptions such as IOException leave close()
		// without being declared. The return type lets callers write "throw".
		throw (T) thrown;
	}
}
