/*
 * Starts the program: after the single-instance check it loads language strings, sets logging and
 * IPv4 properties, installs TLS and picks the system look and feel on Windows. It then shows a
 * centered splash while the main frame is built and disposes the splash 700 ms later. The
 * arguments choose what follows: a single argument ends startup, showing update.txt in a dialog
 * when it is "patch"; no arguments end it too; otherwise the first six arguments are passed to
 * connectToSegio.
 */
package melvivio.sfm.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import melvivio.sfm.common.SSL;
import melvivio.sfm.common.Theme;
import melvivio.sfm.common.editor.FView;
import melvivio.sfm.gui.login.LoginPn;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

public class Main extends JDialog{

	private static final long serialVersionUID = 1554119310077614846L;

	public Main(){
		MUtils.setProgramPath();
    	Icon img = Theme.getIcon("startlogo");
    	int imgH = img.getIconHeight();
    	int imgW = img.getIconWidth();

    	JLabel logoImg = new JLabel(img);
    	logoImg.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    	add(logoImg);
 	    Dimension size =  Toolkit.getDefaultToolkit().getScreenSize();
 	    // Centers the splash, e.g. a 1920x1080 screen and 400x300 logo give posX 960-200=760 and
 	    // posY 540-150=390.
 	    int posX = (int)(size.getWidth() / 2 -  imgW/2);
 	    int posY = (int)(size.getHeight() / 2 -  imgH/2); 	

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setUndecorated(true);
		setBounds(posX, posY, imgW, imgH);
		setAlwaysOnTop (true);
    	setVisible(true);  	
	}	
	
	public static void main (String[] param) {
		try{
			// Another instance holds the lock and has been sent "ACTIVE", so this process exits.
			if(!ExcuteOnProcess.isRunnable()) System.exit(0);
			// With exactly seven arguments the seventh names the language; any other count uses
			// the default.
			if(param.length == 7){
	        	Lang.load(param[6]);
			}
			else
				Lang.load();		
			
			System.setProperty("org.apache.commons.logging.Log", "melvivio.sfm.remoteSide.ftp.common.SFTPLog");
			System.setProperty( "java.net.preferIPv4Stack" , "true" );

			SSL.installTls();
			
			String os = System.getProperty("os.name");
			if( os.contains("Windows")){
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
	    	
	    	// The constructor calls setVisible, so the splash appears here, before the main frame
	    	// is built.
	    	Main dialog = new Main();

	    	UIManager.put("SplitPaneDivider.border", BorderFactory.createBevelBorder(BevelBorder.RAISED, Theme.getGraColor2(), Theme.getGraColor1()));
			MainFrame frame = new MainFrame( 1024, 768 );
				
	    	Thread.sleep(700);
	    	dialog.dispose();
	    	
	       if(param.length == 1 ){
	    	   if(param[0].equals("patch")){
	    		   final JDialog pFrame = new JDialog();
	    		   pFrame.setSize(400, 500);
	    		   pFrame.setTitle(Lang.get("app.title", LoginPn.getVersionStr()));
	    		   pFrame.setIconImage(ImageIO.read(new File(MUtils.getProgramPath()+Lang.get("img.segio"))));
					
						File file = new File(MUtils.getProgramPath() + "update.txt");
						// Without update.txt the patch dialog is built but never shown.
						if( file.isFile()){ 
							FView f = new FView();
							f.readFile(file, "UTF-8");
							JScrollPane sp = new JScrollPane( f );
							pFrame.setLayout(new BorderLayout());
							pFrame.getContentPane().add(sp, BorderLayout.CENTER);
	    		   			pFrame.setLocationRelativeTo(frame);
	    		   			pFrame.setVisible(true);	    		   			
						}

	    	   }

	    	   return;
	       }
	       else if(param.length <= 0)
	    	   return;

	        // Boolean.valueOf yields true only for "true", ignoring case; any other text gives
	        // false.
	        frame.connectToSegio(param[0], param[1], param[2], param[3], param[4], Boolean.valueOf(param[5]));
	        

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
