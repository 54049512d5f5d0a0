package zallavo.IDTE.modUNICOSC;

import zallavo.IDTE.generale2006.LiquidatoreOld;

/** Modello UNICO 2006 societa' di capitali (U6006) senza controlli propri: StampaDic ne divide il record B con RecBU6006.res. */
public class ModelloU6006 extends LiquidatoreOld {}
