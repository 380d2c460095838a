/*
 * Modeless find and replace dialog: each button passes the field texts and the check boxes to
 * _findListener. Find Next and Replace send a running count; Replace All sends its own fixed
 * options. Close only hides the dialog, so the owner reuses it with its fields and count intact.
 */
package melvivio.sfm.common.editor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import melvivio.sfm.util.Lang;

/**
 * Find / replace dialog of the editor; the work is done by its FindListener.
 */
public class FindTextDialog extends JDialog {

	private static final long serialVersionUID = 4417350962201938715L;

	/**
	 * FileViewFrame sets this right after construction; a button pressed before that would find it
	 * null.
	 */
	FindListener _findListener;
	/** Finds done since "from the start of the file" was checked; 0 starts at the top. */
	int count = 0;

	private JTextField _findField = new JTextField(20);
	private JTextField _replaceField = new JTextField(20);
	private JCheckBox _caseCheckBox = new JCheckBox(Lang.get("editor.find.case"));
	JCheckBox fileStartCheckBox = new JCheckBox(Lang.get("editor.find.filestart"));
	private JCheckBox _wrapCheckBox = new JCheckBox(Lang.get("editor.find.wrap"));
	private JCheckBox _regexCheckBox = new JCheckBox(Lang.get("editor.find.regex"));

	public FindTextDialog(Frame owner) {
		// Passing false makes the dialog modeless, so the editor stays usable while it is open.
		super(owner, Lang.get("editor.find.title"), false);

		JPanel fieldPn = new JPanel(new GridLayout(2, 2, 5, 5));
		fieldPn.add(new JLabel(Lang.get("editor.find.find")));
		fieldPn.add(_findField);
		fieldPn.add(new JLabel(Lang.get("editor.find.replace")));
		fieldPn.add(_replaceField);

		JPanel optionPn = new JPanel(new GridLayout(2, 2));
		optionPn.add(_caseCheckBox);
		optionPn.add(fileStartCheckBox);
		optionPn.add(_wrapCheckBox);
		optionPn.add(_regexCheckBox);
		fileStartCheckBox.addChangeListener(new FileStartCheckListener(this));

		JPanel leftPn = new JPanel(new BorderLayout(5, 5));
		leftPn.add(fieldPn, BorderLayout.NORTH);
		leftPn.add(optionPn, BorderLayout.CENTER);

		JButton findNextButton = new JButton(Lang.get("editor.find.next"));
		findNextButton.addActionListener(new FindNextListener(this));
		JButton replaceButton = new JButton(Lang.get("editor.find.replacebutton"));
		replaceButton.addActionListener(new ReplaceListener(this));
		JButton replaceAllButton = new JButton(Lang.get("editor.find.replaceall"));
		replaceAllButton.addActionListener(new ReplaceAllListener(this));
		JButton closeButton = new JButton(Lang.get("editor.find.close"));
		closeButton.addActionListener(new CloseDialogListener(this));

		JPanel buttonPn = new JPanel(new GridLayout(4, 1, 5, 5));
		buttonPn.add(findNextButton);
		buttonPn.add(replaceButton);
		buttonPn.add(replaceAllButton);
		buttonPn.add(closeButton);
		JPanel buttonWrapPn = new JPanel(new BorderLayout());
		buttonWrapPn.add(buttonPn, BorderLayout.NORTH);

		JPanel mainPn = new JPanel(new BorderLayout(10, 10));
		mainPn.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPn.add(leftPn, BorderLayout.CENTER);
		mainPn.add(buttonWrapPn, BorderLayout.EAST);
		this.setContentPane(mainPn);
		// Enter in either field runs Find Next.
		this.getRootPane().setDefaultButton(findNextButton);
		this.pack();
	}

	void closeButton_actionPerformed(ActionEvent e) {
		this.setVisible(false);
	}

	void findNextButton_actionPerformed(ActionEvent e) {
		// A null replacement marks a plain find. count++ passes the current value and then raises
		// it, so calls starting from 0 pass 0, 1, 2 and so on.
		_findListener.find(_findField.getText(), null, _caseCheckBox.isSelected(), fileStartCheckBox.isSelected(),
				_wrapCheckBox.isSelected(), _regexCheckBox.isSelected(), count++);
	}

	void replaceButton_actionPerformed(ActionEvent e) {
		// Replace shares the same count as Find Next, so mixing the two keeps one sequence.
		_findListener.find(_findField.getText(), _replaceField.getText(), _caseCheckBox.isSelected(), fileStartCheckBox.isSelected(),
				_wrapCheckBox.isSelected(), _regexCheckBox.isSelected(), count++);
	}

	/**
	 * Replace All neither passes nor changes count, and always sends false for wrap.
	 */
	void replaceAllButton_actionPerformed(ActionEvent e) {
		// Wrapping round is the same as starting at the top; passed as such so the loop ends.
		_findListener.all(_findField.getText(), _replaceField.getText(), _caseCheckBox.isSelected(),
				fileStartCheckBox.isSelected() || _wrapCheckBox.isSelected(), false, _regexCheckBox.isSelected());
	}
}
