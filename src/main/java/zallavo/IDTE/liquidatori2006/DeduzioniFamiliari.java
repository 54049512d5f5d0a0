/*
 * Computes the family deduction due and stores it in the field named by codice. For every module
 * of the quadro, it adds a spouse share from row 001. For rows 002 to 006 it adds child shares
 * (types D and F) and other-dependent shares (type A), each prorated by months and percentage. The
 * total plus speseAddetti forms a theoretical deduction, which is scaled by a coefficient clamped
 * to 0..1 that is built from 78000 and the income and deduction fields.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

/** 
 *
 * <p>Title: Deduzioni familiari</p>
 */


public class DeduzioniFamiliari extends Sezione {

    private String codice;
    private String redditoComplessivo;
    private String deduzioneAbitazione;
    private String oneriDeducibili;
    private String speseAddetti;
    private double ImportoRedditoComplessivoConiuge;

    public DeduzioniFamiliari(ContenutoDocumento doc, String quadro,
            String codiceDeduzioniFamiliari, String redditoComplessivo,
            String deduzioneAbitazione, String oneriDeducibili,
            String speseAddetti, double ImportoRedditoComplessivoConiuge) {
        super(doc, quadro);

        codice = codiceDeduzioniFamiliari;
        this.redditoComplessivo = redditoComplessivo;
        this.deduzioneAbitazione = deduzioneAbitazione;
        this.oneriDeducibili = oneriDeducibili;
        this.speseAddetti = speseAddetti;
        this.ImportoRedditoComplessivoConiuge = ImportoRedditoComplessivoConiuge;
    }

    /**
     * Passes 0 as the spouse income, so the spouse share then depends only on the row 001 flag
     * being 1.
     */
    public DeduzioniFamiliari(ContenutoDocumento doc, String quadro,
            String codiceDeduzioniFamiliari, String redditoComplessivo,
            String deduzioneAbitazione, String oneriDeducibili,
            String speseAddetti) {
        this(doc, quadro, codiceDeduzioniFamiliari, redditoComplessivo,
                deduzioneAbitazione, oneriDeducibili, speseAddetti, 0);
    }

    protected void liquidaComponente() {
        double deduzioneConiuge = 0;
        double mesiMinoreTre = 0;
        double mesiMaggioreTre = 0;
        double totaleMesi = 0;
        double deduzioneFigli = 0;
        double deduzioneAltri = 0;
        double totaleDeduzioniFamiliari = 0;
        double deduzioneTeorica = 0;
        double percentuale = 0;
        double comodo = 0;

        String modello = "";
        String riga = "";

        // Each field key joins quadro, row, column and the formatted module number. With no
        // modules the loop never runs, and every share stays 0.
        for (int indmod = 1; indmod <= doc.dich.maxModuliDaQuadro(quadro); indmod++) {
            modello = Util.formNum(8, indmod);
            // Prendo il valore del campo 001 della riga 1 per determinare se coniuge
            // fiscalmente a carico
            if ((D(quadro + "001001" + modello) == 1)
                    && ImportoRedditoComplessivoConiuge <= 2841) {
                // The spouse share is 3200 a year prorated by the months in column 005. For
                // example, 6 months gives 3200*6/12 = 1600.
                deduzioneConiuge += 3200 * D(quadro + "001005" + modello)
                        / 12;
            }
            for (int indriga = 2; indriga <= 6; indriga++) {
                // inizializzo i valori in base al contenuto dei quadri
                riga = Util.formNum(3, indriga);
                totaleMesi = D(quadro + riga + "005" + modello);
                mesiMinoreTre = D(quadro + riga + "006" + modello);
                // These are the months not in column 006. The value is clamped to 0 below, so a
                // column 006 larger than 005 cannot give a negative share.
                mesiMaggioreTre = totaleMesi - mesiMinoreTre;

                if (mesiMaggioreTre < 0) {
                    mesiMaggioreTre = 0;
                }

                // B07 equal to C forces 100 percent; otherwise the percentage is read from column
                // A07.
                if (S(quadro + riga + "B07" + modello).equals("C")) {
                    percentuale = 100;
                } else {
                    percentuale = D(quadro + riga + "A07" + modello);
                }
                if (S(quadro + riga + "001" + modello).equals("D")) {
                    comodo = (3700 * totaleMesi / 12) * percentuale / 100;
                    deduzioneFigli += comodo;
                }
                if (S(quadro + riga + "001" + modello).equals("F")
                        && !S(quadro + riga + "B07" + modello).equals("C")) {
                    // For type F without C, column 006 months count at 3450 a year and the
                    // remaining months at 2900, both by percentage. For example, 12 months with 4
                    // in column 006 at 50% gives 966.67 + 575 = 1541.67.
                    comodo = (2900 * mesiMaggioreTre / 12) * percentuale / 100
                            + (3450 * mesiMinoreTre / 12) * percentuale / 100;
                    deduzioneFigli += comodo;
                }
                if (S(quadro + riga + "001" + modello).equals("F")
                        && S(quadro + riga + "B07" + modello).equals("C")) {
                    // Type F with C uses 3200 for the remaining months, with percentuale already
                    // forced to 100.
                    comodo = (3200 * mesiMaggioreTre / 12) * percentuale / 100
                            + (3450 * mesiMinoreTre / 12) * percentuale / 100;
                    deduzioneFigli += comodo;
                }
                // Type A rows add 2900 a year to deduzioneAltri. A row matches at most one of the
                // D, F and A branches.
                if (S(quadro + riga + "001" + modello).equals("A")) {
                    comodo = (2900 * totaleMesi / 12) * percentuale / 100;
                    deduzioneAltri += comodo;
                }
            }
        }
        // Totale deduzioni familiari spettanti
        totaleDeduzioniFamiliari = deduzioneConiuge + deduzioneFigli
                + deduzioneAltri;
        // Calcolo la deduzione teorica
        // sommando le deduzioni familiari e le spese per gli addetti
        deduzioneTeorica = (totaleDeduzioniFamiliari) + L(speseAddetti);

        double coefficiente = 0;
        double coefficienteTroncato = 0;
        // Example: teorica 5000, oneri 1000, abitazione 0, reddito 30000 gives
        // (78000+5000+1000-30000)/78000 = 54000/78000 ≈ 0.6923.
        coefficiente = (78000 + deduzioneTeorica + L(deduzioneAbitazione) + L(oneriDeducibili) - L(redditoComplessivo))
                / 78000;
        // il coefficiente viene limitato tra 0 e 1
        if (coefficiente <= 0) {
            coefficiente = 0;
        } else if (coefficiente >= 1) {
            coefficiente = 1;
        } else {
            coefficienteTroncato = PF.troncaCoefficienteDeducibilita(coefficiente);
            // The PF result replaces the coefficient only when the two differ by at most 0.0001.
            if (Math.abs(coefficiente - coefficienteTroncato) <= 0.0001) {
                coefficiente = coefficienteTroncato;
            }
        }
        double deduzioneSpettante = deduzioneTeorica * coefficiente;

        // Caps the stored amount at deduzioneTeorica before it is written into codice.
        if (deduzioneSpettante > deduzioneTeorica) {
            deduzioneSpettante = deduzioneTeorica;
        }
        inserisciCampo(codice, deduzioneSpettante);
    }
}
