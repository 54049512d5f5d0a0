package zallavo.IDTE.generale2006;

import zallavo.IDTE.resources.RecordParser;

import java.io.IOException;

/** Un modello dichiarativo: il record A della fornitura, il record B e la parte variabile <br>
 *  (la dichiarazione) di una dichiarazione, letti per posizione o per codice campo.
 */
public abstract class Modello {
	/** Tracciato del record A, una lunghezza per riga. */
	static final String TRACCIATO_A = "RecA.res";

	protected Dichiarazione dich = new Dichiarazione();
	protected RecordParser recordB;
	protected RecordParser recordA;

	/** Il codice del modello, dal nome della classe: ModelloDIV06 d&agrave; DIV06. */
	String codice() {
		// 8 is the length of ".Modello". Without that substring in the class name, lastIndexOf
		// gives -1 and the result starts at index 7 of the full name.
		return getClass().getName().substring(getClass().getName().lastIndexOf(".Modello") + 8);
	}

	public Dichiarazione getDichiarazione() { return dich; }

	public RecordParser getRecordB() { return recordB; }

	public void setRecordB(RecordParser recordB) { this.recordB = recordB; }

	/** Divide il record B nei suoi campi secondo il tracciato del modello, RecB&lt;codice&gt;.res. */
	public void riempiRecordB() throws IOException {
		recordB.load("RecB" + codice() + ".res");
	}

	/** Campo n (da 1) del record A; vuoto senza record A, come nel controllo assistito di una dichiarazione. */
	public String AS(int n) { return recordA == null ? "" : recordA.prendiValore(n).trim(); }

	/**
	 * The cast keeps only the low 32 bits of values outside the int range.
	 */
	protected int AI(int n) { return (int) numero(AS(n)); }

	/** Campo n (da 1) del record B, senza spazi ai lati. */
	public String BS(int n) { return recordB.prendiValore(n).trim(); }

	protected int BI(int n) { return (int) numero(BS(n)); }

	protected long BL(int n) { return numero(BS(n)); }

	public double BD(int n) { return Util.valoreDouble(BS(n)); }

	/** Valore del campo della parte variabile dal codice di 16 caratteri. */
	public String S(String codice) { return dich.prendiValoreCampo(codice); }

	public long L(String codice) { return numero(S(codice)); }

	protected int I(String codice) { return (int) numero(S(codice)); }

	public double D(String codice) { return Util.valoreDouble(S(codice)); }

	/** Un valore vuoto o non numerico vale 0. */
	private static long numero(String valore) {
		try {
			// A value with a decimal part, such as "1.5", is not parsed and yields 0, not 1.
			return Long.parseLong(valore.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
