/*
 * A read-only text pane for log messages, fed through a queue. updateInfo enqueues a string and
 * notifies a daemon thread running InfoWriter, which is given this pane. The pane's fields, such
 * as _queue, _doc and the attribute sets, are the state shared with that writer.
 */
package melvivio.sfm.gui;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import melvivio.sfm.common.TPane;

public class InfoPn extends TPane {

	private static final long serialVersionUID = -2133077966278541189L;

	private JTextPane _content;
	JScrollPane _scrPn;
	SimpleAttributeSet _defaultAttr = new SimpleAttributeSet();
	private SimpleAttributeSet _errAttr = new SimpleAttributeSet();

	Thread _writeThread;
	/**
	 * An unbounded queue, so add in updateInfo never blocks the caller.
	 */
	LinkedBlockingQueue _queue = new LinkedBlockingQueue();
	Document _doc;

	String _NL = System.getProperty("line.separator");

	public InfoPn() {
		_content = new JTextPane();
		_content.setEditable(false); // 默认相关信息不可以编辑

		_doc = _content.getDocument();
		_scrPn = new JScrollPane(_content);
		_scrPn.setViewportView(_content);
		_scrPn.setAutoscrolls(true);
		_scrPn.setOpaque(false);
		// 注册组件监听器
		_content.addComponentListener(new ContentComponentListener(this));

		this.setLayout(new GridLayout(1, 1));
		this.add(_scrPn);
		this.setBorder(BorderFactory.createTitledBorder(""));

		// 设置默认的字体颜色
		StyleConstants.setForeground(_defaultAttr, Color.BLACK);
		// Red attributes are kept separately from the black default.
		StyleConstants.setForeground(_errAttr, Color.RED);

		// 启动写线程.
		_writeThread = new Thread(new InfoWriter(this));

		// As a daemon, the writer thread does not keep the JVM running after the other threads
		// finish.
		_writeThread.setDaemon(true); // 设置为后台线程
		_writeThread.start();
	}

	/**
	 * 向线程中添加日志
	 * 
	 * @param info
	 *            需要添加的日志
	 */
	public void updateInfo(String info) {
		// The message is queued before the notify, so the woken writer can find it.
		_queue.add(info);
		// 唤醒写线程
		synchronized (_writeThread) {
			// notify requires holding the _writeThread monitor, which is why it is wrapped in
			// synchronized; without it, notify throws IllegalMonitorStateException.
			_writeThread.notify();
		}
	}
}
