/*
 * Font chooser whose family, style and size controls build the Font returned by getSelectedFont;
 * setSampleFont shows that font on the sample label. The caller shows the dialog, then reads
 * isCancelled and getSelectedFont once it has closed. Only OK clears the cancelled flag, and both
 * buttons dispose the dialog.
 */
package melvivio.sfm.common.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import melvivio.sfm.util.Lang;

/**
 * Font chooser of the editor: family, style and size, shown on a sample text.
 */
public class FontDialog extends JDialog {

	private static final long serialVersionUID = -7316428859011302946L;

	/**
	 * A Hangul line beside Latin letters and digits shows whether the chosen font covers Korean
	 * text.
	 */
	private static final String[] SAMPLES = { "AaBbYyZz", "0123456789", "가나다라마바사" };

	/**
	 * Starts true, so closing the window by its frame counts as a cancel.
	 */
	private boolean _cancelled = true;
	private JComboBox _familyCombo;
	private JComboBox _styleCombo;
	private JSpinner _sizeSpinner;
	private JList _sampleList;
	private JLabel _sampleLabel;

	public FontDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);

		// Starts from the look-and-feel's text area font, or monospaced 12 when that key has no
		// value.
		Font initFont = UIManager.getFont("TextArea.font");
		if (initFont == null) initFont = new Font(Font.MONOSPACED, Font.PLAIN, 12);

		_familyCombo = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		// On this non-editable combo, a family that is not in the list leaves the selection
		// unchanged, on the first installed family.
		_familyCombo.setSelectedItem(initFont.getFamily());
		_familyCombo.addItemListener(new FontFamilyItemListener(this));

		// Index is the Font style constant: PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3.
		_styleCombo = new JComboBox(new String[] { Lang.get("font.style.plain"), Lang.get("font.style.bold"),
				Lang.get("font.style.italic"), Lang.get("font.style.bolditalic") });
		// getStyle returns 0 to 3, which is always a valid index into the four styles.
		_styleCombo.setSelectedIndex(initFont.getStyle());
		_styleCombo.addItemListener(new FontStyleItemListener(this));

		// SpinnerNumberModel rejects an initial value outside 1 to 200 with
		// IllegalArgumentException, so the starting size must lie in that range.
		_sizeSpinner = new JSpinner(new SpinnerNumberModel(initFont.getSize(), 1, 200, 1));
		_sizeSpinner.addChangeListener(new FontSizeChangeListener(this));

		// The text shown in the sample label.
		_sampleList = new JList(SAMPLES);
		_sampleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_sampleList.setSelectedIndex(0);
		_sampleList.addListSelectionListener(new FontSelectionListener(this));

		JPanel choicePn = new JPanel(new GridLayout(3, 2, 5, 5));
		choicePn.add(new JLabel(Lang.get("font.family")));
		choicePn.add(_familyCombo);
		choicePn.add(new JLabel(Lang.get("font.style")));
		choicePn.add(_styleCombo);
		choicePn.add(new JLabel(Lang.get("font.size")));
		choicePn.add(_sizeSpinner);

		_sampleLabel = new JLabel("", SwingConstants.CENTER);
		_sampleLabel.setPreferredSize(new Dimension(300, 80));
		_sampleLabel.setBorder(BorderFactory.createTitledBorder(Lang.get("font.sample")));

		JPanel samplePn = new JPanel(new BorderLayout(5, 5));
		samplePn.add(new JScrollPane(_sampleList), BorderLayout.WEST);
		samplePn.add(_sampleLabel, BorderLayout.CENTER);

		JButton okButton = new JButton(Lang.get("font.ok"));
		okButton.addActionListener(new FontOkListener(this));
		JButton cancelButton = new JButton(Lang.get("font.cancel"));
		cancelButton.addActionListener(new FontCancelListener(this));
		JPanel buttonPn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPn.add(okButton);
		buttonPn.add(cancelButton);

		JPanel mainPn = new JPanel(new BorderLayout(10, 10));
		mainPn.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPn.add(choicePn, BorderLayout.NORTH);
		mainPn.add(samplePn, BorderLayout.CENTER);
		mainPn.add(buttonPn, BorderLayout.SOUTH);
		this.setContentPane(mainPn);
		this.getRootPane().setDefaultButton(okButton);

		// Called once here, so the label shows the starting font before the dialog is first shown.
		setSampleFont();
		this.pack();
	}

	public boolean isCancelled() {
		return _cancelled;
	}

	public Font getSelectedFont() {
		// Builds a new Font on each call: the style index is passed as the style constant, and the
		// spinner value, a Number, is cut to an int.
		return new Font((String) _familyCombo.getSelectedItem(), _styleCombo.getSelectedIndex(),
				((Number) _sizeSpinner.getValue()).intValue());
	}

	void okButton_actionPerformed(ActionEvent e) {
		// The flag is set before dispose, so with a modal dialog the caller's setVisible call
		// returns with the flag already false.
		_cancelled = false;
		this.dispose();
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		_cancelled = true;
		this.dispose();
	}

	void setSampleFont() {
		Object sample = _sampleList.getSelectedValue();
		// Falls back to the first sample when nothing is selected; single selection keeps at most
		// one value.
		_sampleLabel.setText(sample == null ? SAMPLES[0] : (String) sample);
		_sampleLabel.setFont(getSelectedFont());
	}
}
