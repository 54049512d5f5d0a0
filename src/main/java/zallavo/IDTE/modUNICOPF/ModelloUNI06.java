package zallavo.IDTE.modUNICOPF;

import zallavo.IDTE.generale2006.LiquidatoreOld;

/** Modello UNICO 2006 persone fisiche (UNI06) senza controlli propri: StampaDic ne divide il record B con RecBUNI06.res. */
public class ModelloUNI06 extends LiquidatoreOld {}
