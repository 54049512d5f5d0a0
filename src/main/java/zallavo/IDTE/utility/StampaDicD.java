/*
 * A dialog for printing a file: the user browses for a file, fills in the fields that
 * StampaDic.getDescrizioneArgomenti reports for it, and presses OK. connOK then checks the entries
 * with StampaDic.validaArgomenti, runs StampaDic.main, and on a zero result opens the resulting
 * ".wri" file through an operating-system command in visualizza. Any other outcome is shown in a
 * modal MessageInfo box, chosen by an index into its message table. The Browse button must be used
 * first, since OK and Annulla and the entry fields are only created in selFile.
 */
package zallavo.IDTE.utility;

import zallavo.IDTE.generale2006.Util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Maschera di Stampa versione di controllo 
 */
		 
public class StampaDicD extends Dialog implements java.awt.event.ActionListener, java.awt.event.WindowListener {
	/**
	 * The ivj components are built lazily by their get methods, so code reaches them through the
	 * getters and never reads the fields directly.
	 */
	private Button ivjButton1 = null;
	/**
	 * OK and Annulla stay null until selFile has run after a successful file choice.
	 */
	private Button OK  = null;
	private Button Annulla  = null;
	private Panel ivjContentsPane = null;
	private Label ivjLabel1 = null;
	private TextField ivjTextField1 = null;
	private FileDialog ivjFileDialog1 = null;
	/**
	 * selFile fills these slots in order, from index 0, and connOK reads them up to the first null
	 * slot.
	 */
	private Label[] Lab = new Label[4];
	private TextField[] TextF = new TextField[4];

	private static final String BR = System.getProperty("java.vendor");
	private static final String OS = System.getProperty("os.name");


	private MessageInfo info;


