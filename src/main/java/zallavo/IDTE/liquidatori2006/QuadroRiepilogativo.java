package zallavo.IDTE.liquidatori2006;

/** La classe QuadroRiepilogativo consente di definire un quadro dichiarativo a prescindere dalla tipologia di dichiarato */
public class QuadroRiepilogativo extends Quadro {
	/** Il costruttore della classe */
	public QuadroRiepilogativo(ContenutoDocumento doc, String quadro, String quadroDaLiquidare) {
		super(doc,quadro,quadroDaLiquidare);
	}
	
	/** Il metodo setIsAggiungibile() rende il quadro sempre aggiungibile */
	protected void setIsAggiungibile() {
		// Ignores presence in the document; applies only when quadroDaLiquidare is empty.
		this.isAggiungibile = true;
	}
}
