/*
 * Checks the DA section of one declaration module and reports each problem through
 * Diagnostici.DIA, merging results into a single return code with Util.aggRc. Field keys are built
 * as section, row, column and module number, such as DA001005 plus the module. The controlli flag
 * turns on cross-checks against the DX section and the fixed-part data. The assistenza flag raises
 * some checks from confirmation to incoherent-data severity. Successive calls are linked through
 * varGlob's prevModDip, so modules must be checked in ascending order.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.CF;
import zallavo.IDTE.generale2006.ComuniProvincia;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {
	/**
	 * Holds the code from DA001001 of the current module and is passed to every diagnostic raised
	 * for that module.
	 */
	private String cfDip = "";
	boolean assistenza = false;
	boolean controlli = false;
	private int liquidaDA(String modulo) 
	{
		int rc = 0;
		int modCorrente = Integer.parseInt(modulo);
		String colonna = "";
		String quadro = "DA";
		String cf = S("DA001001"+modulo);
		// The value "0" is stored as an empty string.
		if (cf.equals("0"))
			cfDip = "";
		else 
			cfDip = cf;
		
		if (controlli) 
		{
			Dichiarazione77S06  dichS = ((Dichiarazione77S06)this.dich);
			long B232 = BL(232);
			long B233 = BL(233);

				// The consecutive-module check runs only when AI(7) is at most 1 and both BL
				// values are zero; it compares against the module number that the previous call
				// saved.
				if (AI(7) <= 1 &&
						B232 == 0 && B233 == 0)
				{
					// i moduli del dipendente devono essere consecutivi
					if (modCorrente - 1 != this.varGlob.ricavaImporto("prevModDip")) 
					{
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6347", "DX      "+modulo, modulo,  "", "", cfDip);
					}
				}

				char tipoOp = dichS.operazione;
				if ((B232 != 0 || B233 != 0) && (tipoOp == ' ')) // Se si
													// compila il quadro DX,
													// il campo Tipo operazione
													// deve riportare un valore
				{
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6100", "DX      "+modulo, "",  "", "", cfDip);
				}
				if ((B232 == 0 || B233 == 0) && (tipoOp != ' ')) // Se si valorizza il campo
															// "Tipo operazione",
															// deve essere
															// compilato anche
															// il quadro DX
				{
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6040", "DX      "+modulo, "",  "", "", cfDip);
				}
				String cfParteFissa = dichS.percipiente;

				if (! cfParteFissa.equals("")) 
				{
					if (! cfParteFissa.equals(cfDip)) 
					{
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6346", "DX      "+modulo, cfParteFissa,  "", "", cfDip);
					}
				}
				else 
				{
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6149", "DX      "+modulo, "",  "", "", cfDip);
				}
		}
		String riga;
		rc = Util.aggRc(rc, confrontaCF( quadro,  modulo, cfDip, "000000"));
		if (controlli) 
			rc = Util.aggRc(rc, campoObbligatorio("DA", "001", "001", modulo, cfDip, codGravDatiIncoerenti));
		else if (!dich.esisteCampo( "DA", "001", "001", modulo)) 
		{
			// Without controlli, a missing DA001001 is still reported, but with fixed severity 16
			// instead of through campoObbligatorio.
			rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6348", "DA001001"+modulo, "",  "", "", cfDip);
		}
		// The condition reduces to: cfDip is not purely numeric, or DA001009 is not "Z"; in that
		// case columns 002 to 006 are required.
		if (! Util.isNumericoAssoluto(cfDip) || 
				( Util.isNumericoAssoluto(cfDip)   &&
						!S("DA001009"+modulo).equals("Z"))) 
		{
			for (int col=2; col<=6;col++) 
			{
				colonna = Util.formNum(3, col);
				rc = Util.aggRc(rc,campoObbligatorio("DA", "001", colonna, modulo, cfDip, codGravDatiIncoerenti));
			}
			riga = "001"; 
			String campo = quadro+riga+"007"+modulo;
			String campo1 = quadro+riga+"005"+modulo;
			// Problems found by the CF check are errors under assistenza and only need
			// confirmation otherwise.
			int codErrore = 0;
			if (assistenza) 
			{
				codErrore = codGravDatiIncoerenti;  
			}
			else 
			{
				codErrore = codGravConferma;
			}
			// Column 005 is cut into day, month and year, so "15031980" gives 15, then "03" parsed
			// to 3, then "1980". It must hold at least eight characters for substring(4,8) to
			// succeed.
			if (!S(campo).trim().equals("EE") && !S(campo).trim().equals("0")  && L(campo1)>0) 
			{
				CF c = new CF(S(quadro+riga+"001"+modulo), S(quadro+riga+"002"+modulo), S(quadro+riga+"003"+modulo),
						S(quadro+riga+"005"+modulo).substring(4,8), Integer.parseInt(S(quadro+riga+"005"+modulo).substring(2,4)),
						Integer.parseInt(S(quadro+riga+"005"+modulo).substring(0,2)), S(quadro+riga+"004"+modulo));     
				// Return codes 5, 6 and 7 map to diagnostics 6119, 6120 and 6121, on columns 002,
				// 003 and 005.
				if (c.getCfCodiceRitorno() == 5)
					rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6119", quadro+riga+"002"+modulo, S(quadro+riga+"002"+modulo), "", "", cfDip); 
				if (c.getCfCodiceRitorno() == 6)
					rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6120", quadro+riga+"003"+modulo, S(quadro+riga+"003"+modulo), "", "", cfDip); 
				if (c.getCfCodiceRitorno() == 7)
					rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6121", quadro+riga+"005"+modulo, S(quadro+riga+"004"+modulo), "", "", cfDip); 
			}
		}


		boolean esisteDB = this.dich.esisteQuadroModulo("DB", modulo);
		boolean esisteDD = this.dich.esisteQuadroModulo("DD", modulo);

		// Columns 010 to 012 become required only when DB or DD exists for the same module and
		// DA001009 is not "Z".
		if (! S("DA001009"+modulo).equals("Z") &&  
			(esisteDB || esisteDD)) 
		{
			for (int col=10; col<=12;col++) 
			{
				colonna = Util.formNum(3, col);
				rc = Util.aggRc(rc,campoObbligatorio("DA", "001", colonna, modulo, cfDip, codGravConferma) );
			}
		}
		if (assistenza && !S("DA001009"+modulo).equals("Z")) 
		{
			if (! dich.esisteCampo( "DA", "001", "010", modulo) )
			{
				rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "6305", "DA001010"+modulo, "",  "", "", cfDip);
			}
			if (! dich.esisteCampo( "DA", "001", "011", modulo) )
			{
				rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "6305", "DA001011"+modulo, "",  "", "", cfDip);
			}
		}
		// A present DA001012 must be exactly four characters after trimming; otherwise it is an
		// error, and a four-character code unknown to ComuniProvincia.esisteCodCat only needs
		// confirmation.
		if (this.dich.esisteCampo("DA001012"+modulo)) 
		{
			if (S("DA001012"+modulo).trim().length()!=4)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6202", "DA001012"+modulo, S("DA001012"+modulo),  "", "", cfDip);
			else {
				if (!ComuniProvincia.esisteCodCat(S("DA001012"+modulo)))	
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6191", "DA001012"+modulo, S("DA001012"+modulo),  "", "", cfDip);
			}
		}
		// partiamo per nuovo dipendente
		varGlob.addizionaImporto("numCertLavoroDipendente",1.0);
		// Saving this module number lets the next call's 6347 check test that modules follow one
		// another.
		varGlob.scriviImporto("prevModDip", modCorrente);
		return rc;
	}
	
	

}
