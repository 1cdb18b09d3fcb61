/*
 * Holds one line-item record: five long codes, two strings and twelve double amounts, each with a
 * getter and setter that store or return the value unchanged. It carries the same company and
 * orcamento code fields as the header classes. Derived amounts are plain storage, so every total
 * must be computed and set by the caller. Implements Serializable, so unset fields travel as 0,
 * 0.0 or null.
 */
package br.com.lanvetra.POJO;

import java.io.Serializable;

public class OrcamentoSimplesItensEnvioPedPOJO implements Serializable {
    /**
     * An explicit UID keeps already serialized items readable after compatible edits, such as
     * adding a field. Changing a field's type breaks that.
     */
    private static final long serialVersionUID = 1L;

    private long cod_empresaOrcIEP;
    private long cod_orcamentoIEP;
    /**
     * Sequence within the record, a primitive long defaulting to 0. Nothing here keeps it unique
     * between items.
     */
    private long seqOrcIEP;
    private long cod_produtoOrcIEP;
    private long cod_tabelaIEP;
    /**
     * Textual product value kept beside the numeric cod_produtoOrcIEP. The two are not
     * cross-checked.
     */
    private String cod_produtoInfoOrcIEP;
    private String descrExtra1OrcIEP;
    /**
     * Quantity is a double, so fractional amounts such as 2.5 are accepted as given.
     */
    private double qtdeOrcIEP;
    /**
     * Capitalised field name, so getter and setter refer to it as VlrUnitOrcIEP.
     */
    private double VlrUnitOrcIEP;
    private double percDescOrcIEP;
    private double vlrDescAcreOrcIEP;
    /**
     * Net and total amounts are not derived here. With qtde 3 and unit 10, vlrTotalBrutoOrcIEP
     * stays 0.0 until a caller sets 30.
     */
    private double vlrLiqUnitOrcIEP;
    private double vlrTotalItemOrcIEP;
    private double vlrTotalBrutoOrcIEP;
    private double valorAcrescOrcIEP;
    private double valorDescOrcIEP;
    /**
     * The R-suffixed net and total values are separate fields from vlrLiqUnitOrcIEP and
     * vlrTotalItemOrcIEP, and no setter copies one into the other.
     */
    private double vlLiqUnitROrcIEP;
    private double vlTotalItemROrcIEP;
    private double vlFlexivelOrcIEP;

    public double getValorAcrescOrcIEP() {return valorAcrescOrcIEP;}
    public void setValorAcrescOrcIEP(double valorAcrescOrcIEP) {this.valorAcrescOrcIEP = valorAcrescOrcIEP;}

    public double getValorDescOrcIEP() {return valorDescOrcIEP;}
    public void setValorDescOrcIEP(double valorDescOrcIEP) {this.valorDescOrcIEP = valorDescOrcIEP;}

    public double getVlLiqUnitROrcIEP() {return vlLiqUnitROrcIEP;}
    public void setVlLiqUnitROrcIEP(double vlLiqUnitROrcIEP) {this.vlLiqUnitROrcIEP = vlLiqUnitROrcIEP;}

    public double getVlTotalItemROrcIEP() {return vlTotalItemROrcIEP;}
    public void setVlTotalItemROrcIEP(double vlTotalItemROrcIEP) {this.vlTotalItemROrcIEP = vlTotalItemROrcIEP;}

    public double getVlFlexivelOrcIEP() { return vlFlexivelOrcIEP; }
    public void setVlFlexivelOrcIEP(double vlFlexivelOrcIEP) { this.vlFlexivelOrcIEP = vlFlexivelOrcIEP; }

    public long getCod_empresaOrcIEP() { return cod_empresaOrcIEP; }
    public void setCod_empresaOrcIEP(long cod_empresaOrcIEP) { this.cod_empresaOrcIEP = cod_empresaOrcIEP; }

    public long getCod_orcamentoIEP() { return cod_orcamentoIEP; }
    public void setCod_orcamentoIEP(long cod_orcamentoIEP) { this.cod_orcamentoIEP = cod_orcamentoIEP; }

    public long getSeqOrcIEP() { return seqOrcIEP; }
    public void setSeqOrcIEP(long seqOrcIEP) { this.seqOrcIEP = seqOrcIEP; }

    public long getCod_produtoOrcIEP() { return cod_produtoOrcIEP; }
    public void setCod_produtoOrcIEP(long cod_produtoOrcIEP) { this.cod_produtoOrcIEP = cod_produtoOrcIEP; }

    public long getCod_tabelaIEP() { return cod_tabelaIEP; }
    public void setCod_tabelaIEP(long cod_tabelaIEP) { this.cod_tabelaIEP = cod_tabelaIEP; }

    public String getCod_produtoInfoOrcIEP() { return cod_produtoInfoOrcIEP; }
    public void setCod_produtoInfoOrcIEP(String cod_produtoInfoOrcIEP) { this.cod_produtoInfoOrcIEP = cod_produtoInfoOrcIEP; }

    public String getDescrExtra1OrcIEP() { return descrExtra1OrcIEP; }
    public void setDescrExtra1OrcIEP(String descrExtra1OrcIEP) { this.descrExtra1OrcIEP = descrExtra1OrcIEP; }

    public double getQtdeOrcIEP() { return qtdeOrcIEP; }
    public void setQtdeOrcIEP(double qtdeOrcIEP) { this.qtdeOrcIEP = qtdeOrcIEP; }

    public double getVlrUnitOrcIEP() { return VlrUnitOrcIEP; }
    /**
     * Java names are case-sensitive, so the lowercase parameter does not shadow the capitalised
     * field. Plain assignment without this therefore reaches the field.
     */
    public void setVlrUnitOrcIEP(double vlrUnitOrcIEP) { VlrUnitOrcIEP = vlrUnitOrcIEP; }


    public double getPercDescOrcIEP() { return percDescOrcIEP; }
    public void setPercDescOrcIEP(double percDescOrcIEP) { this.percDescOrcIEP = percDescOrcIEP; }

    public double getVlrDescAcreOrcIEP() { return vlrDescAcreOrcIEP; }
    public void setVlrDescAcreOrcIEP(double vlrDescAcreOrcIEP) { this.vlrDescAcreOrcIEP = vlrDescAcreOrcIEP; }

    public double getVlrLiqUnitOrcIEP() { return vlrLiqUnitOrcIEP; }
    public void setVlrLiqUnitOrcIEP(double vlrLiqUnitOrcIEP) { this.vlrLiqUnitOrcIEP = vlrLiqUnitOrcIEP; }

    public double getVlrTotalItemOrcIEP() { return vlrTotalItemOrcIEP; }
    public void setVlrTotalItemOrcIEP(double vlrTotalItemOrcIEP) { this.vlrTotalItemOrcIEP = vlrTotalItemOrcIEP; }

    public double getVlrTotalBrutoOrcIEP() { return vlrTotalBrutoOrcIEP; }
    public void setVlrTotalBrutoOrcIEP(double vlrTotalBrutoOrcIEP) { this.vlrTotalBrutoOrcIEP = vlrTotalBrutoOrcIEP; }

}
