package zallavo.IDTE.modUNICOSE;

import zallavo.IDTE.generale2006.LiquidatoreOld;

/** Modello UNICO 2006 enti non commerciali (U6106) senza controlli propri: StampaDic ne divide il record B con RecBU6106.res. */
public class ModelloU6106 extends LiquidatoreOld {}
