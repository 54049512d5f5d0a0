package zallavo.IDTE.generale2006;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Lettore di risorse che accumula il valore di controllo delle righe lette: <br>
 *  la somma dei codici dei caratteri di ogni riga che non &egrave; di commento.
 */
public class CheckedBufferedReader extends BufferedReader {
	/** Carattere che apre una riga di commento. */
	public static final char COMMENTO = '#';
	private long checkValue = 0;

	public CheckedBufferedReader(InputStream in) throws IOException {
		// The null check has to run inside the super call, because super must come first. The
		// reader uses the platform default charset, and the sum depends on the decoded characters.
		super(new InputStreamReader(aperto(in)));
	}

	private static InputStream aperto(InputStream in) throws FileNotFoundException {
		if (in == null)
			throw new FileNotFoundException("risorsa non trovata");
		return in;
	}

	/**
	 * Only lines read through readLine are summed; characters read with read() are not counted.
	 */
	public String readLine() throws IOException {
		String line = super.readLine();
		if (line != null && !isCommentLine(line)) {
			for (int i = 0; i < line.length(); i++)
				checkValue += line.charAt(i);
		}
		return line;
	}

	public boolean isCommentLine(String line) {
		// Only '#' in the first column marks a comment. A leading space makes the line count, and
		// an empty line adds 0.
		return line.length() > 0 && line.charAt(0) == COMMENTO;
	}

	public long getCheckValue() {
		return checkValue;
	}
}
