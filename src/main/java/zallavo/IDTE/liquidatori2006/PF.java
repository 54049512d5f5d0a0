/*
 * Computes tax amounts for a declaration held in a Modello. Every input is read through string
 * keys built from a two-letter section, a three-character row, a three-character column and an
 * eight-character module suffix. Most public methods take tipoModello (730001, 730002 or UPF),
 * which chooses those keys. Many 730 branches also overwrite the shared prefix fields QuadroC,
 * QuadroFam, XC and RC, while the UPF branches leave them as the last call or the initializers set
 * them, so UPF results depend on call order. Family credits also read the caller-set
 * detrazioneConiuge and CFfamiliariScartati and the constructor's assistenza flag.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

import java.util.Enumeration;
import java.util.Vector;

public class PF {
	/**
	 * QuadroC, QuadroFam, XC and RC are section prefixes that methods reassign from tipoModello
	 * before building keys. A value set by one call persists into the next, and that persisted
	 * value is what the UPF branches read, since they never assign these fields.
	 */
	String QuadroC = "RC";
	String QuadroFam = "FA";
	String XC = "XC";
	String RC = "RC";
	/**
	 * Eight-character module suffix for module 1. Every fixed key below and every single-module
	 * read in the methods appends it, while the loops build the suffix of other modules with
	 * Util.formNum(8, indmod).
	 */
	String mod1 = "00000001";
	/**
	 * Each s_ key is an eight-character section, row and column code plus mod1, sixteen characters
	 * in all. Several methods take substring(2, 16) of one to keep its row, column and module
	 * while swapping in another two-letter section.
	 */
	String s_totaleDominicali = "RA011009" + mod1;
	String s_totaleAgrari = "RA011010" + mod1;
	String s_totaleFabbricati = "RB011008" + mod1;
	String s_giornilavDip = "RC006001" + mod1;
	String s_giorniPens = "RC006002" + mod1;
	String s_sportiviTitoloImposta = "RL021001" + mod1;
	String s_redditoComplessivo = "RN001002" + mod1;
	String s_deduzioneAbitazione = "RN002001" + mod1;
	String s_oneriDeducibili = "RN003001" + mod1;
	String s_redditoImponibile = "RN006001" + mod1;
	String s_impostaLorda = "RN007001" + mod1;
	String s_totaleDetrazioni = "RN012001" + mod1;
	String s_totaleAltreDetrazioni = "RN016001" + mod1;
	String s_numeroFigliClausola = "XN018000" + mod1;
	String s_speseAddetti = "RP038001" + mod1;
	/**
	 * Returns the yearly instalment for one renovation expense row, rounded to a whole amount. The
	 * first positive of C07, B07 and A07 fixes both the option (10, 5 or 3) and numRate. When more
	 * instalments remain than the option allows, the amount already used is removed and the rest
	 * is spread over the option. Otherwise the amount is split evenly over column 006.
	 */
	public double liquida_Ristrutturazione_Caso1(String quadro, String riga, String mod) {
		String quadroAppo = quadro;
		// Only the amount key uses quadroAppo; the year, count and option columns keep reading the
		// RP section itself.
		if (quadro.equals("RP")) { quadroAppo = "MP"; }
		
		//L'anno di compimento delle spese.
		long anno = modello.L( new StringBuffer(quadro).append(riga).append("001").append(mod).toString());
        //Il numero di rate di rideterminazione spettanti.
		long rideterminazione = modello.L(new StringBuffer(quadro).append(riga).append("006").append(mod).toString());
        //Cumulo delle somme sostenute nell'anno di compimento delle spese.
		double importoSpesa =  modello.D(new StringBuffer(quadroAppo).append(riga).append("008").append(mod).toString());
        //Numero di rate indicato per l'opzione di rateizzazione scelta.
		double numRate = 0.00d;
		//Opzione di rateizzazione: 10, 5 o 3 rate.
		double opzioneRateizzazione = 0.00d;
		
		// Columns are tried in the order C07, B07, A07 and the first with a positive value wins,
		// so a row with both C07 and A07 filled is treated as the 10-instalment option. If none is
		// positive, both opzioneRateizzazione and numRate stay 0.
		if ( modello.D(new StringBuffer(quadro).append(riga).append("C07").append(mod).toString()) > 0.0d) {
			opzioneRateizzazione = 10.0d;
			numRate = modello.D(new StringBuffer(quadro).append(riga).append("C07").append(mod).toString());
		} else if (modello.D(new StringBuffer(quadro).append(riga).append("B07").append(mod).toString()) > 0.0d) {
			opzioneRateizzazione = 5.0d;			
			numRate = modello.D(new StringBuffer(quadro).append(riga).append("B07").append(mod).toString());
		} else if (modello.D(new StringBuffer(quadro).append(riga).append("A07").append(mod).toString()) > 0.0d) {
			opzioneRateizzazione = 3.0d;
			numRate = modello.D(new StringBuffer(quadro).append(riga).append("A07").append(mod).toString());
		}
        
		//Numero di rate fruite fino all'anno di riferimento.
		double numeroRateFruite = ((Costanti.ANNO_RIFERIMENTO - anno));
		// A year later than Costanti.ANNO_RIFERIMENTO would give a negative count, so it is
		// clamped to 0 and every instalment counts as remaining.
		if(numeroRateFruite < 0) { numeroRateFruite =  0; } 
		
		//Rate mancanti - Il numero di rate ancora fruibili.
		double rateResidue = (rideterminazione - numeroRateFruite);
		// Clamping keeps a row past its last instalment at 0, and 0 never exceeds the option, so
		// such a row goes to the even-split branch below.
		if (rateResidue < 0) { rateResidue = 0; }

		double rataSpettante = 0.0d;
		
		// Worked case: ANNO_RIFERIMENTO minus anno = 4, column 006 = 10, A07 = 2 and amount 9000
		// give numeroRateFruite 4 and rateResidue 6 > 3. Then rateRimanenti = 4 - 2 + 1 = 3,
		// importoRata = 900, importoResiduo = 9000 - 2700 = 6300, and the instalment is 6300 / 3 =
		// 2100. With no option column positive, any remaining count above 0 enters this branch and
		// yields 0.
		if (rateResidue > opzioneRateizzazione) {
			double rateRimanenti = ((Costanti.ANNO_RIFERIMENTO - anno) - numRate + 1);
			
			//Il calcolo per trovare l'importo spettante in base alle 
			//precedenti rate fruite.
			// L importo di base è l importo della spesa ( / ) le rate di rideterminazione.
			double importoRata = 0.0d;
			// Without this guard an empty column 006 would divide by zero. With it importoRata
			// stays 0 and the whole amount counts as residual.
			if(  rideterminazione != 0 ) {
				importoRata = importoSpesa / rideterminazione;
			}
			
			//Sottraggo l importo delle rate fruite all'importo totale della
			//spesa.
			double importoResiduo = importoSpesa - (rateRimanenti * importoRata);
			
			// Skipped when no option column is positive, leaving rataSpettante at 0.
			if(opzioneRateizzazione != 0) {
				rataSpettante = importoResiduo / opzioneRateizzazione;
			}
		} 
		else { 
			// Reached when the remaining count does not exceed the option, including rateResidue
			// 0. A column 006 of 0 leaves the result at 0.
			if( rideterminazione != 0 ) {
				rataSpettante = importoSpesa / rideterminazione;
			}
		}
		
		// Negative results, which arise when rateRimanenti times importoRata exceeds the amount,
		// are floored at 0.
		if (rataSpettante < 0) rataSpettante = 0;
		
		// Math.round rounds half up to a long, which the return type widens back to double.
		return Math.round(rataSpettante);
	}
	
	/**
	 * Applies the rescheduling arithmetic of the first branch of liquida_Ristrutturazione_Caso1
	 * unconditionally. There is no clamping of used or remaining counts and no even-split
	 * fallback. The inputs, the RP to MP swap for the amount and the C07, B07, A07 priority are
	 * the same.
	 */
	public double liquida_Ristrutturazione_Caso2(String quadro, String riga, String mod) {
	 	
		String quadroAppo = quadro;
		if (quadro.equals("RP")) { quadroAppo = "MP"; }
		
        //L'anno di compimento delle spese.
		long anno = modello.L(new StringBuffer(quadro).append(riga).append("001").append(mod).toString());
        //Il numero di rate di rideterminazione spettanti.
		long rideterminazione = modello.L(new StringBuffer(quadro).append(riga).append("006").append(mod).toString());
        //Cumulo delle somme sostenute nell'anno di compimento delle spese.
		double importoSpesa =  modello.D(new StringBuffer(quadroAppo).append(riga).append("008").append(mod).toString());
        //Numero di rate indicato per l'opzione di rateizzazione scelta.
		double numRate = 0.00d;
		//Opzione di rateizzazione: 10, 5 o 3 rate.
		double opzioneRateizzazione = 0.00d;
		
		if ( modello.D(new StringBuffer(quadro).append(riga).append("C07").append(mod).toString()) > 0.0d) {
			opzioneRateizzazione = 10.0d;
			numRate = modello.D(new StringBuffer(quadro).append(riga).append("C07").append(mod).toString());
		} else if (modello.D(new StringBuffer(quadro).append(riga).append("B07").append(mod).toString()) > 0.0d) {
			opzioneRateizzazione = 5.0d;
			numRate = modello.D(new StringBuffer(quadro).append(riga).append("B07").append(mod).toString());
		} else if (modello.D(new StringBuffer(quadro).append(riga).append("A07").append(mod).toString()) > 0.0d) {
			opzioneRateizzazione = 3.0d; 
			numRate = modello.D(new StringBuffer(quadro).append(riga).append("A07").append(mod).toString());	
		}

		//Rate gia' fruite = ANNO_RIFERIMENTO - anno - numRate + 1
		double rateRimanenti = ((Costanti.ANNO_RIFERIMENTO - anno) - numRate + 1);
		
		//Il calcolo per trovare l'importo spettante in base alle 
		//precedenti rate fruite.
		// L importo di base è l importo della spesa ( / ) le rate di rideterminazione.
		double importoRata = 0.0d;
		if( rideterminazione != 0 ) {
			importoRata = importoSpesa / rideterminazione;
		}
		
		//Sottraggo l importo delle rate fruite all'importo totale della
		//spesa.
		double importoResiduo = importoSpesa - (rateRimanenti * importoRata);
		
		double rataSpettante = 0.0d;
		
		// No positive option column leaves the result at 0, whatever the amounts.
		if(opzioneRateizzazione != 0) {
			rataSpettante = importoResiduo / opzioneRateizzazione;
		}
			
		if (rataSpettante < 0) rataSpettante = 0;
		
		return Math.round(rataSpettante);
	}
	
	/**
	 * Returns a three-instalment share derived from ten-year and five-year shares of the same
	 * amount. It reads no instalment count from column 006. It uses the option columns only for
	 * numRate, taken from the first positive of C07, B07 and A07.
	 */
	public double liquida_Ristrutturazione_Caso3(String quadro, String riga, String mod) {
		String quadroAppo = quadro;
		if (quadro.equals("RP")) { quadroAppo = "MP"; }
		
		//L'anno di compimento delle spese.
		long anno = modello.L( new StringBuffer(quadro).append(riga).append("001").append(mod).toString());
        //Cumulo delle somme sostenute nell'anno di compimento delle spese.
		double importoSpesa =  modello.D(new StringBuffer(quadroAppo).append(riga).append("008").append(mod).toString());
        //Numero di rate indicato per l'opzione di rateizzazione scelta.
		double numRate = 0.00d;
		
		if ( modello.D(new StringBuffer(quadro).append(riga).append("C07").append(mod).toString()) > 0.0d) {
			numRate = modello.D(new StringBuffer(quadro).append(riga).append("C07").append(mod).toString());
		} else if (modello.D(new StringBuffer(quadro).append(riga).append("B07").append(mod).toString()) > 0.0d) {
			numRate = modello.D(new StringBuffer(quadro).append(riga).append("B07").append(mod).toString());
		} else if (modello.D(new StringBuffer(quadro).append(riga).append("A07").append(mod).toString()) > 0.0d) {
			numRate = modello.D(new StringBuffer(quadro).append(riga).append("A07").append(mod).toString());	
		}
	
		//Anni restanti = ANNO_RIFERIMENTO - anno - numRate
		double	anniRestanti = (Costanti.ANNO_RIFERIMENTO - anno) - numRate;		
	
		// Worked case: amount 10000, ANNO_RIFERIMENTO minus anno = 5 and numRate 2 give
		// anniRestanti 3 and quotaDecennale 1000. Then quotaQuinquennale is (10000 - 3000) / 5 =
		// 1400, and quotaTriennale is (10000 - 3000 - 1400) / 3 = 1866.67, returned as 1867.
		double quotaDecennale = importoSpesa / 10.0d;
		double quotaQuinquennale = (importoSpesa - (anniRestanti * quotaDecennale)) / 5.0d; 
		double quotaTriennale = (importoSpesa - (anniRestanti * quotaDecennale) - quotaQuinquennale) / 3.0d;
			
		// Floors negative results, which appear once anniRestanti tenths of the amount plus the
		// five-year share exceed the amount.
		if (quotaTriennale < 0) quotaTriennale = 0;
		
		return Math.round(quotaTriennale);
	}
	
	/**
	 * Source of every value read; assigned by the constructor and used by all instance methods.
	 */
	Modello modello;
	/**
	 * Codes compared by restituisciCFfamiliariScartati. It is dereferenced without a null check,
	 * so callers must assign it before liquidaDetrazioniFamiliari runs outside assistenza mode.
	 */
	public Vector CFfamiliariScartati;
	/**
	 * Defaults to false. While false, liquidaDetrazioniFamiliari zeroes both spouse amounts for
	 * 730001 and 730002, so callers set it to true to keep them.
	 */
	public boolean detrazioneConiuge;
	/**
	 * Fixed by the constructor. When true, family credits skip the rejected-code filter and may
	 * take the child count from s_numeroFigliClausola, and restituisciNumFigli keeps the raw count
	 * of rows coded 0.
	 */
	boolean assistenza = false;
	

	//Le singole funzioni richiedono il controllo della versione assistenza o del telematico
	public PF(Modello modello) {
		this.modello = modello;
		// Reads the static BaseTelem.currentSystem once, so a later change to it does not affect
		// this instance.
		assistenza = (BaseTelem.currentSystem == 0);
	}

	/**
	 * Tells whether any self-employment condition holds in module 1 of the RE, RG and RH sections,
	 * or in column 007 of rows 1 to 4 of any RH module. liquidaDeduzioneProgressivita and
	 * liquidaDetrazioneLavDipPensAut2004 call it only for UPF.
	 */
	public boolean agevolazioneLavoroAutonomo() {
		boolean detrazione1 = false;
		boolean detrazione2 = false;
		boolean detrazione3 = false;
		boolean detrazione4 = false;
		// Any nonzero value, positive or negative, in one of these five module-1 fields is enough.
		if (modello.D("RE021001" + mod1) != 0.0 || modello.D("RE022001" + mod1) != 0.0 || modello.D("RG028001" + mod1) != 0.0 || modello.D("RG032001" + mod1) != 0.0 || modello.D("RH019001" + mod1) != 0.0) {
			detrazione1 = true;
		}
		// Positive income in either column counts only when column 020 of the same section is
		// exactly zero; column 027 plays the same part for RG below.
		if ((modello.D("RE005001" + mod1) > 0.0 || modello.D("RE018001" + mod1) > 0.0) && modello.D("RE020001" + mod1) == 0.0)
			detrazione2 = true;
		if ((modello.D("RG010001" + mod1) > 0.0 || modello.D("RG022001" + mod1) > 0.0) && modello.D("RG027001" + mod1) == 0.0)
			detrazione3 = true;
		// Every RH module up to the declared maximum is scanned. The loop keeps going after a hit,
		// which does not change the result.
		int numMaxModRH = modello.getDichiarazione().maxModuliDaQuadro("RH");
		for (int indmod = 1; indmod <= numMaxModRH; indmod++) {
			for (int indriga = 1; indriga <= 4; indriga++) {
				if (modello.D("RH" + Util.formNum(3, indriga) + "007" + Util.formNum(8, indmod)) != 0.0) {
					detrazione4 = true;
				}
			}
		}
		if (detrazione1 || detrazione2 || detrazione3 || detrazione4) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param tipoModello
	 *            730001, 730002, UPF
	 * @param imponibile
	 * @param agevolazioneAutomatica
	 *            Per default va a true; false per escludere
	 *            l'agevolazione automatica
	 * @return addizionale regionale
	 */
	public double liquidaAddizionaleRegionale(String tipoModello, double imponibile,
			boolean agevolazioneAutomatica) {
		// Derives the region from a province code read at a fixed BS position. It then applies
		// either a flat rate, a single threshold on the whole taxable amount, or a progressive
		// scale. Region 21 also uses casiPart and imponibilePerAgevolazioni, and region 10 also
		// needs the section C sums. Unmatched codes, including 99 from an unknown province, fall
		// through to 0.
		double imposta = 0.0;
		double casiPart = 0.0;
		double redditoComplessivo = 0.0;
		double oneriDeducibili = 0.0;
		double deduzioneAbitazionePrincipale = 0.0;
		double imponibilePerAgevolazioni = 0.0;
		// Sum of the absolute values of negative results in RE021001, RG032001 and RH016001. It is
		// filled only for UPF and added to redditoComplessivo in the region 10 tests.
		long perdite = 0;
		String regione = " ";
		// Rows of section C scanned per module: 3 for the 730 models, 4 for UPF.
		int numRigheQuadroC = 3;

		// Each model fixes the BS position of the province, casiPart and the income items. The 730
		// branches also set QuadroC to CD or CC for the section C scan.
		if (tipoModello.equals("730001")) {
			QuadroC = "CD";
			regione = restituisciRegione(modello.BS(32));
			casiPart = modello.BD(34);
			redditoComplessivo = modello.D("PL006001" + mod1);
			deduzioneAbitazionePrincipale = modello.D("PL007001" + mod1);
			oneriDeducibili = modello.D("PL008001" + mod1);
			imponibilePerAgevolazioni = modello.D("PL028001" + mod1);
		} else if (tipoModello.equals("730002")) {
			QuadroC = "CC";
			regione = restituisciRegione(modello.BS(89));
			casiPart = modello.BD(91);
			redditoComplessivo = modello.D("PL006002" + mod1);
			deduzioneAbitazionePrincipale = modello.D("PL007002" + mod1);
			oneriDeducibili = modello.D("PL008002" + mod1);
			imponibilePerAgevolazioni = modello.D("PL028002" + mod1);
		} else if (tipoModello.equals("UPF")) {
			// UPF leaves QuadroC unchanged, so the scan below reads whichever prefix was last
			// assigned, or RC if none was.
			regione = restituisciRegione(modello.BS(54));
			casiPart = modello.D("RV002001" + mod1);
			redditoComplessivo = modello.D(s_redditoComplessivo);
			deduzioneAbitazionePrincipale = modello.D(s_deduzioneAbitazione);
			oneriDeducibili = modello.D(s_oneriDeducibili);
			numRigheQuadroC = 4;
			imponibilePerAgevolazioni = modello.D("RV001001" + mod1);
			if (modello.L("RE021001" + mod1) < 0)
				perdite = Math.abs(modello.L("RE021001" + mod1));
			if (modello.L("RG032001" + mod1) < 0)
				perdite += Math.abs(modello.L("RG032001" + mod1));
			if (modello.L("RH016001" + mod1) < 0)
				perdite += Math.abs(modello.L("RH016001" + mod1));
		}

		// Flat 0.9% of the whole amount, rounded half up; for example 20000 gives 180.
		if (regione.equals("01") || regione.equals("02") || regione.equals("03") || regione.equals("05") || regione.equals("06")
				|| regione.equals("07") || regione.equals("08") || regione.equals("09") || regione.equals("14") || regione.equals("15")
				|| regione.equals("16") || regione.equals("17") || regione.equals("18") || regione.equals("20"))
			return imposta = Math.round(0.009d * imponibile);
		else if (regione.equals("12"))
			return imposta = Math.round(0.012 * imponibile);
		else if (regione.equals("04"))
			return imposta = Math.round(0.014 * imponibile);
		else if (regione.equals("13")) {
			// The threshold switches the rate for the whole amount, not just the excess: 10672.82
			// gives 96 but 10673 gives 149.
			if (imponibile > 10672.82)
				return imposta = Math.round(0.014 * imponibile);
			return imposta = Math.round(0.009 * imponibile);
		} else if (regione.equals("19")) {
			// Same whole-amount switch at 26000: 26000 gives 234, while 26001 gives 286.
			if (imponibile > 26000)
				return imposta = Math.round(0.011 * imponibile);
			return imposta = Math.round(0.009 * imponibile);
		} else if (regione.equals("11")) {
			// Progressive scale whose constants equal the tax at each threshold: 139.5 is 0.9% of
			// 15500, and 325.5 adds 1.2% of the next 15500. For example 20000 gives 139.5 + 54 =
			// 193.5, rounded to 194.
			if (imponibile <= 15500)
				imposta = Math.round(0.009 * imponibile);
			else if (imponibile > 15500 && imponibile <= 31000)
				imposta = Math.round(139.5 + 0.012 * (imponibile - 15500));
			else if (imponibile > 31000) {
				imposta = Math.round(325.5 + 0.014 * (imponibile - 31000));
			}
			return imposta;
		}
		// Every region not settled above reaches this scan, but only region 10 uses its sums.
		// Column 003 is added to comodoLavDip when column 001 equals 1, and to
		// deduzioneAbitazionePrincipaleLavDip when it equals 0 or 1, so the second sum always
		// includes the first.
		int numMaxMod = modello.getDichiarazione().maxModuliDaQuadro(QuadroC);
		double comodoLavDip = 0.0;
		double deduzioneAbitazionePrincipaleLavDip = 0.0;
		for (int indmod = 1; indmod <= numMaxMod; indmod++) {
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = 1; indriga <= numRigheQuadroC; indriga++) {
				String miaRiga = Util.formNum(3, indriga);
				String quadroRiga = QuadroC + miaRiga;
				if (modello.D(quadroRiga + "001" + mioModello) == 1)
					comodoLavDip += modello.L(quadroRiga + "003" + mioModello);
				if (modello.D(quadroRiga + "001" + mioModello) == 0 || modello.D(quadroRiga + "001" + mioModello) == 1)
					deduzioneAbitazionePrincipaleLavDip += modello.L(quadroRiga + "003" + mioModello);
			}
		}
		if (regione.equals("21")) {
			// With casiPart exactly 1 and imponibilePerAgevolazioni up to 32600, the flat 0.9%
			// applies regardless of the scale below.
			if (casiPart == 1 && imponibilePerAgevolazioni <= 32600)
				return imposta = Math.round(0.009 * imponibile);
			else {
				if (imponibile <= 29000)
					imposta = Math.round(0.009 * imponibile);
				else if (imponibile > 29000 && imponibile <= 29147) {
					// Between 29000 and 29147 the 1.4% tax is reduced by 0.986 times the distance
					// to 29147, which joins the two bands. At 29000 this gives 406 - 144.942 =
					// 261.06, rounded to 261, the 0.9% value. At 29100 it gives 407.4 - 46.342 =
					// 361.058, rounded to 361.
					double impostaIniziale = (imponibile * 0.014);
					double eccedenzaScaglione = (29147 - imponibile);
					double riduzioneScaglione = (eccedenzaScaglione * 0.986);
					double impostaNettaScaglione = impostaIniziale - riduzioneScaglione;
					if (impostaNettaScaglione < 0)
						impostaNettaScaglione = 0;
					imposta = Math.round(impostaNettaScaglione);
				}
				else if (imponibile > 29147)
					imposta = Math.round(0.014 * imponibile);
			}
			return imposta;
		} else if (regione.equals("10")) {
			// Flat 0.9% when income coded 1 in column 001 is the whole income, meaning
			// redditoComplessivo plus perdite equals it plus deduzioneAbitazionePrincipale. That
			// income plus the home deduction minus deductible charges must also be at most
			// 10329.14. The second test repeats this with codes 0 and 1 but needs casiPart 1
			// instead of agevolazioneAutomatica. Equality is exact on doubles.
			if (agevolazioneAutomatica && comodoLavDip > 0
					&& (comodoLavDip + deduzioneAbitazionePrincipale - oneriDeducibili) <= 10329.14
					&& (redditoComplessivo + perdite) == (comodoLavDip + deduzioneAbitazionePrincipale))
				return imposta = Math.round(0.009 * imponibile);
			else if (casiPart == 1 && deduzioneAbitazionePrincipaleLavDip > 0
					&& (deduzioneAbitazionePrincipaleLavDip + deduzioneAbitazionePrincipale - oneriDeducibili) <= 10329.14
					&& (redditoComplessivo + perdite) == (deduzioneAbitazionePrincipaleLavDip + deduzioneAbitazionePrincipale))
				return imposta = Math.round(0.009 * imponibile);
			else {
				// Progressive scale: 185.92 is 1.2% of 15493.71, and 387.34 adds 1.3% of the next
				// band. For example 20000 gives 185.92 + 58.58 = 244.50, rounded to 245.
				if (imponibile <= 15493.71)
					imposta = Math.round(0.012 * imponibile);
				else if (imponibile > 15493.71 && imponibile <= 30987.41)
					imposta = Math.round(185.92 + 0.013 * (imponibile - 15493.71));
				else if (imponibile > 30987.41)
					imposta = Math.round(387.34 + 0.014 * (imponibile - 30987.41));
			}
			return imposta;
		}
		// Regions outside every branch, including 99 returned for an unknown province, owe
		// nothing.
		return 0.0;
	}

	/**
	 * Returns the progressivity deduction. A theoretical amount, 3000 plus the larger of the
	 * prorated employee and pension parts or the 1500 self-employment part, is multiplied by a
	 * coefficient. The coefficient falls as income exceeds 26000 plus that amount and the listed
	 * deductions. The product is capped at 7500 and rounded.
	 */
	public double liquidaDeduzioneProgressivita(String tipoModello) {
		boolean redditoLavAut = false;
		double giorniPens = 0.0;
		double giornilavDip = 0.0;
		double deduzioneTeoricaLavDip = 0.0;
		double deduzioneTeoricaPensione = 0.0;
		double deduzioneTeoricaLavAut = 0.0;
		double deduzioneTeorica = 0.0;
		double deduzioneSpettante = 0.0;
		double coefficiente = 0.0;
		double coefficienteTroncato = 0.0;
		double deduzioneAbitazione = 0.0;
		double oneriDeducibili = 0.0;
		double redditoComplessivo = 0.0;

		// For the 730 models, days come from row 004 of section CD or CC and income items from
		// section ZN. XC switches to XC or YC to pick the flag section read below.
		if (tipoModello.equals("730001")) {
			QuadroC = "CD";
			XC = "XC";
			giornilavDip = modello.D(QuadroC + "004001" + mod1);
			giorniPens = modello.D(QuadroC + "004002" + mod1);
			redditoComplessivo = modello.D(new StringBuffer("ZN006001").append(mod1).toString());
			deduzioneAbitazione = modello.D(new StringBuffer("ZN007001").append(mod1).toString());
			oneriDeducibili = modello.D(new StringBuffer("ZN008001").append(mod1).toString());
		}
		if (tipoModello.equals("730002")) {
			QuadroC = "CC";
			XC = "YC";
			giornilavDip = modello.D(QuadroC + "004001" + mod1);
			giorniPens = modello.D(QuadroC + "004002" + mod1);
			redditoComplessivo = modello.D(new StringBuffer("ZN006002").append(mod1).toString());
			deduzioneAbitazione = modello.D(new StringBuffer("ZN007002").append(mod1).toString());
			oneriDeducibili = modello.D(new StringBuffer("ZN008002").append(mod1).toString());
		}
		// UPF reads the RC and RN keys and the self-employment check, but leaves XC as last
		// assigned, or XC if never changed.
		if (tipoModello.equals("UPF")) {
			giornilavDip = modello.D(s_giornilavDip);
			giorniPens = modello.D(s_giorniPens);
			redditoComplessivo = modello.D(s_redditoComplessivo);
			deduzioneAbitazione = modello.D(s_deduzioneAbitazione);
			oneriDeducibili = modello.D(s_oneriDeducibili);
			redditoLavAut = agevolazioneLavoroAutonomo();
		}
		// Zero or negative income is treated as 0, which only raises the coefficient.
		if (redditoComplessivo <= 0)
			redditoComplessivo = 0;

		// Each part needs its flag field to be positive. The employee part is 4500 for a full
		// year, prorated by days over 365 with no cap on days, so 73 days give 900.
		if (modello.D(XC + "005005" + mod1) > 0)
			deduzioneTeoricaLavDip = 4500 * (giornilavDip / 365.0d);
		if (modello.D(XC + "005004" + mod1) > 0)
			deduzioneTeoricaPensione = 4000 * (giorniPens / 365.0d);
		if (redditoLavAut)
			deduzioneTeoricaLavAut = 1500;
		// Self-employment competes with the employee plus pension sum rather than adding to it.
		// For example 2250 + 0 against 1500 keeps 2250, for a total of 5250.
		deduzioneTeorica = 3000 + Math.max(deduzioneTeoricaLavDip + deduzioneTeoricaPensione, deduzioneTeoricaLavAut);
		// Worked case: 365 employee days and no other part give deduzioneTeorica 7500. With income
		// 20000 and no deductions the coefficient is 13500 / 26000 = 0.519230..., truncated to
		// 0.5192, so the result is 7500 × 0.5192 = 3894.
		coefficiente = ((26000.0d + deduzioneTeorica + deduzioneAbitazione + oneriDeducibili - redditoComplessivo) / 26000.0d);
		if (coefficiente <= 0.0d) {
			coefficiente = 0.0d;
		} else if (coefficiente >= 1.0d) {
			coefficiente = 1.0d;
		} else {
			// troncaCoefficienteDeducibilita cuts the coefficient to four decimals, for example
			// 0.519230 to 0.5192. The 0.0001 check then accepts that cut value in place of the
			// exact one.
			coefficienteTroncato = troncaCoefficienteDeducibilita(coefficiente);
			if (Math.abs(coefficiente - coefficienteTroncato) <= 0.0001d)
				coefficiente = coefficienteTroncato;
		}
		deduzioneSpettante = deduzioneTeorica * coefficiente;
		// The cap matters only when employee and pension parts together exceed 4500, since
		// deduzioneTeorica can then pass 7500 with a coefficient near 1.
		if (deduzioneSpettante > 7500)
			deduzioneSpettante = 7500;
		return Math.round(deduzioneSpettante);
	}

	public double liquidaDetrazioneDeter2002(String tipoModello) {
		double redditoComplessivo = 0.0;
		double abitazionePrincipale = 0.0;
		double giorni = 0.0;

		double totaleFabbricati = 0.0;
		int rigaFineSezI = 0;
		int rigaInizioSezII = 0;
		int rigaFineSezII = 0;
		double comodo = 0.0;
		double QCsezI = 0.0;
		// Parallel arrays of equal length, with thresholds and amounts matched by index for
		// Util.restituisciValoreIntervallo.
		double scaglioniDetrazioniTempoDeterminato[] = new double[] { 0.00d,
				4700.00d, 5165.00d, 5681.00d, 6197.00d };
		double detrazioniTempoDeterminato[] = new double[] { 0.00d, 207.00d,
				155.00d, 103.00d, 52.00d };

		// leggo i dati
		if (tipoModello.equals("730001")) {
			QuadroC = "CD";
			redditoComplessivo = modello.D("PL006001" + mod1);
			abitazionePrincipale = modello.D("PL007001" + mod1);
			giorni = modello.D(QuadroC + "004001" + mod1);
			totaleFabbricati = modello.D("PL003001" + mod1);
			rigaFineSezI = 3;
			rigaInizioSezII = 5;
			rigaFineSezII = 7;
			RC = "RC";
			XC = "XC";
		}
		if (tipoModello.equals("730002")) {
			QuadroC = "CC";
			redditoComplessivo = modello.D("PL006002" + mod1);
			abitazionePrincipale = modello.D("PL007002" + mod1);
			giorni = modello.D(QuadroC + "004001" + mod1);
			totaleFabbricati = modello.D("PL003002" + mod1);
			rigaFineSezI = 3;
			rigaInizioSezII = 5;
			rigaFineSezII = 7;
			RC = "SC";
			XC = "YC";
		}
		if (tipoModello.equals("UPF")) {
			redditoComplessivo = modello.D(s_redditoComplessivo);
			abitazionePrincipale = modello.D(s_deduzioneAbitazione);
			giorni = modello.D(s_giornilavDip);
			totaleFabbricati = modello.D(s_totaleFabbricati);
			rigaFineSezI = 4;
			rigaInizioSezII = 7;
			rigaFineSezII = 8;
		}

		// The module count is taken before the early exits. The three returns that follow give 0
		// when buildings income differs from the home deduction, when buildings income is the
		// whole income, or when days reach 365.
		int numMaxModRC = modello.getDichiarazione().maxModuliDaQuadro(QuadroC);

		// Reddito fondiario
		// ABITAZIONE PRINCIPALE
		if (totaleFabbricati != abitazionePrincipale)
			return 0;
		// Altri fabbricati
		if (totaleFabbricati == redditoComplessivo)
			return 0;
		// Lav.dip.oppure assimilato
		if (giorni >= 365)
			return 0;
		// Sezione I Quota senza sostituto (lavDip o assimilati)
		for (int indmod = 1; indmod <= numMaxModRC; indmod++) {
			// Section I: any row with a positive column 003 and column 001 equal to 0 or 1 ends
			// the calculation with 0. Rows with other codes or no amount are ignored.
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = 1; indriga <= rigaFineSezI; indriga++) {
				String miaRiga = Util.formNum(3, indriga);
				if (modello.D(QuadroC + miaRiga + "003" + mioModello) > 0.0d)
					if (modello.D(QuadroC + miaRiga + "001" + mioModello) == 0.0d
							|| modello.D(QuadroC + miaRiga + "001" + mioModello) == 1.0d) {
						return 0;
					}
			}
		}

		// Sezione II Quota con sostituto.
		for (int indmod = 1; indmod <= numMaxModRC; indmod++) {
			// Section II: a positive column 002 is allowed only when column 001 is exactly 1.
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = rigaInizioSezII; indriga <= rigaFineSezII; indriga++) {
				String miaRiga = Util.formNum(3, indriga);
				if (modello.D(QuadroC + miaRiga + "002" + mioModello) > 0.0d)
					if (modello.D(QuadroC + miaRiga + "001" + mioModello) != 1.0d) {
						return 0;
					}
			}
		}

		// When flag XC005001 is 1, RC005001 is subtracted from RC005002; otherwise RC005002 is
		// used whole.
		if (modello
				.D(XC + "005001" + mod1) == 1.0d) {
			QCsezI = (modello
					.D(RC + "005002" + mod1) - modello
					.D(RC + "005001" + mod1));
		} else {
			QCsezI = modello
					.D(RC + "005002" + mod1);
		}
		// Income must be rebuilt exactly as QCsezI plus RC009001 plus buildings income. Any other
		// income item makes the sums differ and returns 0.
		comodo = (QCsezI
				+ modello.D(RC + "009001" + mod1) + totaleFabbricati);
		if (comodo != redditoComplessivo)
			return 0;
		// If QCsezI plus the home deduction already equals the income and QCsezI is positive, zero
		// days also returns 0.
		if (QCsezI + abitazionePrincipale == redditoComplessivo) {
			if (QCsezI > 0 && giorni == 0) {
				return 0;
			}
		}
		// This bound applies to the reconstructed income, which equals redditoComplessivo at this
		// point, so the lookup below sees at most 6197.
		if (comodo > 6197) {
			return 0;
		}
		// The lookup uses redditoComplessivo, equal to comodo here, and its result is returned
		// unrounded.
		comodo = Util.restituisciValoreIntervallo(redditoComplessivo,
				scaglioniDetrazioniTempoDeterminato,
				detrazioniTempoDeterminato);
		return comodo;
	}

	public double liquidaDetrazioneIndeter2002(String tipoModello) {
		double redditoComplessivo = 0.0;
		double abitazionePrincipale = 0.0;
		double giorni = 0.0;

		double totaleFabbricati = 0.0;
		int rigaFineSezI = 0;
		int rigaInizioSezII = 0;
		int rigaFineSezII = 0;
		double comodo = 0.0;
		double QCsezI = 0.0;
		// Thresholds and amounts paired by index, four entries each.
		double scaglioniDetrazioniTempoIndeterminato[] = new double[] {
				0.00d, 4700.00d, 4803.00d, 4958.00d };
		double detrazioniTempoIndeterminato[] = new double[] { 0.00d, 155.00d,
				103.00d, 52.00d };
		// leggo i dati
		if (tipoModello.equals("730001")) {
			QuadroC = "CD";
			redditoComplessivo = modello.D("PL006001" + mod1);
			abitazionePrincipale = modello.D("PL007001" + mod1);
			giorni = modello.D(QuadroC + "004001" + mod1);
			totaleFabbricati = modello.D("PL003001" + mod1);
			rigaFineSezI = 3;
			rigaInizioSezII = 5;
			rigaFineSezII = 7;
			RC = "RC";
			XC = "XC";
		}
		if (tipoModello.equals("730002")) {
			QuadroC = "CC";
			redditoComplessivo = modello.D("PL006002" + mod1);
			abitazionePrincipale = modello.D("PL007002" + mod1);
			giorni = modello.D(QuadroC + "004001" + mod1);
			totaleFabbricati = modello.D("PL003002" + mod1);
			rigaFineSezI = 3;
			rigaInizioSezII = 5;
			rigaFineSezII = 7;
			RC = "SC";
			XC = "YC";
		}
		if (tipoModello.equals("UPF")) {
			redditoComplessivo = modello.D(s_redditoComplessivo);
			abitazionePrincipale = modello.D(s_deduzioneAbitazione);
			giorni = modello.D(s_giornilavDip);
			totaleFabbricati = modello.D(s_totaleFabbricati);
			rigaFineSezI = 4;
			rigaInizioSezII = 7;
			rigaFineSezII = 8;
		}

		// The exits below return 0 when buildings income differs from the home deduction or equals
		// the whole income, or when days are 0 or at least 365.
		int numMaxModRC = modello.getDichiarazione().maxModuliDaQuadro(QuadroC);

		// Reddito fondiario
		// ABITAZIONE PRINCIPALE
		if (totaleFabbricati != abitazionePrincipale)
			return 0;
		// Altri fabbricati
		if (totaleFabbricati == redditoComplessivo)
			return 0;
		// Lav.dip.oppure assimilato
		if (giorni >= 365 || giorni == 0)
			return 0;
		// Sezione I Quota senza sostituto (lavDip o assimilati)
		for (int indmod = 1; indmod <= numMaxModRC; indmod++) {
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = 1; indriga <= rigaFineSezI; indriga++) {
				String miaRiga = Util.formNum(3, indriga);
				if (modello.D(QuadroC + miaRiga + "001" + mioModello) == 1.0d
						|| modello.D(QuadroC + miaRiga + "001" + mioModello) == 2.0d)
					return 0;
			}
		}

		// Sezione II Quota con sostituto.
		for (int indmod = 1; indmod <= numMaxModRC; indmod++) {
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = rigaInizioSezII; indriga <= rigaFineSezII; indriga++) {
				String miaRiga = Util.formNum(3, indriga);
				if (modello.D(QuadroC + miaRiga + "002" + mioModello) > 0.0d)
					return 0;
			}
		}

		if (modello
				.D(XC + "005001" + mod1) == 1.0d) {
			QCsezI = (modello
					.D(RC + "005002" + mod1) - modello
					.D(RC + "005001" + mod1));
		} else {
			QCsezI = modello
					.D(RC + "005002" + mod1);
		}
		// Only QCsezI and buildings income may make up the income; any other item makes the sums
		// differ.
		comodo = (QCsezI + totaleFabbricati);
		if (comodo != redditoComplessivo)
			return 0;
		// Ceiling of 4958 on the reconstructed income, and so on the total income.
		if (comodo > 4958)
			return 0;
		comodo = Util.restituisciValoreIntervallo(redditoComplessivo,
				scaglioniDetrazioniTempoIndeterminato,
				detrazioniTempoIndeterminato);
		return comodo;
	}

	/**
	 * Returns the employee credit: the amount paired with the RC005002-based income in the
	 * parallel bands, prorated by employee plus pension days out of 365 and rounded. Unlike the
	 * other 2002 credits, it applies no eligibility test.
	 */
	public double liquidaDetrazioneLavDip2002(String tipoModello) {
		double comodo = 0.0;
		double giorni = 0.0;
		double detrazioneMax = 0.0;
		// Both arrays have 23 entries paired by index, and the last threshold is 0.0.
		double scaglioniDetrazioniLavDip[] = new double[] { 0.0d, 6197.0d,
				6352.0d, 6507.0d, 7747.0d, 7902.0d, 8057.0d, 8212.0d, 8263.0d,
				8780.0d, 9296.0d, 9813.0d, 15494.0d, 20658.0d, 25823.0d, 30987.0d,
				31142.0d, 36152.0d, 41317.0d, 46481.0d, 46688.0d, 51646.0d, 0.d };
		double detrazioniLavDip[] = new double[] { 0.0d, 1146.53d, 1084.56d,
				1032.91d, 981.27d, 903.8d, 826.33d, 748.86d, 686.89d, 650.74d,
				614.58d, 578.43d, 542.28d, 490.63d, 438.99d, 387.34d, 335.7d,
				284.05d, 232.41d, 180.76d, 129.11d, 77.47d, 51.65d };
		if (tipoModello.equals("730001")) {
			giorni = modello.D("CD004001" + mod1)
					+ modello.D("CD004002" + mod1);
			RC = "RC";
			XC = "XC";
		}
		if (tipoModello.equals("730002")) {
			giorni = modello.D("CC004001" + mod1)
					+ modello.D("CC004002" + mod1);
			RC = "SC";
			XC = "YC";
		}
		if (tipoModello.equals("UPF")) {
			giorni = modello.D(s_giornilavDip) + modello.D(s_giorniPens);
		}

		// Days are capped at 365, so combined employee and pension days of 400 still give the full
		// amount.
		if (giorni > 365)
			giorni = 365;
		// Same XC005001 switch as in the other 2002 credits; UPF keeps RC and XC as last assigned.
		if (modello
				.D(XC + "005001" + mod1) == 1.0d) {
			comodo = (modello
					.D(RC + "005002" + mod1) - modello
					.D(RC + "005001" + mod1));
		} else {
			comodo = modello
					.D(RC + "005002" + mod1);
		}
		detrazioneMax = Util.restituisciValoreIntervallo(comodo,
				scaglioniDetrazioniLavDip, detrazioniLavDip);
		// Proration example: a band amount of 1000 and 73 days give 1000 × 73 / 365 = 200.
		comodo = (detrazioneMax * giorni / 365.0d);
		return Math.round(comodo);
	}

	/**
	 * Returns the employee, pension and self-employment supplements, in that order, as fixed
	 * amounts chosen by net income (income minus home deduction). Each applies only when its flag
	 * field XC005005 or XC005004 is positive or, for UPF, when agevolazioneLavoroAutonomo is true.
	 * Bands are open below and closed above, and income outside every band leaves 0. For example,
	 * net income 30000 with all three flags gives {235, 290, 126}.
	 */
	public double[] liquidaDetrazioneLavDipPensAut2004(String tipoModello) {
		double redditoComplessivoNetto = 0.0d;
		double detrazLavDip = 0.0d;
		double detrazPens = 0.0d;
		double detrazLavAut = 0.0d;
		boolean lavoroAutonomo = false;
		// The 730 branches pick XC or YC for the flag section; UPF keeps XC as last assigned.
		if (tipoModello.equals("730001")) {
			XC = "XC";
			redditoComplessivoNetto = modello.D("ZN006001" + mod1)
					- modello.D("ZN007001" + mod1);
		}
		if (tipoModello.equals("730002")) {
			XC = "YC";
			redditoComplessivoNetto = modello.D("ZN006002" + mod1)
					- modello.D("ZN007002" + mod1);
		}
		if (tipoModello.equals("UPF")) {
			redditoComplessivoNetto = modello.D(s_redditoComplessivo)
					- modello.D(s_deduzioneAbitazione);
			lavoroAutonomo = agevolazioneLavoroAutonomo();
		}
		double lavDip = modello
				.D(XC + "005005" + mod1);
		double Pens = modello
				.D(XC + "005004" + mod1);
		if (lavDip > 0.0d) {
			if (redditoComplessivoNetto > 27000 && redditoComplessivoNetto <= 29500)
				detrazLavDip = 130d;
			else if (redditoComplessivoNetto > 29500 && redditoComplessivoNetto <= 36500)
				detrazLavDip = 235d;
			else if (redditoComplessivoNetto > 36500 && redditoComplessivoNetto <= 41500)
				detrazLavDip = 180d;
			else if (redditoComplessivoNetto > 41500 && redditoComplessivoNetto <= 46700)
				detrazLavDip = 130d;
			else if (redditoComplessivoNetto > 46700 && redditoComplessivoNetto <= 52000)
				detrazLavDip = 25d;
		}
		if (Pens > 0.0d) {
			if (redditoComplessivoNetto > 24500 && redditoComplessivoNetto <= 27000)
				detrazPens = 70d;
			else if (redditoComplessivoNetto > 27000 && redditoComplessivoNetto <= 29000)
				detrazPens = 170d;
			else if (redditoComplessivoNetto > 29000 && redditoComplessivoNetto <= 31000)
				detrazPens = 290d;
			else if (redditoComplessivoNetto > 31000 && redditoComplessivoNetto <= 36500)
				detrazPens = 230d;
			else if (redditoComplessivoNetto > 36500 && redditoComplessivoNetto <= 41500)
				detrazPens = 180d;
			else if (redditoComplessivoNetto > 41500 && redditoComplessivoNetto <= 46700)
				detrazPens = 130d;
			else if (redditoComplessivoNetto > 46700 && redditoComplessivoNetto <= 52000)
				detrazPens = 25d;
		}
		if (lavoroAutonomo) {
			if (redditoComplessivoNetto > 25500 && redditoComplessivoNetto <= 29400)
				detrazLavAut = 80d;
			else if (redditoComplessivoNetto > 29400 && redditoComplessivoNetto <= 31000)
				detrazLavAut = 126d;
			else if (redditoComplessivoNetto > 31000 && redditoComplessivoNetto <= 32000)
				detrazLavAut = 80d;
		}
		double[] detrazioni = { detrazLavDip, detrazPens, detrazLavAut };
		return detrazioni;
	}

	/**
	 * Returns the pension credit when income is only pension, buildings income equals the home
	 * deduction, and land is at most 186. Column 003 of section C rows coded 1 in column 001 is
	 * summed. The sum is checked against a year-dependent ceiling and an exact income
	 * reconstruction, looked up in the bands, then prorated by pension days over 365 and rounded.
	 */
	public double liquidaDetrazionePensione2002(String tipoModello) {
		double comodo = 0.0;
		double pensione = 0.0;
		double limite18_19 = 0.0;
		double detrazioneMax = 0.0;
		double anni = 0.0;
		String dataNascita = "";
		double redditoComplessivo = 0.0;
		double deduzioneAbitazione = 0.0;
		double giorni = 0.0;
		double totaleFabbricati = 0.0;
		double totaleTerreni = 0.0;
		int rigaFineSezI = 0;
		double scaglioniDetrazioniPensSopraEuro[] = new double[] { 0.0d,
				4855.0d, 9296.0d, 9554.0d, 9813.0d };
		double detrazioniPensSopraEuro[] = new double[] { 0.0d, 222.08d,
				185.92d, 92.96d, 46.48d };
		double scaglioniDetrazioniPensSottoEuro[] = new double[] { 0.0d,
				4855.0d, 9296.0d };
		double detrazioniPensSottoEuro[] = new double[] { 0.0d, 98.13d, 61.97d };
		// leggo i dati
		if (tipoModello.equals("730001")) {
			QuadroC = "CD";
			redditoComplessivo = modello.D("PL006001" + mod1);
			deduzioneAbitazione = modello.D("PL007001" + mod1);
			giorni = modello.D(QuadroC + "004002" + mod1);
			totaleFabbricati = modello.D("PL003001" + mod1);
			totaleTerreni = (modello.D("PL001001" + mod1)) + (modello.D("PL002001" + mod1));
			rigaFineSezI = 3;
			dataNascita = modello.BS(20).trim();
		}
		if (tipoModello.equals("730002")) {
			QuadroC = "CC";
			redditoComplessivo = modello.D("PL006002" + mod1);
			deduzioneAbitazione = modello.D("PL007002" + mod1);
			giorni = modello.D(QuadroC + "004002" + mod1);
			totaleFabbricati = modello.D("PL003002" + mod1);
			totaleTerreni = (modello.D("PL001002" + mod1))
					+ (modello.D("PL002002" + mod1));
			rigaFineSezI = 3;
			dataNascita = modello.BS(77).trim();
		}
		if (tipoModello.equals("UPF")) {
			redditoComplessivo = modello.D(s_redditoComplessivo);
			deduzioneAbitazione = modello.D(s_deduzioneAbitazione);
			giorni = modello.D(s_giorniPens);
			totaleFabbricati = modello.D(s_totaleFabbricati);
			totaleTerreni = modello.D(s_totaleDominicali)
					+ modello.D(s_totaleAgrari);
			rigaFineSezI = 4;
			dataNascita = modello.BS(40).trim();
		}

		// The year is read from characters 4 to 7 of an eight-character value that
		// Util.isNumericoAssoluto accepts, so 15031925 gives 1925. Any other form falls back to
		// 1940, which selects the first table set.
		if (dataNascita.length() == 8 && Util.isNumericoAssoluto(dataNascita))
			anni = Util.valoreDouble(dataNascita.substring(4, 8));
		else {
			anni = 1940;
		}
		double scaglioniDetrazioniPens[];
		double detrazioniPens[];
		// Years after 1930 use the SottoEuro bands with ceiling 9296; 1930 and earlier use the
		// SopraEuro bands with ceiling 9813.
		if (anni > 1930) {
			scaglioniDetrazioniPens = scaglioniDetrazioniPensSottoEuro;
			detrazioniPens = detrazioniPensSottoEuro;
			limite18_19 = 9296d;
		} else {
			scaglioniDetrazioniPens = scaglioniDetrazioniPensSopraEuro;
			detrazioniPens = detrazioniPensSopraEuro;
			limite18_19 = 9813d;
		}

		// For UPF, QuadroC keeps its last value. The rows scanned are 1 to 3 for the 730 models
		// and 1 to 4 for UPF.
		int numMaxModRC = modello.getDichiarazione().maxModuliDaQuadro(QuadroC);

		// Reddito fondiario
		// ABITAZIONE PRINCIPALE
		if (totaleFabbricati != deduzioneAbitazione)
			return 0;
		// Terreni superiori a 186
		if (totaleTerreni > 186)
			return 0;
		// Leggo il quadro mio e dell'eventuale secondo modello.
		for (int indmod = 1; indmod <= numMaxModRC; indmod++) {
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = 1; indriga <= rigaFineSezI; indriga++) {
				String riga = Util.formNum(3, indriga);
				// Only rows coded 1 contribute, summed over all modules.
				if (modello.D(QuadroC + riga + "001" + mioModello) == 1)
					pensione += modello.D(QuadroC + riga + "003" + mioModello);
			}
		}

		// A pension sum above the ceiling returns 0 before the reconstruction check.
		if (pensione > limite18_19)
			return 0;
		// Income must equal pension plus buildings plus land exactly; any other income item
		// returns 0.
		comodo = pensione + totaleFabbricati + totaleTerreni;
		if (comodo != redditoComplessivo)
			return 0;

		detrazioneMax = Util.restituisciValoreIntervallo(pensione,
				scaglioniDetrazioniPens, detrazioniPens);

		// Days are not capped here, so more than 365 pension days would scale the amount above the
		// band value.
		comodo = (detrazioneMax * giorni / 365.0);
		return Math.round(comodo);
	}

	/**
	 * Returns the spouse credit, the credit for children and other dependants, and the number of
	 * family rows found; both amounts are rounded. Per-person maxima come from income bands and
	 * the child count. Each existing row of the family section, in rows 1 to 6 of every module,
	 * adds a share prorated by months and mostly by its percentage. Row 1 is the spouse, and later
	 * rows are handled by type A, D or F.
	 */
	public double[] liquidaDetrazioniFamiliari(String tipoModello) {
		String CF = "";
		String colonnaConiuge = "";
		String tipo = "";
		String cfFam = "";
		double redditoComplessivo = 0.0;
		double numeroFigli = 0.0;
		double mesi = 0.0;
		double anni3 = 0.0;
		double percentuale = 0.0;
		String percentualeCon = "";
		int tolleranza = 0;
		double comodo = 0.0;
		double detrazFiglioConiuge = 0.0;
		double detrazione3Anni = 0.0;
		double detrazioneMaxConiuge = 0.0;
		double detrazioneMaxAltroFamiliare = 0.0;
		double detrazioneFiglio = 0.0;
		double detrazioneMaxPrimoFiglio = 0.0;
		double detrazioneMaxSuccessivoFiglio = 0.0;
		double PL13 = 0.0;
		double PL14_Con = 0.0;
		double PL14_Fam = 0.0;
		double PL14 = 0.0;
		double[] detrazioni = new double[] { 0.0, 0.0, 0.0 };
		boolean detrazione516 = false;

		// 730001 reads the declarant code at BS(65), section GD and spouse income column 002.
		// 730002 reads BS(2), section GC and column 001. UPF sets only the income, so QuadroFam
		// keeps its last value.
		if (tipoModello.equals("730001")) {
			CF = modello.BS(65);
			QuadroFam = "GD";
			colonnaConiuge = "002";
			redditoComplessivo = modello.D("ZN006001" + mod1);
		}
		if (tipoModello.equals("730002")) {
			CF = modello.BS(2);
			QuadroFam = "GC";
			colonnaConiuge = "001";
			redditoComplessivo = modello.D("ZN006002" + mod1);

		}
		if (tipoModello.equals("UPF")) {
			redditoComplessivo = modello.D(s_redditoComplessivo);
		}

		int numMaxMod = modello.getDichiarazione()
				.maxModuliDaQuadro(QuadroFam);

		// Zero or negative income takes the first band amount of 546.18 directly; otherwise
		// Util.restituisciValoreIntervallo picks the amount from these paired arrays.
		double scaglioniDetrazioniConiuge[] = new double[] { 0.0d, 15494.0d,
				30987.0d, 51646.0d, 0.0d };
		double detrazioniConiuge[] = new double[] { 0.0d, 546.18d, 496.60d,
				459.42d, 422.23d };
		// Recupero la detrazioneMaxConiuge
		if (redditoComplessivo <= 0)
			detrazioneMaxConiuge = 546.18d;
		else {
			detrazioneMaxConiuge = Util
					.restituisciValoreIntervallo(redditoComplessivo,
							scaglioniDetrazioniConiuge,
							detrazioniConiuge);
		}

		// In assistenza mode a nonzero s_numeroFigliClausola overrides the count; otherwise the
		// first element of restituisciNumFigli's result is used.
		if (assistenza
				&& modello
						.D(s_numeroFigliClausola) != 0) {
			numeroFigli = modello
					.D(s_numeroFigliClausola);
		} else {
			numeroFigli = restituisciNumFigli(QuadroFam)[0];
		}

		// Counts 0 and 1 share the single-child bands and set only the first-child maximum,
		// leaving the successive maximum at 0. A count below 4 other than 0, 1, 2 or 3, such as
		// 2.5 or a negative value, leaves both maxima at 0.
		if (numeroFigli == 0 || numeroFigli == 1) {
			if (redditoComplessivo <= 36152)
				detrazioneMaxPrimoFiglio = 516.46d;
			if (redditoComplessivo > 36152 && redditoComplessivo <= 51646)
				detrazioneMaxPrimoFiglio = 303.68d;
			if (redditoComplessivo > 51646)
				detrazioneMaxPrimoFiglio = 285.08d;
		}
		if (numeroFigli == 2) {
			if (redditoComplessivo <= 41317) {
				detrazioneMaxPrimoFiglio = 516.46d;
				detrazioneMaxSuccessivoFiglio = 516.46d;
			}
			if (redditoComplessivo > 41317 && redditoComplessivo <= 51646) {
				detrazioneMaxPrimoFiglio = 303.68d;
				detrazioneMaxSuccessivoFiglio = 336.73d;
			}
			if (redditoComplessivo > 51646) {
				detrazioneMaxPrimoFiglio = 285.08d;
				detrazioneMaxSuccessivoFiglio = 285.08d;
			}
		}
		if (numeroFigli == 3) {
			if (redditoComplessivo <= 46481) {
				detrazioneMaxPrimoFiglio = 516.46d;
				detrazioneMaxSuccessivoFiglio = 516.46d;
			}
			if (redditoComplessivo > 46481 && redditoComplessivo <= 51646) {
				detrazioneMaxPrimoFiglio = 303.68d;
				detrazioneMaxSuccessivoFiglio = 336.73d;
			}
			if (redditoComplessivo > 51646) {
				detrazioneMaxPrimoFiglio = 285.08d;
				detrazioneMaxSuccessivoFiglio = 285.08d;
			}
		}
		// Four or more children get 516.46 for each child at any income.
		if (numeroFigli >= 4) {
			detrazioneMaxPrimoFiglio = 516.46d;
			detrazioneMaxSuccessivoFiglio = 516.46d;
		}
		// Exact comparison with the constant assigned above. When the first child gets 516.46, the
		// under-three supplement of 123.95 is not granted.
		if (detrazioneMaxPrimoFiglio == 516.46d) {
			detrazione516 = true;
		}
		// Other dependants get 285.08 above 51646 of income and 303.68 otherwise.
		if (redditoComplessivo > 51646) {
			detrazioneMaxAltroFamiliare = 285.08d;
		} else {
			detrazioneMaxAltroFamiliare = 303.68d;
		}
		// Scans rows 1 to 6 of every module. tolleranza counts each row that exists, whether or
		// not the filter below later skips it.
		for (int indmod = 1; indmod <= numMaxMod; indmod++) {
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = 1; indriga <= 6; indriga++) {
				String riga = Util.formNum(3, indriga);
				tipo = modello.S(QuadroFam + riga + "001" + mioModello);
				cfFam = modello.S(QuadroFam + riga + "004" + mioModello);
				mesi = modello.D(QuadroFam + riga + "005" + mioModello);
				anni3 = modello.D(QuadroFam + riga + "006" + mioModello);
				percentuale = modello.D(QuadroFam + riga + "A07" + mioModello);
				percentualeCon = modello.S(QuadroFam + riga + "B07" + mioModello);
				comodo = 0.0d;
				detrazFiglioConiuge = 0.0d;
				detrazione3Anni = 0.0d;
				if (modello.getDichiarazione().esisteQuadroRigaModello(QuadroFam,
						riga, mioModello)) {
					tolleranza++;
					// Outside assistenza mode, rows whose code appears in CFfamiliariScartati are
					// skipped, which requires that Vector to be set.
					if ((assistenza)
							|| (!restituisciCFfamiliariScartati(modello
									.S(QuadroFam + riga + "004" + mioModello)))) {
						// Row 1 is the spouse. Its share, maxConiuge × months / 12, accumulates
						// into PL13 across modules and is capped at the maximum; for example
						// 546.18 × 6 / 12 = 273.09.
						if (indriga == 1) {
							comodo = detrazioneMaxConiuge
									* mesi / 12.0;
							PL13 += comodo;
							if (PL13 > detrazioneMaxConiuge) {
								PL13 = detrazioneMaxConiuge;
							}
						}
						if (indriga > 1) {
							// Row 2 takes the first-child maximum and later rows the successive
							// one. The exception is row 3 of the same module with percentualeCon C
							// and the same non-empty code as row 2, which also takes the
							// first-child maximum.
							if (indriga == 2) {
								detrazioneFiglio = detrazioneMaxPrimoFiglio;
							} else {
								detrazioneFiglio = detrazioneMaxSuccessivoFiglio;
								if ((indriga == 3)
										&& (percentualeCon.equals("C"))
										&& (cfFam.length() > 0)
										&& (modello
												.S(QuadroFam + "002004" + mioModello)
												.length() > 0)
										&& (cfFam
												.equals(modello
														.S(QuadroFam + "002004" + mioModello)))) {
									detrazioneFiglio = detrazioneMaxPrimoFiglio;
								}
							}
							// Type A: the other-dependant maximum × months/12 × percentage/100,
							// capped at the maximum; for example 303.68 × 12/12 × 50/100 = 151.84.
							if (tipo.equals("A")) {
								comodo = detrazioneMaxAltroFamiliare
										* (mesi / 12.0)
										* (percentuale / 100.0);
								if (comodo > detrazioneMaxAltroFamiliare) {
									comodo = detrazioneMaxAltroFamiliare;
								}
								PL14_Fam += comodo;
							}
							// Type D: 774.69 × months/12, multiplied by percentage/100 unless
							// percentualeCon is C, and capped at 774.69.
							if (tipo.equals("D")) {
								if (percentualeCon.equals("C")) {
									comodo = 774.69 * (mesi / 12.0);
								} else {
									comodo = 774.69 * (mesi / 12.0)
											* (percentuale / 100.0);
								}
								if (comodo > 774.69) {
									comodo = 774.69;
								}
								PL14_Fam += comodo;
							}
							// Type F without C: the child maximum × months/12 × percentage/100,
							// capped, plus 123.95 × anni3/12 × percentage/100. The supplement is
							// capped at 123.95 and granted only when detrazione516 is false.
							if ((tipo.equals("F"))
									&& (percentualeCon.equals("C") == false)) {
								comodo = detrazioneFiglio
										* (mesi / 12.0)
										* (percentuale / 100.0);
								if (comodo > detrazioneFiglio) {
									comodo = detrazioneFiglio;
								}
								if (detrazione516 == false) {
									detrazione3Anni = 123.95
											* (anni3 / 12.0)
											* (percentuale / 100.0);
								}
								if (detrazione3Anni > 123.95) {
									detrazione3Anni = 123.95;
								}
								PL14_Fam = PL14_Fam + comodo
										+ detrazione3Anni;
							}
							// Type F with C: the child share ignores the percentage, while the
							// supplement still uses it. Their sum is compared with the spouse
							// share, maxConiuge × months/12, and only the larger is added: to
							// PL14_Fam if the child sum wins, otherwise to PL14_Con. At zero
							// income a single child gets 516.46 against 546.18 for the spouse, so
							// a twelve-month row adds 546.18 to PL14_Con.
							if ((tipo.equals("F")) && percentualeCon.equals("C")) {
								comodo = detrazioneFiglio
										* (mesi / 12.0);
								if (comodo > detrazioneFiglio) {
									comodo = detrazioneFiglio;
								}
								if (detrazione516 == false) {
									detrazione3Anni = 123.95
											* (anni3 / 12.0)
											* (percentuale / 100.0);
								}
								if (detrazione3Anni > 123.95) {
									detrazione3Anni = 123.95;
								}
								comodo = comodo + detrazione3Anni;
								detrazFiglioConiuge = detrazioneMaxConiuge
										* mesi / 12.0;
								if (comodo > detrazFiglioConiuge) {
									PL14_Fam += comodo;
								} else {
									PL14_Con += detrazFiglioConiuge;
								}
							}
						}
					}
				}
			}
		}
		// The spouse amounts together cannot exceed maxConiuge, so PL14_Con is cut to what PL13
		// leaves, never below 0. For example, PL13 273.09 and PL14_Con 546.18 with maximum 546.18
		// leave PL14_Con at 273.09.
		if (PL13 + PL14_Con > detrazioneMaxConiuge)
			PL14_Con = detrazioneMaxConiuge - PL13;
		if (PL14_Con < 0.0d)
			PL14_Con = 0;
		if ((tipoModello.equals("730001")) || (tipoModello.equals("730002"))) {
			// Without detrazioneConiuge, both spouse amounts are cleared for the 730 models; UPF
			// keeps them.
			if (detrazioneConiuge == false) {
				PL13 = 0;
				PL14_Con = 0;
			}
			// When the declarant code equals the code in row 1 of module 1 and the ZN006 field in
			// colonnaConiuge exceeds 2841, PL13 is cleared while PL14_Con is kept.
			if (CF.equals(modello.S(QuadroFam + "001004"
					+ mod1))
					&& modello.D("ZN006" + colonnaConiuge + mod1) > 2841.0d)
				PL13 = 0;
		}
		PL14 = PL14_Con + PL14_Fam;

		// Both amounts are rounded half up; element 2 returns the row count as is.
		detrazioni[0] = Math.round(PL13);
		detrazioni[1] = Math.round(PL14);
		detrazioni[2] = tolleranza;
		return detrazioni;
	}

	/**
	 * Tax by brackets, where each base is the tax at the previous bracket top (3450 is 23% of
	 * 15000) and the excess is taxed at the bracket rate. For example 20000 gives 3450 + 0.29 ×
	 * 5000 = 4900. Results are rounded half up, and a NaN input matches no test and returns 0.
	 */
	public static double liquidaImpostaDaScaglioni2004(double imponibile) {
		double imposta = 0.0;
		if (imponibile <= 15000)
			imposta = Math.round(0.23 * imponibile);
		if (imponibile > 15000 && imponibile <= 29000)
			imposta = Math.round(3450.0d + 0.29 * (imponibile - 15000));
		if (imponibile > 29000 && imponibile <= 32600)
			imposta = Math.round(7510.0 + 0.31 * (imponibile - 29000));
		if (imponibile > 32600 && imponibile <= 70000)
			imposta = Math.round(8626.0 + 0.39 * (imponibile - 32600));
		if (imponibile > 70000)
			imposta = Math.round(23212.0 + 0.45 * (imponibile - 70000));
		return imposta;
	}

	/**
	 * Returns the gross tax less the share due on sportiviTitoloImposta: tax on taxable income
	 * plus that amount, minus tax on that amount alone. anno 2004 selects the 2004 brackets and
	 * any other year the 2005 ones. A declarant with only land up to 186, the home deduction and
	 * pension up to 7500 gets 0.
	 */
	public double liquidaImpostaLorda2004_2005(String tipoModello, int anno) {
		double totaleTerreni = 0.0;
		double redditoComplessivo = 0.0;
		double deduzioneAbitazione = 0.0;
		double redditoImponibile = 0.0;
		double sportiviTitoloImposta = 0.0;
		double comodoCampo8 = 0.0;
		double impostaLorda = 0.0;
		double impostaLordaC3 = 0.0;

		if (tipoModello.equals("730001")) {
			QuadroC = "CD";
			XC = "XC";
			totaleTerreni = modello.D("ZN001001" + mod1)
					+ modello.D("ZN002001" + mod1);
			redditoComplessivo = modello.D("ZN006001" + mod1);
			deduzioneAbitazione = modello.D("ZN007001" + mod1);
			// Year 2004 reads a Z4 section key, and any other year a Z5 key.
			if (anno == 2004)
				redditoImponibile = modello.D("Z4011001" + mod1);
			else
				redditoImponibile = modello.D("Z5011001" + mod1);
			sportiviTitoloImposta = modello.D("ZN012001" + mod1);
		}
		if (tipoModello.equals("730002")) {
			QuadroC = "CC";
			XC = "YC";
			totaleTerreni = modello.D("ZN001002" + mod1)
					+ modello.D("ZN002002" + mod1);
			redditoComplessivo = modello.D("ZN006002" + mod1);
			deduzioneAbitazione = modello.D("ZN007002" + mod1);
			if (anno == 2004)
				redditoImponibile = modello.D("Z4011002" + mod1);
			else
				redditoImponibile = modello.D("Z5011002" + mod1);
			sportiviTitoloImposta = modello.D("ZN012002" + mod1);
		}
		if (tipoModello.equals("UPF")) {
			totaleTerreni = modello.D(s_totaleDominicali)
					+ modello.D(s_totaleAgrari);
			redditoComplessivo = modello.D(s_redditoComplessivo);
			deduzioneAbitazione = modello.D(s_deduzioneAbitazione);
			sportiviTitoloImposta = modello.D(s_sportiviTitoloImposta);
			// R4 plus characters 2 to 15 of s_redditoImponibile keeps its row, column and module
			// while replacing the RN prefix.
			if (anno == 2004)
				redditoImponibile = modello.D("R4"
						+ s_redditoImponibile.substring(2, 16));
			else
				redditoImponibile = modello.D(s_redditoImponibile);
		}
		double Pens = modello
				.D(XC + "005004" + mod1);
		// Pension is read from XC005004, with XC as last assigned for UPF, and the exact income
		// equality must hold as well.
		if (Pens > 0.0d && Pens <= 7500)
			if (redditoComplessivo == totaleTerreni + deduzioneAbitazione + Pens && totaleTerreni <= 186)
				return 0.0d;

		if (anno == 2004) {
			impostaLorda = liquidaImpostaDaScaglioni2004(redditoImponibile
					+ sportiviTitoloImposta);
			impostaLordaC3 = liquidaImpostaDaScaglioni2004(sportiviTitoloImposta);
		} else {
			impostaLorda = liquidaImpostaDaScaglioni2005(redditoImponibile
					+ sportiviTitoloImposta);
			impostaLordaC3 = liquidaImpostaDaScaglioni2005(sportiviTitoloImposta);
		}

		// Example with the 2005 brackets: taxable 20000 and sportivi 10000 give 7300 - 2300 =
		// 5000.
		comodoCampo8 = (impostaLorda - impostaLordaC3);
		if (comodoCampo8 < 0.0d)
			comodoCampo8 = 0;
		return comodoCampo8;
	}

	/**
	 * 2002 brackets with cumulative bases, for example 1859.25 ≈ 18% of 10329.14. An amount of
	 * 12000 gives 1859.25 + 0.24 × 1670.86 = 2260.26, rounded to 2260.
	 */
	public double liquidaImpostaLorda2002(double imponibile) {
		double imposta = 0.0;
		if (imponibile <= 10329.14)
			imposta = Math.round(0.18 * imponibile);
		if (imponibile > 10329.14 && imponibile <= 15493.71)
			imposta = Math.round(1859.25 + 0.24 * (imponibile - 10329.14));
		if (imponibile > 15493.71 && imponibile <= 30987.41)
			imposta = Math.round(3098.75 + 0.32 * (imponibile - 15493.71));
		if (imponibile > 30987.41 && imponibile <= 69721.68)
			imposta = Math.round(8056.73 + 0.39 * (imponibile - 30987.41));
		if (imponibile > 69721.68)
			imposta = Math.round(23163.1 + 0.45 * (imponibile - 69721.68));
		return imposta;
	}

	/**
	 * Returns gross tax minus total credits, floored at 0, with an extra cap for pensions just
	 * above 7500. quadroNormativa chooses the section for gross tax and credits, and when it is PL
	 * the income items come from PL instead of ZN. For UPF the credits also include the RN016
	 * field, whatever quadroNormativa is.
	 */
	public double liquidaImpostaNetta2004_2005(String tipoModello,
			String quadroNormativa) {
		double totaleTerreni = 0.0;
		double redditoComplessivo = 0.0;
		double deduzioneAbitazione = 0.0;
		double impostaLorda = 0.0;
		double totaleDetrazioni = 0.0;
		double maxImposta = 0.0;
		double impostaNetta = 0.0;
		String ZN = "ZN";
		if (quadroNormativa.equals("PL"))
			ZN = "PL";

		if (tipoModello.equals("730001")) {
			QuadroC = "CD";
			XC = "XC";
			totaleTerreni = modello.D(ZN + "001001" + mod1)
					+ modello.D(ZN + "002001" + mod1);
			redditoComplessivo = modello.D(ZN + "006001" + mod1);
			deduzioneAbitazione = modello.D(ZN + "007001" + mod1);
			impostaLorda = modello.D(quadroNormativa + "013001" + mod1);
			totaleDetrazioni = modello.D(quadroNormativa + "020001"
					+ mod1);
		}
		if (tipoModello.equals("730002")) {
			QuadroC = "CC";
			XC = "YC";
			totaleTerreni = modello.D(ZN + "001002" + mod1)
					+ modello.D(ZN + "002002" + mod1);
			redditoComplessivo = modello.D(ZN + "006002" + mod1);
			deduzioneAbitazione = modello.D(ZN + "007002" + mod1);
			impostaLorda = modello.D(quadroNormativa + "013002" + mod1);
			totaleDetrazioni = modello.D(quadroNormativa + "020002"
					+ mod1);
		}
		if (tipoModello.equals("UPF")) {
			totaleTerreni = modello.D(s_totaleDominicali) + modello.D(s_totaleAgrari);
			redditoComplessivo = modello.D(s_redditoComplessivo);
			deduzioneAbitazione = modello.D(s_deduzioneAbitazione);
			// quadroNormativa replaces the RN prefix of s_impostaLorda and s_totaleDetrazioni
			// through substring(2, 16).
			impostaLorda = modello.D(quadroNormativa
					+ s_impostaLorda.substring(2, 16));
			totaleDetrazioni = modello.D(quadroNormativa + s_totaleDetrazioni.substring(2, 16)) + 
								modello.D("RN" + s_totaleAltreDetrazioni.substring(2, 16));
		}

		impostaNetta = impostaLorda - totaleDetrazioni;
		if (impostaNetta < 0)
			impostaNetta = 0;

		double Pens = modello
				.D(XC + "005004" + mod1);
		// Applies when pension between 7500 and 7800 makes up the income together with land up to
		// 186 and the home deduction. The equality then makes maxImposta equal pension minus 7500,
		// so pension 7700 caps the net tax at 200.
		if (Pens > 7500 && Pens <= 7800)
			if (redditoComplessivo == totaleTerreni + deduzioneAbitazione
					+ Pens && totaleTerreni <= 186) {
				maxImposta = redditoComplessivo
						- (totaleTerreni + deduzioneAbitazione) - 7500;
				if (maxImposta < 0)
					maxImposta = 0;
				impostaNetta = Math.min(impostaNetta, maxImposta);
			}
		return impostaNetta;
	}

	/**
	 * Returns {0, 0} when income is at most 2841, otherwise the two-element result of
	 * liquidaPrevidenzaComplementareNonCarico.
	 */
	public double[] liquidaPrevidenzaComplementare(String tipoModello) {
		double[] rigoE23 = { 0.0d, 0.0d };
		double redditoComplessivo = 0.0;
		if (tipoModello.equals("730001")) {
			redditoComplessivo = modello.D("PL006001" + mod1);
		}
		if (tipoModello.equals("730002")) {
			redditoComplessivo = modello.D("PL006002" + mod1);
		}
		if (tipoModello.equals("UPF")) {
			redditoComplessivo = modello.D(s_redditoComplessivo);
		}

		// Con reddito complessivo fino a 2841 euro non si calcola nulla
		if ((redditoComplessivo <= 2841))
			return rigoE23;

		rigoE23 = liquidaPrevidenzaComplementareNonCarico(tipoModello);
		return rigoE23;
	}

	/**
	 * Returns the family quota and the family plus personal deductible quota for the
	 * supplementary-pension row: row 023 of ED or EC, or row 024 of RP. Columns 1 to 6 of that row
	 * set the ceilings. Section C income with a qualifying code and a column 002 other than 1
	 * limits the personal part. UPF keeps QuadroC and XC as last assigned.
	 */
	public double[] liquidaPrevidenzaComplementareNonCarico(String tipoModello) {
		String quadro = "";
		String rigaPrevidenza = "";
		int numRigheQuadroC = 0;
		double comodo = 0.0d;
		double A = 0.0d;
		double B = 0.0d;
		double C = 0.0d;
		double[] rigoE23 = { 0.0d, 0.0d };
		double redditoComplessivo = 0.0;
		double redditiLavDipconTFR = 0.0;
		double tettoMassimo = 0.0;
		double deduzioneMassima = 0.0;
		double quotaPersonaleMassima = 0.0;
		double R1 = 0.0d;
		double R2 = 0.0d;
		double limiteRedditualeComplessivo = 0.0;
		double quotaPersonaleDeducibile = 0.0;
		double tettoMassimoFamiliare = 0.0;
		double comodoFamiliareA = 0.0;
		double comodoFamiliareB = 0.0;
		double quotaFamiliare = 0.0;
		boolean LavSocConcorrono;

		if (tipoModello.equals("730001")) {
			quadro = "ED";
			QuadroC = "CD";
			rigaPrevidenza = "023";
			redditoComplessivo = modello.D("PL006001" + mod1);
			numRigheQuadroC = 3;
			XC = "XC";
		}
		if (tipoModello.equals("730002")) {
			quadro = "EC";
			QuadroC = "CC";
			rigaPrevidenza = "023";
			redditoComplessivo = modello.D("PL006002" + mod1);
			numRigheQuadroC = 3;
			XC = "YC";
		}
		if (tipoModello.equals("UPF")) {
			quadro = "RP";
			rigaPrevidenza = "024";
			redditoComplessivo = modello.D(s_redditoComplessivo);
			numRigheQuadroC = 4;
		}
		double colonna1 = modello.D(quadro + rigaPrevidenza + "001" + mod1);
		double colonna2 = modello.D(quadro + rigaPrevidenza + "002" + mod1);
		double colonna3 = modello.D(quadro + rigaPrevidenza + "003" + mod1);
		double colonna4 = modello.D(quadro + rigaPrevidenza + "004" + mod1);
		double colonna5 = modello.D(quadro + rigaPrevidenza + "005" + mod1);
		double colonna6 = modello.D(quadro + rigaPrevidenza + "006" + mod1);

		// Section C rows coded 3 join the employee sum only when flag XC005001 is exactly 0.
		if (modello
				.D(XC + "005001" + mod1) == 0)
			LavSocConcorrono = true;
		else
			LavSocConcorrono = false;
		int numMaxMod = modello.getDichiarazione()
				.maxModuliDaQuadro(QuadroC);

		for (int indmod = 1; indmod <= numMaxMod; indmod++) {
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = 1; indriga <= numRigheQuadroC; indriga++) {
				String miaRiga = Util.formNum(3, indriga);
				// Rows coded 0 or 2, or 3 under the flag above, add column 003 unless their column
				// 002 equals 1.
				if ((modello.D(QuadroC + miaRiga + "001" + mioModello) == 0
						|| modello.D(QuadroC + miaRiga + "001" + mioModello) == 2.0d || (modello
						.D(QuadroC + miaRiga + "001" + mioModello) == 3.0d && LavSocConcorrono))
						&& modello.D(QuadroC + miaRiga + "002" + mioModello) != 1.0d)
					redditiLavDipconTFR += modello.D(QuadroC + miaRiga
							+ "003" + mioModello);
			}
		}

		// Codes 0, 3 and 4 cap at the smaller of 5165 and 12% of income, each reduced by column 4
		// and floored at 0. With income 30000 and column 4 zero that gives min(5165, 3600) = 3600.
		if (colonna1 == 0 || colonna1 == 3 || colonna1 == 4) {
			A = 5165.0d - colonna4;
			if (A < 0.0d)
				A = 0.0d;
			B = ((0.12d * redditoComplessivo) - colonna4);
			if (B < 0.0d)
				B = 0.0d;
			tettoMassimo = Math.min(A, B);
		}

		// Code 1 lets column 6 raise the 5165 base. Code 2 uses column 3 itself, and any other
		// code leaves the ceiling at 0.
		if (colonna1 == 1) {
			A = Math.max(5165.0d, colonna6);
			B = A - colonna4;
			if (B < 0.0d)
				B = 0;
			C = 0.12d * redditoComplessivo - colonna4;
			if (C < 0.0d)
				C = 0;
			tettoMassimo = Math.min(B, C);
		}

		if (colonna1 == 2) {
			tettoMassimo = colonna3;
		}

		// The personal quota maximum is the ceiling, limited by column 3 and by column 3 less
		// column 2.
		deduzioneMassima = Math.min(tettoMassimo, colonna3);
		comodo = colonna3 - colonna2;
		if (comodo < 0.0d)
			comodo = 0.0d;
		quotaPersonaleMassima = Math.min(deduzioneMassima, comodo);
		// R1 is the employee income sum less column 4. With a positive column 5 and codes 0, 3 or
		// 4, the sum is first limited to twice column 5. Code 4 without column 5 sets R1 to 0.
		R1 = redditiLavDipconTFR - colonna4;
		if (R1 < 0.0d)
			R1 = 0.0d;

		if ((colonna5 > 0) && (colonna1 == 0 || colonna1 == 3 || colonna1 == 4)) {
			comodo = Math.min(redditiLavDipconTFR, colonna5 * 2);
			R1 = comodo - colonna4;
			if (R1 < 0.0d)
				R1 = 0.0d;
		}

		if (colonna5 == 0)
			if (colonna1 == 4)
				R1 = 0.0d;

		// R2 is the income outside the employee sum; R1 + R2 limits the personal quota.
		R2 = redditoComplessivo - redditiLavDipconTFR;
		if (R2 < 0.0d)
			R2 = 0.0d;
		limiteRedditualeComplessivo = R1 + R2;
		quotaPersonaleDeducibile = Math.min(limiteRedditualeComplessivo,	quotaPersonaleMassima);
		// The family ceiling uses the code 0, 3 and 4 formula whatever column 1 holds.
		A = 5165.0d - colonna4;
		if (A < 0.0d)
			A = 0.0d;
		B = 0.12d * redditoComplessivo - colonna4;
		if (B < 0.0d)
			B = 0.0d;
		tettoMassimoFamiliare = Math.min(A, B);
		comodoFamiliareA = Math.min(tettoMassimoFamiliare, deduzioneMassima);
		comodoFamiliareB = comodoFamiliareA - quotaPersonaleDeducibile;
		if (comodoFamiliareB < 0.0d)
			comodoFamiliareB = 0;
		// Worked case: code 0, column 2 = 1000, column 3 = 4000, columns 4 and 5 zero, and income
		// and employee sum 30000. The ceiling is 3600 and the personal maximum min(3600, 3000) =
		// 3000, so the personal quota is 3000. The family room is 3600 - 3000 = 600 and the family
		// quota min(1000, 600) = 600, so the result is {600, 3600}.
		quotaFamiliare = Math.min(colonna2, comodoFamiliareB);
		rigoE23[0] = quotaFamiliare;
		rigoE23[1] = quotaFamiliare + quotaPersonaleDeducibile;
		return rigoE23;
	}

	/**
	 * Linear search with String.equals that returns true at the first match and false for an empty
	 * Vector.
	 */
	public boolean restituisciCFfamiliariScartati(String CF) {
		String mioCF = "";
		for (Enumeration listaCF = CFfamiliariScartati.elements(); listaCF
				.hasMoreElements();) {
			mioCF = (String) listaCF.nextElement();
			if (mioCF.equals(CF))
				return true;
		}
		return false;
	}

	/**
	 * Returns the child count and a flag that is 1 when the count was presumed. Type F and D rows
	 * with a code other than 0 count once per distinct code, while each row coded 0 counts one and
	 * adds its months. Outside assistenza mode, the code-0 rows are replaced by a count from total
	 * months in one case. That case is more than one such row with at least one having months
	 * under 12, percentage not 100 and no anni3.
	 */
	public int[] restituisciNumFigli(String quadro) {
		int[] comodo2 = new int[2];
		String tipo = "";
		String cfFam = "";
		double mesi = 0.0;
		double anni3 = 0.0;
		double percentuale = 0.0;

		// Slots 1 to 29 are used and index 0 never is, so the array holds up to 29 distinct codes.
		String[] cfPresenti = new String[30];
		int ind = 0;
		int ctrCfAssenti = 0;
		int ctrCfPresenti = 0;
		boolean usaTabella = false;
		boolean Trovato = false;
		double totMesi = 0.0;

		// Numero di figli = codici fiscali distinti + righe senza codice fiscale

		int numMaxMod = modello.getDichiarazione().maxModuliDaQuadro(quadro);
		for (int indmod = 1; indmod <= numMaxMod; indmod++) {
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = 1; indriga <= 6; indriga++) {
				String riga = Util.formNum(3, indriga);
				tipo = modello.S(quadro + riga + "001" + mioModello);
				cfFam = modello.S(quadro + riga + "004" + mioModello);
				mesi = modello.D(quadro + riga + "005" + mioModello);
				anni3 = modello.D(quadro + riga + "006" + mioModello);
				percentuale = modello.D(quadro + riga + "A07" + mioModello);

				if (tipo.equals("F") || tipo.equals("D")) {
					if (cfFam.equals("0") == false) {
						Trovato = false;
						// Null slots never equal cfFam, so the search only matches codes already
						// stored.
						for (int indCf = 1; indCf < cfPresenti.length; indCf++) {
							if (cfFam.equals(cfPresenti[indCf])) {
								Trovato = true;
								break;
							}
						}
						if (!Trovato) {
							ind++;
							cfPresenti[ind] = cfFam;
						}
					} else {
						ctrCfAssenti++;
						totMesi += mesi;
						if (mesi < 12 && percentuale != 100 && anni3 == 0)
							usaTabella = true;
					}
				}
			}
		}
		ctrCfPresenti = ind;
		int presunzione = 0;
		// presunzione is reported in assistenza mode as well, where the count itself is left
		// unchanged.
		if (ctrCfAssenti > 1 && usaTabella)
			presunzione = 1;

		if (!assistenza) {
			if (presunzione == 1) {
				// Bands of 12 months: totals up to 12, 24 and 36 give 1, 2 and 3, and anything
				// above gives 4. For example, code-0 rows of 6, 6 and 5 months at 50% set
				// usaTabella and total 17, so the three rows count as 2 children.
				if (totMesi <= 12)
					ctrCfAssenti = 1;
				else if (totMesi <= 24)
					ctrCfAssenti = 2;
				else if (totMesi <= 36)
					ctrCfAssenti = 3;
				else
					ctrCfAssenti = 4;
			}
		}

		comodo2[0] = ctrCfPresenti + ctrCfAssenti;
		comodo2[1] = presunzione;
		return comodo2;
	}

	/**
	 * Maps a province code to a two-character region code through the two arrays, paired by index,
	 * using an exact case-sensitive match. An unlisted or differently spaced code returns 99,
	 * which liquidaAddizionaleRegionale treats as owing 0.
	 */
	public String restituisciRegione(String prov) {
		String[] provincia = { "AG", "AL", "AN", "AO", "AR", "AP", "AT", "AV",
				"BA", "BL", "BN", "BG", "BO", "BZ", "BS", "BR", "CA", "CL", "CB",
				"CE", "CT", "CZ", "CH", "CO", "CS", "CR", "CN", "EN", "FE", "FI",
				"FG", "FR", "GE", "GO", "GR", "IM", "IS", "AQ", "SP", "LT", "LE",
				"LI", "LU", "MC", "MN", "OR", "MS", "MT", "ME", "MI", "MO", "NA",
				"NO", "NU", "PD", "PA", "BI", "PR", "PV", "PG", "PE", "PC", "PI",
				"PT", "PN", "PZ", "RG", "RA", "RC", "RE", "RI", "RM", "RO", "SA",
				"SS", "SV", "SI", "SR", "SO", "TA", "TE", "TR", "TO", "TP", "TN",
				"TV", "TS", "UD", "VA", "VE", "VC", "VR", "VI", "VT", "KR", "LC",
				"LO", "PO", "RN", "VB", "VV", "FC", "PU", "FO", "PS" };
		String[] regione = { "16", "13", "11", "20", "17", "11", "13", "05",
				"14", "21", "05", "10", "06", "03", "10", "14", "15", "16", "12",
				"05", "16", "04", "01", "10", "04", "10", "13", "16", "06", "17",
				"14", "08", "09", "07", "17", "09", "12", "01", "09", "08", "14",
				"17", "17", "11", "10", "15", "17", "02", "16", "10", "06", "05",
				"13", "15", "21", "16", "13", "06", "10", "19", "01", "06", "17",
				"17", "07", "02", "16", "06", "04", "06", "08", "08", "21", "05",
				"15", "09", "17", "16", "10", "14", "01", "19", "13", "16", "18",
				"21", "07", "07", "10", "21", "13", "21", "21", "08", "04", "10",
				"10", "17", "06", "13", "04", "06", "11", "06", "11" };
		for (int i = 0; i < provincia.length; i++)
			if ((prov.equals(provincia[i])))
				return regione[i];
		return "99";
	}

	/**
	 * 2005 brackets with cumulative bases: 5980 is 23% of 26000, 8455 adds 33% of 7500, and 34390
	 * adds 39% of 66500. For example 30000 gives 5980 + 1320 = 7300.
	 */
	public static double liquidaImpostaDaScaglioni2005(double imponibile) {
		double imposta = 0.0;
		if (imponibile <= 26000)
			imposta = Math.round(0.23 * imponibile);
		if (imponibile > 26000 && imponibile <= 33500)
			imposta = Math.round(5980.0 + 0.33 * (imponibile - 26000));
		if (imponibile > 33500 && imponibile <= 100000)
			imposta = Math.round(8455.0 + 0.39 * (imponibile - 33500));
		if (imponibile > 100000)
			imposta = Math.round(34390.0 + 0.43 * (imponibile - 100000));
		return imposta;
	}

	/**
	 * Returns the rounded month-weighted family amount and the number of existing family rows. Row
	 * 1 adds 547, type F or D rows add 775, and other rows add 304, each times months over 12. For
	 * UPF, QuadroFam keeps its last value.
	 */
	public double[] controllaDetrazioniFamiliariBlok(String tipoModello) {
		double comodo = 0.0;
		// 0: Importo da Indicare (anche 0)
		// 1: Numero di righe familiari presenti
		double[] comodo2 = { 0.0, 0.0 };
		long tolleranza = 0;
		if (tipoModello.equals("730001"))
			QuadroFam = "GD";
		else if (tipoModello.equals("730002"))
			QuadroFam = "GC";
		int numMaxMod = modello.getDichiarazione()
				.maxModuliDaQuadro(QuadroFam);
		for (int indmod = 1; indmod <= numMaxMod; indmod++) {
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = 1; indriga <= 6; indriga++) {
				String miaRiga = Util.formNum(3, indriga);
				if (modello.getDichiarazione().esisteQuadroRigaModello(
						QuadroFam + miaRiga + mioModello)) {
					tolleranza++;
					if (indriga == 1) {
						// Long arithmetic divides before adding, truncating each row: 547 × 5 / 12
						// = 2735 / 12 = 227, not 227.92.
						comodo += (547L * modello.L(QuadroFam + miaRiga
								+ "005" + mioModello) / 12L);
					} else if (modello.S(QuadroFam + miaRiga + "001" + mioModello).equals("F")
							|| modello.S(QuadroFam + miaRiga + "001" + mioModello).equals("D")) {
						comodo += (775L * modello.L(QuadroFam + miaRiga + "005" + mioModello) / 12L);
					} else {
						comodo += (304L * modello.L(QuadroFam + miaRiga + "005" + mioModello) / 12L);
					}
				}
			}
		}
		comodo2[0] = Math.round(comodo);
		comodo2[1] = tolleranza;
		return comodo2;
	}

	/**
	 * The two-argument form keeps automatic relief switched on.
	 */
	public double liquidaAddizionaleRegionale(String tipoModello, double imponibile) {
		return liquidaAddizionaleRegionale(tipoModello, imponibile, true);
	}

	/**
	 * Returns min(staff expenses, 1820) plus 3700 × months / 12 for each existing family row, and
	 * the number of those rows. UPF reads s_speseAddetti and keeps QuadroFam as last assigned.
	 */
	public double[] controllaDeduzioniFamiliariBlok(String tipoModello) {
		
		// 0: Importo da Indicare (anche 0)
		// 1: Verifica numero di famigliari
		double[] ritorno = { 0.0, 0.0 };
		// s_speseAddetti is read for every model and then replaced for the 730 ones.
		double speseAddetti = modello.D(s_speseAddetti);
		if (tipoModello.equals("730001")) {
			QuadroFam = "GD";
			speseAddetti = modello.D("ED033001" + mod1);
		} else if (tipoModello.equals("730002")) {
			QuadroFam = "GC";
			speseAddetti = modello.D("EC033001" + mod1);
		}
		ritorno[0] = Math.min(speseAddetti, 1820.0);


		int numMaxMod = modello.getDichiarazione().maxModuliDaQuadro(QuadroFam);
		for (int indmod = 1; indmod <= numMaxMod; indmod++) {
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = 1; indriga <= 6; indriga++) {
				String miaRiga = Util.formNum(3, indriga);
				if (modello.getDichiarazione().esisteQuadroRigaModello(QuadroFam + miaRiga + mioModello)) {
					// Integer division truncates per row: 7 months give 25900 / 12 = 2158.
					ritorno[0] += (3700L * modello.L(QuadroFam + miaRiga + "005" + mioModello) / 12L);
					ritorno[1] += 1;
				}
			}
		}
		return ritorno;
	}

	/**
	 * Counts existing family rows, up to 6 per module; for UPF, QuadroFam keeps its last value.
	 */
	public double tolleranzaFamiliari(String tipoModello) {
		double comodo = 0.0;
		if (tipoModello.equals("730001"))
			QuadroFam = "GD";
		else if (tipoModello.equals("730002"))
			QuadroFam = "GC";
		int numMaxMod = modello.getDichiarazione()
				.maxModuliDaQuadro(QuadroFam);
		for (int indmod = 1; indmod <= numMaxMod; indmod++) {
			String mioModello = Util.formNum(8, indmod);
			for (int indriga = 1; indriga <= 6; indriga++) {
				String miaRiga = Util.formNum(3, indriga);
				if (modello.getDichiarazione().esisteQuadroRigaModello(
						QuadroFam + miaRiga + mioModello))
					comodo += 1d;
			}
		}

		return comodo;
	}

	/**
	 * Truncates a coefficient to four decimals through its decimal string. Values at or below 0
	 * give 0 and values at or above 1 give 1. Others keep the first six characters, "0." plus four
	 * digits, so 0.519230769 gives 0.5192.
	 */
	public static double troncaCoefficienteDeducibilita(double coefficiente) {
		double coefficienteTroncato = 0.0;
		if (coefficiente <= 0.0d) {
			coefficienteTroncato = 0.0d;
		} else if (coefficiente > 0.0d && coefficiente < 1.0d) {
			String coefficienteString = String.valueOf(coefficiente);
			int i = coefficienteString.indexOf("E-");
			// Double.toString writes values below 0.001 in E notation, so the string is rebuilt
			// with leading zeros. For example 1.5E-4 has fattore 4 and becomes "0." plus three
			// zeros plus "15", that is 0.00015, which truncates to 0.0001.
			if (i > 0) {
				int fattore = Integer.parseInt(coefficienteString
						.substring(i + 2));
				String numero = coefficienteString.substring(0, i);
				String out = "0.";
				for (int zero = 0; zero < fattore - 1; zero++) {
					out = new StringBuffer(out).append("0").toString();
				}
				coefficienteString = new StringBuffer(out).append(Util
						.replaceString(numero, ".", "")).toString();
			}
			// A string shorter than six characters, such as 0.5, makes substring throw. The catch
			// then returns the coefficient unchanged, and it already has at most four decimals.
			try {
				coefficienteTroncato = new Double(coefficienteString.substring(
						0, 6)).doubleValue();
			} catch (StringIndexOutOfBoundsException e) {
				coefficienteTroncato = coefficiente;
			}
		} else if (coefficiente >= 1.0d) {
			coefficienteTroncato = 1.0d;
		}
		return coefficienteTroncato;
	}

}
