package melvivio.sfm.localSide.rightView.preview;

import java.io.File;

import javax.swing.JOptionPane;

import melvivio.sfm.util.Lang;

/**
 * 로컬 프리뷰 브라우즈 핸들러 클래스.
 * <p>
 * 
 * 프리뷰 디렉토리가 변경됨에 따라 파일을 보여주는 핸들러.
 * @see LocalPreviewView#browse(File[])
 * 
 */

final class LocalPreviewBrowseTask implements Runnable
{
	/**
	 * 로컬 프리뷰 뷰
	 */
	private LocalPreviewView view;

	/**
	 * 화면에 보여줄 파일들 목록
	 */
	private final File[] files;

	/**
	 * 로컬 프리뷰 핸들러 생성자.
	 * 
	 */
	LocalPreviewBrowseTask(LocalPreviewView view,File[] files)
	{
		this.view = view;
		this.files = files;
	}
	
	/**
	 * 로컬 프리뷰 브라우즈 메소드.
	 * 
	 */
	public final void run()
	{
		// A null list means the directory could not be read: the user is told and the view is
		// emptied.
		if (files != null)
		{
			view.browse(files);
		}
		else
		{
			JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
			view.browse(new File[0]);
		}
	}

}
