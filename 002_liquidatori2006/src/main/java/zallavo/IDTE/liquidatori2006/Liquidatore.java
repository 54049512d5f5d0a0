package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.resources.ResourceLoader;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

// Superclasse per tutti i liquidatori
public class Liquidatore

   {
   protected static final String mod1="00000001";

// Per segnalare le condizioni d'errore
   static final int NOTFND=0;
   static final int FOUND=1;
   static final int ERROR=2;

// Per permettere l'interfaccia col package
   static class Loader extends ResourceLoader
      {
      final Liquidatore owner;
	     
      protected Loader(Liquidatore l,Object o)
         {
	        super(o);
	        owner=l;
	        }
	        
	     protected Object createValue(String s)
	     	{return s;
	   		}
	}

// Per gestire variabili di stato
   protected static class Calcolati extends Hashtable
   {
      final Liquidatore owner;
      protected Calcolati(Liquidatore l){owner=l;}

      /**
       * Missing keys read as "0", so leggiDouble and leggiLong return 0 and leggiBoolean returns
       * false for unset state.
       */
      private String leggi(Object chiave)
         {
         String valore=(String)this.get(chiave);
         if(valore!=null)
            return valore;
         else
            return "0";
         }

      public boolean leggiBoolean(Object chiave)
         {
         if(leggi(chiave).equals("true"))
            return true;
         else
            return false;
         }

      public double leggiDouble(Object chiave)
         {
         return Double.parseDouble(leggi(chiave));
         }

      public long leggiLong(Object chiave)
         {
         return Long.parseLong(leggi(chiave));
         }

      public void inserisci(Object chiave,boolean valore)
         {
         this.put(chiave,String.valueOf(valore));
         }

      public void inserisci(Object chiave,double valore)
         {
         this.put(chiave,String.valueOf(valore));
         }

      public void inserisci(Object chiave,long valore)
         {
         this.put(chiave,String.valueOf(valore));
         }

      /**
       * Adds to the stored value, starting from 0 when absent; the result is stored again as a
       * string.
       */
      public void aggiorna(Object chiave,double valore)
         {
         double oldValore=leggiDouble(chiave);
         inserisci(chiave,oldValore+valore);
         }

      public void aggiorna(Object chiave,long valore)
         {
         long oldValore=leggiLong(chiave);
         inserisci(chiave,oldValore+valore);
         }

      /**
       * Removing the key makes later reads return the "0" default.
       */
      public void azzera(Object chiave)
         {
         this.remove(chiave);
         }
   }
   private Map calcolati=new Calcolati(this);

   // Codice fiscale del contribuente
   private final String CF_contribuente;

   public Calcolati getCalcolati()
      {
      // A new, unattached map is returned here, so writes to it would be lost.
      if(this.calcolati==null)
         return new Calcolati(this);
      return (Calcolati)this.calcolati;
      }

// Tabelle contenenti componenti del documento e risorse
   protected Vector componenti=new Vector();
   protected ContenutoDocumento doc;     // Il contenuto del documento
   public boolean isAggiungibile=true;         // Se un componente 
						   // puo' solo fare da padre
   protected Hashtable risorse=null;            // ResourceLoader

// Costruttore
   public Liquidatore(ContenutoDocumento doc)
      {
      this.doc=doc;
      // Reads field B2 at construction, so doc and its record B must already be loaded.
      this.CF_contribuente=this.S("B2");
      }

// Aggiunge un componente alla tabella
   public void aggiungi(Liquidatore o)
      {
      // Components whose isAggiungibile is false are skipped without notice.
      if(o.isAggiungibile) componenti.addElement(o);
      }

   protected void controllaMoltiplicazione(String codice_campo,double calcolato,
      int rcErrore)
      {
      this.controllaMoltiplicazione(codice_campo,calcolato,rcErrore,1);
      }

   protected void controllaMoltiplicazione(String codice_campo,double calcolato,
      int rcErrore,int tolleranza)
      {
      // The computed value is rounded, then compared with the declared long value; a gap larger
      // than tolleranza (default 1) raises diagnostic 1018.
      calcolato=Math.round(calcolato);
      if(Math.abs(L(codice_campo)-calcolato)>tolleranza)
         DIA(rcErrore,"1018",codice_campo,
            S(codice_campo),calcolato);
      }

   protected void controllaUguaglianza(String codice_campo,double calcolato,
      int rcErrore)
      {
      // Exact double comparison with no tolerance.
      if(D(codice_campo)!=calcolato) DIA(rcErrore,
                                         "1018",
                                         codice_campo,S(codice_campo),
                                         calcolato);
      }

   protected double D(String codice)
      {
      return Util.valoreDouble(S(codice));
      }

// Per emettere un diagnostico senza dato o valore calcolato
   protected void DIA(int rc,String coderr,String campo,String dichiarato)
      {
      // Every diagnostic is tagged with the taxpayer code read in the constructor and also updates
      // the global return code through Costanti.aggiornaRC.
      Diagnostici.superDia(rc,this.CF_contribuente,coderr,
                           campo,dichiarato,"","0","");
      Costanti.aggiornaRC(rc);
      }

// Per emettere un diagnostico con esiti double
   protected void DIA(int rc,String coderr,String campo,
                      String dichiarato,double calcolato)
      {
      Diagnostici.superDia(rc,this.CF_contribuente,coderr,
                           campo,dichiarato,
                           Util.format(calcolato),"0","");
      Costanti.aggiornaRC(rc);
      }

// Per emettere un diagnostico con esiti long
   protected void DIA(int rc,String coderr,String campo,
                      String dichiarato,long calcolato)
      {
      Diagnostici.superDia(rc,this.CF_contribuente,coderr,
                           campo,dichiarato,String.valueOf(calcolato),"0","");
      Costanti.aggiornaRC(rc);
      }

// Per emettere un diagnostico con esiti long
   protected void DIA(int rc,String coderr,String campo,
                      String dichiarato,long calcolato,long calcolato2)
      {
      Diagnostici.superDia(rc,this.CF_contribuente,coderr,
                           campo,dichiarato,String.valueOf(calcolato),
                           String.valueOf(calcolato2),"");
      Costanti.aggiornaRC(rc);
      }

// Per emettere un diagnostico con esiti String
   protected void DIA(int rc,String coderr,String campo,
                      String dichiarato,String calcolato)
      {
      Diagnostici.superDia(rc,this.CF_contribuente,coderr,campo,
                           dichiarato,calcolato,"0","");
      Costanti.aggiornaRC(rc);
      }

// Traduce dagli interi alpha-numerici ai normali (spesso "" viene a numero 0)
   protected int I(String codice)
      {
      String valore=S(codice);

      try
         {
         return Integer.parseInt(valore);
         }
      catch(Exception e)
         {return 0;}
      }

// Carica la relativa risorsa
   protected int inizializzaRisorse(String file)

      {
      try
         {
         // The table is replaced before loading, so a failed load leaves it empty or partially
         // filled and returns ERROR.
         risorse=new Hashtable();
         new Loader(this,risorse).load(file+".res");
         return FOUND;
         }
      catch(Exception e)
         {return ERROR;}
      }

// Inserisce un valore nei campi del documento

   protected void inserisciCampo(String codice,double valore)
   	{
   // Values are rounded before writing; outside system 0 only fields whose code starts with X, Y
   // or Z are written, others are silently dropped.
   valore=Math.round(valore);
   if (BaseTelem.currentSystem==0)
	doc.dich.scriviValoreCampo(codice,valore);
   // negli altri sistemi si scrive solo nei quadri X, Y, Z
   else if (codice.charAt(0)=='X' || codice.charAt(0)=='Y' ||codice.charAt(0)=='Z')doc.dich.scriviValoreCampo(codice,valore);

	}
   protected void inserisciCampo(String codice,String valore)
   	{
   if (BaseTelem.currentSystem==0 || codice.charAt(0)=='X' || codice.charAt(0)=='Y' ||codice.charAt(0)=='Z')
         {
         // Strings go to document fields for 16-char codes, or to record B for "B"-codes; a B-code
         // with a bad number is passed on with index -1.
         if(codice.length()==16)
            doc.dich.scriviValoreCampo(codice,valore);
         else if(codice.charAt(0)=='B')
            {
            int indice=-1;

            try
               {indice=Integer.parseInt(codice.substring(1,codice.length()));}
            catch(Exception e){}

            doc.recB.impostaValore(valore,indice);
            }
         }	
	}

   protected long L(String codice)
      {
      String valore=S(codice);

      try
         {
         return Long.parseLong(valore);
         }
      catch(Exception e)
         {return 0l;}
      }

// Legge le risorse
   protected String leggiRisorse(Object chiave)
      {
      // Requires inizializzaRisorse to have run first; a missing key returns "".
      if(risorse.get(chiave)!=null)
         return (String)risorse.get(chiave);
      else
         return "";
      }

   /**
    * Order matters: on system 0 the pre-step runs first, then every child in insertion order, and
    * this node's own calculation last, so parents can use values computed by children.
    */
   public void liquida()
      {
      if (BaseTelem.currentSystem==0) preliquidaComponente();
      for(int i=0;i<componenti.size();i++)
         ((Liquidatore)componenti.elementAt(i)).liquida();

      liquidaComponente();
      }

   protected void liquidaComponente()
      {
      // Di norma non fa niente
      }

   protected void preliquidaComponente()
      {
      // Di norma non fa niente
      }
      
      // Converte il progressivo del campo (dal quarto carattere) in un codice XXB, XXX o XXY
      protected String restituisciCodiceCampo(String codiceCampo)
   		{

   		// Expects at least four characters with digits from the fourth on; otherwise parseInt
   		// throws. Example: progressive 5 gives "XXB"+formNum(2,5), 150 gives "XXX"+formNum(2,50),
   		// 230 gives "XXY"+formNum(2,30).
   		int progressivoCampo=Integer.parseInt(codiceCampo.substring(3,codiceCampo.length()));

   		if (progressivoCampo<100) return "XXB"+Util.formNum(2,progressivoCampo);
   		else if (progressivoCampo>=100 && progressivoCampo<200) return "XXX"+Util.formNum(2,progressivoCampo-100);
   		else return "XXY"+Util.formNum(2,progressivoCampo-200);
   		}

// Traduce dai codici dei dati alle variabili reali

   protected String S(String codice)
      {
      // Codes of exactly 16 characters address document fields; codes starting with 'B' address
      // record B by the number that follows; anything else reads as "".
      if (codice.length()==16) return doc.dich.prendiValoreCampo(codice);

      else if(codice.length()==0)
         return "";
      else if(codice.charAt(0)=='B')
         {
         int indice=-1;

         try
            {indice=Integer.parseInt(codice.substring(1,codice.length()));}
         catch(Exception e)
            {return "";}

         // A code like "B12" reads index 12 of record B, trimmed; a non-numeric suffix yields ""
         // instead of an exception.
         return doc.recB.prendiValore(indice).trim();
         }
      else return "";
      }

// Esegue la somma di una serie di operazioni tra numeri lunghi e conta gli
// addendi diversi da zero come tolleranza; la sintassi da seguire e'
//
// valore1+valore2-valore3...
//
// Dove ogni valore e' lungo 8 caratteri e viene completato con il modello
   protected long[] sommaTolleranza(String addendi,String modello)
      {
      long tolleranza=0l,parz=0l;

// Valore iniziale

      long calcolato=L(addendi.substring(0,8)+modello);

      if(calcolato!=0)
         tolleranza++;

// Nuovi addendi a catena

      for(int i=8;i+9<=addendi.length();i=i+9)
         {
         // Any character other than '+' in the sign position subtracts, so a typo silently becomes
         // a subtraction.
         parz=L(addendi.substring(i+1,i+9)+modello);

         if(addendi.charAt(i)=='+')
            calcolato=calcolato+parz;
         else
            calcolato=calcolato-parz;

         if(parz!=0)
            tolleranza++;
         }

      return new long[]{calcolato,tolleranza};
      }
   }
