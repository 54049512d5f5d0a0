package zallavo.IDTE.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zallavo.IDTE.resources.RecordParser;

/** Scrive un file telematico di prova: record di 1900 caratteri costruiti dai tracciati .res. */
public class FileTelematico {
	/**
	 * Records are joined without a separator; each one ends with its own CRLF.
	 */
	private final StringBuilder file = new StringBuilder();

	/** Le lunghezze dei campi di un tracciato, nell'ordine. */
	public static int[] tracciato(String nome) throws IOException {
		List<Integer> l = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				FileTelematico.class.getResourceAsStream("/zallavo/IDTE/resources/" + nome)))) {
			for (String s; (s = r.readLine()) != null;)
				if (!s.startsWith("#")) l.add(Integer.parseInt(s.trim()));
		}
		return l.stream().mapToInt(Integer::intValue).toArray();
	}

	/** Un record dai valori dei campi numerati da 1; ogni valore va allineato a sinistra nel suo campo. */
	public static String record(int[] lunghezze, Map<Integer, String> campi) {
		StringBuilder r = new StringBuilder();
		for (int i = 0; i < lunghezze.length; i++) {
			String v = campi.getOrDefault(i + 1, "");
			// Padding to the length and then cutting makes every field exactly its length; "ROMA"
			// at length 3 becomes "ROM". Field numbers missing from the map are blank.
			r.append(String.format("%-" + lunghezze[i] + "s", v).substring(0, lunghezze[i]));
		}
		return r.toString();
	}

	/** Il record dai valori dei campi, gia' diviso nei suoi campi col tracciato. */
	public static RecordParser diviso(String tracciato, Map<Integer, String> campi) throws IOException {
		RecordParser r = new RecordParser(record(tracciato(tracciato), campi));
		// Loading the same layout splits the string back into its fields.
		r.load(tracciato);
		return r;
	}

	public FileTelematico add(String record) {
		// Every record is exactly 1900 characters, including the closing "A\r\n".
		if (record.length() != 1900) throw new IllegalArgumentException("lunghezza " + record.length());
		file.append(record);
		return this;
	}

	/** Un record della parte variabile: tipo, CF, modulo, il percipiente nella parte fissa [25,41) <br>
	 *  ("" se non c'e') e i campi "QQRRRCCC=valore". */
	public FileTelematico variabile(char tipo, String cf, int modulo, String percipiente, String... campi) {
		// Type, CF, module and percipiente take 1 + 16 + 8 + 16 = 41 characters, so the
		// percipiente sits at [25,41).
		StringBuilder r = new StringBuilder(tipo + String.format("%-16s%08d%-16s", cf, modulo, percipiente));
		while (r.length() < 89) r.append(' ');
		for (String c : campi) {
			String[] kv = c.split("=", 2);
			// Each field takes 24 characters: an 8-character key and the value right-aligned in
			// 16. If they run past 1897, add rejects the record.
			r.append(kv[0]).append(String.format("%16s", kv[1]));
		}
		while (r.length() < 1897) r.append(' ');
		return add(r.append("A\r\n").toString());
	}

	public File scrivi(File f) throws IOException {
		try (FileOutputStream out = new FileOutputStream(f)) {
			// ISO-8859-1 writes one byte per character, so each record stays 1900 bytes.
			out.write(file.toString().getBytes("ISO-8859-1"));
		}
		return f;
	}
}
