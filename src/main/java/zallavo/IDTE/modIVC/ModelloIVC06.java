package zallavo.IDTE.modIVC;

import zallavo.IDTE.generale2006.LiquidatoreOld;

/** Modello IVC06 senza controlli propri: StampaDic ne divide il record B con RecBIVC06.res. */
public class ModelloIVC06 extends LiquidatoreOld {}
