package zallavo.IDTE.modCNM;

import zallavo.IDTE.generale2006.LiquidatoreOld;

/** Modello CNM06 senza controlli propri: StampaDic ne divide il record B con RecBCNM06.res. */
public class ModelloCNM06 extends LiquidatoreOld {}
