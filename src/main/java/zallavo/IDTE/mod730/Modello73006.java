package zallavo.IDTE.mod730;

import zallavo.IDTE.generale2006.LiquidatoreOld;

/** Modello 730/2006 senza controlli propri: StampaDic ne divide il record B con RecB73006.res. */
public class Modello73006 extends LiquidatoreOld {}
