package zallavo.IDTE.modUNICOSP;

import zallavo.IDTE.generale2006.LiquidatoreOld;

/** Modello UNICO 2006 societa' di persone (U5006) senza controlli propri: StampaDic ne divide il record B con RecBU5006.res. */
public class ModelloU5006 extends LiquidatoreOld {}
