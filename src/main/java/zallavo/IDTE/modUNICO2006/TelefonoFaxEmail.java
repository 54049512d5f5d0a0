package zallavo.IDTE.modUNICO2006;

import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.liquidatori2006.ContenutoDocumento;
import zallavo.IDTE.liquidatori2006.Costanti;
import zallavo.IDTE.liquidatori2006.Sezione;

/**
 * Recapiti del contribuente: telefono e fax, se compilati, fatti di sole cifre; l'indirizzo
 * e-mail, se compilato, di forma plausibile.
 */
public class TelefonoFaxEmail extends Sezione {
	/** Campi B di telefono, fax ed e-mail, dalla risorsa */
	private String telefono, fax, email;

	/** Il costruttore della classe: file e' la risorsa con le chiavi telefono, fax ed email */
	public TelefonoFaxEmail(ContenutoDocumento doc, String quadro, String file) {
		super(doc, quadro);
		inizializzaRisorse(file);
		telefono = leggiRisorse("telefono");
		fax = leggiRisorse("fax");
		email = leggiRisorse("email");
	}

	/** Il metodo liquidaComponente() controlla telefono, fax ed e-mail */
	protected void liquidaComponente() {
		// Telefono and fax are checked separately, so one pass may raise 1011 twice.
		controllaNumero(telefono);
		controllaNumero(fax);
		String valore = S(email);
		if (valore.length() > 0 && !isEmailPlausibile(valore))
			DIA(Costanti.BLOCCANTE, "1019", restituisciCodiceCampo("XX" + email), valore);
	}

	/** Un numero compilato deve essere di sole cifre (come il telefono del rappresentante) */
	private void controllaNumero(String codice) {
		String valore = S(codice);
		// The same key, prefixed with "XX", gives the reported field code.
		if (valore.length() > 0 && !Util.isNumericoAssoluto(valore))
			DIA(Costanti.BLOCCANTE, "1011", restituisciCodiceCampo("XX" + codice), valore);
	}

	/**
	 * Le regole dell'e-mail del record B: almeno 5 caratteri; una sola '@', non in testa ne' in
	 * coda; almeno un '.', non in testa ne' in coda; l'ultimo '.' dopo la '@'.
	 */
	static boolean isEmailPlausibile(String email) {
		int chiocciola = email.indexOf('@');
		int ultimoPunto = email.lastIndexOf('.');
		return email.length() >= 5
				&& chiocciola > 0 && chiocciola == email.lastIndexOf('@') && chiocciola < email.length() - 1
				&& email.charAt(0) != '.' && ultimoPunto < email.length() - 1
				&& ultimoPunto > chiocciola;
	}
}
