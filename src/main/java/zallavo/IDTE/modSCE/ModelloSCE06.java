package zallavo.IDTE.modSCE;

import zallavo.IDTE.generale2006.LiquidatoreOld;

/** Modelli SCE06 e SCS06 senza controlli propri: StampaDic ne divide il record B con RecBSCE06.res. */
public class ModelloSCE06 extends LiquidatoreOld {}
