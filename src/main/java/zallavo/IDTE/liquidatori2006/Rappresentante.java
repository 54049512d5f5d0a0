package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

/** La classe Rappresentante contiene i controlli sul rappresentante */
public class Rappresentante extends Sezione {
	/** Campi in cui vengono memorizzati i riferimenti B dei dati del rappresentante */
	private String CF, CFSocDichiarante, codiceCarica, telefono;
	/** Campo in cui memorizziamo l'obbligatorietà dei dati del rappresentante da controllare */
	private boolean rappresentanteDaControllare = false;
	
	/** Il costruttore della classe */
	public Rappresentante(ContenutoDocumento doc, String quadro, int tipoFornitore, String file, boolean rappresentanteObbligatorio, boolean residenzaObbligatoria) {
		super(doc,quadro);
		// Resources must be loaded before the leggiRisorse calls below.
		inizializzaRisorse(file);
		CF = this.leggiRisorse("CF");
		CFSocDichiarante = this.leggiRisorse("CFSocDichiarante");
		codiceCarica = this.leggiRisorse("codiceCarica");
		String comuneResidenza = this.leggiRisorse("comuneResidenza");
		String provinciaResidenza = this.leggiRisorse("provinciaResidenza");
		String indirizzoResidenza = this.leggiRisorse("indirizzoResidenza");
		String capResidenza = this.leggiRisorse("capResidenza");
		telefono = this.leggiRisorse("telefono");
		// The anagrafica and residenza sub-checks are attached only when the representative is to
		// be checked.
		this.impostaRappresentanteDaControllare(rappresentanteObbligatorio);
		if (rappresentanteDaControllare) {
			Sezione anagrafica = new AnagraficaPF_PNF(doc,quadro,tipoFornitore,file,Costanti.BLOCCANTE_NO_BP);
			this.aggiungi(anagrafica);
			Sezione residenza = new Residenza(doc,quadro,comuneResidenza,provinciaResidenza,capResidenza,indirizzoResidenza,Costanti.BLOCCANTE_NO_BP,residenzaObbligatoria);
			this.aggiungi(residenza);

		}	
	}
	
	/** Il metodo liquidaComponente() controlla codice carica, telefono e codice fiscale della società dichiarante */
	protected void liquidaComponente() {
		// A missing codice carica is reported only when the representative is to be checked. The
		// phone and company-code checks below always run.
		if (rappresentanteDaControllare) {
			String codice = codiceCarica;
			if (L(codice) == 0)
				DIA(Costanti.BLOCCANTE_NO_BP,"1016",this.restituisciCodiceCampo("XX" + codice),"");
		}
		String codice = telefono;
		if (this.S(codice).length() > 0 && !Util.isNumericoAssoluto(this.S(codice)))
			DIA(Costanti.BLOCCANTE,"1011", this.restituisciCodiceCampo("XX" + codice),this.S(codice));
		codice = CFSocDichiarante;
		// With a company tax code present, only carica 1, 6 or 9 is accepted.
		if (!codice.equals("") && L(codice) != 0)
			if (L(codiceCarica) != 1 && L(codiceCarica) != 6 && L(codiceCarica) != 9)
				DIA(Costanti.BLOCCANTE_NO_BP,"1300",this.restituisciCodiceCampo("XX" + codice),"");
	}
	
	/** Il metodo impostaRappresentanteDaControllare() consente di individuare se occorre imporre i controlli potenzialmente bloccanti o meno */
	private void impostaRappresentanteDaControllare(boolean rappresentanteObbligatorio) {
		// CF and telefono must be "B<number>" codes; the numbers bound the recB range that is
		// searched for any filled field.
		if (rappresentanteObbligatorio || Util.esisteAlmenoUnCampo(doc.recB,Integer.parseInt(CF.substring(1,CF.length())),Integer.parseInt(telefono.substring(1,telefono.length()))))
			rappresentanteDaControllare = true;
	}
}
