/*
 * Walks the user through merging several input files into one output file with AWT dialogs. go
 * asks for the output name, then loopFile keeps asking for inputs and passes each input path and
 * the output path to ControllaMultiFile2006.scriviMulti. The returned vector carries a return
 * code, the current count, the expected total and a message, and these decide whether to warn, ask
 * again, stop or finish. The fields that both methods share hold that count and total, the output
 * path and the Annullato outcome, and each accepted input path is appended to the static
 * listaFileDaBollinare.
 */
package zallavo.IDTE.utility;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class Multi implements ActionListener{

	/**
	 * Count of inputs accepted so far, as reported by scriviMulti; 0 marks the first request
	 * inside loopFile.
	 */
	private int fieldDisco = 0;
	/**
	 * Expected total of inputs, taken from element 2 of the scriviMulti result; the loop ends when
	 * the count equals it.
	 */
	private int fieldTot = 0;
	private String fieldMessaggio = new String();
    private String nomeOut = new String();
	/**
	 * Last return code from scriviMulti: 0 accepted, 1 to 7 warning, 8 to 15 error with a retry,
	 * 16 or more fatal.
	 */
	private int fieldRc = 0;
	private Button ivjButton1 = null;
	private Panel ivjContentsPane = null;
	private Dialog ivjErrore = null;
	private FileDialog ivjFileDialog1 = null;
	private Label ivjmes = null;
    private String fieldNomeOut = new String();
    private Boolean fieldAnnullato = new Boolean(false);
	private FileDialog ivjFileDialog2 = null;
    /**
     * Static, so every instance shares it: each input path for which scriviMulti returned 0 is
     * appended, and nothing shown here clears it.
     */
    public static Vector listaFileDaBollinare = new Vector(); 
	public Multi()
    {
	   initialize();
    }

    /**
     * The OK button is the only source registered here; pressing it disposes the modal message
     * dialog, which lets the blocked show() call return.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == getButton1()) 
            connEtoM2(e);
    }

    private void connEtoM2(ActionEvent arg1) {

    	try {
                getErrore().dispose();
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
            
        }
     
    public Boolean getAnnullato() {
        return fieldAnnullato;
    }

	private Button getButton1() {
        if (ivjButton1 == null) {
            try {
                ivjButton1 = new Button();
                ivjButton1.setName("Button1");
                ivjButton1.setBounds(136, 62, 56, 23);
                ivjButton1.setLabel("Ok");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjButton1;
    }

    private Panel getContentsPane() {
        if (ivjContentsPane == null) {
            try {
                ivjContentsPane = new Panel();
                ivjContentsPane.setName("ContentsPane");
                ivjContentsPane.setLayout(null);
                // ivjContentsPane is already assigned, so these nested getContentsPane calls
                // return the same panel rather than building another; with a null layout the label
                // and button keep the bounds set in their getters.
                getContentsPane().add(getmes(),getmes().getName());
                getContentsPane().add(getButton1(), getButton1().getName());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjContentsPane;
    }

    public int getDisco () {
        return fieldDisco;
    }

    private Dialog getErrore() {
        if (ivjErrore == null) {
            try {
                ivjErrore = new Dialog(new Frame());
                ivjErrore.setName("Errore");
                ivjErrore.setLayout(new BorderLayout());
                ivjErrore.setBounds(197, 77, 329, 117);
                // Modal, so show() blocks the calling method until the OK button disposes the
                // dialog.
                ivjErrore.setModal(true);
                ivjErrore.setResizable(false);
                // The field is set before this call, so getErrore returns the dialog under
                // construction.
                getErrore().add(getContentsPane(), "Center");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjErrore;
    }

    private FileDialog getFileDialog1() {
        if (ivjFileDialog1 == null) {
            try {
                ivjFileDialog1 = new FileDialog(new Frame());
                ivjFileDialog1.setName("FileDialog1");
                ivjFileDialog1.setLayout(null);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjFileDialog1;
    }

    private FileDialog getFileDialog2() {
        if (ivjFileDialog2 == null) {
            try {
                ivjFileDialog2 = new FileDialog(new Frame());
                ivjFileDialog2.setName("FileDialog2");
                ivjFileDialog2.setTitle("Nome del file di accorpamento dei singoli invii");
                ivjFileDialog2.setLayout(null);
                // Save mode with Multitot.dat offered as the default name of the merged output.
                ivjFileDialog2.setMode(FileDialog.SAVE);
                ivjFileDialog2.setFile("Multitot.dat");
                ivjFileDialog2.setResizable(false);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjFileDialog2;
    }

    private Label getmes() {
        if (ivjmes == null) {
            try {
                ivjmes = new Label();
                ivjmes.setName("mes");
                ivjmes.setAlignment(Label.CENTER);
                ivjmes.setText("");
                ivjmes.setBounds(10, 12, 312, 23);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjmes;
    }

    public String getMessaggio () {
        return fieldMessaggio;
    }

    public String getNomeOut () {
        return fieldNomeOut;
    }

    public int getRc () {
        return fieldRc;
    }

    public int getTot () {
        return fieldTot;
    }

    /**
     * Entry point. Annullato ends true when the output choice, any input choice, a code of 16
     * or more, or an error while loading aborts the load; it stays false when the count reaches
     * the total.
     */
    public void go() {
    	setDisco(0);
    	setAnnullato(Boolean.valueOf("false"));
        // A FileDialog is modal, so this returns once the user has picked the output or cancelled.
        getFileDialog2().show();
    	getErrore().setTitle("Messaggio");

        // The message appears even if the output choice was cancelled; the check below runs only
        // after it is closed.
        getmes().setText("Selezionare ora gli invii");
        getErrore().show();
    
        if ((getFileDialog2().getFile()) != null) 
    	loopFile();
    	else {
            // Dropping the dialog makes the next getFileDialog2 call build a fresh one with its
            // defaults.
            ivjFileDialog2 = null;
            ControllaMultiFile2006.inizializzaMulti();            
            setAnnullato(Boolean.valueOf("true"));
        }
    }

    private void handleException(Throwable exception) {
    }

	private void initConnections() {
        getButton1().addActionListener(this);
    }

    private void initialize() {
        setDisco(0);
        initConnections();
    }

    private void loopFile() {
        try {
            String title = "";
            // A count of 0 means no input has been accepted yet, so the merge state is reset
            // before the first request; for example, a count of 2 with a total of 5 gives the
            // title "Selezionare invio 3 di 5".
            if (getDisco() == 0){
                title = "Selezionare il primo invio";
                ControllaMultiFile2006.inizializzaMulti();            
            } else
                title = "Selezionare invio " + (getDisco()+1) + " di " + getTot();
            getFileDialog1().setTitle(title);
            getFileDialog1().show();
            // Cancelling any input request aborts the whole load.
            if ((getFileDialog1().getFile()) == null) {
                ivjFileDialog1 = null;
                ControllaMultiFile2006.inizializzaMulti();            
                setAnnullato(Boolean.valueOf("true"));
                return;
            }
            // The output path is fixed on the first pass from the directory and file chosen in go.
            if (getDisco() == 0) {
                setNomeOut(getFileDialog2().getDirectory() + getFileDialog2().getFile());
            }
            String nomeIn = getFileDialog1().getDirectory() + getFileDialog1().getFile();
            // Result vector: element 0 is the return code, 1 the count and 2 the total (all
            // Integer), and 3 the message text.
            Vector v = ControllaMultiFile2006.scriviMulti(nomeIn, getNomeOut());
            setRc(((Integer)v.elementAt(0)).intValue());
            setMessaggio((String)v.elementAt(3));
            // Accepted: record the path and take the new count and total; when they match, the
            // merge is complete and Annullato stays false.
            if (getRc() == 0) {
            listaFileDaBollinare.addElement(nomeIn);
                setDisco(((Integer)v.elementAt(1)).intValue());
                setTot(((Integer)v.elementAt(2)).intValue());
                if (getDisco() == getTot()){
                    ControllaMultiFile2006.inizializzaMulti();            
                    return;
                }
            } else if (1 <= getRc() && 7 >= getRc()) {
                setDisco(((Integer)v.elementAt(1)).intValue());
                setTot(((Integer)v.elementAt(2)).intValue());
    	        getErrore().setTitle("Attenzione");
                getmes().setText(getMessaggio());
                getErrore().show();
                // Clearing the field makes the next message build a new dialog.
                ivjErrore = null;
                if (getDisco() == getTot()){
                    ControllaMultiFile2006.inizializzaMulti();            
                    return;
                }
            } else if (8 <= getRc() && 15 >= getRc()) {
    	        getErrore().setTitle("Errore");
                getmes().setText(getMessaggio());
                getErrore().show();
                ivjErrore = null;
            } else if (16 <= getRc()) {
    	        getErrore().setTitle("Errore Grave - Fine Caricamento");
                getmes().setText(getMessaggio());
                getErrore().show();
                ivjErrore = null;
                ivjFileDialog1 = null;
                ControllaMultiFile2006.inizializzaMulti();            
                setAnnullato(Boolean.valueOf("true"));
                return;
            }
    	    // A code from 0 to 15 that did not finish asks for the next input by calling loopFile
    	    // again, adding one stack frame per request; a negative code matches no branch and
    	    // ends the loop with no dialog and Annullato unchanged.
    	    if (getRc() >= 0 && getRc() <= 15 ) 
    	        loopFile();
        } catch (Throwable ivjExc) {
            setAnnullato(Boolean.valueOf("true"));
            handleException(ivjExc);
        }
    }

    public static void main(String[] args) {
        try {
            // Runs the whole interactive merge on the calling thread.
            new Multi().go();
        } catch (Throwable exception) {
            System.err.println("Eccezione occorsa in main() di java.lang.Object");
            exception.printStackTrace(System.out);
        }
    }

    public void setAnnullato(Boolean annullato) {
        fieldAnnullato = annullato;
    }

    public void setDisco (int disco) {
        fieldDisco = disco;
    }

    public void setMessaggio (String messaggio) {
        fieldMessaggio = messaggio;
    }

    public void setNomeOut (String nomeOut) {
        fieldNomeOut = nomeOut;
    }

    public void setRc (int rc) {
        fieldRc = rc;
    }

    public void setTot (int tot) {
        fieldTot = tot;
    }

}