	public static class MessageInfo extends Dialog implements ActionListener {
		String[] mes;
		final StampaDicD owner;
		/**
		 * messageType indexes mes, and the constructor returns only after the box is dismissed,
		 * because initialize ends by showing a modal dialog.
		 */
		public MessageInfo(StampaDicD d, int messageType) {
			super(new Frame());
			owner=d;

			// Index 0 is empty, and 1 to 7 are the errors that StampaDic.main may return; connOK
			// uses 6 itself when validation fails.
			mes = new String[] {""
					,"Lunghezza File Errata"
					,"File non trovato"	
					,"File con problemi in lettura"
					,"Problemi di scrittura"
					,"Codice Fiscale non presente nei Dati Anagrafici"
					,"Codice Fiscale del Dichiarante Errato o assente"
					,"Errore nella creazione del File"};
			initialize(messageType);
		}
		public void initialize(int tipoMessaggio){
			setTitle("Attenzione");
			this.setLayout(new BorderLayout());
			this.setLocation(100, 100);
			this.setSize(280,130);
			this.setModal(true);
			this.setResizable(false);
			Panel topPane = new Panel();
			topPane.setLayout(new BorderLayout());
			Label lv = new Label("   ");
			Label l = new Label(mes[tipoMessaggio]);
			l.setAlignment(lv.CENTER);
			topPane.add(lv,BorderLayout.NORTH);
			topPane.add(l,BorderLayout.CENTER);
			Panel centerPane = new Panel(new FlowLayout(FlowLayout.CENTER,20,20));
			Button bOk  = new Button("   Ok   ");
			bOk.addActionListener(this);
			bOk.setActionCommand("bOk");
			centerPane.add(bOk);
			this.add(topPane,BorderLayout.NORTH);
			this.add(centerPane,BorderLayout.SOUTH);
			this.addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent e){
					((Dialog)e.getSource()).dispose();
				}
			});
			// The dialog is modal, so show blocks here until Ok or the window close calls dispose.
			this.show();
		}
		public void actionPerformed(ActionEvent e){
			if (e.getActionCommand().equals("bOk")){
				this.dispose();
			}
		}
	}



	/**
	 * This is the only constructor that calls initialize; the others produce a dialog with no
	 * content and no listeners.
	 */
	public StampaDicD(Frame parent) {
		super(parent);
		initialize();

	}

	public StampaDicD(Frame parent, String title) {
		super(parent, title);
	}

	public StampaDicD(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
	}

	public StampaDicD(Frame parent, boolean modal) {
		super(parent, modal);
	}


	/* 
	 * METODO ActionPerformed
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		// These are separate checks. Before a file is chosen, OK and Annulla are null and never
		// match the event source.
		if (e.getSource() == getButton1()) {
			connEtoC2(e);
		}
		if (e.getSource() == this.OK) {
			connOK(e);
		}
		if (e.getSource() == this.Annulla) {
			connAnnulla(e);
		}
	}

	/*
	 *  ANNULLA:Nasconde la schermata corrente
	 */

	private void connAnnulla(java.awt.event.ActionEvent e) {
		try {
			dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/*
	 *  WINDOWCLOSING: Nasconde la schermata corrente
	 */
	private void connEtoC1(java.awt.event.WindowEvent e) {		
		try {
			dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/*
	 *  onClick: Apre la Dialog selFile per scegliere il nome del file 
	 *           di cui si richiede la stampa
	 */
	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {			
			selFile();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/*
	 *  OK: Verifica i dati secondo la classe StampaDic, 
	 *      Chiama la classe per la stampa 
	 */
	private void connOK(java.awt.event.ActionEvent arg1) {
		try {			
			// The entries are collected in on-screen order, so element 0 is the first field; it is
			// reused below as the output file's base name.
			Vector v = new Vector() ;
			
			for (int i=0;i<TextF.length && TextF[i]!=null;i++)
			{
				v.addElement( TextF[i].getText() ) ;
			}
			Boolean b=StampaDic.validaArgomenti(v) ;

			// If validation fails, the code skips ahead to message 6.
			if (b)
			{	Cursor statoMouse=new Cursor(Frame.WAIT_CURSOR);
			setCursor(statoMouse);
			String[] s	=new String[0] ;
			// StampaDic.main is given an empty array, and the wait cursor covers the whole run; 0
			// means success, and any other value selects the message to show.
			int result=StampaDic.main(s) ;
			statoMouse=new Cursor(Frame.DEFAULT_CURSOR);
			setCursor(statoMouse);

			if (result==0){
				dispose();

				// The output file sits in the chosen file's directory and is named after the first
				// entered field plus ".wri". For "C:\dati\f.txt" and a first field "ABC", y is 7
				// and the path is "C:\dati\ABC.wri", as StampaDic writes it; "/" counts as a
				// separator too, and with no separator (y is -1) the name alone is used.
				int y = Math.max(getTextField1().getText().lastIndexOf("\\"), getTextField1().getText().lastIndexOf("/"));
				visualizza(getTextField1().getText().substring(0,y+1)+(String)v.elementAt(0)+".wri");
				return;
			}	
			// A result outside 1..7 makes the mes lookup throw, which ends in the catch below with
			// no message shown.
			info=new MessageInfo(this,result);
			return;	
			}
			info=new MessageInfo(this,6);
			return;
		} catch (java.lang.Throwable ivjExc) {
			System.out.println(TextF[0]);
			handleException(ivjExc);
		}
	}

	/* 
	 * GETBUTTON1
	 */
	private Button getButton1() {
		if (ivjButton1 == null) {
			try {
				ivjButton1 = new java.awt.Button();
				ivjButton1.setName("Button1");
				ivjButton1.setBounds(357, 35, 56, 23);
				ivjButton1.setLabel("Sfoglia");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButton1;
	}

	/*
	 * GETCONTENTSPANE
	 */
	private Panel getContentsPane() {
		if (ivjContentsPane == null) {
			try {
				ivjContentsPane = new Panel();
				ivjContentsPane.setName("ContentsPane");
				ivjContentsPane.setLayout(null);
				// The nested getContentsPane calls return the field that was just assigned, so
				// there is no recursion. The null layout means the setBounds positions are
				// absolute.
				getContentsPane().add(getTextField1(), getTextField1().getName());
				getContentsPane().add(getButton1(), getButton1().getName());
				getContentsPane().add(getLabel1(), getLabel1().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjContentsPane;
	}

	/* 
	 * GETFILEDIALOG1
	 */
	private FileDialog getFileDialog1() {
		if (ivjFileDialog1 == null) {
			try {
				// The file dialog is owned by a fresh Frame rather than this dialog, and addNotify
				// makes sure this dialog's peer exists.
				ivjFileDialog1 = new FileDialog(new Frame());
				ivjFileDialog1.setName("FileDialog1");
				ivjFileDialog1.setLayout(null);
				this.addNotify();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFileDialog1;
	}

	/* 
	 * GETLABEL1
	 */
	private Label getLabel1() {
		if (ivjLabel1 == null) {
			try {
				ivjLabel1 = new java.awt.Label();
				ivjLabel1.setName("Label1");
				ivjLabel1.setText("File:");
				ivjLabel1.setBounds(42, 10, 52, 23);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLabel1;
	}

	/* 
	 * GETTEXTFIELD1
	 */
	private TextField getTextField1() {
		if (ivjTextField1 == null) {
			try {
				ivjTextField1 = new java.awt.TextField();
				ivjTextField1.setName("TextField1");
				ivjTextField1.setBounds(42, 35, 273, 23);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTextField1;
	}

	/*
	 * METODO gestione eccezioni: le eccezioni vengono ignorate
	 */
	private void handleException(Throwable exception) {
	}

	/* 
	 * Esegue un comando esterno e ne attende la terminazione
	 */
	public static int handleExt(String np){
		// Returns -1111 if the process cannot be started, the process exit code otherwise, and 0
		// if the wait is interrupted.
		Process p = null;
		boolean ex=false;
		try
		{
			Runtime r = Runtime.getRuntime();
			p = r.exec(np);
			ex=true;
		}
		catch (Exception e)
		{
			ex=false;
			return -1111;
		}
		if (ex) {
			try {
				int exitCode = p.waitFor();
				p.destroy();
				return exitCode;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return 0;
		}
		return 0;
	}

	/*
	 * INITCONNECTIONS
	 */
	private void initConnections() {
		
		// Window events come back to windowClosing, which disposes the dialog; the Browse button
		// drives selFile through actionPerformed.
		addWindowListener(this);
		getButton1().addActionListener(this);
	}

	/* 
	 * METODO initialize
	 */
	private void initialize() {
		setName("StampaDicD");
		setLayout(new java.awt.BorderLayout());
		setSize(455, 118);
		setTitle("Seleziona File da stampare");
		add(getContentsPane(), "Center");
		initConnections();
	}

	/*
	 * MAIN
	 */
	static java.lang.Class windowClass;

	public static void main(java.lang.String[] args) {
		try {
			StampaDicD aStampaDicD;
			aStampaDicD = new StampaDicD(new java.awt.Frame());
			// A modal dialog makes setVisible below block until the dialog is disposed.
			aStampaDicD.setModal(true);
			try {
				// Trying to load com.ibm.uvm.abt.edit.WindowCloser class for
				// add a Windowlistener
				java.lang.Class aCloserClass =
					java.lang.Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
				java.lang.Class parmTypes[] = new java.lang.Class[1];
				java.lang.Class cls;
				// The Class object for java.awt.Window is cached in the static windowClass, so it
				// is looked up only once.
				if ((cls = windowClass) == null) {
					try {
						cls = java.lang.Class.forName("java.awt.Window");
					} catch (java.lang.ClassNotFoundException ex) {
						throw new java.lang.NoClassDefFoundError(ex.getMessage());
					}
					windowClass = cls;
				}
				parmTypes[0] = cls;
				java.lang.Object parms[] = new java.lang.Object[1];
				parms[0] = aStampaDicD;
				java.lang.reflect.Constructor aCtor = aCloserClass.getConstructor(parmTypes);
				// If the closer class is present, it is built with the dialog as its Window
				// argument. Any failure is ignored, because windowClosing already handles closing.
				aCtor.newInstance(parms);
			} catch (java.lang.Throwable exc) {
				// CloserClass not loaded: nothing to add
			}
			aStampaDicD.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Eccezione occorsa in main() di java.awt.Dialog");
			exception.printStackTrace(System.out);
		}
	}

	/*
	 * selFile() apre la Dialog selFile per scegliere il nome del file 
	 *           di cui si richiede la stampa
	 */
	private void selFile() {

		// An AWT FileDialog is modal, so getFile is read only after the user picks a file or
		// cancels, and it is null on cancel.
		getFileDialog1().show();

		if (getFileDialog1().getFile() != null){
			getTextField1().setText(getFileDialog1().getDirectory()+getFileDialog1().getFile());
			Vector v=StampaDic.getDescrizioneArgomenti(getTextField1().getText());
			System.out.println(v);
			Enumeration listaCampi=v.elements();

			int x = 10 ;
			int y = 10 + 70 ;

			// With two described fields and the starting height of 118, lung is 80+100+118 = 298.
			// The fields sit at y 80 and 130, with their text boxes 25 lower, and the buttons at
			// 218.
			int lung=y+v.size()*50+getSize().height;

			this.setSize(getSize().width,lung);
			this.getContentsPane().setSize(this.getSize().width,lung);
			System.out.println(this.getSize().width);

			int i = 0 ;
			while (listaCampi.hasMoreElements())
			{	String mioCampo   = (String)listaCampi.nextElement();
			// i advances in step with the enumeration, so label i and text field i describe the
			// same entry.
			Lab[i]=new java.awt.Label();
			Lab[i].setName("Lab"+i);
			Lab[i].setText( mioCampo + ":");
			Lab[i].setBounds(42, y+i*50, 273, 23);
			getContentsPane().add(Lab[i], Lab[i].getName());

			TextF[i]=new java.awt.TextField();
			TextF[i].setName("TextF"+i);
			TextF[i].setBounds(42, y+25+i*50, 273, 23);
			getContentsPane().add(TextF[i],TextF[i].getName());
			i++;            	
			}

			OK = new Button();
			OK.setName("OK");
			// Both buttons are placed 80 pixels above the new bottom edge.
			OK.setBounds(110, lung-80, 56, 23);
			OK.setLabel("OK");

			Annulla  = new Button();
			Annulla.setName("Annulla");
			Annulla.setBounds(260, lung-80, 56, 23);
			Annulla.setLabel("Annulla");

			OK.addActionListener(this);
			Annulla.addActionListener(this);

			getContentsPane().add(OK, OK.getName());
			getContentsPane().add(Annulla, Annulla.getName());

			// A file with no described fields leaves OK disabled, so only Annulla can close the
			// dialog.
			if (v.size()==0) OK.setEnabled(false);


			// Disabling the file field and Browse stops selFile from running again and adding a
			// second set of fields and buttons.
			getTextField1().setEnabled(false);			
			getButton1().setEnabled(false);			

			this.validate();
			repaint();
		} else {
			// On cancel, the dialog reference is dropped, so the next Browse click creates a new
			// FileDialog.
			ivjFileDialog1 = null;		
		}	


	}


	/**
	 * @param path    - path contenente il nome del file o della directory<br>
	 *                  da visualizzare<br>
	 * @return valore - il valore ritornato e' il valore di ExitCode<br>
	 *                  -1111 --> Errore nella creazione del processo<br>
	 *                      0 --> Processo Non creato, oppure Nessun errore<br>
	 */

	public int visualizza(String path){
		Process p = null;
		boolean ex=false;
		int scelta = 0;
		String cmd = new String("");
		String completePath = path;
		// os.name must match a listed name exactly, ignoring case. Any other value, such as
		// "Linux", leaves cmd empty, so the path itself is executed.
		String os = System.getProperty("os.name");
		// Gestisco il WINDOWS 98
		if (os.equalsIgnoreCase("Windows 95") || os.equalsIgnoreCase("Windows 98"))
		{
			// For "C:\dati\ABC.wri" this produces start "C:\dati\ABC.wri", with the closing quote
			// appended to completePath.
			cmd="start \"";
			completePath+="\"";
		}
		else
		{
			if (os.equalsIgnoreCase("Windows Me")){
				cmd="start \"";
				completePath+="\"";
			}
			else
			{
				if (os.equalsIgnoreCase("Windows NT")){
					// With start, the first quoted argument is the window title, so "Windows"
					// fills that place and the quoted path is the file to open. The result is
					// cmd.exe /C start "Windows" "C:\dati\ABC.wri".
					cmd="cmd.exe /C start \"Windows\" \"";
					completePath+="\"";
				}else
				{
					if (os.equalsIgnoreCase("Windows XP")){
						cmd="cmd.exe /C start \"Windows\" \"";
						completePath+="\"";
					}
					else
					{
						if (os.equalsIgnoreCase("Windows 2000")){
							cmd="cmd.exe /C start \"Windows\" \"";
							completePath+="\"";
						}
						else
						{	
							if (os.equalsIgnoreCase("Mac OS")){
								cmd="/Macintosh%20HD/Cartella%20Sistema/Finder ";
							    // Spaces in the path are replaced with %20, the same form the
							    // Finder path in cmd uses.
							    completePath=Util.replaceString(completePath," ","%20");
							}
							else
							{
								if (os.equalsIgnoreCase("Mac OS X")){
									cmd="open ";
								}
							}
						}
					}
				}
			}
		}

		// Nei nomi di file Windows le virgolette non sono ammesse
		if (cmd.endsWith("\"") && path.indexOf('"') >= 0)
		{
			// The quoted Windows forms have no way to carry a quote inside the path, so such a
			// path is rejected with the same -1111 as a failed start.
			return -1111;
		}

		try
		{

			Runtime r = Runtime.getRuntime();
			System.out.println("Prima : "+cmd+completePath);
			// The array form passes the path as one argument, so spaces in it need no quoting.
			if (os.equalsIgnoreCase("Mac OS X")) p = r.exec(new String[] {"open", completePath});
			else p = r.exec(cmd+completePath);
			System.out.println("Dopo : "+cmd+completePath);
			ex=true;
		}
		catch (Exception e)
		{
			ex=false;
			e.printStackTrace();
			return -1111;
		}
		// Sul mac non si attende la fine del processo
		if (ex &&(!os.equalsIgnoreCase("Mac OS") && !os.equalsIgnoreCase("Mac OS X"))) {
			try {
				// Outside Mac OS, this call blocks the caller until the viewer process exits. When
				// called from connOK, that caller is the AWT event thread.
				int exitCode = p.waitFor();
				p.destroy();
				return exitCode;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return 0;
		}
		return 0;
	}


	public void windowActivated(WindowEvent arg0) {	}
	public void windowClosed(WindowEvent arg0) { }
	public void windowClosing(WindowEvent arg0) {
		// Only closing this dialog disposes it; MessageInfo boxes handle their own closing.
		if (arg0.getSource() == this) {
			connEtoC1(arg0);
		}
	}		
	public void windowDeactivated(WindowEvent arg0) { }
	public void windowDeiconified(WindowEvent arg0) { }
	public void windowIconified(WindowEvent arg0) { }
	public void windowOpened(WindowEvent arg0) {	}	    	

}
